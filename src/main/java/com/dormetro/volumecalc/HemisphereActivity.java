package com.dormetro.volumecalc;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.NumberFormat;
import java.util.Calendar;

/**
 * Screen that computes a hemisphere's volume from a typed radius. The result updates on every edit
 * and can be shared as text with a timestamp.
 */
public class HemisphereActivity extends AppCompatActivity {

    public String[] unitNames;
    String[] monthNames;
    int decimalPlaces, selectedUnit;
    private int year, month, dayOfMonth, hourOfDay, minute;
    private TextView radiusLabelView, volumeLabelView;
    private EditText radiusInput, volumeOutput;
    private Button clearButton, shareButton;
    private Spinner unitSpinner;
    private SettingsStore settingsStore;
    private Cursor cursor;
    private Long rowId;
    double radius, volume;
    public String unitsLabel, radiusLabel, volumeLabel, shareText, meterSuffix, centimeterSuffix, millimeterSuffix,
            inchSuffix, feetSuffix, yardSuffix, cubicMeterSuffix, cubicCentimeterSuffix, cubicMillimeterSuffix,
            cubicInchSuffix, cubicFeetSuffix, cubicYardSuffix;
    NumberFormat numberFormat;
    private AdView adView;
    private AdRequest adRequest;
    private InterstitialAd interstitialAd;

    public HemisphereActivity() {

        // Crate a string array for storing unit names
        unitNames = new String[]{"meter (m)", "centimeter (cm)", "millimeter (mm)", "inch (in)",
                "feet (ft)", "yard (yd)"};
        // The defaults match the spinner's first entry and an empty form until the user types a
        // radius.
        selectedUnit = 0;
        radius = 0.0;
        volume = 0.0;

    }

    // Method to pad a string on the left with another specific padChar upto 2 characters
    private static String padLeft(String stringIn, String padChar) {

        // Padding only adds characters on the left and never shortens. A string of two or more
        // characters comes back unchanged, "7" becomes "07", and an empty string becomes two pad
        // characters.
        String result = stringIn;

        // The loop stops at length 2, so this only suits day and minute values that have at most
        // two digits.
        for (int index = stringIn.length(); index < 2; index++) {

            result = padChar + result;

        }

        return result;

    }

    // Method to compute Volume
    private void computeVolume() {

        // Parsing runs on every edit, so the field must hold text that Double.parseDouble accepts.
        // The text watcher turns a lone "." into "0." before this method can see it.
        radius = Double.parseDouble(radiusInput.getText().toString());
        // Volume of a hemisphere is two thirds of pi times the radius cubed. For example, a radius
        // of 3 gives 2 × π × 27 / 3 = 18π, about 56.55, in the cubic form of the chosen unit.
        volume = (2 * Math.PI * radius * radius * radius / 3);
        // The shown digits follow numberFormat, set up in onCreate from the stored decimal
        // setting, and use the default locale's separators.
        volumeOutput.setText(numberFormat.format(volume));

    }

    // Method to share result
    private void shareResult() {

        // Sharing is skipped when the radius field is empty or only whitespace, so nothing is
        // computed or sent for blank input.
        if (radiusInput.getText().toString().trim().length() != 0) {

            // Trigger Volume computation
            computeVolume();

            // The labels are read from the views, so the shared text carries the unit suffixes
            // from the last spinner selection.
            shareText = getResources().getString(R.string.hemisphere_name)
                    + "\n\n" + radiusLabelView.getText().toString()
                    + " : " + radiusInput.getText().toString()
                    + "\n\n" + volumeLabelView.getText().toString()
                    + " : " + volumeOutput.getText().toString()
                    + "\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.volumecalc";

            // Retrieve the string array "month_array" from resources
            monthNames = getResources().getStringArray(R.array.month_array);

            // Get an instance of the Calendar
            final Calendar cal = Calendar.getInstance();

            // assign the values
            year = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero based, with January as 0. It is used directly as an index
            // into month_array, so that array must list twelve months in calendar order.
            month = cal.get(Calendar.MONTH);
            dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            // The hour is not padded, so a time such as 9:05 has one digit before the colon while
            // the minute always has two.
            hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
            minute = cal.get(Calendar.MINUTE);

            // Format time to include hours and minutes
            String timestamp = monthNames[month] + " " + padLeft(String.valueOf(dayOfMonth), "0") + ", " + year + " "
                    + hourOfDay + ":" + padLeft(String.valueOf(minute), "0");

            // Share calculation result through other apps
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getResources().getString(R.string.app_name) + " - " + timestamp);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            // setDataAndType sets both the data and the MIME type in one call. Calling setType and
            // setData separately would each clear the other.
            shareIntent.setDataAndType(Uri.parse(""), "text/plain");
            // A chooser lets the user pick the target app each time instead of using a default.
            Intent newIntent = Intent.createChooser(shareIntent,
                    getResources().getString(R.string.rvia_name));
            startActivity(newIntent);

        }

    }

    // Method to launch Interstitial Ad
    private void showInterstitialAd() {

        if (interstitialAd.isLoaded()) {

            interstitialAd.show();

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hemisphere);

        // Lookup the AdView
        adView = (AdView) findViewById(R.id.adViewHemisphere);

        // Listen to Ad events
        adView.setAdListener(new AdListener() {

            @Override
            // Code to be executed when an ad finishes loading.
            public final void onAdLoaded() {

                // Show the AdView
                adView.setVisibility(View.VISIBLE);

            }

            @Override
            // Code to be executed when an ad request fails.
            public final void onAdFailedToLoad(int errorCode) {

                // Hide the AdView
                adView.setVisibility(View.GONE);

            }

        });

        // Request for an Ad
        adRequest = new AdRequest.Builder().build();

        // Load an Ad
        adView.loadAd(adRequest);

        // Interstitial Ad
        interstitialAd = new InterstitialAd(HemisphereActivity.this);

        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public final void onAdClosed() {

                // Load Interstitial Ad after the previous one was displayed
                interstitialAd.loadAd(new AdRequest.Builder().build());

            }

        });

        // Get an instance of the settings store
        settingsStore = new SettingsStore(this);

        // Open the database
        settingsStore.open();

        // Create a specific row index to retrieve data
        rowId = 1L;

        // Retrieve the particular row
        cursor = settingsStore.querySettings(rowId);

        // Allow Android to manage the cursor
        this.startManagingCursor(cursor);

        // The decimal setting comes from column "sdecimal" of row 1 and is stored as text. The
        // cursor is read here without moving it, and a non-numeric value makes parseInt throw
        // during onCreate.
        decimalPlaces = Integer.parseInt(cursor.getString(cursor.
                getColumnIndexOrThrow("sdecimal")));

        numberFormat = NumberFormat.getInstance();

        // The maximum comes from the stored setting while at least two fraction digits are always
        // shown, so 5 is formatted as "5.00".
        numberFormat.setMaximumFractionDigits(decimalPlaces);
        // This call runs after the maximum is set. NumberFormat raises the maximum to match if the
        // minimum exceeds it.
        numberFormat.setMinimumFractionDigits(2);

        unitSpinner = (Spinner) findViewById(R.id.hemisphereunitspinner);
        shareButton = (Button) findViewById(R.id.hemisphereshare);
        clearButton = (Button) findViewById(R.id.hemisphereclear);
        radiusLabelView = (TextView) findViewById(R.id.hemit1);
        volumeLabelView = (TextView) findViewById(R.id.hemit2);
        radiusInput = (EditText) findViewById(R.id.hemie1);
        volumeOutput = (EditText) findViewById(R.id.hemie2);

        unitsLabel = getResources().getString(R.string.units_name);
        radiusLabel = getResources().getString(R.string.radius_name);
        volumeLabel = getResources().getString(R.string.volume_name);
        meterSuffix = " (m)";
        centimeterSuffix = " (cm)";
        millimeterSuffix = " (mm)";
        inchSuffix = " (in)";
        feetSuffix = " (ft)";
        yardSuffix = " (yd)";
        cubicMeterSuffix = " (cu.m)";
        cubicCentimeterSuffix = " (cu.cm)";
        cubicMillimeterSuffix = " (cu.mm)";
        cubicInchSuffix = " (cu.in)";
        cubicFeetSuffix = " (cu.ft)";
        cubicYardSuffix = " (cu.yd)";

        // Create an adapter to describe how to adapt the data
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, unitNames);

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        unitSpinner.setAdapter(adapter);

        unitSpinner.setPrompt(unitsLabel);

        // Method to call when an item is selected on the Spinner
        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Index positions must match the order of unitNames built in the constructor: 0 m, 1
            // cm, 2 mm, 3 in, 4 ft, 5 yd. Only the labels change here. The volume is not
            // recomputed, because the formula does not depend on the unit.
            @Override
            public void onItemSelected(AdapterView<?> parent, View v,
                                       int position, long id) {

                // Find the selected radius measurement unit
                selectedUnit = unitSpinner.getSelectedItemPosition();

                // Check for the Meters unit
                if (selectedUnit == 0) {

                    radiusLabelView.setText(radiusLabel + meterSuffix);
                    volumeLabelView.setText(volumeLabel + cubicMeterSuffix);

                    // Check for the Centimeter unit
                } else if (selectedUnit == 1) {

                    radiusLabelView.setText(radiusLabel + centimeterSuffix);
                    volumeLabelView.setText(volumeLabel + cubicCentimeterSuffix);

                    // Check for the Millimeter unit
                } else if (selectedUnit == 2) {

                    radiusLabelView.setText(radiusLabel + millimeterSuffix);
                    volumeLabelView.setText(volumeLabel + cubicMillimeterSuffix);

                    // Check for the Inch unit
                } else if (selectedUnit == 3) {

                    radiusLabelView.setText(radiusLabel + inchSuffix);
                    volumeLabelView.setText(volumeLabel + cubicInchSuffix);

                    // Check for the Feet unit
                } else if (selectedUnit == 4) {

                    radiusLabelView.setText(radiusLabel + feetSuffix);
                    volumeLabelView.setText(volumeLabel + cubicFeetSuffix);

                    // Check for the Yard unit
                } else if (selectedUnit == 5) {

                    radiusLabelView.setText(radiusLabel + yardSuffix);
                    volumeLabelView.setText(volumeLabel + cubicYardSuffix);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // Create an event listener for the radius field
        radiusInput.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // A lone "." would make parseDouble throw, so it is replaced with "0.". That
                // setText call fires this watcher again, and the second pass then computes with
                // "0.".
                if ((radiusInput.length() > 0) && (radiusInput.getText().toString().
                        contentEquals("."))) {

                    // Overwrite radius value with 0. to ensure calculations don't cause exceptions
                    radiusInput.setText("0.");

                    // Ensure cursor is after the period to allow accurate value to be entered
                    radiusInput.setSelection(radiusInput.getText().length());

                } else if (radiusInput.length() > 0) {

                    // Trigger Volume computation
                    computeVolume();

                } else {

                    // An empty radius clears the result instead of leaving a stale volume on
                    // screen.
                    volumeOutput.setText("");

                }

            }

            public void afterTextChanged(Editable s) {
            }

        });

        // Method to call when the 'Clear' button is tapped
        clearButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The ad is shown only when there was something to clear, so clearing an empty
                // form does not show one.
                if (radiusInput.getText().toString().trim().length() > 0) {

                    // Launch Interstitial Ad
                    showInterstitialAd();

                }

                // The stored values are reset as well as the fields, so radius and volume never
                // hold an old result after clearing.
                radius = 0.0;
                volume = 0.0;
                // Emptying the radius field also fires the text watcher, which clears the volume
                // field too.
                radiusInput.setText("");
                volumeOutput.setText("");
                radiusInput.requestFocus();

            }

        });

        // Method to call when the 'Share result' button is tapped
        shareButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                shareResult();

            }

        });

    }

    public boolean onCreateOptionsMenu(Menu menu) {

        // Add the menu items to the menu
        getMenuInflater().inflate(R.menu.geometrymenu, menu);

        return true;

    }

    @Override
    public void onDestroy() {

        // Destroy the AdView
        if (adView != null) {

            adView.destroy();

        }

        // Close the database
        if (settingsStore != null) {

            // The store's database field is closed directly. The cursor is left to the activity's
            // managed-cursor handling.
            settingsStore.database.close();

        }

        // The ad view and the database are torn down before the superclass finishes destroying the
        // activity.
        super.onDestroy();

    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            // Check for 'Clear' option
            case R.id.clearmenu:

                // This repeats the Clear button's behaviour so the menu entry and the button act
                // the same way.
                if (radiusInput.getText().toString().trim().length() > 0) {

                    // Launch Interstitial Ad
                    showInterstitialAd();

                }

                radius = 0.0;
                volume = 0.0;
                radiusInput.setText("");
                volumeOutput.setText("");
                radiusInput.requestFocus();

                break;

            // Check for 'Specifications' option
            case R.id.specificationsmenu:

                // Launch Interstitial Ad
                showInterstitialAd();

                Intent specificationsIntent = new Intent(this, SpecificationsActivity.class);

                // The number 9 is the geometry type that SpecificationsActivity receives for this
                // screen.
                specificationsIntent.putExtra("GEOMETRY_TYPE", 9);

                startActivity(specificationsIntent);

                break;

            // Check for 'Share result' option
            case R.id.rsharemenu:

                shareResult();

                break;

            default:
        }

        // Every case falls through to the superclass result instead of returning true itself.
        return super.onOptionsItemSelected(item);

    }

    // Method to call when the activity is brought to the front
    @Override
    public void onResume() {
        super.onResume();

        // Resume the AdView
        if (adView != null) {

            adView.resume();

        }

    }

    // Method to call when the current activity is being paused
    @Override
    public void onPause() {

        // Pause the AdView
        if (adView != null) {

            adView.pause();

        }

        // The ad view is paused before super.onPause, the reverse of onResume, where it resumes
        // after super.onResume.
        super.onPause();

    }

}
