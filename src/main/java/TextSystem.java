/*
 * Splits a text into display lines at each '\n' or '\t' and stores, for each line, a flag that
 * picks its alignment. drawFlagDialog draws the lines from beginStrip up to endStrip-1, lineSize
 * apart, aligned to the left at locationX for flag 1 or centred on m_point for flag 3.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

class TextSystem {

	public Vector flag;//提示类型
	public Vector info;//提示内容
	
	
	public int locationX = 0;
	public int locationY = 0;
	
	public int m_point = 0;
	
	public int color = 0;
	
	public int beginStrip = 0; //从第几行开始显示
	public int endStrip = 1; //显示到第几行
	
	public int lineSize = 20;
	
	public boolean renderable = false;
	
	public TextSystem() {
		super();
		flag=new Vector();
		info=new Vector();
	}
	
	/**
	 * After this both vectors are null, so any later call to addFlagText or drawFlagDialog fails.
	 */
	public void release()
	{
		Enumeration em=flag.elements();
		while(em.hasMoreElements())
			em.nextElement();
		flag.removeAllElements();
		flag = null;
		em=info.elements();
		while(em.hasMoreElements())
			em.nextElement();
		info.removeAllElements();
		info = null;
	}
	
	public void addFlagText(String text){	
		
		// Each call replaces all earlier lines.
		info.removeAllElements();
		flag.removeAllElements();
		
		int length = text.length();
		int end = 0;
		int start = 0;
		for (int i = 0; i < length; i++) {
			char ch = text.charAt(i);
			// Text after the last '\n' or '\t' is not stored, so "a\nb" yields only "a".
			if (ch == '\n' || ch == '\t') {
				end = i;
				String textShow = text.substring(start, end);	
				info.addElement(textShow);
				switch (ch) {
				case '\t':	flag.addElement(new Integer(3));		break;	
				case '\n':	flag.addElement(new Integer(1));		break;
				}
				start = end + 1;	
			}
		}
	}
	
	public void drawFlagDialog(Graphics graphics){
		int k = 0;
		// k grows for every index, so row i is drawn at locationY+(i-beginStrip)*lineSize, and
		// indices past info.size() are skipped.
		for(int i = beginStrip ; i < endStrip  ; i++){		
			if(i < info.size()){
				String text = (String) info.elementAt(i);
				int flagBotton = ((Integer) flag.elementAt(i)).intValue();		
				graphics.setColor(color);	
				switch (flagBotton) {
					case 1:	{
						graphics.drawString(text,  locationX,  locationY + k,  Graphics.TOP |  Graphics.LEFT);
					}
					break;
					case 3:	{
						graphics.drawString(text,  m_point,  locationY + k,  Graphics.TOP  |  Graphics.HCENTER);
					}
					break;
				}
			}
			k += lineSize;
		}	
	}
}
