/*
 * Static drawing helpers for MIDP Graphics. They draw a sub-rectangle of an image through the
 * clip, draw integers from a horizontal strip of digit glyphs, and draw outlined and multi-line
 * text. They also build an image whose pixels are offset by a constant, and load an image whose
 * palette bytes are patched in from a second resource. drawImage, and drawNumber which calls it,
 * leave the Graphics clip set to the last drawn cell. readPltImage uses the singleton instance to
 * reach getResourceAsStream.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PixelUtils {
	private PixelUtils(){}
	
	private static PixelUtils instance = new PixelUtils();
	
    public static PixelUtils getInstance() { 
    	return instance; 
	}
	/**
	 * 裁剪图片方法。
	 * 
	 * @param g
	 * @param img
	 *            图片对象
	 * @param x_left
	 *            图片在屏幕上的X坐标
	 * @param y_top
	 *            图片在屏幕上的y坐标
	 * @param x_source
	 *            图片源在要截取的长方形左上角坐标
	 * @param y_source
	 * @param width
	 *            需要截取的长方形的大小
	 * @param height
	 */
	static public final void drawImage(Graphics g,
                                       Image img,
                                       int x_left,
                                       int y_top,
                                       int x_source,
                                       int y_source,
                                       int width,
                                       int height) {
		// The clip limits drawing to the destination rectangle, and shifting the whole image by
		// the source offset puts (x_source, y_source) at (x_left, y_top); anchor 0 is treated as
		// top-left.
		g.setClip(x_left, y_top, width, height);
		g.drawImage(img, x_left - x_source, y_top - y_source, 0);
	}
	
    /**
     * pltDatPath holds the full image bytes; patDatPath holds the image length, patch offset and
     * patch length as ints, then the patch bytes. Returns null if any read or the image decode
     * fails.
     */
    public static Image readPltImage(String pltDatPath,String patDatPath) {  
        try {  
            DataInputStream dis = null, indexDis = null;  
            byte[] b = null, indexb = null;  
            int imgLength = 0, pltOffset = 0, indexlen = 0;  

            // 索引文件中依次为：图片数据长度、调色板数据的起始位置、调色板数据长度，以及调色板数据
            indexDis = new DataInputStream(getInstance().getClass()  
                    .getResourceAsStream(patDatPath));  
            imgLength = indexDis.readInt();  
            pltOffset = indexDis.readInt();  
            indexlen = indexDis.readInt();  

            indexb = new byte[indexlen];  
            indexDis.readFully(indexb);  
            indexDis.close();  

            dis = new DataInputStream(getInstance().getClass()  
                    .getResourceAsStream(pltDatPath));  
            b = new byte[imgLength];  
            dis.readFully(b);  
            dis.close();  

            // 用读入的调色板数据覆盖图片数据中的对应部分
            for (int y = pltOffset; y < pltOffset + indexlen; y++)  
            {  
                b[y] = indexb[y - pltOffset];  
            }  
            return Image.createImage(b, 0, imgLength);  
        } catch (Exception e) {  
        	e.printStackTrace();
        }  
        return null;  
    }  
	
	/**
	 * Digit d is cut from source x d*width, y 0. Only the magnitude is drawn, with no minus sign.
	 */
	static public final void drawNumber(Graphics g,Image img,int value,int x_left,int y_top,int width,int height,int deltaX,int deltaY,boolean toRight) {
	    int _value = Math.abs(value);
	    int depth = 0;
	    int circle = _value;
	    
		int x_on_screen = x_left;
		int y_on_screen = y_top;
		
		int[] bit = new int[10];
	    int count = 9;
	    int temp = 0;
        // Digits are stored right-aligned in bit, with the ones digit at index 9; depth counts
        // them, and count ends one below the highest digit. For 42: bit[9]=2, bit[8]=4, depth 2,
        // count 7.
        do
        {
            depth++;
            temp = count--;
            bit[temp] = circle % 10;
            circle /= 10;
        }
        while (circle != 0);
        
        bit[count] = 0;
        // With toRight, the most significant digit is drawn first, stepping by +deltaX, so 42
        // draws 4 at x_left and 2 at x_left+deltaX. Otherwise the ones digit goes at x_left and
        // higher digits step left by deltaX.
        if(toRight) {
        	do {
        		drawImage(g,img,x_on_screen,y_on_screen,(bit[++count] * width), 0, width, height);
	        	x_on_screen += deltaX;
	        	y_on_screen += deltaY;
        	}while(count < 9);
        } else {
        	temp = 9;
        	do {
        		drawImage(g,img,x_on_screen,y_on_screen,(bit[temp--] * width), 0, width, height);
	        	x_on_screen -= deltaX;
	        	y_on_screen += deltaY;
        	}while(--depth > 0);
        }
	}
	
	/**
	 * Adds trans to every packed ARGB pixel and builds a new image with alpha processing on; trans
	 * 0 gives an identical copy. If getRGB fails, every pixel is just trans.
	 */
	static public final Image CreateAlphaImage(int trans,Image img) {
		int image_width = img.getWidth();
		int image_height = img.getHeight();
		int[] RGBData = new int[image_width*image_height];
		int[] Data = new int[image_width*image_height];
		try {
			img.getRGB(RGBData, 0, image_width, 0, 0, image_width, image_height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int temp = 0;
		for (; temp < RGBData.length; temp++) {
			Data[temp] = RGBData[temp]+trans;
		}
		return Image.createRGBImage(Data, image_width, image_height, true);
	}
	
	
//  显示带边缘线的字符
	/**
	 * 绘制字符使之有边框效果。
	 * 
	 * @param g
	 * @param side_color
	 *            边框颜色
	 * @param text_color
	 *            字符颜色
	 * @param x
	 * @param y
	 * @param str
	 *            字符对象
	 * @param anchor
	 */
	static public final void drawEdgeString(Graphics g,
                                            int side_color,
                                            int text_color,
                                            int x,
                                            int y,
                                            String str,
                                            int anchor) {
		// Four one-pixel offsets in side_color form the outline, and the text is drawn last so it
		// sits on top; g keeps text_color afterwards.
		g.setColor(side_color);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x, y + 1, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x - 1, y, anchor);

		g.setColor(text_color);
		g.drawString(str, x, y, anchor);
        
    }
	
//   绘制多行字符  
	static public final void drawMultiString(Graphics g,
                                            String str,
                                            int x_left,
                                            int y_top,
                                            int height,
                                            int anchor) {
		int nextLineIndex = 0;
		int length = str.length();
		int tempIndex = 0;
		int y = y_top;
		// Draws each '\n'-separated segment height pixels below the previous one. For "ab\ncd",
		// "ab" goes at y_top and "cd" at y_top+height; a trailing newline adds no empty line.
		do {
			nextLineIndex = str.indexOf('\n', tempIndex);
			if (nextLineIndex > length) {
				nextLineIndex = length;
			}
			if (nextLineIndex == -1) {
				nextLineIndex = length;
			}
			g.drawString(str.substring(tempIndex, nextLineIndex), x_left, y,anchor);
			tempIndex = nextLineIndex + 1;
			y += height;
		} while (nextLineIndex < length && tempIndex < length);
	}
}
