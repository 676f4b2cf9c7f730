/*
 * Computes the volume of a cone from the radius and height typed by the user, using V = πr²h/3,
 * and shows the result in a third text field. The result is recomputed on every edit of either
 * input. The unit spinner only relabels the fields and never converts numbers. In onCreate the
 * screen reads how many decimal places to show from a settings record, which fixes the number
 * format used by computeVolume. The screen can clear its fields or share the inputs and result as
 * plain text, and it shows a banner ad and, at times, an interstitial ad.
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

public class ConeActivity extends AppCompatActivity
{
    public String unitsPrompt;
    private Spinner unitSpinner;
    public String radiusName, heightName, volumeName, shareText;
    public String meterSuffix, centimeterSuffix, millimeterSuffix, inchSuffix, feetSuffix, yardSuffix;
    public String cubicMeterSuffix, cubicCentimeterSuffix, cubicMillimeterSuffix, cubicInchSuffix, cubicFeetSuffix, cubicYardSuffix;
    private TextView radiusLabel, heightLabel, volumeLabel;
    private EditText radiusInput, heightInput, volumeOutput;
    private Button shareButton,clearButton;
    NumberFormat numberFormat;
    int decimalPlaces;
    /**
     * The order here must match the index checks 0 to 5 in the spinner listener, so reordering one
     * means reordering the other.
     */
    public String[] unitNames={"meter (m)","centimeter (cm)","millimeter (mm)","inch (in)","feet (ft)","yard (yd)"};
    /**
     * Spinner position of the chosen unit; only the label text depends on it.
     */
    int selectedUnit = 0;
    /**
     * Last values parsed and computed by computeVolume; both clear paths reset them to zero.
     */
    double radius = 0.0, height = 0.0, volume = 0.0;
    String[] monthNames;
    private int year,month,dayOfMonth,hourOfDay,minute;
    private AdView adView;
    private AdRequest adRequest;
    private InterstitialAd interstitialAd;
    private Cursor cursor;
    private SettingsStore settingsDatabase;
    /**
     * Key of the settings row that is read; onCreate always sets it to 1.
     */
    private Long rowId;

    /**
     * Prepends padder until the string is two characters long, so "7" becomes "07" while "12" or
     * longer strings come back unchanged.
     */
    private static String padLeft(String stringToPad, String padder) //add padding, if less than specified number of digits
    {
        int size = 2;
        for (int length = stringToPad.length(); length < size; length++)
        {
            stringToPad = padder + stringToPad;
        }
        return stringToPad;
    }

    /**
     * Callers check first that both fields have text. Example: radius 2 and height 3 give π·4·3/3
     * = 4π ≈ 12.566, shown as 12.57 when two decimal places are set.
     */
    private void computeVolume() //compute volume
    {
        radius = Double.parseDouble(radiusInput.getText().toString());
        height = Double.parseDouble(heightInput.getText().toString());
        volume = (Math.PI * radius * radius * height) / 3;

        volumeOutput.setText(numberFormat.format(volume));
    }
    /**
     * Does nothing unless both inputs hold non-blank text. It recomputes first so the shared
     * volume matches the current inputs, then builds the message from the label texts, which carry
     * the chosen unit suffix.
     */
    private void shareResult() //share text
    {
        if(radiusInput.getText().toString().trim().length() != 0 && heightInput.getText().toString().trim().length() != 0)
        {
            computeVolume();
            shareText = getResources().getString(R.string.cone_name) +"\n\n"
                    +radiusLabel.getText().toString()+" : "+radiusInput.getText().toString()+"\n"
                    +heightLabel.getText().toString()+" : "+heightInput.getText().toString()+"\n\n"
                    +volumeLabel.getText().toString()+" : "+volumeOutput.getText().toString()+"\n\n"
                    +"https://play.google.com/store/apps/details?id=com.dormetro.volumecalc";

            monthNames = getResources().getStringArray(R.array.month_array);

            // The timestamp is used only in the share subject line.
            Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
            minute = cal.get(Calendar.MINUTE);

            // Calendar.MONTH is zero-based, so it indexes month_array directly, and the array
            // needs twelve entries. Day 3 and minute 5 become "03" and "05", while the hour is not
            // padded, so hour 9 stays "9".
            String timestamp = monthNames[month] + " " + padLeft(String.valueOf(dayOfMonth),"0") + ", "+year+" " + hourOfDay + ":" + padLeft(String.valueOf(minute),"0");

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + timestamp);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.setDataAndType(Uri.parse(""), "text/plain");
            // Lets the user pick the target app in a chooser titled with the rvia_name string.
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.rvia_name)));
        }
    }
    /**
     * If no interstitial has finished loading, the call does nothing and does not wait.
     */
    private void showInterstitialAd() //to show interstitial ad
    {
        if(interstitialAd.isLoaded())
            interstitialAd.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) //activity start
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cone);

        // The banner is shown once an ad loads and removed from the layout if loading fails.
        adView = (AdView)this.findViewById(R.id.adViewCone); //banner ad appear/disappear
        adView.setAdListener(new AdListener()
        {
            @Override
            public final void onAdLoaded()
            {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onAdFailedToLoad(int i)
            {
                adView.setVisibility(View.GONE);
            }
        });
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Loaded once here. Each later load is started by the close listener below.
        interstitialAd = new InterstitialAd(this); //interstitial ad
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public final void onAdClosed()
            {
                // Starts loading the next interstitial after one is closed, so a later
                // showInterstitialAd call can find a loaded ad.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // The store must be open before querying, and onDestroy closes its database.
        settingsDatabase = new SettingsStore(this); //settings db
        settingsDatabase.open();

        rowId = 1L;

        cursor = settingsDatabase.querySettings(rowId);
        // Hands the cursor's lifecycle to the activity.
        startManagingCursor(cursor);

        // The setting is stored as text in column sdecimal and parsed to an int here.
        decimalPlaces = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("sdecimal"))); //get decimal places

        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(decimalPlaces);
        // Setting the minimum after the maximum means that if decimalPlaces is below 2,
        // NumberFormat raises the maximum to 2. Values therefore always show at least two fraction
        // digits: volume 5 shows as "5.00", and π with decimalPlaces 4 shows as "3.1416".
        numberFormat.setMinimumFractionDigits(2);

        unitSpinner = (Spinner)findViewById(R.id.coneunitspinner);
        shareButton = (Button)findViewById(R.id.coneshare);
        clearButton = (Button)findViewById(R.id.coneclear);
        radiusLabel = (TextView)findViewById(R.id.cot1);
        heightLabel = (TextView)findViewById(R.id.cot2);
        volumeLabel = (TextView)findViewById(R.id.cot3);
        radiusInput = (EditText)findViewById(R.id.coe1);
        heightInput = (EditText)findViewById(R.id.coe2);
        volumeOutput = (EditText)findViewById(R.id.coe3);

        unitsPrompt = getResources().getString(R.string.units_name);
        radiusName = getResources().getString(R.string.radius_name);
        heightName = getResources().getString(R.string.height_name);
        volumeName = getResources().getString(R.string.volume_name);
        meterSuffix = " (m)"; centimeterSuffix = " (cm)"; millimeterSuffix = " (mm)";
        inchSuffix = " (in)"; feetSuffix = " (ft)"; yardSuffix = " (yd)";
        cubicMeterSuffix = " (cu.m)"; cubicCentimeterSuffix = " (cu.cm)"; cubicMillimeterSuffix = " (cu.mm)";
        cubicInchSuffix = " (cu.in)"; cubicFeetSuffix = " (cu.ft)"; cubicYardSuffix = " (cu.yd)";

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,unitNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(adapter);
        unitSpinner.setPrompt(unitsPrompt);
        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Only the labels change. The numbers are not converted, so the volume is in cubic
                // units of whatever unit the inputs were typed in.
                selectedUnit = unitSpinner.getSelectedItemPosition();

                if(selectedUnit == 0)
                {
                    radiusLabel.setText(radiusName + meterSuffix);
                    heightLabel.setText(heightName + meterSuffix);
                    volumeLabel.setText(volumeName + cubicMeterSuffix);
                }
                else if(selectedUnit == 1)
                {
                    radiusLabel.setText(radiusName + centimeterSuffix);
                    heightLabel.setText(heightName + centimeterSuffix);
                    volumeLabel.setText(volumeName + cubicCentimeterSuffix);
                }
                else if(selectedUnit == 2)
                {
                    radiusLabel.setText(radiusName + millimeterSuffix);
                    heightLabel.setText(heightName + millimeterSuffix);
                    volumeLabel.setText(volumeName + cubicMillimeterSuffix);
                }
                else if(selectedUnit == 3)
                {
                    radiusLabel.setText(radiusName + inchSuffix);
                    heightLabel.setText(heightName + inchSuffix);
                    volumeLabel.setText(volumeName + cubicInchSuffix);
                }
                else if(selectedUnit == 4)
                {
                    radiusLabel.setText(radiusName + feetSuffix);
                    heightLabel.setText(heightName + feetSuffix);
                    volumeLabel.setText(volumeName + cubicFeetSuffix);
                }
                else if(selectedUnit == 5)
                {
                    radiusLabel.setText(radiusName + yardSuffix);
                    heightLabel.setText(heightName + yardSuffix);
                    volumeLabel.setText(volumeName + cubicYardSuffix);
                }
            }

            public final void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        radiusInput.addTextChangedListener(new TextWatcher()
        {
            public final void afterTextChanged(Editable s)
            {

            }

            public final void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            public final void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // A lone "." is replaced with "0." so parseDouble gets a number. That setText
                // fires this listener again, and on the second pass it computes if the height is
                // filled. Moving the selection to the end keeps typing after the zero.
                if(radiusInput.length() > 0 && radiusInput.getText().toString().contentEquals("."))
                {
                    radiusInput.setText("0.");
                    radiusInput.setSelection(radiusInput.getText().length());
                }
                else if(radiusInput.length() > 0 && heightInput.length() > 0)
                {
                    computeVolume();
                }
                else
                {
                    // Reached when either field is empty, so no stale volume stays on screen.
                    volumeOutput.setText("");
                }
            }
        });

        heightInput.addTextChangedListener(new TextWatcher()
        {
            public final void afterTextChanged(Editable s)
            {

            }

            public final void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            public final void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Same logic as the radius watcher, with the two fields swapped.
                if(heightInput.length() > 0 && heightInput.getText().toString().contentEquals("."))
                {
                    heightInput.setText("0.");
                    heightInput.setSelection(heightInput.getText().length());
                }
                else if(heightInput.length() > 0 && radiusInput.length() > 0)
                {
                    computeVolume();
                }
                else
                {
                    volumeOutput.setText("");
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View v)
            {
                // An interstitial may show only when both fields had content, not when clearing an
                // already empty form.
                if(radiusInput.getText().toString().trim().length() > 0 && heightInput.getText().toString().trim().length() > 0)
                    showInterstitialAd();

                // Emptying the inputs also fires both text watchers, which blank the output
                // through their else branch.
                radius = 0.0;
                height = 0.0;
                volume = 0.0;

                radiusInput.setText("");
                heightInput.setText("");
                volumeOutput.setText("");

                // Returns the cursor to the radius field for the next entry.
                radiusInput.requestFocus();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View v)
            {
                shareResult();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) //actionbar created
    {
        getMenuInflater().inflate(R.menu.geometrymenu, menu);
        return true;
    }

    @Override
    public void onDestroy() //destroy ad, close settings db
    {
        // The checks guard the case where onCreate did not get far enough to assign these fields.
        if (adView != null)
            adView.destroy();
        if (settingsDatabase != null)
            settingsDatabase.database.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) //actionbar options
    {
        switch (item.getItemId())
        {
            // Takes the same path as the share button.
            case R.id.rsharemenu: //share result
                shareResult();
                break;
            case R.id.specificationsmenu: //specifications
                showInterstitialAd();
                // SpecificationsActivity receives the fixed value 4 under the key GEOMETRY_TYPE.
                Intent intent = new Intent(this, SpecificationsActivity.class);
                intent.putExtra("GEOMETRY_TYPE",4);
                startActivity(intent);
                break;
            case R.id.clearmenu: //clear
                // Repeats the clear button's steps, so any change there needs the same change
                // here.
                if(radiusInput.getText().toString().trim().length() > 0 && heightInput.getText().toString().trim().length() > 0)
                    showInterstitialAd();

                radius = 0.0;
                height = 0.0;
                volume = 0.0;

                radiusInput.setText("");
                heightInput.setText("");
                volumeOutput.setText("");

                radiusInput.requestFocus();
                break;
        }
        // Returns the superclass result even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        // Pauses the banner while the activity is not in the foreground. onResume resumes it after
        // the superclass call.
        if (adView != null)
        {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (adView != null)
        {
            adView.resume();
        }
    }
}
