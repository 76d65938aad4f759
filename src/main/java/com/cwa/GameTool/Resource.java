package com.cwa.GameTool;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Image;

public class Resource {
	/** the image scaled to w x h **/
	public static Image effect_resizeImage(Image img, int w, int h) {
		return new Image(Bitmap.createScaledBitmap(img.getBitmap(), w, h, true));
	}
}
