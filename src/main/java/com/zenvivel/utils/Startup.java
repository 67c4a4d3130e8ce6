/*
 * Records the library's start time for DebugLog's offsets.
 */
package com.zenvivel.utils;

import android.os.SystemClock;

/**
 * Marks the start of the library's initialization; DebugLog reports times relative to it.
 */
public class Startup {
    public static long startTime;

    public static void prepare() {
        // Time since boot, unaffected by wall-clock changes.
        startTime = SystemClock.elapsedRealtime();
    }
}
