/*
 * Starts the shared library services for an application from one InitConfig, in a fixed order:
 * context, process info, thread pool, logging, both preference stores, then the app folders. Order
 * matters because later steps read earlier results; both preference stores build their file names
 * from BaseConstants.processName when their class first loads, and AppDirs reads the context. When
 * asked, it records a method trace for the configured process and stops it with a delayed task.
 */
package com.zenvivel.base;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Debug;

import com.zenvivel.debug.DebugLog;
import com.zenvivel.debug.Logger;
import com.zenvivel.preferences.BigPreferences;
import com.zenvivel.preferences.CachedPreferences;
import com.zenvivel.thread.ThreadPool;
import com.zenvivel.utils.ConfigUtils;
import com.zenvivel.utils.ContextUtils;
import com.zenvivel.utils.DebugUtils;
import com.zenvivel.utils.ProcessUtils;
import com.zenvivel.utils.Startup;

public class CommonLibrary {
    public static Application application;

    public static void initialize(final InitConfig config) {
        Startup.prepare();
        application = config.application;
        // -1 when debugMode is set, 2 otherwise.
        Logger.logLevel = config.debugMode ? -1 : 2;
        Logger.logTag = config.logTag;

        ContextUtils.init(config.application, config.appName, config.processName);
        BaseConstants.cpuCount = Runtime.getRuntime().availableProcessors();

        BaseConstants.processName = ProcessUtils.getProcessName();

        // The pool must exist before the trace-stop task is scheduled and before the preference
        // stores, which commit on it when apply() is not found.
        ThreadPool.init();
        Logger.init(config.logToFile, true);
        Logger.startLogging();
        CachedPreferences.open();
        BigPreferences.open();

        if (config.traceMethods) {
            // Tracing starts only in a debuggable build and only in the process named in the
            // config, so other processes of the app write no trace.
            if (DebugUtils.isDebuggable() && config.processName.equals(ProcessUtils.getProcessName())) {
                Debug.startMethodTracing(ProcessUtils.getTraceFilePath(), config.traceBufferSize);

                // Stops tracing after traceTimeoutMs (20000 by default), so it does not run for
                // the life of the process.
                ThreadPool.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Debug.stopMethodTracing();
                    }
                }, config.traceTimeoutMs);
            }
        }

        if (config.traceMethods) {
            DebugLog.log("Common Library starting.");
        }

        ContextUtils.initCore();
        ContextUtils.initExtras();
        Logger.log("application [" + config.appName + "] created");

        if (config.traceMethods) {
            DebugLog.log("Common Library started.");
        }

        AppDirs.createDirectories();
    }

    public static void shutdown() {
        ThreadPool.shutdown();
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        Logger.log(newConfig.toString());
        ConfigUtils.onConfigurationChanged(newConfig);
    }
}
