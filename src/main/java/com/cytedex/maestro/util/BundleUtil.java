/*
 * Only the chart's num travels in the bundle. loadChart queries that row again and recalculates
 * it, returning null if the row no longer exists. A bundle without num reads as 0 from getInt.
 */
package com.cytedex.maestro.util;

import android.os.Bundle;

import com.cytedex.maestro.bean.ChartInfo;
import com.cytedex.maestro.db.DbHelper;
import com.cytedex.maestro.db.DbManager;

/**
 * Hands a stored chart to another screen: the bundle holds its number, and the chart is read back
 * from the database.
 */
public class BundleUtil {
    public static Bundle putChart(Bundle bundle, ChartInfo chart) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("num", chart.num);
        return bundle;
    }

    public static ChartInfo loadChart(DbHelper dbHelper, Bundle bundle) {
        return DbManager.queryChart(dbHelper.getDatabase(), bundle.getInt("num"));
    }
}
