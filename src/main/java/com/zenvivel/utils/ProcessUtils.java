/*
 * Names the current process and derives its trace file path from that name; both need
 * ContextUtils.init first.
 */
package com.zenvivel.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.File;

public class ProcessUtils {
    /**
     * This process's name: from the platform on API 28 and above, else from the running
     * processes; the package name where neither tells.
     */
    public static String getProcessName() {
        Context context = ContextUtils.getContext();
        if (Build.VERSION.SDK_INT >= 28) {
            // A static platform call, with no process list needed.
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            // Matches this process by pid among the app's running processes.
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Reached when the list is unavailable or lacks this pid.
        return context.getPackageName();
    }

    /**
     * The method trace file of this process, in the app's files directory.
     */
    public static String getTraceFilePath() {
        // A colon, as in a process named app:remote, becomes _, giving app_remote.trace.
        return new File(ContextUtils.getContext().getFilesDir(),
                getProcessName().replace(':', '_') + ".trace").getPath();
    }
}
