/*
 * Static holder for the theme zip directory path, null until assigned.
 */
package com.zenvivel.theme;

public class ThemeConfig {
    public static String themeZipDir;
}
