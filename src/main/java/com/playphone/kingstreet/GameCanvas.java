/*
 * Builds the game's one screen: a single scroll bar of six image buttons, each labelled with a
 * word, managed through the widget library's static ScrBarManager. The constructor loads two
 * button images shared by all buttons and registers the bar. paint fills the background, then lets
 * the manager draw the bars. Touch callbacks forward to the manager with state codes 0 pressed, 2
 * dragged and 1 released, and ScrollState gets the bar's answers back, logging each release.
 */
package com.playphone.kingstreet;

import android.util.Log;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import widget.ScrBarManager;
import widget.ScrollBar;
import widget.ScrollInterface;

/** The game's screen: one scroll bar of image buttons (the widget library's example). */
public class GameCanvas extends Canvas implements ScrollInterface {
	private static final String LOG_TAG = "GameCanvas";
	private static final String[] WORDS = {"Play", "Shop", "Score", "Help", "Sound", "About"};
	/** the bar shows 4 of the 6 buttons; drag it for the others **/
	private static final int COLUMNS = 4;
	private static final int CELL_WIDTH = 160;
	private static final int CELL_HEIGHT = 100;
	private static final int BACKGROUND = 0x202830;

	public GameCanvas() {
		Image[] images = new Image[WORDS.length];
		Image[] pressed = new Image[WORDS.length];
		try {
			Image button = Image.createImage("/button.png");
			Image buttonPressed = Image.createImage("/button_pressed.png");
			for (int i = 0; i < WORDS.length; i++) {
				images[i] = button;
				pressed[i] = buttonPressed;
			}
		} catch (IOException e) {
			Log.e(LOG_TAG, "button images not loaded: " + e);
			// Without the images this returns before any bar is cleared or registered.
			return;
		}
		// This screen owns all the bars.
		ScrBarManager.stopDraw();
		ScrBarManager.clearscrollBars();
		// The position centres a row of COLUMNS cells; for an 800 x 480 J2ME screen the bar starts
		// at x = (800 - 4 * 160) / 2 = 80 and y = (480 - 100) / 2 = 190.
		ScrollBar bar = ScrBarManager.createScrollBar(this, images, WORDS.length, ScrBarManager.BUTTON, 1, COLUMNS,
				CELL_WIDTH, CELL_HEIGHT, 0, (getWidth() - COLUMNS * CELL_WIDTH) / 2, (getHeight() - CELL_HEIGHT) / 2);
		bar.setPressedImg(pressed);
		bar.setReleasedImg(images);
		bar.setSysStr(WORDS);
		bar.setSysStrX(12);
		bar.setSysStrY(20);
		ScrBarManager.startDraw();
	}

	@Override
	protected void paint(Graphics g) {
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, getWidth(), getHeight());
		// the words on the buttons
		g.setColor(0xffffff);
		ScrBarManager.drawScrollBars(g);
	}

	@Override
	protected void pointerPressed(int x, int y) {
		ScrBarManager.onTouchListener(ScrBarManager.scrollState, (byte) 0, x, y);
	}

	@Override
	protected void pointerDragged(int x, int y) {
		ScrBarManager.onTouchListener(ScrBarManager.scrollState, (byte) 2, x, y);
	}

	@Override
	protected void pointerReleased(int x, int y) {
		ScrBarManager.onTouchListener(ScrBarManager.scrollState, (byte) 1, x, y);
	}

	@Override
	public void ScrollState(ScrollBar bar, byte state, int scrollTag, int widgetTag) {
		if (state == 1) {
			// widgetTag is the button's index, so it picks that button's word from WORDS.
			Log.i(LOG_TAG, "button " + WORDS[widgetTag] + " released");
		}
	}
}
