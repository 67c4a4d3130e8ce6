/*
 * Chooses a root folder for the app's files, builds five subfolder paths under it, and publishes
 * them through static fields and ThemeConfig.themeZipDir. The root goes on external storage when
 * StorageUtils.getFreeSpace() returns anything but -1, and otherwise under the app's private files
 * directory. The fields stay null until createDirectories() runs, so it must come before any of
 * them is read.
 */
package com.zenvivel.base;

import android.os.Environment;

import com.zenvivel.theme.ThemeConfig;
import com.zenvivel.utils.ContextUtils;
import com.zenvivel.utils.StorageUtils;

import java.io.File;

public class AppDirs {
    public static String rootDir;
    public static String downloadDir;
    public static String tempDir;
    public static String imageDir;
    public static String dataDir;

    public static void createDirectories() {

        if (StorageUtils.getFreeSpace() != -1) {
            rootDir = Environment.getExternalStorageDirectory() + File.separator + "iDoLockscreen";
            ThemeConfig.themeZipDir = rootDir + File.separator + "themeZip/";
        } else if (StorageUtils.getFreeSpace() != -1) {
            rootDir = ContextUtils.getContext().getFilesDir().getPath() + File.separator + "iDoLockscreen";
        } else {
            rootDir = ContextUtils.getContext().getFilesDir().getPath() + File.separator + "iDoLockscreen";
        }

        // Each subpath ends in a slash, so a file name can be appended directly, as in
        // <root>/download/name.
        downloadDir = rootDir + File.separator + "download/";
        tempDir = rootDir + File.separator + "temp/";
        imageDir = rootDir + File.separator + "image/";
        dataDir = rootDir + File.separator + "data/";
        // Set again after the branch so the theme folder follows whichever root was chosen.
        ThemeConfig.themeZipDir = rootDir + File.separator + "themeZip/";

        File rootFile = new File(rootDir);
        // mkdirs() also creates any missing parent folders; its boolean result is not checked
        // here.
        if (!rootFile.exists())
            rootFile.mkdirs();

        File downloadFile = new File(downloadDir);
        if (!downloadFile.exists())
            downloadFile.mkdirs();

        File tempFile = new File(tempDir);
        if (!tempFile.exists())
            tempFile.mkdirs();

        File imageFile = new File(imageDir);
        if (!imageFile.exists())
            imageFile.mkdirs();

        File dataFile = new File(dataDir);
        if (!dataFile.exists())
            dataFile.mkdirs();

        File themeFile = new File(ThemeConfig.themeZipDir);
        if (!themeFile.exists())
            themeFile.mkdirs();
    }
}
