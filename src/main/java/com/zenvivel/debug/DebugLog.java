/*
 * Writes startup timings to logcat at debug level under Logger's tag.
 */
package com.zenvivel.debug;

import android.os.SystemClock;
import android.util.Log;

import com.zenvivel.utils.Startup;

/**
 * Startup trace messages, each with the milliseconds passed since Startup.prepare().
 */
public class DebugLog {
    public static void log(String message) {
        // With startTime 10000 and now 10250 this prints "[+250ms] msg"; before prepare() runs,
        // the offset is the time since boot.
        Log.d(Logger.logTag, "[+" + (SystemClock.elapsedRealtime() - Startup.startTime) + "ms] " + message);
    }
}
