package com.cytedex.maestro.ui;

import android.database.sqlite.SQLiteDatabase;

import com.cytedex.maestro.db.DbHelper;

/**
 * The database of the charts the screens show: the app's one open database.
 */
public class CurrentChart {
    public static SQLiteDatabase get() {
        return DbHelper.openDatabase();
    }
}
