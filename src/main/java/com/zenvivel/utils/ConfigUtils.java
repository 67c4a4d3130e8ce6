/*
 * Keeps a copy of the latest configuration, null until the first call.
 */
package com.zenvivel.utils;

import android.content.res.Configuration;

/**
 * The configuration the app last received.
 */
public class ConfigUtils {
    public static Configuration configuration;

    public static void onConfigurationChanged(Configuration newConfig) {
        // Copied so later changes to newConfig don't alter the stored one.
        configuration = new Configuration(newConfig);
    }
}
