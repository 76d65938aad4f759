package com.tapjoy.easyAppPublisher;

import android.app.Activity;

/**
 * Stand-in for the TapJoy SDK's EasyAppPublisher (the SDK is not served here). There is no offer
 * network: it keeps what it was told (the activity, the listener, the resumes).
 */
public class EasyAppPublisher {
	private final Activity activity;
	private TapJoyInterface tapJoyInterface;
	private int resumeCount;

	public EasyAppPublisher(Activity activity) {
		this.activity = activity;
	}

	public void setTapJoyInterface(TapJoyInterface tapJoyInterface) {
		this.tapJoyInterface = tapJoyInterface;
	}

	public void onPause() {
	}

	public void onResume() {
		resumeCount++;
	}

	public void onDestroy() {
	}

	public Activity getActivity() {
		return activity;
	}

	public TapJoyInterface getTapJoyInterface() {
		return tapJoyInterface;
	}

	public int getResumeCount() {
		return resumeCount;
	}
}
