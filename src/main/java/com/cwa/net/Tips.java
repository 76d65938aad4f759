package com.cwa.net;

import android.app.AlertDialog;

import com.playphone.kingstreet.R;

import javax.microedition.lcdui.CwaActivity;

/**
 * A dialog with the tips text of the game's server content.
 */
public class Tips {
	private final HttpConnect hpc;
	private final CwaActivity activity;

	public Tips(HttpConnect hpc, CwaActivity activity) {
		this.hpc = hpc;
		this.activity = activity;
	}

	/** Shows nothing when the server gave no tips. */
	public void show() {
		String text = hpc.getTipsText();
		if (text == null) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage(text)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
