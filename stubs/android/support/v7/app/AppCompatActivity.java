// Stand-in for the support library's AppCompatActivity (android.support.v7.app), which no
// registry here serves. The activities call only android.app.Activity's own methods.
package android.support.v7.app;

import android.app.Activity;

/**
 * Empty: the real AppCompatActivity adds a support action bar and theming, which this class lacks.
 */
public class AppCompatActivity extends Activity {
}
