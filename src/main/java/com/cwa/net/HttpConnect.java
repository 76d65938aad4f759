package com.cwa.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.playphone.kingstreet.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import javax.microedition.lcdui.CwaActivity;

/**
 * The game's server content: fetched once, off the main thread, from the address that
 * device.properties names as server.url. It is a properties file (UTF-8) with the keys
 * tapjoy.open, appflood.open (true turns the service on), moregame.url, everyad.text and tips.text.
 */
public class HttpConnect {
	private static final String LOG_TAG = "HttpConnect";
	private static final String PREFS = "server_content";
	/** The day the daily ad was last shown. */
	private static final String EVERY_AD_DAY = "everyad.day";

	private final CwaActivity activity;
	private String moreGameUrl;
	private String everyAdText;
	private String tipsText;

	public HttpConnect(CwaActivity activity) {
		this.activity = activity;
		new Thread(new Runnable() {
			public void run() {
				fetch();
			}
		}, LOG_TAG).start();
	}

	/** Reads the content, then hands it to the activity on the main thread. */
	private void fetch() {
		final Properties content = new Properties();
		try {
			InputStream in = new URL(System.getProperty("server.url")).openStream();
			try {
				content.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "server content not read: " + e);
			return;
		}
		activity.handler.post(new Runnable() {
			public void run() {
				moreGameUrl = content.getProperty("moregame.url");
				everyAdText = content.getProperty("everyad.text");
				tipsText = content.getProperty("tips.text");
				if (Boolean.parseBoolean(content.getProperty("tapjoy.open"))) {
					activity.tapJoyIsOpen();
				}
				if (Boolean.parseBoolean(content.getProperty("appflood.open"))) {
					activity.appFloodIsOpen();
				}
			}
		});
	}

	public String getTipsText() {
		return tipsText;
	}

	/** Style 0 takes the more-games page away; any other shows it over the game. */
	public void changeMoreGameLayout(int style) {
		RelativeLayout layout = CwaActivity.relativeLayout;
		if (style == 0) {
			layout.removeView(activity.webView);
			return;
		}
		if (moreGameUrl == null) {
			return;
		}
		if (activity.webView == null) {
			activity.webView = new WebView(activity);
		}
		activity.webView.loadUrl(moreGameUrl);
		if (activity.webView.getParent() == null) {
			layout.addView(activity.webView, new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/** Shows today's ad once a day, then tells the activity it was shown. */
	public void showEveryAd() {
		if (everyAdText == null) {
			return;
		}
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (today.equals(prefs.getString(EVERY_AD_DAY, null))) {
			return;
		}
		prefs.edit().putString(EVERY_AD_DAY, today).commit();
		new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage(everyAdText)
				.setPositiveButton(android.R.string.ok, null).show();
		activity.everyAdResponse();
	}
}
