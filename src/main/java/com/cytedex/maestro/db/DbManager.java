/*
 * Reads chart rows from the charts table and text rows from the texts table, each through a raw
 * SQL query. Each cursor is closed in a finally block, even when reading a row throws. queryAll
 * and queryChart both pass each row to readChart. readChart builds a ChartInfo from the columns in
 * CHART_COLUMNS order, then applies the database to it and calculates it, so every chart returned
 * is already calculated.
 */
package com.cytedex.maestro.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.cytedex.maestro.bean.ChartInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the stored charts and the list texts from the app's database.
 */
public class DbManager {
    /**
     * readChart reads these columns by position, 0 for num up to 8 for color, so any change to
     * this list must be matched there.
     */
    private static final String CHART_COLUMNS = "num, name, birth, time_type, place, latitude, longitude, icon, color";

    /** The stored charts, calculated, in the order of their numbers. */
    public static List<ChartInfo> queryAll() {
        SQLiteDatabase db = DbHelper.openDatabase();
        List<ChartInfo> charts = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT " + CHART_COLUMNS + " FROM charts ORDER BY num", null);
        try {
            while (cursor.moveToNext()) {
                charts.add(readChart(db, cursor));
            }
        } finally {
            cursor.close();
        }
        return charts;
    }

    /** The stored chart with that number, calculated; null where there is none. */
    public static ChartInfo queryChart(SQLiteDatabase db, int num) {
        Cursor cursor = db.rawQuery("SELECT " + CHART_COLUMNS + " FROM charts WHERE num = ?",
                new String[] {String.valueOf(num)});
        try {
            return cursor.moveToFirst() ? readChart(db, cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * A birth that doesn't parse becomes an IllegalStateException naming the row's num, and it
     * propagates out of queryAll for the whole list. num is set after construction because the
     * constructor doesn't take it, and apply(db) runs before calculate().
     */
    private static ChartInfo readChart(SQLiteDatabase db, Cursor c) {
        double longitude = c.getDouble(6);
        ChartInfo chart;
        try {
            chart = new ChartInfo(c.getString(1), ChartInfo.parseBirth(c.getString(2), c.getInt(3), longitude),
                    c.getInt(3), c.getString(4), c.getDouble(5), longitude, c.getString(7), Color.parseColor(c.getString(8)));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException("stored chart " + c.getInt(0) + " has a bad birth", e);
        }
        chart.num = c.getInt(0);
        chart.apply(db);
        chart.calculate();
        return chart;
    }

    /**
     * The text the lists show for a body, a house or an aspect kind ("planet", "house" or
     * "aspect", keyed by body index, house index or angle); empty where there is none.
     */
    public static String queryText(SQLiteDatabase db, String kind, int key) {
        Cursor cursor = db.rawQuery("SELECT text FROM texts WHERE kind = ? AND key = ?",
                new String[] {kind, String.valueOf(key)});
        try {
            // Where several rows share a kind and key, the first row the query returns is used.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }
}
