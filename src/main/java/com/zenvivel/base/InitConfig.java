/*
 * Carries the settings CommonLibrary.initialize() reads; the constructor turns flags off and sets
 * trace limits, and the caller fills in application, appName, processName and logTag.
 */
package com.zenvivel.base;

import android.app.Application;

public class InitConfig {
    public Application  application;
    public String       appName;
    public String       processName;
    public String       logTag;
    public boolean      logEnabled;
    public boolean      debugMode;
    public boolean      logToFile;
    public boolean      traceMethods;
    public int          traceTimeoutMs;
    public int          traceBufferSize;

    public String[] extraArgs;

    public InitConfig() {
        this.logEnabled  = false;
        this.debugMode   = false;
        this.logToFile   = false;
        this.traceMethods = false;
        // Milliseconds until the delayed task stops method tracing.
        this.traceTimeoutMs = 20000;
        this.traceBufferSize = 33554432; // 32MB
        this.extraArgs   = null;
    }
}
