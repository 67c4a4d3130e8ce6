/*
 * Initializes the common library once for the app's process. It fills InitConfig with the
 * application, the app name, the package name as process name, the log tag and the debug flag. The
 * check and the initialize call sit in one synchronized method, so concurrent first calls start
 * the library only once.
 */
package com.cytedex.maestro.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.cytedex.maestro.R;
import com.zenvivel.base.CommonLibrary;
import com.zenvivel.base.InitConfig;

/**
 * Starts the library (com.zenvivel) once per process: its preferences, folders, log and threads.
 */
public class AppSetup {
    public static final String LOG_TAG = "maestro";

    public static synchronized void init(Context context) {
        Application application = (Application) context.getApplicationContext();
        // The library is already started for this Application object, so a second call does
        // nothing.
        if (CommonLibrary.application == application) {
            return;
        }
        InitConfig config = new InitConfig();
        config.application = application;
        config.appName = application.getString(R.string.app_name);
        config.processName = application.getPackageName();
        config.logTag = LOG_TAG;
        config.logEnabled = true;
        // Debug mode follows the installed build's debuggable flag.
        config.debugMode = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        CommonLibrary.initialize(config);
    }
}
