/*
 * Opens the launcher fresh for each test and checks where each button and menu item leads, through
 * the intents it starts and the toasts it shows. started pops the next recorded intent, so checks
 * must read intents in the order the clicks produced them. The About check then builds that screen
 * from the very intent the launcher sent.
 */
package com.dormetro.volumecalc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The launcher's shape buttons and menu, and the About screen that its menu opens. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private MainActivity main;

    @Before
    public void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns null when nothing was started, and each call consumes one recorded intent.
     */
    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachShapeButtonOpensItsCalculator() {
        // Each row pairs a button id with the calculator class it must start. Clicking row by row
        // and reading the next intent each time keeps the pairs in step.
        Object[][] table = {
            { R.id.cube_button, CubeActivity.class }, { R.id.cuboid_button, CuboidActivity.class },
            { R.id.capsule_button, CapsuleActivity.class }, { R.id.cone_button, ConeActivity.class },
            { R.id.cylinder_button, CylinderActivity.class }, { R.id.cfrustum_button, CFrustumActivity.class },
            { R.id.spyramid_button, SPyramidActivity.class }, { R.id.sphere_button, SphereActivity.class },
            { R.id.hemisphere_button, HemisphereActivity.class }, { R.id.torus_button, TorusActivity.class },
        };
        for (Object[] row : table) {
            main.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void menuItems() {
        // Settings and About start their screens by explicit class name.
        shadowOf(main).clickMenuItem(R.id.settingsmenu);
        assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.aboutmenu);
        assertEquals(AboutActivity.class.getName(), started().getComponent().getClassName());

        // Sharing the app sends the sharedetails string as plain text with the app name as
        // subject, wrapped in a chooser.
        shadowOf(main).clickMenuItem(R.id.sharemenu);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(main.getString(R.string.sharedetails_name), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(main.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));

        // Both store items are ACTION_VIEW intents on market: URIs. One searches the publisher's
        // apps and the other opens this package's page.
        shadowOf(main).clickMenuItem(R.id.sparklemenu);
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:\"Example Publisher\"", store.getDataString());
        shadowOf(main).clickMenuItem(R.id.ratemenu);
        Intent rate = started();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.dormetro.volumecalc", rate.getDataString());
    }

    @Test
    public void storeLinksWithNoStoreAppShowAMessage() {
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, as on a device with no store app. The launcher is expected to
        // show the nostore toast instead.
        shadowOf(main.getApplication()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.sparklemenu);
        assertEquals(main.getString(R.string.nostore_name), ShadowToast.getTextOfLatestToast());
        shadowOf(main).clickMenuItem(R.id.ratemenu);
        // Two toasts in total, one for each store item, since both fail the same way.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void aboutShowsTheNameAndWhatTheAppDoes() {
        shadowOf(main).clickMenuItem(R.id.aboutmenu);
        // Passing the captured intent builds About exactly as the launcher opened it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started()).setup().get();
        // android.R.id.content holds the inflated about layout as its first child. That layout's
        // first two children must be text views holding the app name and the about text, in that
        // order.
        ViewGroup layout = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.app_name), ((TextView) layout.getChildAt(0)).getText().toString());
        assertEquals(about.getString(R.string.about_text), ((TextView) layout.getChildAt(1)).getText().toString());
    }
}
