package android.support.v13.view.inputmethod;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.inputmethod.EditorInfo;

public final class a {
    public static final int a = 16777216;
    public static final int b = -2147483648;
    private static final String[] c;
    private static final String d = "android.support.v13.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES";

    static {
        c = new String[0];
    }

    @Deprecated
    public a() {
    }

    /**
     * On API 25 and above the types go into the EditorInfo field itself. Below that they are
     * stored in extras under key d, creating the Bundle if it is absent.
     */
    public static void a(@NonNull EditorInfo editorInfo, @Nullable String[] contentMimeTypes) {
        if (Build.VERSION.SDK_INT >= 25) {
            editorInfo.contentMimeTypes = contentMimeTypes;
            return;
        }

        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }

        editorInfo.extras.putStringArray(d, contentMimeTypes);
    }

    @NonNull
    public static String[] a(EditorInfo editorInfo) {
        if (Build.VERSION.SDK_INT >= 25) {
            return editorInfo.contentMimeTypes == null ? c : editorInfo.contentMimeTypes;
        }

        if (editorInfo.extras == null) {
            return c;
        }

        String[] content_mime_types_str = editorInfo.extras.getStringArray(d);
        return content_mime_types_str == null ? c : content_mime_types_str;
    }
}
