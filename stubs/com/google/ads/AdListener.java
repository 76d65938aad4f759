package com.google.ads;

/**
 * Stand-in for the AdMob SDK's AdListener (the SDK is not served here): the callbacks of an ad request.
 */
public interface AdListener {
	void onDismissScreen(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onLeaveApplication(Ad ad);

	void onPresentScreen(Ad ad);

	void onReceiveAd(Ad ad);
}
