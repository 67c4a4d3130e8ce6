/*
 * Wraps one SharedPreferences file with an in-memory map, so repeated reads of strings and ints
 * skip the file. Reads check the map first, then the file; writes update the map at once and queue
 * the change in one shared editor, which is applied right away or held until a later apply or
 * flush(). open() must run before any other call, since it sets both prefs and that editor. While
 * a change is held, the map and the file differ: getters return the new value, and the file keeps
 * the old one until it is applied.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * CachedPreferences - To eliminate SharedPreferences.getXYZ() overhead.
 *
 * How to use it?
 * Call functions like getString()/putString()/setString()...
 */
public class CachedPreferences {
    private static final boolean debugEnabled = BaseConstants.debugEnabled;

    /**
     * Built once when the class loads, from the process name; with the default it becomes
     * "(unknown)_pref".
     */
    static final String prefsName = BaseConstants.processName + "_pref";
    static SharedPreferences prefs;

    /**
     * Every change goes through this one editor, so a change put with saveToDisk false waits in
     * it, in order, until the next apply or flush().
     */
    static SharedPreferences.Editor pendingEditor;

    static Method applyMethod;  // SharedPreferences.Editor.apply(), API 9+

    static {
        Class<?> clazz = ReflectUtils.findClass(ClassLoader.getSystemClassLoader(), "android.content.SharedPreferences$Editor");

        if (clazz != null) {
            applyMethod = ReflectUtils.getMethod(clazz, "apply", new Class[0]);
        } else {
            applyMethod = null;
        }
    }

    /**
     * The map is read outside the lock by the getters, so it synchronizes each call itself. Each
     * key must always be read with the getter matching its stored type, or the cast throws
     * ClassCastException.
     */
    private static Map<String, Object> cache = Collections.synchronizedMap(new HashMap<String, Object>());

    //-----------------------------------------------------------------------------
    // Open and close

    public static void open() {
        synchronized (CachedPreferences.class) {
            prefs = ContextUtils.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // One editor is made per open() and reused for every later change; a second open()
            // replaces it, so changes still held in the old one are not applied by later calls.
            pendingEditor = prefs.edit();
        }
    }

    public static void close() {
        // Only prefs is cleared; the map and editor stay, so cached reads still answer, while any
        // call that reaches prefs needs open() again.
        prefs = null;
    }


    //-----------------------------------------------------------------------------
    // String

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static void applyEditor(final SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }

        // apply() updates memory at once and writes disk in the background; without it, commit()
        // runs on the thread pool so the caller does not wait on disk.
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
        // A cached null counts as a miss, so a key put with a null value is looked up in prefs
        // each time.
        final Object value = cache.get(key);

        if (value != null) {
            // A value cached here by putString is a String, and toString() returns it unchanged.
            return value.toString();
        }

        synchronized (CachedPreferences.class) {
            defValue = prefs.getString(key, defValue);
            // Only a stored value is cached; a default is not taken for one.
            if (prefs.contains(key)) {
                cache.put(key, defValue);
            }
        }

        return defValue;
    }

    public static void setString(final String key, final String value) {
        putString(key, value, true);
    }

    public static void putString(final String key, final String newValue, final boolean saveToDisk) {
        if (contains(key)) {
            // Reads through the cache, so a held change that has not been applied counts as the
            // current value.
            final String str = getString(key, null);

            if (str != null && str.equals(newValue)) {
                return;
            }
        }

        // The map changes outside the lock, so getters on other threads see the new value from
        // here, before the editor does.
        cache.put(key, newValue);

        synchronized (CachedPreferences.class) {
            final SharedPreferences.Editor editor = pendingEditor;
            editor.putString(key, newValue);

            // When saveToDisk is false, the change waits in the editor and only the cache holds
            // the new value until the next apply or flush().
            if (saveToDisk) {
                applyEditor(editor);
            }
        }
    }

    /**
     * Applies every change held in the shared editor since the last apply; call it after a run of
     * puts with saveToDisk false so they reach the file together.
     */
    public static void flush() {
        synchronized (CachedPreferences.class) {
            final SharedPreferences.Editor editor = pendingEditor;
            applyEditor(editor);
        }
    }


    //-----------------------------------------------------------------------------
    // Integer

    public static int getInt(String key, int defValue) {
        final Object value = cache.get(key);

        if (value != null) {
            return ((Integer)value).intValue();
        }

        synchronized (CachedPreferences.class) {
            defValue = prefs.getInt(key, defValue);
            if (prefs.contains(key)) {
                cache.put(key, defValue);
            }
        }

        return defValue;
    }

    public static void setInt(String key, int value) {
        putInt(key, value, true);
    }

    public static void putInt(String key, int newValue, boolean saveToDisk) {
        if (contains(key)) {
            // Integer.MIN_VALUE doubles as the not-found marker, so storing MIN_VALUE again is
            // never skipped: with MIN_VALUE stored, n1 == newValue holds, the second test fails,
            // and the write repeats.
            final int n1 = getInt(key, Integer.MIN_VALUE);
            if (n1 == newValue && n1 != Integer.MIN_VALUE) {
                return;
            }
        }

        // Boxed as Integer so getInt's cast succeeds on the next read.
        cache.put(key, Integer.valueOf(newValue));

        synchronized (CachedPreferences.class) {
            final SharedPreferences.Editor editor = pendingEditor;
            editor.putInt(key, newValue);

            if (saveToDisk) {
                applyEditor(editor);
            }
        }
    }


    //-----------------------------------------------------------------------------
    // Long

    public static long getLong(String key, long defValue) {
        // Unlike getString and getInt, a value read here is not cached, so every miss reads prefs.
        final Object value = cache.get(key);

        if (value != null) {
            return ((Long)value).longValue();
        }

        synchronized (CachedPreferences.class) {
            return prefs.getLong(key, defValue);
        }
    }

    public static void setLong(String key, long value) {
        putLong(key, value, true);
    }

    public static void putLong(String key, long newValue, boolean saveToDisk) {
        if (contains(key)) {
            // Long.MIN_VALUE is the marker here, so a stored MIN_VALUE is always rewritten.
            // getLong does not cache file reads, but this put does cache its value, so later
            // getLong calls hit the map.
            final long n1 = getLong(key, Long.MIN_VALUE);
            if (n1 == newValue && n1 != Long.MIN_VALUE) {
                return;
            }
        }

        cache.put(key, Long.valueOf(newValue));

        synchronized (CachedPreferences.class) {
            final SharedPreferences.Editor editor = pendingEditor;
            editor.putLong(key, newValue);

            if (saveToDisk) {
                applyEditor(editor);
            }
        }
    }


    //-----------------------------------------------------------------------------
    // Boolean

    public static boolean getBoolean(String key, boolean defValue) {
        // Only values put through putBoolean are in the map; a value read from the file is not
        // added to it.
        final Object value = cache.get(key);

        if (value != null) {
            return ((Boolean)value).booleanValue();
        }

        synchronized (CachedPreferences.class) {
            return prefs.getBoolean(key, defValue);
        }
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value, true);
    }

    public static void putBoolean(String key, boolean newValue, boolean saveToDisk) {
        if (contains(key)) {
            // contains() is true here, so the cached or stored value is compared and the false
            // default is not used.
            if (getBoolean(key, false) == newValue) {
                return;
            }
        }

        cache.put(key, Boolean.valueOf(newValue));

        synchronized (CachedPreferences.class) {
            final SharedPreferences.Editor editor = pendingEditor;
            editor.putBoolean(key, newValue);

            if (saveToDisk) {
                applyEditor(editor);
            }
        }
    }


    //-----------------------------------------------------------------------------
    // Float

    public static float getFloat(String key, float defValue) {
        final Object value = cache.get(key);

        if (value != null) {
            return ((Float)value).floatValue();
        }

        synchronized (CachedPreferences.class) {
            return prefs.getFloat(key, defValue);
        }
    }

    public static void setFloat(String key, float value) {
        putFloat(key, value, true);
    }

    /**
     * Package-private, unlike the other putters; setFloat is the public way to store a float.
     */
    static void putFloat(String key, float newValue, boolean saveToDisk) {
        if (contains(key)) {
            // Float.MAX_VALUE is the marker, so a stored MAX_VALUE is always rewritten; NaN never
            // equals itself, so a NaN is rewritten every time too.
            final float f1 = getFloat(key, Float.MAX_VALUE);
            if (f1 == newValue && f1 != Float.MAX_VALUE) {
                return;
            }
        }

        cache.put(key, Float.valueOf(newValue));

        synchronized (CachedPreferences.class) {
            final SharedPreferences.Editor editor = pendingEditor;
            editor.putFloat(key, newValue);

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

    public static void removeKey(String key, boolean saveToDisk) {
        // A key that is neither in the map nor in the file is skipped, and the editor is left
        // untouched.
        if (!contains(key)) {
            return;
        }

        cache.remove(key);

        synchronized (CachedPreferences.class) {
            final SharedPreferences.Editor editor = pendingEditor;
            editor.remove(key);

            if (saveToDisk) {
                applyEditor(editor);
            }
        }
    }

    //-----------------------------------------------------------------------------
    // Remove multiple entries

    public static void removeAll(String[] keys) {
        if (keys == null || keys.length == 0) {
            return;
        }

        for (int i = 0; i < keys.length; i++) {
            // Every key is dropped from the cache and, below, from the editor's waiting changes.
            cache.remove(keys[i]);
        }

        synchronized (CachedPreferences.class) {
            final SharedPreferences.Editor editor = pendingEditor;
            boolean shouldCommit = false;

            // Every key is queued for removal, but apply runs only if at least one key is in the
            // file. Removing A and B when only A is stored applies once; removing only B, which
            // was put and not yet applied, leaves the removal held until the next apply or
            // flush().
            for (int i = 0; i < keys.length; i++) {
                editor.remove(keys[i]);
                if (prefs.contains(keys[i])) {
                    shouldCommit = true;
                }
            }

            if (shouldCommit) {
                applyEditor(editor);
            }
        }
    }


    /**
     * True for a held change that has not been applied, because the map is checked before the
     * file.
     */
    static boolean contains(String key) {
        if (cache.containsKey(key)) {
            return true;
        }

        synchronized (CachedPreferences.class) {
            return prefs.contains(key);
        }
    }
}
