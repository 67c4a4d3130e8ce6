/*
 * Creates and shares the app's SQLite database. On first creation, onCreate builds three tables
 * and fills them from a JSON asset. The asset's top-level keys are table names, and its arrays
 * hold rows keyed by column. getDatabase keeps one open database in a static field for the whole
 * process and reopens it only when it was closed. openDatabase reads that field without opening
 * anything. A schema version bump drops every table and rebuilds them from the asset.
 */
package com.cytedex.maestro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * The app's one database. It is created with the stored charts, the list texts and the aspect
 * orbs from assets/maestro.json; every helper hands out the same open database.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String NAME = "maestro.db";
    private static final int VERSION = 1;
    private static final String[] SCHEMA = {
            "CREATE TABLE charts (num INTEGER PRIMARY KEY, name TEXT NOT NULL, birth TEXT NOT NULL,"
                    + " time_type INTEGER NOT NULL, place TEXT, latitude REAL, longitude REAL, icon TEXT, color TEXT)",
            "CREATE TABLE texts (kind TEXT NOT NULL, key INTEGER NOT NULL, text TEXT NOT NULL, PRIMARY KEY (kind, key))",
            "CREATE TABLE aspect_orbs (angle INTEGER PRIMARY KEY, orb REAL NOT NULL)"
    };

    /**
     * Shared by all helpers and guarded by the DbHelper class lock.
     */
    private static SQLiteDatabase database;
    /**
     * The application context that opened the database. Every helper stores the application
     * context, so this normally matches and the database is reused.
     */
    private static Context owner;

    private final Context context;

    public DbHelper(Context context) {
        super(context.getApplicationContext(), NAME, null, VERSION);
        this.context = context.getApplicationContext();
    }

    /** The open database, opened (and on first use created) by the first helper that asks. */
    public SQLiteDatabase getDatabase() {
        synchronized (DbHelper.class) {
            // Reopens when nothing is open yet, when the database was closed, or when a helper
            // with a different context asks; the old handle is closed first.
            if (database == null || owner != context || !database.isOpen()) {
                if (database != null) {
                    database.close();
                }
                // The first open runs onCreate when the database file doesn't exist yet.
                database = getWritableDatabase();
                owner = context;
            }
            return database;
        }
    }

    /** The database the helpers have open. */
    public static SQLiteDatabase openDatabase() {
        synchronized (DbHelper.class) {
            // Null until some helper has called getDatabase; this method never opens the database
            // itself.
            return database;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : SCHEMA) {
            db.execSQL(statement);
        }
        try {
            JSONObject data = new JSONObject(readAsset("maestro.json"));
            for (Iterator<String> tables = data.keys(); tables.hasNext(); ) {
                String table = tables.next();
                JSONArray rows = data.getJSONArray(table);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    for (Iterator<String> columns = row.keys(); columns.hasNext(); ) {
                        String column = columns.next();
                        Object value = row.get(column);
                        // Every JSON number is stored as a double, and SQLite's column affinity
                        // turns whole values in INTEGER columns back into integers. Every other
                        // value, booleans included, goes in as its string form.
                        if (value instanceof Number) {
                            values.put(column, ((Number) value).doubleValue());
                        } else {
                            values.put(column, value.toString());
                        }
                    }
                    // A duplicate key or an unknown column throws here, and the catch below turns
                    // that into a failed creation.
                    db.insertOrThrow(table, null, values);
                }
            }
        } catch (Exception e) {
            // SQLiteOpenHelper runs onCreate inside a transaction, so throwing also rolls back the
            // tables, and the next open tries again.
            throw new IllegalStateException("database data not loaded", e);
        }
    }

    /** The database holds only shipped data: a new version is created afresh. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the same three tables that the schema creates; a table added to SCHEMA must also
        // be added here.
        for (String table : new String[] {"charts", "texts", "aspect_orbs"}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    private String readAsset(String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; the buffer's non-zero
            // size keeps it from returning 0 before then.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The whole asset is held in memory and decoded as UTF-8.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
