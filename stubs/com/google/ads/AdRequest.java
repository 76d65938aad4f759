package com.google.ads;

/**
 * Stand-in for the AdMob SDK's AdRequest (the SDK is not served here): a request for an ad.
 */
public class AdRequest {
	/** Why a request got no ad. */
	public enum ErrorCode {
		NO_FILL
	}
}
