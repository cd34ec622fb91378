/*
 * Static drawing helpers for a small monochrome-style MIDP canvas: bevelled panels, buttons built
 * on those panels, scrollbars whose thumb is a button, text labels in several font variants with
 * an optional grey drop shadow, progress bars, a two-caption soft-key strip and dialog windows.
 * Callers pass a Graphics plus corner coordinates (x1,y1)-(x2,y2), and each helper sets its own
 * font and colour before drawing, so no state from an earlier call is relied on. The static
 * scratch fields only carry intermediate arithmetic within a single call.
 */
package vibraphone;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Common {
	
	/**
	 * Scratch values reused by the scrollbar and extended progress bar routines; their contents
	 * mean nothing between calls.
	 */
	static int scratchA;
	static String scratchS;
	static int scratchB;

	// Пуговка on/off
	static void DrBut(Graphics g, String capt, int x1, int y1, int x2, int y2,
			boolean inb, boolean foc) {
		// A pressed button shifts its caption one pixel right and down so the text appears to sink
		// with the panel.
		int dx;
		if (inb == true)
			dx = 1;
		else
			dx = 0;
		DrPan(g, x1, y1, x2, y2, inb);
		g.setColor(0x000000);
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.setColor(0x000000);
		// The caption's top is placed 5 pixels above the vertical centre, which roughly centres a
		// small font line in the button.
		g.drawString(capt, x1 + (x2 - x1) / 2 + dx, y1 - 5 + (y2 - y1) / 2
				+ dx, Graphics.HCENTER | Graphics.TOP);
		if (foc) {
			g.setStrokeStyle(Graphics.DOTTED);
			// The focus mark is a dotted rectangle inset 3 pixels inside the panel, and the stroke
			// is reset to solid afterwards so later drawing is unaffected.
			g.drawRect(x1 + 3, y1 + 3, x2 - x1 - 6, y2 - y1 - 6);
			g.setStrokeStyle(Graphics.SOLID);
		}
	}
	
	static void DrHScroll(Graphics g, int x1, int y1, int x2, int y2,int max,int cur) {
		g.setColor(0x808080);
		g.fillRect(x1,y1,x2-x1+1,y2-y1+1);		
		g.setColor(0xa0a0a0);
		g.drawRect(x1,y1,x2-x1,y2-y1);
		// The thumb is a square with side equal to the bar height, so it travels over the width
		// minus that side: with x1=0, x2=100, height 10, max=50 and cur=25 it spans x 45 to 55.
		scratchA=y2-y1;
		// With max zero only the empty track is drawn.
		if (max!=0)
		DrBut(g,"",x1+(x2-x1-scratchA)*cur/max,y1,x1+scratchA+(x2-x1-scratchA)*cur/max,y2 ,false,false);
		
	}

	// Элемент списка выбора
	static void DrItem(Graphics g, Image m, String capt, int x1, int y1,
			boolean sel) {
		g.drawImage(m, x1, y1, Graphics.HCENTER | Graphics.TOP);
		DrItemLabel(g, capt, x1, y1, sel);
	}

	// Лебель элемента списка выбора
	static void DrItemLabel(Graphics g, String capt, int x1, int y1, boolean sel) {
		// The background box assumes about 6 pixels per character centred on x1: a 4-character
		// caption gets a box from x1-13 that is 27 pixels wide.
		if (sel == false) {
			g.setColor(0xffffff);
			g.fillRect(x1 - capt.length() * 3 - 1, y1 + 25,
					3 + capt.length() * 6, 12);
			Common.DrLabel(g, capt, x1, y1 + 27, Graphics.HCENTER
					| Graphics.TOP);
		} else {
			g.setColor(0x000080);
			g.fillRect(x1 - capt.length() * 3 - 1, y1 + 25,
					3 + capt.length() * 6, 12);
			// A selected label is white text on navy with a dotted grey outline one pixel narrower
			// and shorter than the box.
			Common.DrLabelExt(g, capt, x1, y1 + 27, Graphics.HCENTER
					| Graphics.TOP, 255, 255, 255, false);
			g.setColor(0xc4c4c4);
			g.setStrokeStyle(Graphics.DOTTED);
			g.drawRect(x1 - capt.length() * 3 - 1, y1 + 25,
					2 + capt.length() * 6, 11);
			g.setStrokeStyle(Graphics.SOLID);
		}
	}

	static void DrLabel(Graphics g, String capt, int x1, int y1, int par) {
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.setColor(0x000000);
		g.drawString(capt, x1, y1, par);
	}

	static void DrLabelExt(Graphics g, String capt, int x1, int y1, int par,
			int r, int gr, int b, boolean sh) {
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		// The grey shadow is drawn first at +1,+1 so the coloured text is painted over it.
		if (sh == true) {
			g.setColor(180, 180, 180);
			g.drawString(capt, x1 + 1, y1 + 1, par);
		}

		g.setColor(r, gr, b);
		g.drawString(capt, x1, y1, par);
	}
	
	static void DrLabelExtBd(Graphics g, String capt, int x1, int y1, int par,
			int r, int gr, int b, boolean sh) {
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		if (sh == true) {
			g.setColor(180, 180, 180);
			g.drawString(capt, x1 + 1, y1 + 1, par);
		}

		g.setColor(r, gr, b);
		g.drawString(capt, x1, y1, par);
	}
	
	static void DrLabelExtBig(Graphics g, String capt, int x1, int y1, int par,
			int r, int gr, int b, boolean sh) {
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_LARGE));
		if (sh == true) {
			g.setColor(180, 180, 180);
			g.drawString(capt, x1 + 1, y1 + 1, par);
		}

		g.setColor(r, gr, b);
		g.drawString(capt, x1, y1, par);
	}

	static void DrLabelExtBigBd(Graphics g, String capt, int x1, int y1, int par,
			int r, int gr, int b, boolean sh) {
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_LARGE));
		if (sh == true) {
			g.setColor(180, 180, 180);
			g.drawString(capt, x1 + 1, y1 + 1, par);
		}

		g.setColor(r, gr, b);
		g.drawString(capt, x1, y1, par);
	}
	
	static void DrLabelX(Graphics g, String capt, int x1, int y1, int par,
			int meg, boolean bold, boolean sh) {
		if (bold)
			g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
		else
			g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
		// Characters are placed at a fixed pitch of meg pixels regardless of font width, and the
		// main text is always black.
		for (int i = 0; i < capt.length(); i++) {
			if (sh == true) {
				g.setColor(180, 180, 180);
				g.drawChar(capt.charAt(i), x1 + i * meg + 1, y1 + 1, par);
			}
			g.setColor(0x000000);
			g.drawChar(capt.charAt(i), x1 + i * meg, y1, par);
		}
	}

	// Универсальная панель. on-нажата
	static void DrPan(Graphics g, int x1, int y1, int x2, int y2, boolean inp) {
		// Pressed: black and dark grey lines on the top and left edges with white on the bottom
		// and right, so the panel looks sunken; the fill covers x1 to x2-2 and y1 to y2-2.
		if (inp == true) {
			g.setColor(196, 196, 196);
			g.fillRect(x1, y1, x2 - x1 - 1, y2 - y1 - 1);		
			g.setColor(0, 0, 0);
			g.drawLine(x1, y1, x2 - 1, y1);
			g.drawLine(x1, y1, x1, y2 - 1);
			g.setColor(64, 64, 64);
			g.drawLine(x1 + 1, y1 + 1, x2 - 1, y1 + 1);
			g.drawLine(x1 + 1, y1 + 1, x1 + 1, y2 - 1);
			g.setColor(255, 255, 255);
			g.drawLine(x2 - 1, y2 - 1, x1 + 1, y2 - 1);
			g.drawLine(x2 - 1, y2 - 1, x2 - 1, y1 + 1);

		}
		// Raised: the light and dark edges are swapped, with an outer black line along the bottom
		// and right edges at x2 and y2.
		if (inp == false) {
			g.setColor(196, 196, 196);
			g.fillRect(x1, y1, x2 - x1 - 1, y2 - y1 - 1);
			g.setColor(255, 255, 255);
			g.drawLine(x1 + 1, y1 + 1, x2 - 1, y1 + 1);
			g.drawLine(x1 + 1, y1 + 1, x1 + 1, y2 - 1);
			g.setColor(64, 64, 64);
			g.drawLine(x2, y2 - 1, x1 + 1, y2 - 1);
			g.drawLine(x2 - 1, y2, x2 - 1, y1 + 1);
			g.setColor(0, 0, 0);
			g.drawLine(x2, y2, x1, y2);
			g.drawLine(x2, y2, x2, y1);
		}

	}

	// Прогресс бар (Процентный вывод)
	static void DrProgressBar(Graphics g, int x1, int y1, int x2, int y2,int max, int cur) {
		g.setColor(196, 196, 196);
		g.fillRoundRect(x1, y1, x2 - x1, y2 - y1, 10, 10);
		g.setColor(64, 64, 64);
		g.drawRoundRect(x1, y1, x2 - x1, y2 - y1, 10, 10);
		g.setColor(0, 0, 0xff);
		// The fill width scales with cur/max, multiplying before dividing to keep integer
		// precision: with x1=0, x2=104, cur=1, max=4 the bar is 25 pixels and the text reads 25%.
		g.fillRoundRect(x1 + 2, y1 + 2, (x2 - x1 - 4) * cur / max, y2 - y1 - 3,
				8, 8);
		g.setColor(60, 60, 60);
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		g.drawString(Integer.toString(cur * 100 / max) + "%", x1 + (x2 - x1)
				/ 2, y1 + (y2 - y1) / 2 - 3, Graphics.HCENTER
				| Graphics.TOP);
	}
	
	// Прогресс бар (Процентный вывод с дробной частью)
	static void DrProgressBarExt(Graphics g, int x1, int y1, int x2, int y2,int max, int cur,int dy) {
		g.setColor(196, 196, 196);
		g.fillRoundRect(x1, y1, x2 - x1, y2 - y1, 10, 10);
		g.setColor(64, 64, 64);
		g.drawRoundRect(x1, y1, x2 - x1, y2 - y1, 10, 10);
		g.setColor(0, 0, 0xff);
		g.fillRoundRect(x1 + 2, y1 + 2, (x2 - x1 - 4) * cur / max, y2 - y1 - 3,
				8, 8);
		g.setColor(60, 60, 60);
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		// One decimal place comes from integer maths: for cur=1, max=3 the whole part is 33 and
		// 333-330 leaves 3, giving "33.3%". The dy argument only shifts the text vertically.
		scratchA=cur*100/max;
		scratchB=cur*1000/max;
		scratchB-=scratchA*10;
		g.drawString(Integer.toString(scratchA) + "."+
				Integer.toString(scratchB)+
				"%", x1 + (x2 - x1)
				/ 2, dy+y1 + (y2 - y1) / 2 - 3, Graphics.HCENTER
				| Graphics.TOP);
	}
	
	// Кнопки операций "Вперёд" и "Назад"
	static void DrSoftKeys(Graphics g, String capt1,boolean is1,String capt2,boolean is2) {
		// The strip is drawn at fixed coordinates along the bottom of a 100-pixel-wide canvas,
		// with the first caption left-aligned and the second right-aligned.
		g.setColor(128,160,128);
		g.drawLine(2,66,97,66);
		g.setColor(196,255,196);
		g.fillRect(2, 67, 96, 10);
		
		// An enabled caption is black and a disabled one is light grey; both keep the shadow.
		if (is1==true)
		DrLabelExt(g,capt1,4,68,Graphics.LEFT|Graphics.TOP,0,0,0,true);
		else
		DrLabelExt(g,capt1,4,68,Graphics.LEFT|Graphics.TOP,0xa0,0xa0,0xa0,true);
		if (is2==true)
		DrLabelExt(g,capt2,96,68,Graphics.RIGHT|Graphics.TOP,0,0,0,true);
		else
		DrLabelExt(g,capt2,96,68,Graphics.RIGHT|Graphics.TOP,0xa0,0xa0,0xa0,true);
		
	}
	
	// Вертикальный скроллбар 
	static void DrVScroll(Graphics g, int x1, int y1, int x2, int y2,int max,int cur) {
		// Both x edges are moved one pixel left before drawing; the thumb is a square with side
		// equal to that bar width and moves down over the remaining height.
		x1--;x2--;
		g.setColor(0x808080);
		g.fillRect(x1,y1,x2-x1+1,y2-y1+1);		
		g.setColor(0xa0a0a0);
		g.drawRect(x1,y1,x2-x1,y2-y1);
		scratchA=x2-x1;		
		if (max!=0)
		DrBut(g,"",x1,y1+(y2-y1-scratchA)*cur/max,x2,y1+scratchA+(y2-y1-scratchA)*cur/max,false,false);
		
	}
	
	// Окно диалога
	static void DrWin(Graphics g, String capt, int x1, int y1, int x2, int y2) {
		DrPan(g, x1, y1, x2, y2, false);
		g.setColor(0,0,196);
		// The title bar height is y1+12, so it equals 12 only for windows whose top is at 0.
		g.fillRect(x1+3,y1+3,x2-x1-6,y1+12);
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_SMALL));
		g.setColor(96,96,96);
		// The caption is drawn in grey one pixel lower and further right first, then in white, to
		// give the title a shadow.
		g.drawString(capt, x1 + (x2 - x1) / 2+1, y1+6 , Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xffffff);
		g.drawString(capt, x1 + (x2 - x1) / 2, y1+5 , Graphics.HCENTER | Graphics.TOP);
	}

	// Окно диалога+картинка
	static void DrWinExt(Graphics g, String capt, int x1, int y1, int x2, int y2,Image im) {
		DrPan(g, x1, y1, x2, y2, false);
		g.setColor(0,0,196);
		g.fillRect(x1+3,y1+3,x2-x1-6,y1+12);
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_SMALL));
		g.setColor(96,96,96);
		// The caption starts 14 pixels in, leaving room for the icon drawn at x1+4.
		g.drawString(capt, x1 + 15, y1+6 , Graphics.LEFT  | Graphics.TOP);
		g.setColor(0xffffff);
		g.drawString(capt, x1 + 14, y1+5 , Graphics.LEFT  | Graphics.TOP);
		g.drawImage(im, x1+4, y1+4 , Graphics.LEFT | Graphics.TOP);
		
	}

}
