package com.google.ads;

/**
 * Stand-in for the AdMob SDK's AdSize (the SDK is not served here): an ad's size in pixels.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
