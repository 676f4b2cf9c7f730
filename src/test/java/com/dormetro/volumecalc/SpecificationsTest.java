/*
 * Builds the specifications screen once for each shape number from 1 to 10, passing the number as
 * the GEOMETRY_TYPE extra just as a calculator sends it. For each number, a row of the table gives
 * the heading string, the drawable the image must come from, and the names of the measures. The
 * screen must show that heading, that picture and the names one per line.
 */
package com.dormetro.volumecalc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The specifications screen, for each shape number that a calculator sends. */
@RunWith(RobolectricTestRunner.class)
public class SpecificationsTest {

    @Test
    public void eachNumberShowsItsShape() {
        // Row n-1 describes number n, so the rows must follow the numbers the calculators send,
        // from cube to torus. The frustum row lists the bottom radius before the top one, which is
        // the reverse of its calculator's input order.
        int[][] table = {
            { R.string.cube_name, R.drawable.cube_spec, R.string.slength_name },
            { R.string.cuboid_name, R.drawable.cuboid_spec, R.string.length_name, R.string.width_name,
                R.string.height_name },
            { R.string.capsule_name, R.drawable.capsule_spec, R.string.radius_name, R.string.slength_name },
            { R.string.cone_name, R.drawable.cone_spec, R.string.radius_name, R.string.height_name },
            { R.string.cylinder_name, R.drawable.cylinder_spec, R.string.radius_name, R.string.height_name },
            { R.string.cfrustum_name, R.drawable.cfrustum_spec, R.string.bradius_name, R.string.tradius_name,
                R.string.height_name },
            { R.string.spyramid_name, R.drawable.spyramid_spec, R.string.slength_name, R.string.height_name },
            { R.string.sphere_name, R.drawable.sphere_spec, R.string.radius_name },
            { R.string.hemisphere_name, R.drawable.hemisphere_spec, R.string.radius_name },
            { R.string.torus_name, R.drawable.torus_spec, R.string.mjradius_name, R.string.mnradius_name },
        };
        for (int number = 1; number <= table.length; number++) {
            int[] row = table[number - 1];
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecificationsActivity.class)
                    .putExtra("GEOMETRY_TYPE", number);
            SpecificationsActivity spec = Robolectric.buildActivity(SpecificationsActivity.class, intent)
                    .setup().get();
            assertEquals(spec.getString(row[0]),
                    ((TextView) spec.findViewById(R.id.specheading_text)).getText().toString());
            ImageView image = (ImageView) spec.findViewById(R.id.spec_image);
            // Robolectric's drawable shadow records the resource id a drawable was loaded from, so
            // this checks which picture is shown, not just that one is set.
            assertEquals(row[1], shadowOf(image.getDrawable()).getCreatedFromResId());
            // Names are joined with newlines and no trailing one, so the cone row expects the
            // radius name, a newline, then the height name.
            StringBuilder names = new StringBuilder(spec.getString(row[2]));
            for (int i = 3; i < row.length; i++) {
                names.append('\n').append(spec.getString(row[i]));
            }
            assertEquals(names.toString(), ((TextView) spec.findViewById(R.id.spec_text)).getText().toString());
        }
    }
}
