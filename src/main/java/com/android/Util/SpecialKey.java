package com.android.Util;

import java.util.HashMap;
import java.util.Map;

/** The key names device.properties may map (key.NAME=android key code). */
public interface SpecialKey {
	/** key name to Android key code, filled by CwaActivity.initDevice; number keys are NUM_0..NUM_9 **/
	Map<String, Integer> KEY_NAME_AND_CODE = new HashMap<String, Integer>();
	String[] NAME_KEYS = {"UP", "DOWN", "LEFT", "RIGHT", "FIRE"};
	String[] SPECIAL_KEYS = {"SOFT_LEFT", "SOFT_RIGHT", "STAR", "POUND"};
}
