/*
 * Checks GameActivity's server-driven features under Robolectric on an 854 by 480 screen: banner
 * placement, ad retries, the more-games web view, the daily-ad and tips dialogs, TapJoy resume,
 * the AppFlood exit ad and Umeng events. Each test gets a fresh activity from
 * HostTestSupport.start. Tests that need server content call serve first. serve writes a
 * properties-style file, points server.url at it and completes the logo video. tearDown clears the
 * static TapJoy click flag and resets the host, so no static state carries into the next test.
 * Umeng calls are caught by the RecordingMobclickAgent shadow.
 */
package com.cwa.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.appflood.AppFlood;
import com.cwa.GameLib.GameLogic;
import com.playphone.kingstreet.GameActivity;
import com.tapjoy.easyAppPublisher.TapJoyInterface;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.microedition.lcdui.BillingInterface;
import javax.microedition.lcdui.CwaActivity;
import javax.microedition.lcdui.HostTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

/**
 * The qualifiers fix the screen at 854dp by 480dp, the width the banner x positions are checked
 * against. instrumentedPackages names MobclickAgent so that the shadow's static onEvent methods
 * replace the SDK's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp", instrumentedPackages = "com.umeng.analytics.MobclickAgent",
		shadows = AdsAndServerTest.RecordingMobclickAgent.class)
public class AdsAndServerTest {
	/**
	 * The more-games address that serve puts in the content and that the web view must load.
	 */
	private static final String MORE = "http://localhost:8080/more.html";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private GameActivity activity;

	@Before
	public void setUp() {
		activity = HostTestSupport.start();
	}

	@After
	public void tearDown() {
		// The flag is static and set by the TapJoy test, so it is cleared here before the host
		// reset.
		GameLogic.isClickTapJoy = false;
		HostTestSupport.reset();
	}

	/** Serves the content from a file, completes the logo video and waits for it and the game view. */
	private void serve() throws Exception {
		// TemporaryFolder gives each test its own file and deletes it afterwards.
		File file = folder.newFile();
		Files.writeString(file.toPath(), "tapjoy.open=true\nappflood.open=true\nmoregame.url=" + MORE
				+ "\neveryad.text=Daily\ntips.text=Tip\n");
		// A file: URI in server.url makes the content come from this file.
		System.setProperty("server.url", file.toURI().toString());
		// Calling the completion listener directly stands in for the video ending. The wait below
		// polls for up to 5000 ms until TapJoy is open (tapjoy.open=true) and the banner view
		// exists.
		shadowOf(activity.mVideoView).getOnCompletionListener().onCompletion(null);
		assertTrue(HostTestSupport.idleUntil(() -> activity.isTapJoyOpen() && activity.ab_ad != null, 5000));
	}

	/**
	 * Drains the main looper so the posted visibility and layout change is applied before the
	 * banner's left x is read from its AbsoluteLayout params.
	 */
	private int adX(boolean visible, int style) {
		activity.setAdVisibility(visible, style);
		ShadowLooper.idleMainLooper();
		return ((AbsoluteLayout.LayoutParams) activity.adView.getLayoutParams()).x;
	}

	@Test
	public void bannerShownCentredOrAtSideAndHidden() throws Exception {
		serve();
		// Style 0 expects the centred position (854 - 320) / 2 = 267. Style 1 expects 217.
		assertEquals((854 - 320) / 2, adX(true, 0));
		assertEquals(View.VISIBLE, activity.ab_ad.getVisibility());
		assertEquals(217, adX(true, 1));
		// Only visibility is checked when hiding, so the style argument does not matter here.
		adX(false, 0);
		assertEquals(View.INVISIBLE, activity.ab_ad.getVisibility());
	}

	@Test
	public void failedAdRetriedAtMostFiveTimesOnlyWhileNetworkUp() {
		// Six requests means the start-up load plus five retries. After the active network is
		// removed, a restarted activity makes only its first request.
		assertEquals(6, activity.adView.getRequestCount()); // the load at start-up and 5 retries
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		activity = HostTestSupport.start();
		assertEquals(1, activity.adView.getRequestCount());
	}

	@Test
	public void moreGamesShownOverGameAndTakenAway() throws Exception {
		serve();
		// 1 attaches the web view to the shared relativeLayout and 0 detaches it. The looper is
		// drained after each call because the change is posted.
		activity.showMoreGameView(1);
		ShadowLooper.idleMainLooper();
		assertSame(CwaActivity.relativeLayout, activity.webView.getParent());
		assertEquals(MORE, shadowOf(activity.webView).getLastLoadedUrl());
		activity.showMoreGameView(0);
		ShadowLooper.idleMainLooper();
		assertNull(activity.webView.getParent());
	}

	@Test
	public void dailyAdShownOnceADayAndReachesGame() throws Exception {
		List<String> calls = new ArrayList<>();
		// The proxy records the name of each BillingInterface method called and returns null.
		activity.setBillingInterface((BillingInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {BillingInterface.class}, (proxy, method, args) -> {
					calls.add(method.getName());
					return null;
				}));
		serve();
		activity.showEveryAd();
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Daily", shadowOf(dialog).getMessage());
		activity.showEveryAd();
		ShadowLooper.idleMainLooper();
		// A second call on the same day shows no new dialog and adds no callback, so calls still
		// holds the single everyAdResponse.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Arrays.asList("everyAdResponse"), calls);
		// Backdating everyad.day in the server_content preferences makes the ad due again, so the
		// third call adds a second callback.
		activity.getSharedPreferences("server_content", Context.MODE_PRIVATE).edit().putString("everyad.day", "2000-01-01").commit();
		activity.showEveryAd();
		ShadowLooper.idleMainLooper();
		assertEquals(2, calls.size());
	}

	@Test
	public void tipsShownInDialog() throws Exception {
		serve();
		activity.showTips();
		ShadowLooper.idleMainLooper();
		assertEquals("Tip", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void tapJoyOpenedByServerAndResumedOnlyAfterClick() throws Exception {
		assertFalse(activity.isTapJoyOpen());
		serve();
		TapJoyInterface listener = new TapJoyInterface() {
		};
		activity.setTapJoyInterface(listener);
		assertSame(listener, activity.tapJoy.getTapJoyInterface());
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		// The first resume comes before any click, so TapJoy's resume count stays 0. Once
		// isClickTapJoy is set, a resume is counted once and the flag is cleared.
		instrumentation.callActivityOnResume(activity);
		assertEquals(0, activity.tapJoy.getResumeCount());
		GameLogic.isClickTapJoy = true;
		instrumentation.callActivityOnResume(activity);
		assertEquals(1, activity.tapJoy.getResumeCount());
		assertFalse(GameLogic.isClickTapJoy);
	}

	@Test
	public void appFloodExitAdOnBackKey() throws Exception {
		serve();
		// With appflood.open=true, the back key shows an AppFlood ad bound to this activity. The
		// recorded list of shown ads must be exactly [1].
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(activity, AppFlood.getActivity());
		assertEquals(Arrays.asList(1), AppFlood.getShownAds());
	}

	@Test
	public void umengEventsInThreeStyles() {
		RecordingMobclickAgent.events.clear();
		// Style 0 sends the id alone. Style 1 pairs the array into a map:
		// {"item","sword","price","3"} gives item=sword and price=3. Style 2 sends "done" as the
		// single value for {"level","done"}.
		activity.sendUmData("start", null, 0);
		activity.sendUmData("buy", new String[] {"item", "sword", "price", "3"}, 1);
		activity.sendUmData("task", new String[] {"level", "done"}, 2);
		assertEquals(Arrays.asList("start", "buy{item=sword, price=3}", "task=done"), RecordingMobclickAgent.events);
	}

	/** Keeps the events sent to Umeng's SDK, which shows nothing without its servers. */
	@Implements(MobclickAgent.class)
	public static class RecordingMobclickAgent {
		/**
		 * The list is static and shared by all tests, so the Umeng test clears it before sending.
		 */
		static final List<String> events = new ArrayList<>();

		@Implementation
		protected static void onEvent(Context context, String id) {
			events.add(id);
		}

		@Implementation
		protected static void onEvent(Context context, String id, Map<String, String> values) {
			// Copying into a TreeMap sorts the keys, so the text is always "buy{item=sword,
			// price=3}" whatever order the caller's map uses.
			events.add(id + new TreeMap<>(values));
		}

		@Implementation
		protected static void onEvent(Context context, String id, String value) {
			events.add(id + "=" + value);
		}
	}
}
