package javax.microedition.midlet;

import android.util.Log;

import javax.microedition.lcdui.CwaActivity;

/** Makes the game's MIDlet and hands it CwaActivity's life cycle. */
public class MIDletManager {
	private static final String LOG_TAG = "MIDletManager";
	private static MIDletManager instance;
	private MIDlet midlet;

	private MIDletManager() {
	}

	public static MIDletManager getInstance() {
		if (instance == null) {
			instance = new MIDletManager();
		}
		return instance;
	}

	/** null clears it **/
	public void setMIDlet(MIDlet midlet) {
		this.midlet = midlet;
	}

	public MIDlet getCurrenMIDlet() {
		return midlet;
	}

	/** makes the MIDlet whose class the System property midlet.class names (from device.properties) **/
	public void requestMIDletLauncher() {
		String className = System.getProperty("midlet.class");
		try {
			midlet = (MIDlet) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			Log.e(LOG_TAG, "cannot make the MIDlet " + className + ": " + e);
		}
	}

	public void notifyPaused() {
		if (midlet != null) {
			midlet.pauseApp();
		}
	}

	public void notifyResumed() {
		if (midlet != null) {
			midlet.startApp();
		}
	}

	public void notifyDestroyed() {
		if (midlet != null) {
			midlet.destroyApp(true);
		}
	}

	/** ends the app: finishes the Activity **/
	public void notifyExit() {
		CwaActivity.getInstance().finish();
	}
}
