/*
 * Checks the decimal-places setting end to end: choosing a value on the settings screen writes it
 * to the Settings table, and calculators opened afterwards format with it. choose and volume each
 * build a fresh activity, so the calculator sees the choice only through the stored row. The
 * database test reads the table directly to check its seeded row and what onUpgrade does to it.
 */
package com.dormetro.volumecalc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The decimal-places setting: its row in SQLite, the settings screen, and the formatting it sets. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static void choose(String places) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Spinner spinner = (Spinner) settings.findViewById(R.id.settings_spinner);
        // Finds the spinner entry whose text equals places. If none matches, the selection stays
        // as it was.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(places)) {
                spinner.setSelection(i);
            }
        }
        // Runs the queued selection callback before anything reads the stored row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String volume(Class<? extends Activity> screen, int input, String value, int output) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ((EditText) activity.findViewById(input)).setText(value);
        return ((EditText) activity.findViewById(output)).getText().toString();
    }

    private static String[][] rows(SQLiteDatabase db) {
        // getString reads both columns as text, so _id 1 comes back as "1".
        Cursor cursor = db.rawQuery("SELECT _id, sdecimal FROM Settings", null);
        String[][] rows = new String[cursor.getCount()][];
        for (int i = 0; cursor.moveToNext(); i++) {
            rows[i] = new String[] { cursor.getString(0), cursor.getString(1) };
        }
        cursor.close();
        return rows;
    }

    @Test
    public void chosenPlacesAreSavedAndUsed() {
        // At six places, 1.1 cubed gives 1.331, and the sphere of radius 1 gives 4.188790, shown
        // without its trailing zero as 4.18879.
        choose("6");
        SQLiteDatabase db = new VolumeDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        assertEquals("6", rows(db)[0][1]);
        assertEquals("1.331", volume(CubeActivity.class, R.id.cue1, "1.1", R.id.cue2));
        assertEquals("4.18879", volume(SphereActivity.class, R.id.spe1, "1", R.id.spe2));
    }

    @Test
    public void atLeastTwoDecimalsAndAtMostTheSetting() {
        // At the default four places, 8 is padded to two decimals as 8.00. At two places, 15.625
        // becomes 15.62, not 15.63.
        assertEquals("8.00", volume(CubeActivity.class, R.id.cue1, "2", R.id.cue2));
        choose("2");
        assertEquals("15.62", volume(CubeActivity.class, R.id.cue1, "2.5", R.id.cue2));
    }

    @Test
    public void freshDatabaseHoldsRowOneAndUpgradeSeedsItAgain() {
        VolumeDatabaseHelper helper = new VolumeDatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        String[][] fresh = rows(db);
        assertEquals(1, fresh.length);
        assertEquals("1", fresh[0][0]);
        assertEquals("4", fresh[0][1]);

        db.execSQL("UPDATE Settings SET sdecimal = '9'");
        // Upgrading from version 1 to 2 leaves a single row again, back at the default 4 instead
        // of the 9 written above.
        helper.onUpgrade(db, 1, 2);
        String[][] upgraded = rows(db);
        assertEquals(1, upgraded.length);
        assertEquals("4", upgraded[0][1]);
    }
}
