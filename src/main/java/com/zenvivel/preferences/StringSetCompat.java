package com.zenvivel.preferences;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * This class calls {@link Editor#apply}, {@link SharedPreferences#getStringSet}
 * and {@link Editor#putStringSet} through reflection, with fallbacks for
 * devices where these methods are missing.
 */
public class StringSetCompat {

    /**
     * The fallback cannot round-trip entries containing "|". For example, {"a", "b|c"} is stored
     * as "a|b|c" and read back as {"a", "b", "c"}.
     */
    private static final String separator = "|";  // Separates the strings in the StringSet

    private static Method applyMethod;
    private static Method getStringSetMethod;
    private static Method putStringSetMethod;

    static {
        try {
            applyMethod = Editor.class.getMethod("apply");
        } catch (final NoSuchMethodException e) {
            // Doesn't exist
            applyMethod = null;
        }

        // Both methods are looked up in one try, and both become null if either is missing. Reads
        // and writes then always use the same format.
        try {
            getStringSetMethod =
                    SharedPreferences.class.getMethod("getStringSet",
                            String.class, Set.class);
            putStringSetMethod =
                    Editor.class.getMethod("putStringSet",
                            String.class, Set.class);
        } catch (final NoSuchMethodException e) {
            // Doesn't exist
            getStringSetMethod = null;
            putStringSetMethod = null;
        }
    }

    /**
     * Uses the apply() method if it exists, else use commit().
     *
     * @param editor Editor object to apply() or commit().
     */
    public static void applyEditor(final Editor editor) {
        // A reflective failure falls back to commit(), which writes synchronously.
        if (applyMethod != null) {
            try {
                applyMethod.invoke(editor);
                return;
            } catch (final IllegalAccessException e) {
                /* fall through */
            } catch (final InvocationTargetException e) {
                /* fall through */
            }
        }
        editor.commit();
    }

    /**
     * Returns a stored preference set of strings.
     *
     * Fallback that reads the set from a string whose entries are
     * separated by the separator.
     */
    private static Set<String> getStringSetFallback(final SharedPreferences prefs,
                                                    final String key,
                                                    Set<String> defValues) {
        String stringSet = prefs.getString(key, null);
        // An empty stored string returns defValues. A set holding only "" therefore does not read
        // back as {""}.
        if (stringSet == null || stringSet.equals("")) {
            return defValues;
        }

        // split takes a regex, so "|" is escaped; unescaped, it would split between every
        // character. Trailing empty entries are dropped, so "a|" reads back as {"a"}.
        String[] strings = stringSet.split("\\" + separator);
        return new HashSet<String>(Arrays.asList(strings));
    }

    /**
     * Returns a stored preference set of strings.
     *
     * Uses the getStringSet() method from the SDK if it exists, else calls
     * getStringSetFallback().
     */
    public static Set<String> getStringSet(final SharedPreferences prefs,
                                           final String key,
                                           final Set<String> defValues) {
        if (getStringSetMethod != null) {
            try {
                final Object stringSet =
                        getStringSetMethod.invoke(prefs, key, defValues);
                // A null from the SDK is replaced with defValues.
                if (stringSet == null) {
                    return defValues;
                }
                return (Set<String>) stringSet;
            } catch (final IllegalAccessException e) {
                /* fall through */
            } catch (final InvocationTargetException e) {
                /* fall through */
            }
        }
        return getStringSetFallback(prefs, key, defValues);
    }

    /**
     * Sets a string set preference.
     *
     * Fallback that stores the set as one string whose entries are
     * separated by the separator; a null set removes the key.
     */
    private static void putStringSetFallback(final Editor editor,
                                             final String key,
                                             final Set<String> values) {
        // A null set removes the key instead of storing anything.
        if (values == null) {
            editor.remove(key);
            return;
        }

        StringBuilder builder = new StringBuilder();

        boolean first = true;

        // Entries are joined in the set's iteration order, so the stored string's order depends on
        // the set type.
        for (String value : values) {
            if (!first) {
                builder.append(separator);
            } else {
                first = false;
            }
            builder.append(value);
        }

        editor.putString(key, builder.toString());
    }

    /**
     * Sets a string set preference.
     *
     * Uses the putStringSet() method from the SDK if it exists, else calls
     * putStringSetFallback().
     */
    public static void putStringSet(final Editor editor,
                                    final String key,
                                    final Set<String> values) {
        if (putStringSetMethod != null) {
            try {
                putStringSetMethod.invoke(editor, key, values);
                return;
            } catch (final IllegalAccessException e) {
                /* fall through */
            } catch (final InvocationTargetException e) {
                /* fall through */
            }
        }
        putStringSetFallback(editor, key, values);
    }
}
