/*
 * Tests TestActivity's buttons against the GameService test double and the PlayPhoneTool
 * singleton. setUp resets GameService and nulls PlayPhoneTool's instance by reflection. It also
 * sets TestActivity's scoreStatic to 0 and achitStatic to 1, so the statics carry nothing over
 * from earlier tests. It then redirects System.out into a buffer, because several callbacks are
 * checked only through printed text, and builds the activity to resumed. tearDown puts the real
 * System.out back.
 */
package cwa.qiyao.masterkongfu.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.playphone.kingstreet.PlayPhoneTool;
import com.playphone.kingstreet.R;
import com.playphone.kingstreet.ToolPlayPhoneInterface;

import gameservice.GameService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream systemOut;
	private ActivityController<TestActivity> controller;
	private TestActivity activity;

	@Before
	public void setUp() throws Exception {
		GameService.reset();
		setStatic(PlayPhoneTool.class, "instance", null);
		setStatic(TestActivity.class, "scoreStatic", 0);
		setStatic(TestActivity.class, "achitStatic", 1);
		systemOut = System.out;
		// Autoflush is on, so each println lands in the buffer before the assertions read it.
		System.setOut(new PrintStream(out, true));
		controller = Robolectric.buildActivity(TestActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		System.setOut(systemOut);
	}

	/**
	 * Passing null as the target sets a static field. int fields accept the boxed Integer values
	 * given in setUp.
	 */
	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// The looper is drained so dialogs and posted callbacks from the click exist before the
		// test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog dialogButton(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns the dialog that was clicked, so callers can still check its title or whether it
		// is showing after it closes.
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void openingBindsTheSessionAndRegistersTheScreen() {
		assertTrue(activity.findViewById(R.id.button1).isShown());
		assertSame(activity, GameService.getActivity());
		assertEquals(GameService.RESUMED, GameService.getState());
		click(R.id.button5);
		// No payment is set, so button5 prints a failed pay callback for id 1.
		assertTrue(out.toString().contains("payCallBack isSuccess= false id= 1"));
	}

	@Test
	public void signingInOnTheDashboardChangesIsLogined() {
		click(R.id.button4);
		assertFalse(PlayPhoneTool.getInstence().isLogined());
		click(R.id.button1);
		// The positive button of button1's dialog opens the dashboard. Its positive button then
		// signs in, which dismisses the dashboard and sets isLogined.
		AlertDialog dashboard = dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(GameService.PLAYER_PAGE, title(dashboard));
		assertFalse(dashboard.isShowing());
		assertTrue(PlayPhoneTool.getInstence().isLogined());
	}

	@Test
	public void achievementsUnlockOneThenTwo() {
		// achitStatic starts at 1, so the first click unlocks achievement 1 and the second unlocks
		// 2.
		click(R.id.button2);
		assertTrue(GameService.isUnlocked(1));
		assertFalse(GameService.isUnlocked(2));
		click(R.id.button2);
		assertTrue(GameService.isUnlocked(2));
	}

	@Test
	public void scoresKeepTheBestOfBoardTen() {
		// scoreStatic starts at 0. The first click submits 0 and the second 1, so board 10 keeps 1
		// as its best, and no dialog appears.
		click(R.id.button3);
		assertEquals(Integer.valueOf(0), GameService.getBestScore(10));
		click(R.id.button3);
		assertEquals(Integer.valueOf(1), GameService.getBestScore(10));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void purchaseIsUnpaidUnlessTheTestPays() {
		final StringBuilder answers = new StringBuilder();
		PlayPhoneTool.getInstence().addToolPlayPhoneInterface(new ToolPlayPhoneInterface() {
			@Override
			public void payCallBack(boolean isSuccess, String id, String number) {
				answers.append(isSuccess + " " + id + " " + number + ";");
			}
		});
		click(R.id.button5);
		// setPaid(1, 100) turns the second purchase into success with number 100, after the first
		// answered "false 1 0".
		GameService.setPaid(1, 100);
		click(R.id.button5);
		assertEquals("false 1 0;true 1 100;", answers.toString());
	}

	@Test
	public void tipGoesOnToMoreGames() {
		click(R.id.button6);
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(GameService.MORE_GAMES, title(ShadowAlertDialog.getLatestAlertDialog()));
		assertTrue(out.toString().contains("moreGameCallBack"));
	}

	@Test
	public void cancelledTipDoesNothing() {
		click(R.id.button6);
		AlertDialog tip = dialogButton(AlertDialog.BUTTON_NEGATIVE);
		// Cancelling leaves the tip as the latest dialog, and nothing about more games is printed.
		assertSame(tip, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(out.toString().contains("moreGameCallBack"));
	}

	@Test
	public void mainMenuPopsUp() {
		click(R.id.button13);
		assertEquals(GameService.MAIN_MENU, title(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void pauseResumeAndDestroyReachTheSession() {
		controller.pause();
		assertEquals(GameService.PAUSED, GameService.getState());
		controller.resume();
		assertEquals(GameService.RESUMED, GameService.getState());
		// Pause, stop and destroy in turn leave the session ENDED.
		controller.pause().stop().destroy();
		assertEquals(GameService.ENDED, GameService.getState());
	}
}
