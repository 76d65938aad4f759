/*
 * Models one button of a scroll bar: an image that changes with touch, an optional selection mark,
 * up to three extra images, text drawn from glyph images, and a string in the system font. Its
 * position is set from outside; collide tests a touch point, and onTouch swaps the drawn image and
 * reports the state back through widgetState. In draw, later items land on top of earlier ones.
 */
package widget;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 滑动条上的一个按钮：图片、选中图、附加图和文字
 * Everything is drawn by its top-left corner at the widget's position plus the item's offsets.
 */
public class Widget {
	private static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;
	WidgetInterface bar;
	int tag;
	int x, y;
	Image temp;// 当前绘制的图
	Image pressedImg;
	Image releasedImg;
	Image draggedImg;
	Image slectedImg;// 选中标记，画在当前图上
	/**
	 * false makes collide miss, so the widget ignores touches.
	 */
	boolean isCanTouch = true;
	Image showImg0, showImg1, showImg2;
	int showImg0X, showImg0Y, showImg1X, showImg1Y, showImg2X, showImg2Y;
	Image imgStrRes[];
	String showStr;
	int showStrX, showStrY;
	Image imgNumRes[];
	String showNum;
	int showNumX, showNumY;
	String sysStr;
	int sysStrX, sysStrY;

	public Widget(WidgetInterface bar, Image img, int tag) {
		this.bar = bar;
		this.tag = tag;
		releasedImg = img;
		// The starting image is the released one, so a release restores it when no other released
		// image is set.
		temp = img;
	}
	public void setX(int x) {
		this.x = x;
	}
	public void setY(int y) {
		this.y = y;
	}
	public void setPressedImg(Image img) {
		pressedImg = img;
	}
	public void setReleasedImg(Image img) {
		releasedImg = img;
	}
	public void setDraggedImg(Image img) {
		draggedImg = img;
	}
	public void setDrawTempImg(Image img) {
		temp = img;
	}
	public void canTouch(boolean canTouch) {
		isCanTouch = canTouch;
	}
	/**
	 * @return this when it may be touched and (px, py) falls on the image drawn now, else null
	 */
	public Widget collide(int px, int py) {
		// The hit area follows the image drawn now, so a pressed image of another size changes it;
		// at (10, 20) with a 100 x 40 image, x 10..109 and y 20..59 hit.
		if (isCanTouch && px >= x && px < x + temp.getWidth() && py >= y
				&& py < y + temp.getHeight()) {
			return this;
		}
		return null;
	}
	// state: 0 pressed, 2 dragged, 1 released; a state without its own image keeps the current one
	public void onTouch(byte state) {
		// Any state other than 0 or 2 takes the released image.
		Image img = state == 0 ? pressedImg : state == 2 ? draggedImg : releasedImg;
		if (img != null) {
			temp = img;
		}
		// The bar is told even when the image did not change.
		bar.widgetState(this, state, tag);
	}
	public void draw(Graphics g) {
		g.drawImage(temp, x, y, TOP_LEFT);
		if (slectedImg != null) {
			g.drawImage(slectedImg, x, y, TOP_LEFT);
		}
		if (showImg0 != null) {
			g.drawImage(showImg0, x + showImg0X, y + showImg0Y, TOP_LEFT);
		}
		if (showImg1 != null) {
			g.drawImage(showImg1, x + showImg1X, y + showImg1Y, TOP_LEFT);
		}
		if (showImg2 != null) {
			g.drawImage(showImg2, x + showImg2X, y + showImg2Y, TOP_LEFT);
		}
		// Image text: the glyphs are printable ASCII in order from the space, so character c
		// draws imgStrRes[c - ' ']; digits draw imgNumRes[c - '0']. Glyphs run left to right.
		if (imgStrRes != null && showStr != null) {
			drawGlyphs(g, imgStrRes, showStr, ' ', x + showStrX, y + showStrY);
		}
		if (imgNumRes != null && showNum != null) {
			drawGlyphs(g, imgNumRes, showNum, '0', x + showNumX, y + showNumY);
		}
		if (sysStr != null) {
			// The system-font string is drawn last, over all images, in the Graphics' current
			// color and text size.
			g.drawString(sysStr, x + sysStrX, y + sysStrY, TOP_LEFT);
		}
	}
	private void drawGlyphs(Graphics g, Image glyphs[], String str, char first, int drawX, int drawY) {
		for (int i = 0; i < str.length(); i++) {
			// For 'A' with first ' ' this takes glyphs[33]; for '7' with first '0', glyphs[7].
			Image glyph = glyphs[str.charAt(i) - first];
			g.drawImage(glyph, drawX, drawY, TOP_LEFT);
			// Each glyph's own width moves the pen, so glyphs may differ in width.
			drawX += glyph.getWidth();
		}
	}
	// 每帧逻辑：按钮本身不动，位置由ScrollBar设置
	public void logic() {
	}
	public void setShowImg0(Image img) {
		showImg0 = img;
	}
	public void setShowImg0X(int x) {
		showImg0X = x;
	}
	public void setShowImg0Y(int y) {
		showImg0Y = y;
	}
	public void setShowImg1(Image img) {
		showImg1 = img;
	}
	public void setShowImg1X(int x) {
		showImg1X = x;
	}
	public void setShowImg1Y(int y) {
		showImg1Y = y;
	}
	public void setShowImg2(Image img) {
		showImg2 = img;
	}
	public void setShowImg2X(int x) {
		showImg2X = x;
	}
	public void setShowImg2Y(int y) {
		showImg2Y = y;
	}
	public void setImgStrRes(Image img[]) {
		imgStrRes = img;
	}
	public void setShowStr(String str) {
		showStr = str;
	}
	public void setShowStrX(int x) {
		showStrX = x;
	}
	public void setShowStrY(int y) {
		showStrY = y;
	}
	public void setImgNumRes(Image img[]) {
		imgNumRes = img;
	}
	public void setShowNum(String num) {
		showNum = num;
	}
	public void setShowNumX(int x) {
		showNumX = x;
	}
	public void setShowNumY(int y) {
		showNumY = y;
	}
	public void setSysStr(String str) {
		sysStr = str;
	}
	public void setSysStrX(int x) {
		sysStrX = x;
	}
	public void setSysStrY(int y) {
		sysStrY = y;
	}
}
