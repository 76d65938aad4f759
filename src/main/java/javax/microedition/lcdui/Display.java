package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/** J2ME's Display: one for the app, holding the game's current Canvas. */
public class Display {
	private static Display display;
	private static Canvas current;

	private Display() {
	}

	public static Display getDisplay(MIDlet m) {
		if (display == null) {
			display = new Display();
		}
		return display;
	}

	/** makes c the game's canvas and hands it to CwaActivity.setCanvas **/
	public void setCurrent(Canvas c) {
		current = c;
		CwaActivity.getInstance().setCanvas(c);
	}

	/** the game's current Canvas **/
	public static Canvas getCanvas() {
		return current;
	}
}
