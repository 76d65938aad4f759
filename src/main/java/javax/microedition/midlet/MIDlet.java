package javax.microedition.midlet;

/** J2ME's MIDlet; MIDletManager drives its life cycle. */
public abstract class MIDlet {
	protected MIDlet() {
	}

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);
}
