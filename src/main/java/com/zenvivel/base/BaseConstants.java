/*
 * Holds process-wide values with fallbacks until CommonLibrary.initialize() sets the real ones.
 */
package com.zenvivel.base;

public class BaseConstants {
    public static int     cpuCount;
    public static String  processName;

    public static final boolean debugEnabled = false;

    static {
        cpuCount = 2;
        processName = "(unknown)";
    }
}
