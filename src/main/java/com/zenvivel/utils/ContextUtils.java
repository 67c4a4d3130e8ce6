/*
 * Static holder of the application and values read from it. init must come first, since
 * getContext, initExtras and the other utilities read the stored application; initCore and
 * initExtras then fill in the handler and the version.
 */
package com.zenvivel.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the application context and what the library reads from it.
 */
public class ContextUtils {
    private static Application application;
    public static String appName;
    public static String processName;
    public static Handler mainHandler;
    public static String versionName;
    public static int versionCode;

    public static void init(Application app, String name, String process) {
        application = app;
        appName = name;
        processName = process;
    }

    public static Context getContext() {
        return application;
    }

    /**
     * The handler of the main thread.
     */
    public static void initCore() {
        // Runnables posted through this handler run on the main thread, whichever thread posts
        // them.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The app's version, read from its package info.
     */
    public static void initExtras() {
        // Any failure, including a null application, leaves an empty name and code 0.
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            versionName = "";
            versionCode = 0;
        }
    }
}
