package com.playphone.kingstreet;

import javax.microedition.lcdui.CwaActivity;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import widget.ScrBarManager;

/** The game: the logo video, then GameCanvas driven by a loop thread. */
public class GameMIDlet extends MIDlet implements Runnable {
	/** one tick of the game loop, in ms **/
	private static final int TICK = 50;
	private GameCanvas canvas;
	private CwaActivity activity;
	/** the loop thread; null when stopped **/
	private volatile Thread loop;
	private boolean gameViewShown;

	@Override
	protected void startApp() {
		if (canvas == null) {
			activity = CwaActivity.getInstance();
			canvas = new GameCanvas();
			Display.getDisplay(this).setCurrent(canvas);
			activity.showLogoVidioView();
		}
		if (loop == null) {
			loop = new Thread(this, "game loop");
			loop.setDaemon(true);
			loop.start();
		}
	}

	@Override
	protected void pauseApp() {
		stopLoop();
	}

	@Override
	protected void destroyApp(boolean unconditional) {
		stopLoop();
	}

	private void stopLoop() {
		Thread thread = loop;
		loop = null;
		if (thread != null) {
			thread.interrupt();
		}
	}

	@Override
	public void run() {
		// A loop ends when it is no longer the current one (stopLoop).
		while (loop == Thread.currentThread()) {
			if (!gameViewShown && activity.isCompletVidio()) {
				gameViewShown = true;
				activity.showGameView();
			}
			ScrBarManager.scrollBarsLogic();
			canvas.repaint();
			try {
				Thread.sleep(TICK);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
