package javax.microedition.lcdui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.Util.AndroidUtil;
import com.playphone.kingstreet.GameActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.midlet.MIDletManager;

import org.robolectric.Robolectric;

/** Starts the game launcher as the manifest does, and clears the host's static state between tests. */
public final class HostTestSupport {
	private HostTestSupport() {
	}

	public static GameActivity start() {
		reset();
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	/** Ends the MIDlet of the last test and forgets the activity that the statics still hold. */
	public static void reset() {
		MIDletManager manager = MIDletManager.getInstance();
		if (manager.getCurrenMIDlet() != null) {
			manager.notifyDestroyed();
			manager.setMIDlet(null);
		}
		CwaActivity.cwaActivity = null;
		CwaActivity.relativeLayout = null;
		AndroidUtil.showExit = true;
		try {
			Field context = CwaActivity.class.getDeclaredField("context");
			context.setAccessible(true);
			context.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds or the time is up; answers the condition. */
	public static boolean idleUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				break;
			}
		}
		return condition.getAsBoolean();
	}
}
