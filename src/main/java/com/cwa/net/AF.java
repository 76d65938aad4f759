package com.cwa.net;

import android.app.Activity;

import com.appflood.AppFlood;

/**
 * Fronts the AppFlood ad SDK for an activity.
 */
public class AF {
	private final Activity activity;

	/** Starts AppFlood for the activity. */
	public AF(Activity activity) {
		this.activity = activity;
		AppFlood.initialize(activity);
	}

	/** Asks AppFlood to show an ad of the given type (1: the exit ad). */
	public void showAD(int type) {
		AppFlood.showAd(activity, type);
	}

	public void onDestroy() {
		AppFlood.destroy();
	}
}
