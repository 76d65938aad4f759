package com.cwa.GameLib;

/** Flags the game sets. */
public class GameLogic {
	/** the player went to the TapJoy offers **/
	public static boolean isClickTapJoy;
	/** the game's testers' build; stays false **/
	public static boolean isGameTest;
}
