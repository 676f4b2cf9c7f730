/*
 * Computes the volume of a torus as 2π²Rr² from two radius fields and shows it formatted with the
 * decimal-place count read from the settings row. onCreate wires everything in order: ads, the
 * settings cursor and number format, views, a unit spinner that relabels the fields, text watchers
 * that recompute on each edit, and clear and share buttons. Both radius watchers feed
 * computeVolume, which shareResult also calls before building the share text. The clear button and
 * the clear menu item run the same reset steps, and the database helper opened in onCreate is
 * closed in onDestroy.
 */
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

public class TorusActivity extends AppCompatActivity {

    /**
     * Prepends filler until the string is two characters long, so minute 5 becomes "05"; strings
     * of length two or more come back unchanged.
     */
    private static String padLeft(String s, String filler) {
        int size = 2;
        String evaluatedString = s;

        for (int length = s.length(); length < size; length++) {
            evaluatedString = filler + evaluatedString;
        }

        return evaluatedString;
    }

    private Long settingsId;

    private SettingsStore settingsStore;
    private Cursor settingsCursor;
    /**
     * Maximum fraction digits for numberFormat, parsed from the settings row in onCreate.
     */
    int decimalPlaces;

    public String[] unitNames = {
            "meter (m)", "centimeter (cm)", "millimeter (mm)", "inch (in)", "feet (ft)", "yard (yd)"};
    /**
     * Spinner position 0 to 5, in the order of unitNames; it only picks label suffixes and never
     * converts the typed values.
     */
    int selectedUnit = 0;
    public String unitsLabel;
    public String majorRadiusLabel;
    public String minorRadiusLabel;
    public String volumeLabel;

    private Spinner unitSpinner;
    private TextView majorRadiusLabelView, minorRadiusLabelView, volumeLabelView;
    private EditText majorRadiusInput, minorRadiusInput, volumeOutput;
    private Button clearButton, shareButton;

    private String[] monthNames;
    private int year, month, day, hour, minute;
    public String shareText;

    NumberFormat numberFormat;

    private AdView adView;
    private AdRequest adRequest;
    private InterstitialAd interstitialAd;

    /**
     * Last parsed radii and result; both clear paths reset them to zero.
     */
    double majorRadius = 0.0, minorRadius = 0.0, volume = 0.0;
    public String meterSuffix;
    public String centimeterSuffix;
    public String millimeterSuffix;
    public String inchSuffix;
    public String feetSuffix;
    public String yardSuffix;
    public String cubicMeterSuffix;
    public String cubicCentimeterSuffix;
    public String cubicMillimeterSuffix;
    public String cubicInchSuffix;
    public String cubicFeetSuffix;
    public String cubicYardSuffix;

    /**
     * Parses both fields and applies V = 2π²Rr²; for R = 2 and r = 1 this is 4π² ≈ 39.4784, shown
     * as 39.4784 with four decimal places. Every caller invokes it only after checking that both
     * fields hold text.
     */
    private void computeVolume() {
        majorRadius = Double.parseDouble(majorRadiusInput.getText().toString());
        minorRadius = Double.parseDouble(minorRadiusInput.getText().toString());
        volume = 2.0 * Math.PI * Math.PI * majorRadius * minorRadius * minorRadius;
        volumeOutput.setText(numberFormat.format(volume));
    }

    private void shareResult() {

        // When either radius is blank nothing happens; otherwise the volume is recomputed first so
        // the shared result matches the inputs.
        if (majorRadiusInput.getText().toString().trim().length() == 0 || minorRadiusInput.getText().toString().trim().length() == 0) {

        } else {
            computeVolume();

            // Lists the shape name, each radius label with its input, then the volume label and
            // result, followed by a fixed trailing line.
            shareText = getResources().getString(R.string.torus_name) + "\n\n" +
                    majorRadiusLabelView.getText().toString() + " : " + majorRadiusInput.getText().toString() + "\n" +
                    minorRadiusLabelView.getText().toString() + " : " + minorRadiusInput.getText().toString() + "\n\n" +
                    volumeLabelView.getText().toString() + " : " + volumeOutput.getText().toString() + "\n" +
                    "\n" +
                    "https://play.google.com/store/apps/details?id=com.dormetro.volumecalc";

            monthNames = getResources().getStringArray(R.array.month_array);
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, which lets it index the month array directly.
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);

            // Day and minute go through padLeft while the hour does not, so 9 hours and 5 minutes
            // reads 9:05.
            String nowCal = monthNames[month] + " " + padLeft(String.valueOf(day), "0") + ", " + year + " " + hour + ":" + padLeft(String.valueOf(minute), "0");


            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + nowCal);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.setDataAndType(Uri.parse(""), "text/plain");
            // Wrapping the send intent in a chooser makes the user pick the receiving app each
            // time, under the rvia_name title.
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.rvia_name)));
        }

    }

    /**
     * Shows the interstitial only once one has finished loading; otherwise the call does nothing.
     */
    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.torus);

        // Look up the AdView as a resource and load a request.
        adView = (AdView) this.findViewById(R.id.adViewTorus);
        // The banner becomes visible only after an ad loads and is removed from layout on failure,
        // so a failed load leaves no blank space.
        adView.setAdListener(new AdListener() {
                                 @Override
                                 public final void onAdLoaded() {
                                     adView.setVisibility(View.VISIBLE);
                                 }

                                 @Override
                                 public final void onAdFailedToLoad(int errCode) {
                                     adView.setVisibility(View.GONE);
                                 }
                             }
        );
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Load ads into Interstitial Ads
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Reloading after each close keeps an interstitial ready for the next showInterstitialAd
        // call.
        interstitialAd.setAdListener(new AdListener() {
                              @Override
                              public final void onAdClosed() {
                                  interstitialAd.loadAd(new AdRequest.Builder().build());
                              }
                          }
        );

        settingsStore = new SettingsStore(this);
        settingsStore.open();

        // Id 1 is the first autoincrement row, the one VolumeDatabaseHelper.onCreate inserts with
        // the default value.
        settingsId = 1L;

        settingsCursor = settingsStore.querySettings(settingsId);
        // Hands the cursor's lifecycle to the activity, which deactivates and requeries it along
        // with its own.
        startManagingCursor(settingsCursor);

        // The column is stored as TEXT, so its value is parsed to an int here.
        decimalPlaces =
                Integer.parseInt(
                        settingsCursor.getString(
                                settingsCursor.getColumnIndexOrThrow(VolumeDatabaseHelper.SETTINGS_SDECIMAL)
                        )
                );
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(decimalPlaces);
        // NumberFormat raises the maximum to match when the minimum exceeds it, so a setting below
        // 2 still gives two fraction digits; with the default of 4, output shows two to four.
        numberFormat.setMinimumFractionDigits(2);

        unitSpinner = (Spinner) findViewById(R.id.torusunitspinner);
        shareButton = (Button) findViewById(R.id.torusshare);
        clearButton = (Button) findViewById(R.id.torusclear);
        majorRadiusLabelView = (TextView) findViewById(R.id.tst1);
        minorRadiusLabelView = (TextView) findViewById(R.id.tst2);
        volumeLabelView = (TextView) findViewById(R.id.tst3);
        majorRadiusInput = (EditText) findViewById(R.id.tse1);
        minorRadiusInput = (EditText) findViewById(R.id.tse2);
        volumeOutput = (EditText) findViewById(R.id.tse3);

        unitsLabel = getResources().getString(R.string.units_name);
        majorRadiusLabel = getResources().getString(R.string.mjradius_name);
        minorRadiusLabel = getResources().getString(R.string.mnradius_name);
        volumeLabel = getResources().getString(R.string.volume_name);

        //Unit Suffixes
        meterSuffix = " (m)";
        centimeterSuffix = " (cm)";
        millimeterSuffix = " (mm)";
        inchSuffix = " (in)";
        feetSuffix = " (ft)";
        yardSuffix = " (yd)";

        //Cubic Unit Suffixes
        cubicMeterSuffix = " (cu.m)";
        cubicCentimeterSuffix = " (cu.cm)";
        cubicMillimeterSuffix = " (cu.mm)";
        cubicInchSuffix = " (cu.in)";
        cubicFeetSuffix = " (cu.ft)";
        cubicYardSuffix = " (cu.yd)";

        // Selection of Units
        ArrayAdapter<String> unitSpinnerArrayAdapter = new ArrayAdapter<String>(TorusActivity.this, android.R.layout.simple_spinner_item,
                unitNames);
        unitSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(unitSpinnerArrayAdapter);
        unitSpinner.setPrompt(unitsLabel);
        // Each selection relabels both radius fields with the linear suffix and the volume field
        // with the cubic one; the numbers already in the fields stay as typed.
        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                selectedUnit = unitSpinner.getSelectedItemPosition();
                if (selectedUnit == 0) {
                    majorRadiusLabelView.setText(majorRadiusLabel + meterSuffix);
                    minorRadiusLabelView.setText(minorRadiusLabel + meterSuffix);
                    volumeLabelView.setText(volumeLabel + cubicMeterSuffix);
                } else if (selectedUnit == 1) {
                    majorRadiusLabelView.setText(majorRadiusLabel + centimeterSuffix);
                    minorRadiusLabelView.setText(minorRadiusLabel + centimeterSuffix);
                    volumeLabelView.setText(volumeLabel + cubicCentimeterSuffix);
                } else if (selectedUnit == 2) {
                    majorRadiusLabelView.setText(majorRadiusLabel + millimeterSuffix);
                    minorRadiusLabelView.setText(minorRadiusLabel + millimeterSuffix);
                    volumeLabelView.setText(volumeLabel + cubicMillimeterSuffix);
                } else if (selectedUnit == 3) {
                    majorRadiusLabelView.setText(majorRadiusLabel + inchSuffix);
                    minorRadiusLabelView.setText(minorRadiusLabel + inchSuffix);
                    volumeLabelView.setText(volumeLabel + cubicInchSuffix);
                } else if (selectedUnit == 4) {
                    majorRadiusLabelView.setText(majorRadiusLabel + feetSuffix);
                    minorRadiusLabelView.setText(minorRadiusLabel + feetSuffix);
                    volumeLabelView.setText(volumeLabel + cubicFeetSuffix);
                } else if (selectedUnit == 5) {
                    majorRadiusLabelView.setText(majorRadiusLabel + yardSuffix);
                    minorRadiusLabelView.setText(minorRadiusLabel + yardSuffix);
                    volumeLabelView.setText(volumeLabel + cubicYardSuffix);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        majorRadiusInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // A lone "." becomes "0." with the cursor moved to the end; that setText fires this
            // watcher again, which then sees "0." and recomputes or clears. Otherwise the volume
            // is recomputed only while both fields have text and is cleared as soon as either is
            // empty.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (majorRadiusInput.length() > 0) {
                    if (majorRadiusInput.getText().toString().contentEquals(".")) {
                        majorRadiusInput.setText("0.");
                        majorRadiusInput.setSelection(majorRadiusInput.getText().length());
                    } else if (minorRadiusInput.length() > 0) {
                        computeVolume();
                    } else {
                        volumeOutput.setText("");
                    }
                } else {
                    volumeOutput.setText("");
                }
            }

        });

        minorRadiusInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Mirrors the major-radius watcher with the two fields' roles swapped.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (minorRadiusInput.length() > 0) {
                    if (minorRadiusInput.getText().toString().contentEquals(".")) {
                        minorRadiusInput.setText("0.");
                        minorRadiusInput.setSelection(minorRadiusInput.getText().length());
                    } else if (majorRadiusInput.length() > 0) {
                        computeVolume();
                    } else {
                        volumeOutput.setText("");
                    }
                } else {
                    volumeOutput.setText("");
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg) {
                // The interstitial is offered only when both fields held input, that is, when a
                // finished calculation is being cleared.
                if (majorRadiusInput.getText().toString().trim().length() > 0 && minorRadiusInput.getText().toString().trim().length() > 0) {
                    showInterstitialAd();
                }
                majorRadius = 0.0;
                minorRadius = 0.0;
                volume = 0.0;
                // Emptying the inputs also fires both text watchers, which clear the output too.
                majorRadiusInput.setText("");
                minorRadiusInput.setText("");
                volumeOutput.setText("");
                // Puts focus back on the first field so the next entry starts there.
                majorRadiusInput.requestFocus();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                shareResult();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.geometrymenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Same reset as the clear button, including the conditional interstitial.
            case R.id.clearmenu:
                if (majorRadiusInput.getText().toString().trim().length() > 0 && minorRadiusInput.getText().toString().trim().length() > 0) {
                    showInterstitialAd();
                }
                majorRadius = 0.0;
                minorRadius = 0.0;
                volume = 0.0;
                majorRadiusInput.setText("");
                minorRadiusInput.setText("");
                volumeOutput.setText("");
                majorRadiusInput.requestFocus();
                break;
            case R.id.rsharemenu:
                shareResult();
                break;
            // Shows an interstitial if one is ready, then opens the specifications screen with 10
            // under the GEOMETRY_TYPE extra.
            case R.id.specificationsmenu:
                showInterstitialAd();
                Intent i = new Intent(this, SpecificationsActivity.class);
                i.putExtra("GEOMETRY_TYPE", 10);
                startActivity(i);
                break;
            default:
                break;
        }
        // Every item, handled here or not, returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity pauses and resumed after it resumes; the null
        // checks cover the case where adView was never assigned.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (settingsStore != null) {
            // Closes the helper created by settingsStore.open(), releasing the database behind the
            // managed settings cursor.
            settingsStore.dbHelper.close();
        }
        super.onDestroy();
    }
}
