/*
 * Tests the debuggable bit of the app's flags; ContextUtils.init must have run.
 */
package com.zenvivel.utils;

import android.content.pm.ApplicationInfo;

public class DebugUtils {
    /**
     * The app's debuggable flag from its manifest.
     */
    public static boolean isDebuggable() {
        return (ContextUtils.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
