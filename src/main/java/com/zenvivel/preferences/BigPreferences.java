/*
 * Keeps string values in a second SharedPreferences file and reads them straight from it, with no
 * in-memory copy. open() must run before any read or write, since each one uses prefs;
 * CommonLibrary.initialize() does this. Each write opens a fresh editor, which is saved by
 * apply(), or by commit() on the thread pool when the apply method is not found. putString removes
 * the key from CachedPreferences, both its cache and its file, so that store does not answer for
 * it.
 */
package com.zenvivel.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.zenvivel.base.BaseConstants;
import com.zenvivel.reflection.ReflectUtils;
import com.zenvivel.thread.ThreadPool;
import com.zenvivel.utils.ContextUtils;

import java.lang.reflect.Method;

/**
 * BigPreferences - Uncached SharedPreferences store for string values.
 *
 * Writing a key here removes the same key from CachedPreferences.
 */
public class BigPreferences {
    private static final boolean debugEnabled = BaseConstants.debugEnabled;

    /**
     * Built once when the class loads, so BaseConstants.processName must be set first; with the
     * default it becomes "(unknown)_big".
     */
    static final String prefsName = BaseConstants.processName + "_big";
    static SharedPreferences prefs;

    static Method applyMethod;  // SharedPreferences.Editor.apply(), API 9+

    static {
        // The lookup result only picks between apply() and a background commit().
        Class<?> clazz = ReflectUtils.findClass(ClassLoader.getSystemClassLoader(), "android.content.SharedPreferences$Editor");

        if (clazz != null) {
            applyMethod = ReflectUtils.getMethod(clazz, "apply", new Class[0]);
        } else {
            applyMethod = null;
        }
    }

    //-----------------------------------------------------------------------------
    // Open and close

    public static void open() {
        synchronized (BigPreferences.class) {
            prefs = ContextUtils.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }

    public static void close() {
        prefs = null;
    }


    //-----------------------------------------------------------------------------
    // String

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static void applyEditor(final SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }

        // apply() updates memory at once and writes disk in the background; the fallback avoids
        // blocking the caller by running commit() on the pool.
        if (applyMethod != null) {
            editor.apply();
        } else {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    editor.commit();
                }
            });
        }
    }

    public static String getString(String key, String defValue) {
        synchronized (BigPreferences.class) {
            // The parameter is reused for the result; prefs gives back defValue when the key is
            // absent.
            defValue = prefs.getString(key, defValue);
        }

        return defValue;
    }

    public static void setString(final String key, final String value) {
        putString(key, value, true);
    }

    public static void putString(final String key, final String newValue, final boolean saveToDisk) {
        CachedPreferences.remove(key);

        // Skips the write when the stored value already equals the new one; a null newValue never
        // matches, so it is always written.
        if (contains(key)) {
            final String str = getString(key, null);

            if (str != null && str.equals(newValue)) {
                return;
            }
        }

        synchronized (BigPreferences.class) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, newValue);

            if (saveToDisk) {
                applyEditor(editor);
            }
        }
    }

    //-----------------------------------------------------------------------------
    // Remove an entry

    public static void remove(String key) {
        removeKey(key, true);
    }

    static void removeKey(String key, boolean saveToDisk) {
        // An absent key returns early, so no editor is opened or applied.
        if (!contains(key)) {
            return;
        }

        synchronized (BigPreferences.class) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);

            if (saveToDisk) {
                applyEditor(editor);
            }
        }
    }

    static boolean contains(String key) {
        synchronized (CachedPreferences.class) {
            return prefs.contains(key);
        }
    }
}
