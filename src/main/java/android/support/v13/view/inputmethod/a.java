/*
 * Keeps the list of content MIME types an editor accepts on an EditorInfo, with a setter and a
 * getter that look in the same place for the running API level, so a list written by one is found
 * by the other on the same device. The getter never returns null: a missing field, missing extras
 * or missing key each give the shared empty array.
 */
package android.support.v13.view.inputmethod;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.inputmethod.EditorInfo;

public final class a {
    /**
     * Public copies of two EditorInfo IME flag values, exposed under these names.
     */
    public static final int a = EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING;
    public static final int b = EditorInfo.IME_FLAG_FORCE_ASCII;
    private static final String[] EMPTY_STRING_ARRAY;
    private static final String CONTENT_MIME_TYPES_KEY = "android.support.v13.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES";

    static {
        // One zero-length array is returned for every empty result, so callers may get this same
        // instance back many times.
        EMPTY_STRING_ARRAY = new String[0];
    }

    @Deprecated
    public a() {
    }

    /**
     * On API 25 and above the types go into the EditorInfo field itself. Below that they are
     * stored in extras under CONTENT_MIME_TYPES_KEY, creating the Bundle if it is absent.
     */
    public static void a(@NonNull EditorInfo editorInfo, @Nullable String[] contentMimeTypes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            editorInfo.contentMimeTypes = contentMimeTypes;
            return;
        }

        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }

        editorInfo.extras.putStringArray(CONTENT_MIME_TYPES_KEY, contentMimeTypes);
    }

    @NonNull
    public static String[] a(EditorInfo editorInfo) {
        // From API 25 only the field is read, so types kept in extras are not seen there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return editorInfo.contentMimeTypes == null ? EMPTY_STRING_ARRAY : editorInfo.contentMimeTypes;
        }

        if (editorInfo.extras == null) {
            return EMPTY_STRING_ARRAY;
        }

        String[] contentMimeTypes = editorInfo.extras.getStringArray(CONTENT_MIME_TYPES_KEY);
        return contentMimeTypes == null ? EMPTY_STRING_ARRAY : contentMimeTypes;
    }
}
