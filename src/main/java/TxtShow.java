/*
 * Wraps a text into lines no wider than txtWidth and shows them a page at a time. The constructor
 * splits at '\n', then at spaces, and cuts a single word that is too wide, storing the result in
 * lines. showPage copies the slice of lines for one page, at most maxLines long, into txtStrs, and
 * draw paints only txtStrs. pageUp, pageDown and updateDialog move txtShowPageID only within 0 to
 * txtPageNum-1, so txtStrs always matches that page. The constructor already shows page 0.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 文本框: wraps a text to a width with a font, at spaces and '\n', and shows maxLines lines a page.
 */
public class TxtShow {
	public int txtDrawX;
	public int txtDrawY;
	public int txtWidth;
	public int lineHeight;
	public int maxLines;
	// 当前页的行
	public String[] txtStrs;
	public int txtColor = 0xFFFFFF;
	public int txtShowPageID = 0;
	public int txtPageNum = 1;

	String txt;
	Font font;
	String[] lines;
	// 3 居中, 0 左对齐
	byte txtMode = 0;
	/**
	 * -1 means plain drawing in txtColor, with no edge.
	 */
	int edgeColor = -1;

	public TxtShow(String text, int x, int y, int width, int lineHeight, int maxLines, Font font) {
		this.txt = text;
		this.txtDrawX = x;
		this.txtDrawY = y;
		this.txtWidth = width;
		this.lineHeight = lineHeight;
		this.maxLines = maxLines;
		this.font = font;
		Vector v = new Vector();
		int start = 0;
		// 按换行分段，每段按空格折行; a word wider than the line is cut where it no longer fits.
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end == -1) {
				end = text.length();
			}
			String line = "";
			int i = start;
			while (i < end) {
				int space = text.indexOf(' ', i);
				int wordEnd = (space == -1 || space > end) ? end : space;
				String word = text.substring(i, wordEnd);
				String joined = line.length() == 0 ? word : line + " " + word;
				if (font.stringWidth(joined) <= width) {
					line = joined;
				} else if (line.length() > 0) {
					v.addElement(line);
					line = "";
					continue;
				} else {
					// The word is wider than the whole line on its own, so it is shortened one
					// character at a time. At least one character is kept so the loop always moves
					// on, and the rest of the word is handled as the next word.
					int cut = word.length();
					while (cut > 1 && font.stringWidth(word.substring(0, cut)) > width) {
						cut--;
					}
					v.addElement(word.substring(0, cut));
					i += cut;
					continue;
				}
				// Skips the word and the single space after it.
				i = wordEnd + 1;
			}
			v.addElement(line);
			start = end + 1;
		}
		lines = new String[v.size()];
		v.copyInto(lines);
		// Ceiling division; maxLines must be at least 1. For example, 5 lines at 2 a page gives (5
		// + 1) / 2 = 3 pages.
		txtPageNum = (lines.length + maxLines - 1) / maxLines;
		initPageData();
	}

	/**
	 * An edge colour other than -1 draws each line with PixelUtils.drawEdgeString.
	 */
	public void setTxtMode(byte mode, int color, int edgeColor, int unused) {
		this.txtMode = mode;
		this.txtColor = color;
		this.edgeColor = edgeColor;
	}

	public void initPageData() {
		showPage(0);
	}

	public void pageUp() {
		if (txtShowPageID > 0) {
			showPage(txtShowPageID - 1);
		}
	}

	public void pageDown() {
		if (txtShowPageID < txtPageNum - 1) {
			showPage(txtShowPageID + 1);
		}
	}

	/**
	 * Shows the next page; true once the last page had already been shown.
	 */
	public boolean updateDialog() {
		if (txtShowPageID >= txtPageNum - 1) {
			return true;
		}
		pageDown();
		return false;
	}

	void showPage(int page) {
		txtShowPageID = page;
		int from = page * maxLines;
		txtStrs = new String[Math.min(maxLines, lines.length - from)];
		System.arraycopy(lines, from, txtStrs, 0, txtStrs.length);
	}

	public void draw(Graphics g) {
		draw(g, txtDrawX, txtDrawY);
	}

	public void draw(Graphics g, int x, int y) {
		g.setFont(font);
		for (int i = 0; i < txtStrs.length; i++) {
			int lx = x;
			if (txtMode == 3) {
				lx += (txtWidth - font.stringWidth(txtStrs[i])) >> 1;
			}
			if (edgeColor != -1) {
				PixelUtils.drawEdgeString(g, edgeColor, txtColor, lx, y + i * lineHeight, txtStrs[i],
						Graphics.TOP | Graphics.LEFT);
			} else {
				g.setColor(txtColor);
				g.drawString(txtStrs[i], lx, y + i * lineHeight, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Answers the unwrapped text, '\n' included.
	 */
	public String toString() {
		return txt;
	}
}
