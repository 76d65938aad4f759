/*
 * Tests the CwaActivity host through GameActivity: start-up device properties, lifecycle
 * forwarding to the MIDlet, the logo video before the game view, the exit dialog, low-memory
 * process killing, and how touches and keys become J2ME canvas events. RecordingMIDlet and
 * RecordingCanvas stand in for the game's MIDlet and canvas and record each host call as a string.
 * Tests call playLogo before recordMIDlet, so the recorder only sees calls made once the game is
 * on screen. tearDown resets HostTestSupport after every test.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.Util.AndroidUtil;
import com.android.Util.SpecialKey;
import com.playphone.kingstreet.GameActivity;
import com.playphone.kingstreet.GameMIDlet;
import com.playphone.kingstreet.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CwaActivityTest {
	/** records what the host calls on the game **/
	private static class RecordingMIDlet extends MIDlet {
		final List<String> calls = new ArrayList<String>();
		@Override
		protected void startApp() {
			calls.add("start");
		}
		@Override
		protected void pauseApp() {
			calls.add("pause");
		}
		@Override
		protected void destroyApp(boolean unconditional) {
			calls.add("destroy " + unconditional);
		}
	}

	/** records the pointer and key events it gets **/
	private static class RecordingCanvas extends Canvas {
		final List<String> events = new ArrayList<String>();
		@Override
		protected void paint(Graphics g) {
		}
		@Override
		protected void pointerPressed(int x, int y) {
			events.add("pressed " + x + "," + y);
		}
		@Override
		protected void pointerReleased(int x, int y) {
			events.add("released " + x + "," + y);
		}
		@Override
		protected void keyPressed(int keyCode) {
			events.add("key " + keyCode);
		}
	}

	@After
	public void tearDown() {
		HostTestSupport.reset();
	}

	/** plays the logo video to its end, then waits for the launcher's loop to put the game on screen **/
	private static GameActivity playLogo(GameActivity activity) {
		// The video view may be created by posted work, so this polls for up to 2000 ms.
		assertTrue(HostTestSupport.idleUntil(() -> activity.mVideoView != null, 2000));
		shadowOf(activity.mVideoView).getOnCompletionListener().onCompletion(null);
		View game = Display.getCanvas().getView();
		// The game loop attaches the canvas view asynchronously, so this waits for up to 5000 ms
		// for relativeLayout to become its parent.
		assertTrue(HostTestSupport.idleUntil(() -> game.getParent() == CwaActivity.relativeLayout, 5000));
		return activity;
	}

	/** stops the launcher's MIDlet and puts a recorder in its place **/
	private static RecordingMIDlet recordMIDlet() {
		// The launcher's MIDlet is ended first, and only then is the recorder set as the current
		// MIDlet.
		MIDletManager.getInstance().notifyDestroyed();
		RecordingMIDlet midlet = new RecordingMIDlet();
		MIDletManager.getInstance().setMIDlet(midlet);
		return midlet;
	}

	@Test
	public void startUpReadsDevicePropertiesAndMakesTheMIDlet() {
		// These statics are zeroed or cleared so the assertions prove start() fills them again,
		// rather than seeing values left by an earlier test.
		AndroidUtil.DM_X = 0;
		AndroidUtil.J2ME_SCREEN_X = 0;
		AndroidUtil.FONT_SIZE = new int[3];
		SpecialKey.KEY_NAME_AND_CODE.clear();
		System.clearProperty("midlet.class");
		HostTestSupport.start();
		assertTrue(AndroidUtil.DM_X > 0);
		assertEquals(854f, AndroidUtil.J2ME_SCREEN_X, 0);
		assertEquals(480f, AndroidUtil.J2ME_SCREEN_Y, 0);
		assertEquals("[14, 18, 24]", Arrays.toString(AndroidUtil.FONT_SIZE));
		assertEquals(GameMIDlet.class.getName(), System.getProperty("midlet.class"));
		assertTrue(MIDletManager.getInstance().getCurrenMIDlet() instanceof GameMIDlet);
		// The expected codes equal Android's KeyEvent codes: KEYCODE_0 is 7, KEYCODE_DPAD_CENTER
		// is 23 and KEYCODE_POUND is 18.
		assertEquals(7, (int) SpecialKey.KEY_NAME_AND_CODE.get("NUM_0"));
		assertEquals(23, (int) SpecialKey.KEY_NAME_AND_CODE.get("FIRE"));
		assertEquals(18, (int) SpecialKey.KEY_NAME_AND_CODE.get("POUND"));
	}

	@Test
	public void pauseAndResumeReachTheMIDlet() {
		// HostTestSupport.start() without dropping the controller
		HostTestSupport.reset();
		// The controller is kept so pause and resume can be driven on it.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity activity = playLogo(controller.get());
		RecordingMIDlet midlet = recordMIDlet();
		// Pause followed by resume must reach the MIDlet as pauseApp then startApp, without
		// finishing the activity.
		controller.pause().resume();
		assertEquals(Arrays.asList("pause", "start"), midlet.calls);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void logoVideoThenGameView() {
		GameActivity activity = HostTestSupport.start();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.mVideoView instanceof MVideoView);
		// Before completion the video is child 0 of relativeLayout and plays the logo raw
		// resource.
		assertEquals(activity.mVideoView, CwaActivity.relativeLayout.getChildAt(0));
		assertEquals("android.resource://com.playphone.kingstreet/" + R.raw.logo,
				shadowOf(activity.mVideoView).getVideoURIString());
		assertFalse(activity.isCompletVidio());
		shadowOf(activity.mVideoView).getOnCompletionListener().onCompletion(null);
		// The completion flag flips synchronously inside the listener. The game view then takes
		// child 0 and the focus.
		assertTrue(activity.isCompletVidio());
		View game = Display.getCanvas().getView();
		assertTrue(HostTestSupport.idleUntil(() -> game.getParent() == CwaActivity.relativeLayout, 5000));
		assertEquals(game, CwaActivity.relativeLayout.getChildAt(0));
		assertTrue(game.hasFocus());
	}

	@Test
	public void exitDialogNoResumesAndYesExits() {
		GameActivity activity = playLogo(HostTestSupport.start());
		RecordingMIDlet midlet = recordMIDlet();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Showing the dialog pauses the MIDlet. "No" starts it again, giving pause, start. "Yes"
		// pauses and then destroys unconditionally, and the activity finishes.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("pause", "start"), midlet.calls);
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("pause", "start", "pause", "destroy true"), midlet.calls);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lowMemoryEndsOtherBackgroundProcesses() {
		GameActivity activity = HostTestSupport.start();
		ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo("other", 4001, null);
		// Process 4001 is cached and 4002 is a service. onLowMemory must kill only the cached one.
		background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ActivityManager.RunningAppProcessInfo service = new ActivityManager.RunningAppProcessInfo("service", 4002, null);
		service.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Arrays.asList(background, service));
		// Clearing earlier kills makes wasKilled reflect only this onLowMemory call.
		ShadowProcess.clearKilledProcesses();
		activity.onLowMemory();
		assertTrue(ShadowProcess.wasKilled(4001));
		assertFalse(ShadowProcess.wasKilled(4002));
	}

	@Test
	public void touchesAndMappedKeysReachTheCanvasInJ2meTerms() {
		GameActivity activity = playLogo(HostTestSupport.start());
		RecordingCanvas canvas = new RecordingCanvas();
		Display.getDisplay(MIDletManager.getInstance().getCurrenMIDlet()).setCurrent(canvas);
		canvas.initGameView();
		View view = canvas.getView();
		assertTrue(HostTestSupport.idleUntil(() -> view.getWidth() > 0 && view.hasFocus(), 2000));
		// The press at (w/2, h/4) must reach the canvas as 427,120, and the release at (w, h) as
		// 854,480. Both are in the 854 by 480 J2ME screen's terms.
		float x = view.getWidth() / 2f, y = view.getHeight() / 4f;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth(), view.getHeight(), 0));
		// DPAD_UP must arrive as -1. KEYCODE_5 and KEYCODE_STAR must arrive as 53 and 42, the
		// character codes of '5' and '*'.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_STAR));
		assertEquals(Arrays.asList("pressed 427,120", "released 854,480", "key -1", "key 53", "key 42"), canvas.events);
	}
}
