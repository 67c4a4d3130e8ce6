/*
 * Reports the free space on external storage.
 */
package com.zenvivel.utils;

import android.os.Environment;

public class StorageUtils {
    /**
     * Free bytes on external storage, or -1 where external storage can't be used.
     */
    public static long getFreeSpace() {
        // -1 keeps an unusable volume apart from a full one, which reports 0.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return -1;
        }
        return Environment.getExternalStorageDirectory().getFreeSpace();
    }
}
