/* Stand-in for the Umeng share service, which is not served in the form this app calls it: logs the share and reports it as done. */
package com.umeng.socialize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private static final String TAG = "ShareAction";

    private final Activity activity;
    private UMImage media;
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms != null ? platforms : new SHARE_MEDIA[0];
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Shows no share panel, unlike Umeng's ShareAction; it only logs, then reports each platform
     * as done, or as an error without a bitmap.
     */
    public void open() {
        Bitmap bitmap = media != null ? media.getBitmap() : null;
        for (SHARE_MEDIA platform : platforms) {
            if (bitmap == null) {
                Log.i(TAG, "nothing to share to " + platform);
                if (callback != null) {
                    callback.onError(platform, new IllegalStateException("no media to share"));
                }
                continue;
            }
            Log.i(TAG, "share image " + bitmap.getWidth() + "x" + bitmap.getHeight() + " to " + platform);
            if (callback != null) {
                callback.onStart(platform);
                callback.onResult(platform);
            }
        }
    }
}
