/*
 * Sends library messages to logcat and to an optional per-process file: init picks the outputs,
 * startLogging then opens the file and log writes to both. All three lock the class, so no thread
 * writes while another swaps the writer.
 */
package com.zenvivel.debug;

import android.util.Log;

import com.zenvivel.utils.ContextUtils;
import com.zenvivel.utils.ProcessUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Library log. A message at or above logLevel goes to android.util.Log under logTag and, when
 * file logging is on, is appended to files/logs/PROCESS.log.
 */
public class Logger {
    /**
     * Messages below this level are dropped; log writes at INFO, so raising this to Log.WARN
     * silences it.
     */
    public static int logLevel = Log.INFO;
    public static String logTag = "zenvivel";

    private static boolean toFile;
    private static boolean toLogcat;
    private static Writer fileWriter;

    /**
     * Sets where messages go; a log file already open is closed, and startLogging opens it anew.
     */
    public static synchronized void init(boolean logToFile, boolean logToLogcat) {
        if (fileWriter != null) {
            try {
                fileWriter.close();
            } catch (IOException ignored) {
            }
            fileWriter = null;
        }
        toFile = logToFile;
        toLogcat = logToLogcat;
    }

    /**
     * Opens the log file when file logging is on; a file that can't be opened leaves logcat only.
     */
    public static synchronized void startLogging() {
        // Returns early when file logging is off or the file is open, so repeated calls open it
        // once.
        if (!toFile || fileWriter != null) {
            return;
        }
        File dir = new File(ContextUtils.getContext().getFilesDir(), "logs");
        dir.mkdirs();
        try {
            // Append mode keeps lines from earlier runs.
            fileWriter = new FileWriter(new File(dir, ProcessUtils.getProcessName() + ".log"), true);
        } catch (IOException e) {
            Log.w(logTag, "log file not opened", e);
        }
    }

    /**
     * Logs at Log.INFO.
     */
    public static synchronized void log(String message) {
        if (Log.INFO < logLevel) {
            return;
        }
        if (toLogcat) {
            Log.i(logTag, message);
        }
        // Null when file logging is off, startLogging hasn't run or the open failed.
        if (fileWriter != null) {
            try {
                // Locale.US keeps the digits ASCII whatever the device locale.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                fileWriter.write(time + " " + logTag + ": " + message + "\n");
                // Flushed per line so the file is current even if the process dies.
                fileWriter.flush();
            } catch (IOException e) {
                Log.w(logTag, "log file not written", e);
            }
        }
    }
}
