package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.android.Util.AndroidUtil;

/** J2ME's Graphics drawing on an Android Canvas. */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;
	/** text size when device.properties gives no medium font **/
	private static final int DEFAULT_FONT_SIZE = 18;

	private Canvas canvas;
	private Paint paint = new Paint();
	/** the canvas state before the clip; setClip goes back to it **/
	private int saveCount;

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		paint.setAntiAlias(true);
		paint.setTextSize(AndroidUtil.FONT_SIZE[1] > 0 ? AndroidUtil.FONT_SIZE[1] : DEFAULT_FONT_SIZE);
		saveCount = canvas.save();
	}

	/** rgb is 0xRRGGBB, always opaque as in J2ME **/
	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/** replaces the clip (it does not intersect it) **/
	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(saveCount);
		saveCount = canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		x -= anchorX(anchor, img.getWidth());
		if ((anchor & VCENTER) != 0) {
			y -= img.getHeight() / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= img.getHeight();
		}
		canvas.drawBitmap(img.getBitmap(), x, y, paint);
	}

	public void drawString(String str, int x, int y, int anchor) {
		paint.setStyle(Paint.Style.FILL);
		x -= anchorX(anchor, (int) paint.measureText(str));
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// Android draws text from its baseline; ascent is negative.
		if ((anchor & BOTTOM) != 0) {
			y -= metrics.descent;
		} else if ((anchor & VCENTER) != 0) {
			y -= (metrics.ascent + metrics.descent) / 2;
		} else if ((anchor & BASELINE) == 0) {
			y -= metrics.ascent;
		}
		canvas.drawText(str, x, y, paint);
	}

	/** how far left of x the anchor puts the left edge **/
	private static int anchorX(int anchor, int width) {
		if ((anchor & HCENTER) != 0) {
			return width / 2;
		}
		if ((anchor & RIGHT) != 0) {
			return width;
		}
		return 0;
	}
}
