package com.google.ads;

/**
 * Stand-in for the AdMob SDK's Ad (the SDK is not served here): what an ad listener is told about.
 */
public interface Ad {
}
