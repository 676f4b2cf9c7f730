/*
 * Computes the volume of a capsule, a cylinder of length a capped by two hemispheres of radius r,
 * from two text fields and shows the result as the user types. A text watcher on each input calls
 * computeVolume once both fields are non-empty, and blanks the result otherwise, except when the
 * text is a lone dot. The unit spinner only changes the label suffixes and never converts values.
 * The number of decimal places comes from a settings row read once in onCreate, so numberFormat is
 * ready before any watcher can fire. Clear and share are reachable from both the buttons and the
 * options menu, and banner and interstitial ads follow the activity lifecycle.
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
import android.view.MenuInflater;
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

public class CapsuleActivity extends AppCompatActivity {

	/**
	 * The spinner position indexes this array, and onItemSelected maps positions 0 to 5 to the
	 * meter through yard suffixes in this same order.
	 */
	public String[] unitNames = { "meter (m)", "centimeter (cm)", "millimeter (mm)", "inch (in)", "feet (ft)", "yard (yd)" };
	public String unitsLabel, radiusLabel, slantLengthLabel, volumeLabel, shareText;
	public String meterSuffix, centimeterSuffix, millimeterSuffix, inchSuffix, feetSuffix, yardSuffix, cubicMeterSuffix, cubicCentimeterSuffix, cubicMillimeterSuffix, cubicInchSuffix, cubicFootSuffix, cubicYardSuffix;

	String months[];
	private int year, month, day, hour, minute;
	int selectedUnit = 0;
	/**
	 * These hold the last parsed and computed values, and both clear paths reset them to 0.0, but
	 * the shown result always comes from volumeOutput's text.
	 */
	double radius = 0.0, length = 0.0, volume = 0.0;
	private Button clearButton, shareButton;
	private EditText radiusInput, lengthInput, volumeOutput;
	private Spinner unitSpinner;
	private TextView radiusLabelView, slantLengthLabelView, volumeLabelView;

	private AdView adView;
	private InterstitialAd interstitialAd;
	private AdRequest adRequest;

	private Long settingsId;
	private SettingsStore settingsStore;
	private Cursor settingsCursor;

	/**
	 * This is the maximum number of fraction digits, read from the "sdecimal" column of settings
	 * row 1.
	 */
	int decimalPlaces;
	NumberFormat numberFormat;

	/**
	 * Pads s on the left until it is at least two characters long, e.g. "5" becomes "05" and ""
	 * becomes "00". Strings of two or more characters are returned unchanged.
	 */
	private static String padLeft(String s, String padChar) {
		StringBuffer str = new StringBuffer(s);
		for (int i = str.length(); i < 2; i++) str.insert(0, padChar);
		return str.toString();
	}

	/**
	 * Uses V = πr²(4r/3 + a): the two hemispheres together form a sphere (4/3πr³) and the cylinder
	 * adds πr²a. For r = 1 and a = 2 this gives π × 3.3333 = 10.47198, shown as "10.472" with 4
	 * decimal places. It parses the fields directly, so callers first check that both are
	 * non-empty.
	 */
	private void computeVolume() {
		radius = Double.parseDouble(radiusInput.getText().toString());
		length = Double.parseDouble(lengthInput.getText().toString());
		
		volume = Math.PI * radius * radius * ((radius * 4 / 3) + length);

		volumeOutput.setText(numberFormat.format(volume));
	}

	private void shareResult() {

		// Sharing happens only when both inputs contain non-whitespace text, and otherwise the
		// call does nothing.
		if (radiusInput.getText().toString().trim().length() != 0 && lengthInput.getText().toString().trim().length() != 0) {

			// Recomputing first makes the shared volume match the inputs as they are now, not a
			// stale output.
			computeVolume();
			shareText = getResources().getString(R.string.capsule_name) + "\n\n";
			// The labels are read from the views, so they carry whichever unit suffix the spinner
			// last set.
			shareText += (radiusLabelView.getText().toString() + " : " + radiusInput.getText().toString() + "\n" + slantLengthLabelView.getText().toString() + " : " + lengthInput.getText().toString() + "\n\n");
			shareText += (volumeLabelView.getText() + " : " + volumeOutput.getText().toString() + "\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.volumecalc");

			months = getResources().getStringArray(R.array.month_array);
			Calendar cal = Calendar.getInstance();
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DAY_OF_MONTH);
			hour = cal.get(Calendar.HOUR_OF_DAY);
			minute = cal.get(Calendar.MINUTE);

			// The day and minute are zero-padded to two digits and the hour is not, e.g. 9:05. The
			// month name comes from R.array.month_array, indexed by Calendar.MONTH
			// (0 to 11).
			String date = months[month] + " " + padLeft(String.valueOf(day), "0") + ", " + year + " " + hour + ":" + padLeft(String.valueOf(minute), "0");

			Intent intent = new Intent(Intent.ACTION_SEND);
			// The subject is the app name plus the timestamp built above.
			String emailSubject = getResources().getString(R.string.app_name) + " - " + date;
			intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
			intent.putExtra(Intent.EXTRA_TEXT, shareText);
			intent.setDataAndType(Uri.parse(""), "text/plain");
			startActivity(Intent.createChooser(intent, getResources().getString(R.string.rvia_name)));
		}
	}

	//Check if the interstitial ad is loaded and ready to be shown
	private void showInterstitialAd()
	{
	    // If no interstitial has finished loading, nothing is shown and the caller carries on
	    // without waiting.
	    if (interstitialAd.isLoaded())
	    {
	    	interstitialAd.show();
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capsule);

		//Ads initialize
		adView = (AdView) findViewById(R.id.adViewCapsule);
		adView.setAdListener(new AdListener() {
            @Override
            public final void onAdFailedToLoad(int errorCode) {
            	// The banner stays hidden when loading fails and becomes visible only after a
            	// successful load.
            	adView.setVisibility(View.GONE);
            }
            @Override
            public final void onAdLoaded() {
            	adView.setVisibility(View.VISIBLE);
            }            
        });

        adRequest = new AdRequest.Builder().build(); 
		adView.loadAd(adRequest);
		
		//Initialize the interstitial ad
		interstitialAd = new InterstitialAd(this);
	    interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    interstitialAd.loadAd(new AdRequest.Builder().build());
	    interstitialAd.setAdListener(new AdListener() {
	        public final void onAdClosed() {
	            // Each closed interstitial triggers a new load, so another ad can be ready for the
	            // next showInterstitialAd call.
	            interstitialAd.loadAd(new AdRequest.Builder().build());
	        }
	    });
		
		settingsStore = new SettingsStore(this);
		settingsStore.open();

		settingsId = 1L;
		// Settings live in row 1, and startManagingCursor ties this cursor's lifecycle to the
		// activity.
		settingsCursor = settingsStore.querySettings(settingsId);
		startManagingCursor(settingsCursor);

		decimalPlaces = Integer.parseInt(settingsCursor.getString(settingsCursor.getColumnIndexOrThrow("sdecimal")));
		numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(decimalPlaces);
		// The minimum is set after the maximum, so if decimalPlaces is below 2, NumberFormat
		// raises the maximum to 2 and at least two fraction digits are always shown.
		numberFormat.setMinimumFractionDigits(2);

		unitSpinner = (Spinner) findViewById(R.id.capsuleunitspinner);
		shareButton = (Button) findViewById(R.id.capsuleshare);
		clearButton = (Button) findViewById(R.id.capsuleclear);

		radiusLabelView = (TextView) findViewById(R.id.capt1);
		slantLengthLabelView = (TextView) findViewById(R.id.capt2);
		volumeLabelView = (TextView) findViewById(R.id.capt3);

		radiusInput = (EditText) findViewById(R.id.cape1);
		lengthInput = (EditText) findViewById(R.id.cape2);
		volumeOutput = (EditText) findViewById(R.id.cape3);

		//Assign text to labels and unit suffixes
		unitsLabel = getResources().getString(R.string.units_name);
		radiusLabel = getResources().getString(R.string.radius_name);
		slantLengthLabel = getResources().getString(R.string.slength_name);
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
		cubicFootSuffix = " (cu.ft)";
		cubicYardSuffix = " (cu.yd)";

		//Fill unit spinner items
		ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, unitNames);
		unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		unitSpinner.setAdapter(unitAdapter);
		unitSpinner.setPrompt(unitsLabel);

		//Process the unit selection
		unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only the labels change here; the numbers already entered are neither converted
				// nor recomputed.
				selectedUnit = unitSpinner.getSelectedItemPosition();

				if (selectedUnit == 0) {
					radiusLabelView.setText(radiusLabel + meterSuffix);
					slantLengthLabelView.setText(slantLengthLabel + meterSuffix);
					volumeLabelView.setText(volumeLabel + cubicMeterSuffix);
				} 
				else if (selectedUnit == 1) {
					radiusLabelView.setText(radiusLabel + centimeterSuffix);
					slantLengthLabelView.setText(slantLengthLabel + centimeterSuffix);
					volumeLabelView.setText(volumeLabel + cubicCentimeterSuffix);
				}
				else if (selectedUnit == 2) {
					radiusLabelView.setText(radiusLabel + millimeterSuffix);
					slantLengthLabelView.setText(slantLengthLabel + millimeterSuffix);
					volumeLabelView.setText(volumeLabel + cubicMillimeterSuffix);
				}
				else if (selectedUnit == 3) {
					radiusLabelView.setText(radiusLabel + inchSuffix);
					slantLengthLabelView.setText(slantLengthLabel + inchSuffix);
					volumeLabelView.setText(volumeLabel + cubicInchSuffix);
				}
				else if (selectedUnit == 4) {
					radiusLabelView.setText(radiusLabel + feetSuffix);
					slantLengthLabelView.setText(slantLengthLabel + feetSuffix);
					volumeLabelView.setText(volumeLabel + cubicFootSuffix);
				}
				else if (selectedUnit == 5) {
					radiusLabelView.setText(radiusLabel + yardSuffix);
					slantLengthLabelView.setText(slantLengthLabel + yardSuffix);
					volumeLabelView.setText(volumeLabel + cubicYardSuffix);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		//Check the validity of radius input (watch for data inputs made)
		radiusInput.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// A lone "." becomes "0.". The setText call re-enters this watcher with "0.",
				// which parses as 0.0, so a volume is computed if the length is filled. Moving the
				// cursor to the end lets the user keep typing after the dot.
				if (radiusInput.length() > 0 && radiusInput.getText().toString().contentEquals("."))
				{
					radiusInput.setText("0.");
					radiusInput.setSelection(radiusInput.getText().length());					
				}
				else if (radiusInput.length() > 0 && lengthInput.length() > 0)
				{
					// Both fields must be non-empty because computeVolume parses each of them.
					computeVolume();
				}
				else
				{
					volumeOutput.setText("");
				}
			}

			@Override
			public void afterTextChanged(Editable arg0) {	}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		});

		//Check the validity of length input (watch for data inputs made)
		lengthInput.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// This mirrors the radius watcher: a lone dot becomes "0." and the re-entered
				// watcher then computes the volume if the radius is filled.
				if (lengthInput.length() > 0 && lengthInput.getText().toString().contentEquals("."))
				{
					lengthInput.setText("0.");
					lengthInput.setSelection(lengthInput.getText().length());
				}
				else if (lengthInput.length() > 0 && radiusInput.length() > 0)
				{
					computeVolume();
				}
				else
				{
					volumeOutput.setText("");
				}
			}

			@Override
			public void afterTextChanged(Editable arg0) {	}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		});

		//Button to clear inputs
		clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The interstitial is offered only when both fields held text, so clearing fields
				// that are already empty shows no ad.
				if (radiusInput.getText().toString().trim().length() > 0 && lengthInput.getText().toString().trim().length() > 0) showInterstitialAd();
				
	            radius = 0.0;
	            length = 0.0;
				volume = 0.0;

				// Emptying the inputs also fires their watchers, which blank volumeOutput as well.
				radiusInput.setText("");
				lengthInput.setText("");
				volumeOutput.setText("");

				radiusInput.requestFocus();

			}
		});

		//Button for sharing
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				shareResult();

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.geometrymenu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.clearmenu:
			// This repeats the clear button's logic, including the rule that an ad is offered only
			// when both fields are filled.
			if (radiusInput.getText().toString().trim().length() > 0 && lengthInput.getText().toString().trim().length() > 0) showInterstitialAd();
            radius = 0.0;
            length = 0.0;
			volume = 0.0;

			radiusInput.setText("");
			lengthInput.setText("");
			volumeOutput.setText("");

			radiusInput.requestFocus();
			break;
		case R.id.specificationsmenu:
			showInterstitialAd();
			
			Intent intent = new Intent(this, SpecificationsActivity.class);
			// The extra tells SpecificationsActivity which shape to describe, with 3 used for this
			// screen.
			intent.putExtra("GEOMETRY_TYPE", 3);
			startActivity(intent);
			break;
		case R.id.rsharemenu:
			shareResult();
			break;
		}

		// The superclass result is returned even for the items handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		//Destroy ad
		if (adView != null) adView.destroy();
		
		//Close database connection
		if (settingsStore != null)
		{
			// This closes the store's database directly, while the managed settings cursor is
			// handled by the activity.
			settingsStore.database.close();
		}
		
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	    // The banner resumes only after the activity has resumed.
	    if (adView != null) adView.resume();

	}
	
	@Override
	public void onPause() {
	    // The banner is paused before the activity's own pause runs.
	    if (adView != null) adView.pause();
		super.onPause();
	}
	
}
