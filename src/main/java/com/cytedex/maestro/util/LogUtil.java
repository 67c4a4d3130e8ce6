/*
 * Writes debug messages to the log under the app's single tag.
 */
package com.cytedex.maestro.util;

import android.util.Log;

import com.cytedex.maestro.app.AppSetup;

public class LogUtil {
    public static void debug(String message) {
        Log.d(AppSetup.LOG_TAG, message);
    }
}
