package com.android.Util;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.CwaActivity;

/** Screen, font and asset settings shared by the J2ME host. */
public class AndroidUtil {
	/** the device screen in pixels, set by CwaActivity.onCreate **/
	public static float DM_X, DM_Y;
	/** the game's J2ME screen, from device.properties **/
	public static float J2ME_SCREEN_X, J2ME_SCREEN_Y;
	/** font sizes: small, medium, large **/
	public static int[] FONT_SIZE = new int[3];
	/** the back key shows the exit dialog **/
	public static boolean showExit = true;

	/** opens an asset of the app; null when it is missing **/
	public static InputStream getResourceAsStream(String name) {
		if (name.startsWith("/")) {
			name = name.substring(1);
		}
		try {
			return CwaActivity.getContextInstance().getAssets().open(name);
		} catch (IOException e) {
			return null;
		}
	}
}
