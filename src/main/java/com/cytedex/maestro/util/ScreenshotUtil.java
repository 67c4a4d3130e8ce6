/*
 * Renders the window's decor view into a new ARGB_8888 bitmap, which the caller owns.
 */
package com.cytedex.maestro.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

public class ScreenshotUtil {
    /** A bitmap of the window's content, at the screen's size where it isn't laid out yet. */
    public static Bitmap capture(Activity activity) {
        View view = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // A view not yet laid out reports 0, which createBitmap would reject, so the display's
        // size is used instead.
        int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
