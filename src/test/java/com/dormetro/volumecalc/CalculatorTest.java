/*
 * Runs the same four checks against each of the ten shape calculators, with one parameter set per
 * shape. calculators builds a Calc for each screen, holding its view and string ids, a sample
 * input and the volume text that input must give. Each test opens that screen fresh in @Before,
 * then types into views or reads them by those ids. The expected texts assume metre units and the
 * decimal-places row at its fresh value of four, as SettingsTest shows it seeded. Trailing zeros
 * are trimmed, but never below two places.
 */
package com.dormetro.volumecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Each of the ten calculators, as the launcher opens it, with the default 4 decimal places. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CalculatorTest {

    /** One calculator: its screen, views, names, a sample input and the volume it gives. */
    static final class Calc {
        /**
         * Activity class that the launcher would start for this shape; open builds it through
         * Robolectric.
         */
        final Class<? extends Activity> screen;
        /**
         * inputs, sample and inputNames run in parallel, with one entry per input field. labels
         * has one more entry than inputs, and its last entry is the volume label, which
         * unitChoiceRelabelsAndKeepsTheNumbers checks separately.
         */
        final int[] inputs, labels, inputNames;
        /**
         * specNumber is the value the screen must put in the GEOMETRY_TYPE extra for the
         * specifications screen, counting 1 to 10 in the order of calculators.
         */
        final int volume, spinner, clear, share, shapeName, specNumber;
        final String[] sample;
        /**
         * Exact text of the volume field. For example, 2.5 cubed is 15.625 and keeps its three
         * places, the cuboid's 2*3*4 shows as "24.00", and the capsule's four-place 10.4720 loses
         * its last zero to become "10.472".
         */
        final String expected;

        Calc(Class<? extends Activity> screen, int[] inputs, int volume, int[] labels, int spinner, int clear,
                int share, int shapeName, int[] inputNames, int specNumber, String[] sample, String expected) {
            this.screen = screen;
            this.inputs = inputs;
            this.volume = volume;
            this.labels = labels;
            this.spinner = spinner;
            this.clear = clear;
            this.share = share;
            this.shapeName = shapeName;
            this.inputNames = inputNames;
            this.specNumber = specNumber;
            this.sample = sample;
            this.expected = expected;
        }

        @Override
        public String toString() {
            return screen.getSimpleName();
        }
    }

    /**
     * Varargs helpers that only let each table row list its ids and sample strings inline.
     */
    private static int[] ids(int... ids) {
        return ids;
    }

    private static String[] in(String... values) {
        return values;
    }

    /**
     * Each Object[] holds one Calc, which is passed to the one-argument constructor for every test
     * method.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> calculators() {
        return Arrays.asList(new Object[][] {
            { new Calc(CubeActivity.class, ids(R.id.cue1), R.id.cue2, ids(R.id.cut1, R.id.cut2),
                    R.id.cubeunitspinner, R.id.cubeclear, R.id.cubeshare, R.string.cube_name,
                    ids(R.string.slength_name), 1, in("2.5"), "15.625") },
            { new Calc(CuboidActivity.class, ids(R.id.cbde1, R.id.cbde2, R.id.cbde3), R.id.cbde4,
                    ids(R.id.cbdt1, R.id.cbdt2, R.id.cbdt3, R.id.cbdt4), R.id.cuboidunitspinner, R.id.cuboidclear,
                    R.id.cuboidshare, R.string.cuboid_name, ids(R.string.length_name, R.string.width_name,
                    R.string.height_name), 2, in("2", "3", "4"), "24.00") },
            { new Calc(CapsuleActivity.class, ids(R.id.cape1, R.id.cape2), R.id.cape3,
                    ids(R.id.capt1, R.id.capt2, R.id.capt3), R.id.capsuleunitspinner, R.id.capsuleclear,
                    R.id.capsuleshare, R.string.capsule_name, ids(R.string.radius_name, R.string.slength_name), 3,
                    in("1", "2"), "10.472") },
            { new Calc(ConeActivity.class, ids(R.id.coe1, R.id.coe2), R.id.coe3, ids(R.id.cot1, R.id.cot2, R.id.cot3),
                    R.id.coneunitspinner, R.id.coneclear, R.id.coneshare, R.string.cone_name,
                    ids(R.string.radius_name, R.string.height_name), 4, in("3", "4"), "37.6991") },
            { new Calc(CylinderActivity.class, ids(R.id.cye1, R.id.cye2), R.id.cye3,
                    ids(R.id.cyt1, R.id.cyt2, R.id.cyt3), R.id.cylinderunitspinner, R.id.cylinderclear,
                    R.id.cylindershare, R.string.cylinder_name, ids(R.string.radius_name, R.string.height_name), 5,
                    in("1", "1"), "3.1416") },
            { new Calc(CFrustumActivity.class, ids(R.id.cfe1, R.id.cfe2, R.id.cfe3), R.id.cfe4,
                    ids(R.id.cft1, R.id.cft2, R.id.cft3, R.id.cft4), R.id.cfrustumunitspinner, R.id.cfrustumclear,
                    R.id.cfrustumshare, R.string.cfrustum_name, ids(R.string.tradius_name, R.string.bradius_name,
                    R.string.height_name), 6, in("1", "2", "3"), "21.9911") },
            { new Calc(SPyramidActivity.class, ids(R.id.sqpe1, R.id.sqpe2), R.id.sqpe3,
                    ids(R.id.sqpt1, R.id.sqpt2, R.id.sqpt3), R.id.spyramidunitspinner, R.id.spyramidclear,
                    R.id.spyramidshare, R.string.spyramid_name, ids(R.string.slength_name, R.string.height_name), 7,
                    in("3", "4"), "12.00") },
            { new Calc(SphereActivity.class, ids(R.id.spe1), R.id.spe2, ids(R.id.spt1, R.id.spt2),
                    R.id.sphereunitspinner, R.id.sphereclear, R.id.sphereshare, R.string.sphere_name,
                    ids(R.string.radius_name), 8, in("1"), "4.1888") },
            { new Calc(HemisphereActivity.class, ids(R.id.hemie1), R.id.hemie2, ids(R.id.hemit1, R.id.hemit2),
                    R.id.hemisphereunitspinner, R.id.hemisphereclear, R.id.hemisphereshare, R.string.hemisphere_name,
                    ids(R.string.radius_name), 9, in("3"), "56.5487") },
            { new Calc(TorusActivity.class, ids(R.id.tse1, R.id.tse2), R.id.tse3, ids(R.id.tst1, R.id.tst2, R.id.tst3),
                    R.id.torusunitspinner, R.id.torusclear, R.id.torusshare, R.string.torus_name,
                    ids(R.string.mjradius_name, R.string.mnradius_name), 10, in("2", "1"), "39.4784") },
        });
    }

    private final Calc calc;
    private Activity activity;

    public CalculatorTest(Calc calc) {
        this.calc = calc;
    }

    @Before
    public void open() {
        // setup drives the activity through create, start and resume with its views laid out, so
        // findViewById and the menu work at once. Every test gets a new instance.
        activity = Robolectric.buildActivity(calc.screen).setup().get();
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills input i with sample[i]. Once the last one is set, the volume field must show expected.
     */
    private void typeSample() {
        for (int i = 0; i < calc.inputs.length; i++) {
            field(calc.inputs[i]).setText(calc.sample[i]);
        }
    }

    @Test
    public void computesTheVolumeAndSharesIt() {
        typeSample();
        // The volume is read straight after typing, so it must be computed as the text changes,
        // with no button press.
        assertEquals(calc.expected, text(calc.volume));

        // The share menu item wraps an ACTION_SEND in a chooser. Its plain-text body starts with
        // the shape name and a blank line, then lists each input as "Name (m) : value" and the
        // volume in cu.m.
        shadowOf(activity).clickMenuItem(R.id.rsharemenu);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith(string(calc.shapeName) + "\n\n"));
        for (int i = 0; i < calc.inputs.length; i++) {
            assertTrue(shared, shared.contains(string(calc.inputNames[i]) + " (m) : " + calc.sample[i]));
        }
        assertTrue(shared, shared.contains(string(R.string.volume_name) + " (cu.m) : " + calc.expected));
        // Calendar.MONTH counts from 0, which matches the array index, so January picks the first
        // month name. Only the prefix of the subject is checked.
        String month = activity.getResources().getStringArray(R.array.month_array)[
                Calendar.getInstance().get(Calendar.MONTH)];
        String subject = send.getStringExtra(Intent.EXTRA_SUBJECT);
        assertTrue(subject, subject.startsWith(string(R.string.app_name) + " - " + month + " "));
    }

    @Test
    public void inputRules() {
        // A lone "." becomes "0." and computes once every input is filled.
        for (int i = 0; i < calc.inputs.length - 1; i++) {
            field(calc.inputs[i]).setText(calc.sample[i]);
        }
        // With a single input, as for cube or sphere, the loop above fills nothing and the only
        // field takes the dot.
        EditText last = field(calc.inputs[calc.inputs.length - 1]);
        last.setText(".");
        // The field's own text is rewritten from "." to "0.", and that value counts as filled, so
        // a volume appears.
        assertEquals("0.", last.getText().toString());
        assertTrue(text(calc.volume).length() > 0);

        // Emptying an input clears the volume.
        typeSample();
        field(calc.inputs[0]).setText("");
        assertEquals("", text(calc.volume));

        // Share with an input left blank starts nothing.
        activity.findViewById(calc.share).performClick();
        // getNextStartedActivity returns null when nothing was started since the last call, so
        // this shows that no chooser or other intent was fired.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Clear, as a button and as a menu item, empties every field.
        typeSample();
        activity.findViewById(calc.clear).performClick();
        assertAllEmpty();
        typeSample();
        // Typed again because the clear button above left every field empty.
        shadowOf(activity).clickMenuItem(R.id.clearmenu);
        assertAllEmpty();
    }

    /**
     * Checks the volume output as well as the inputs, so a clear that leaves the result behind
     * fails.
     */
    private void assertAllEmpty() {
        for (int id : calc.inputs) {
            assertEquals("", text(id));
        }
        assertEquals("", text(calc.volume));
    }

    @Test
    public void unitChoiceRelabelsAndKeepsTheNumbers() {
        typeSample();
        String[] units = { "m", "cm", "mm", "in", "ft", "yd" };
        // Starts at 1 because position 0, metres, is already selected, and choosing it again would
        // not fire the spinner's listener.
        for (int u = 1; u < units.length; u++) {
            ((Spinner) activity.findViewById(calc.spinner)).setSelection(u);
            // The spinner delivers its selection callback through the main looper, so the queue is
            // run before the labels are read.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < calc.inputNames.length; i++) {
                // Each input label must be its name followed by the unit in brackets, for example
                // the name plus " (cm)".
                assertEquals(string(calc.inputNames[i]) + " (" + units[u] + ")", text(calc.labels[i]));
            }
            assertEquals(string(R.string.volume_name) + " (cu." + units[u] + ")",
                    text(calc.labels[calc.labels.length - 1]));
        }
        // Changing units only relabels: the typed number and the computed volume stay as they
        // were, with no conversion.
        assertEquals(calc.sample[0], text(calc.inputs[0]));
        assertEquals(calc.expected, text(calc.volume));
    }

    @Test
    public void specificationsMenuSendsThisShapesNumber() {
        shadowOf(activity).clickMenuItem(R.id.specificationsmenu);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecificationsActivity.class.getName(), intent.getComponent().getClassName());
        // getIntExtra falls back to 0, a number no calculator uses, so a missing extra fails the
        // test.
        assertEquals(calc.specNumber, intent.getIntExtra("GEOMETRY_TYPE", 0));
    }
}
