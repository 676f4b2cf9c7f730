package com.dormetro.volumecalc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the app's name and a line saying what it does; opened from the launcher's About item.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tests read this layout's first two child views as the app name, then the about text.
        setContentView(R.layout.about);
    }
}
