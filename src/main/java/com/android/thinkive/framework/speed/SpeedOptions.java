package com.android.thinkive.framework.speed;

import java.util.HashMap;

/** Options of one station speed test (name to value); cleared when the test ends. */
public class SpeedOptions extends HashMap<String, Object> {
}
