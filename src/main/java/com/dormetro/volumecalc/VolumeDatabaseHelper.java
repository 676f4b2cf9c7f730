/*
 * Creates and upgrades a one-table settings database and seeds one row whose sdecimal value holds
 * the default decimal-place count that SettingsStore later reads.
 */
package com.dormetro.volumecalc;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class VolumeDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "VolumeCalculator.db";
    private static final int DATABASE_VERSION = 1;

    public VolumeDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * An instance field built from the static constants below; those are compile-time constants,
     * so declaring them later does not leave them unset here.
     */
    private String SETTINGS_TABLE_CREATE =
            "CREATE TABLE " + SETTINGS_TABLE_NAME + " (" +
                    SETTINGS_ID + " integer primary key autoincrement, " +
                    SETTINGS_SDECIMAL + " TEXT)";

    public static final String SETTINGS_TABLE_NAME = "Settings";
    public static final String SETTINGS_SDECIMAL = "sdecimal";
    public static final String SETTINGS_ID = "_id";

    public final void onCreate(SQLiteDatabase db) {

        db.execSQL(SETTINGS_TABLE_CREATE);

        // Stored as TEXT and parsed by readers; this insert gets autoincrement id 1, the row
        // TorusActivity queries.
        String defaultDecimalPlaces = "4";

        ContentValues settingsContentValues = new ContentValues();
        settingsContentValues.put(SETTINGS_SDECIMAL, defaultDecimalPlaces);
        db.insert(SETTINGS_TABLE_NAME, null, settingsContentValues);
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating the table discards any stored setting and restores the default
        // of 4.
        db.execSQL("DROP TABLE IF EXISTS " + SETTINGS_TABLE_NAME);
        onCreate(db);
    }
}
