/*
 * Hosts the game on the shared J2ME activity, with a billing listener whose callbacks only log
 * what they get: billing support, a purchase answer and its item, a flag, and the daily-ad notice.
 */
package com.playphone.kingstreet;

import android.os.Bundle;
import android.util.Log;

import javax.microedition.lcdui.BillingInterface;
import javax.microedition.lcdui.CwaActivity;

/** The launcher: hosts the game that device.properties names (midlet.class). */
public class GameActivity extends CwaActivity {
	private static final String LOG_TAG = "GameActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setBillingInterface(new BillingInterface() {
			@Override
			public void onBillingSupported(boolean supported) {
				Log.i(LOG_TAG, "onBillingSupported " + supported);
			}

			@Override
			public void PurchaseResponse(Consts.ResponseCode responseCode, int cashItemId) {
				Log.i(LOG_TAG, "PurchaseResponse " + responseCode + " item " + cashItemId);
			}

			@Override
			public void isTapJoyOpen(boolean b) {
				Log.i(LOG_TAG, "isTapJoyOpen " + b);
			}

			@Override
			public void everyAdResponse() {
				Log.i(LOG_TAG, "everyAdResponse");
			}
		});
		// The listener is set before the host's onCreate runs, so it is already in place during
		// that setup.
		super.onCreate(savedInstanceState);
	}
}
