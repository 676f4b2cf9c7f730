/*
 * Wraps the settings table: open() builds the helper and a writable database, and querySettings
 * reads from it, so open() must run first because the database field stays null until then.
 */
package com.dormetro.volumecalc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class SettingsStore {

    SQLiteDatabase database;
    VolumeDatabaseHelper dbHelper;
    private Context context;

    public SettingsStore(Context context) {
        this.context = context;
    }

    /**
     * Returns a cursor already moved to its first row, so callers can read the decimal column at
     * once; the id is concatenated into the selection.
     */
    public final Cursor querySettings(long settingsId) {
        Cursor queryCursor = database.query(true, VolumeDatabaseHelper.SETTINGS_TABLE_NAME,
                new String[]{VolumeDatabaseHelper.SETTINGS_SDECIMAL},
                VolumeDatabaseHelper.SETTINGS_ID + "=" + settingsId, null,
                null, null, null, null);
        if (queryCursor != null) {
            queryCursor.moveToFirst();
        }
        return queryCursor;
    }

    public final SettingsStore open() {
        dbHelper = new VolumeDatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }
}
