package com.appflood;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AppFlood ad SDK (not served here). There is no ad network: it keeps what it was
 * told (the activity it was started for, the ad types asked for).
 */
public final class AppFlood {
	private static Activity activity;
	private static final List<Integer> shownAds = new ArrayList<Integer>();

	private AppFlood() {
	}

	public static void initialize(Activity startedFor) {
		activity = startedFor;
		shownAds.clear();
	}

	public static void showAd(Activity from, int adType) {
		shownAds.add(adType);
	}

	public static void destroy() {
	}

	public static Activity getActivity() {
		return activity;
	}

	public static List<Integer> getShownAds() {
		return shownAds;
	}
}
