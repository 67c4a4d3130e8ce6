/*
 * Turns app events into INFO lines of Logger, so Logger.logLevel and its outputs decide where they
 * appear.
 */
package com.zenvivel.umlibrary.event;

import android.content.Context;

import com.zenvivel.debug.Logger;

import java.util.Map;
import java.util.TreeMap;

/**
 * Records the app's events, each with its parameters, through the library's Logger. No
 * analytics service is behind it.
 */
public class EventReporter {
    public static void onEvent(Context context, String eventId) {
        Logger.log("event " + eventId);
    }

    public static void onEventWithParams(Context context, String eventId, Map<String, String> params) {
        // TreeMap sorts by key, so {b=2, a=1} prints as {a=1, b=2}; params and its keys must not
        // be null.
        Logger.log("event " + eventId + " " + new TreeMap<>(params));
    }
}
