package com.tapjoy.easyAppPublisher;

/**
 * Stand-in for the TapJoy SDK's TapJoyInterface (the SDK is not served here): the game's listener
 * for TapJoy offers. Nothing calls a member of it.
 */
public interface TapJoyInterface {
}
