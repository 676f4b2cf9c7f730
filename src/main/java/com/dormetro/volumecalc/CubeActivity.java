/*
 * Android screen that computes a cube's volume from a typed side length. It shows the result in a
 * number format whose maximum decimal places come from settings row 1. A text watcher on the side
 * field recalculates on every edit. The unit spinner changes only the label suffixes and is not
 * used in the calculation. Share builds a text summary stamped with the current date and time, and
 * a banner ad plus an interstitial run alongside, each paused, resumed or released with the
 * activity lifecycle.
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

public class CubeActivity extends AppCompatActivity {
	public String[] unitNames = new String[] { "meter (m)", "centimeter (cm)", "millimeter (mm)", "inch (in)",
			"feet (ft)", "yard (yd)" };
	int selectedUnit = 0, decimalPlaces;
	String[] monthNames;
	double sideValue = 0.0;
	double volumeValue = 0.0;
	NumberFormat numberFormat;
	private Spinner unitSpinner;
	private TextView lengthLabel, volumeLabel;
	private EditText sideInput, volumeOutput;
	private Button clearButton, shareButton;
	private int year, month, day, hour, minute;
	public String unitsTitle, lengthTitle, volumeTitle, shareText, meterLabel, centimeterLabel, millimeterLabel,
			inchLabel, feetLabel, yardLabel, cubicMeterLabel, cubicCentimeterLabel, cubicMillimeterLabel,
			cubicInchLabel, cubicFeetLabel, cubicYardLabel;
	private SettingsStore calcDatabase;
	private Cursor settingsCursor;
	private AdView adView;
	private Long settingsId;
	private AdRequest adRequest;
	private InterstitialAd interstitialAd;

	/**
	 * Prepends n until the original length reaches 2, so the loop runs 2 minus s.length() times:
	 * "7" becomes "07", while "12" or longer comes back unchanged.
	 */
	private static String padLeft(String s, String n) {
		String pad = s;
		for (int length = s.length(); length < 2; length++) {
			pad = n + pad;
		}
		return pad;
	}

	/**
	 * Cubes the parsed side and formats it with numberFormat, so onCreate must set numberFormat
	 * first. For example, 2.5 gives 15.625, and 2 gives "8.00" because of the two-digit minimum;
	 * parseDouble also accepts the "0." form the text watcher writes.
	 */
	private void calculateVolume() {
		sideValue = Double.parseDouble(sideInput.getText().toString());
		volumeValue = sideValue * sideValue * sideValue;
		volumeOutput.setText(numberFormat.format(volumeValue));
	}

	/**
	 * Returns without sharing when the side field is blank. Otherwise it recalculates first, so
	 * the shared volume always matches the current input, and the labels carry the selected unit
	 * suffix into the text.
	 */
	private void shareResult() {
		if (sideInput.getText().toString().trim().length() == 0) {
			return;
		} else {
			calculateVolume();
		}
		// Share output
		shareText = getResources().getString(R.string.cube_name) + "\n\n" + lengthLabel.getText().toString() + " : "
				+ sideInput.getText().toString() + "\n\n" + volumeLabel.getText().toString() + " : "
				+ volumeOutput.getText().toString() + "\n\n"
				+ "https://play.google.com/store/apps/details?id=com.dormetro.volumecalc";
		monthNames = getResources().getStringArray(R.array.month_array);
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		// Calendar.MONTH is zero-based, matching indexes into month_array. Day and minute are
		// zero-padded but the hour is not, so day 3 at 9:05 reads "03" and "9:05".
		String datetime = monthNames[month] + " " + padLeft(String.valueOf(day), "0") + ", " + year + " " + hour
				+ ':' + padLeft(String.valueOf(minute), "0");
		Intent share = new Intent(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_SUBJECT,
				getResources().getString(R.string.app_name) + " - " + datetime);
		share.putExtra(Intent.EXTRA_TEXT, shareText);
		share.setDataAndType(Uri.parse(""), "text/plain");
		startActivity(Intent.createChooser(share, getResources().getString(R.string.rvia_name)));
	}

	/**
	 * If the interstitial has not finished loading, nothing is shown and the caller continues
	 * without waiting.
	 */
	private void showInterstitial() {
		// Show the ad if it's ready.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById lookup below, or those lookups fail.
		setContentView(R.layout.cube);
		// Look up the AdView as a resource and load a request.
		adView = (AdView) findViewById(R.id.adViewCube);
		adView.setAdListener(new AdListener() {
			@Override
			public final void onAdLoaded() {
				// Show the banner when an ad is received
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public final void onAdFailedToLoad(int errorCode) {
				// Hide the banner when the ad request fails.
				adView.setVisibility(View.GONE);
			}
		});
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// Create the interstitial.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Begin loading your interstitial.
		interstitialAd.loadAd(new AdRequest.Builder().build());
		// Set the AdListener.
		interstitialAd.setAdListener(new AdListener() {
			// Each shown interstitial is used up, so a new one is requested on close, ready for
			// the next showInterstitial call.
			@Override
			public final void onAdClosed() {
				// Load the next interstitial
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
		// Get decimal places from database
		calcDatabase = new SettingsStore(this);
		// The store must be opened before querySettings reads the settings row.
		calcDatabase.open();
		settingsId = 1L;
		settingsCursor = calcDatabase.querySettings(settingsId);
		startManagingCursor(settingsCursor);
		// The sdecimal column is stored as text and parsed here; a non-numeric value would throw
		// and stop onCreate.
		decimalPlaces = Integer
				.parseInt(settingsCursor.getString(settingsCursor.getColumnIndexOrThrow("sdecimal")));
		numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(decimalPlaces);
		// When decimalPlaces is below 2, NumberFormat raises the maximum to this minimum, so
		// results always show at least two fraction digits.
		numberFormat.setMinimumFractionDigits(2);
		unitSpinner = (Spinner) findViewById(R.id.cubeunitspinner);
		shareButton = (Button) findViewById(R.id.cubeshare);
		clearButton = (Button) findViewById(R.id.cubeclear);
		lengthLabel = (TextView) findViewById(R.id.cut1);
		volumeLabel = (TextView) findViewById(R.id.cut2);
		sideInput = (EditText) findViewById(R.id.cue1);
		volumeOutput = (EditText) findViewById(R.id.cue2);
		unitsTitle = getResources().getString(R.string.units_name);
		lengthTitle = getResources().getString(R.string.slength_name);
		volumeTitle = getResources().getString(R.string.volume_name);
		meterLabel = " (m)";
		centimeterLabel = " (cm)";
		millimeterLabel = " (mm)";
		inchLabel = " (in)";
		feetLabel = " (ft)";
		yardLabel = " (yd)";
		cubicMeterLabel = " (cu.m)";
		cubicCentimeterLabel = " (cu.cm)";
		cubicMillimeterLabel = " (cu.mm)";
		cubicInchLabel = " (cu.in)";
		cubicFeetLabel = " (cu.ft)";
		cubicYardLabel = " (cu.yd)";
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				unitNames);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		unitSpinner.setAdapter(adapter);
		unitSpinner.setPrompt(unitsTitle);
		unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position follows the order of unitNames, 0 for meter through 5 for yard.
				// Only the two label texts change; values already entered are not converted or
				// recalculated.
				selectedUnit = unitSpinner.getSelectedItemPosition();
				if (selectedUnit == 0) {
					lengthLabel.setText(lengthTitle + meterLabel);
					volumeLabel.setText(volumeTitle + cubicMeterLabel);
				} else if (selectedUnit == 1) {
					lengthLabel.setText(lengthTitle + centimeterLabel);
					volumeLabel.setText(volumeTitle + cubicCentimeterLabel);
				} else if (selectedUnit == 2) {
					lengthLabel.setText(lengthTitle + millimeterLabel);
					volumeLabel.setText(volumeTitle + cubicMillimeterLabel);
				} else if (selectedUnit == 3) {
					lengthLabel.setText(lengthTitle + inchLabel);
					volumeLabel.setText(volumeTitle + cubicInchLabel);
				} else if (selectedUnit == 4) {
					lengthLabel.setText(lengthTitle + feetLabel);
					volumeLabel.setText(volumeTitle + cubicFeetLabel);
				} else if (selectedUnit == 5) {
					lengthLabel.setText(lengthTitle + yardLabel);
					volumeLabel.setText(volumeTitle + cubicYardLabel);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		sideInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence c, int start, int before, int count) {
				// A lone "." is rewritten to "0." with the cursor moved to the end. That setText
				// re-enters this method with "0.", which then calculates a volume of 0.
				if (sideInput.length() > 0 && sideInput.getText().toString().contentEquals(".")) {
					sideInput.setText("0.");
					sideInput.setSelection(sideInput.getText().length());
				} else {
					if (sideInput.length() > 0) {
						calculateVolume();
					} else {
						// Emptying the side field clears the result instead of trying to parse an
						// empty string.
						volumeOutput.setText("");
					}
				}
			}

			public void beforeTextChanged(CharSequence c, int start, int count, int after) {
			}

			public void afterTextChanged(Editable c) {
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The interstitial appears only when there was input to clear. Setting the side
				// field to "" also fires the watcher, which clears the output too.
				if (sideInput.getText().toString().trim().length() > 0)
					showInterstitial();
				sideValue = 0.0;
				volumeValue = 0.0;
				sideInput.setText("");
				volumeOutput.setText("");
				sideInput.requestFocus();
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareResult();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.geometrymenu, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		// Null checks cover an onCreate that stopped before these were assigned. The database
		// helper is closed here because the store was opened in onCreate.
		if (adView != null)
			adView.destroy();
		if (calcDatabase != null)
			calcDatabase.dbHelper.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		// Repeats the clear button's steps, including showing the interstitial only when input
		// existed.
		case R.id.clearmenu:
			if (sideInput.getText().toString().trim().length() > 0)
				showInterstitial();
			sideValue = 0.0;
			volumeValue = 0.0;
			sideInput.setText("");
			volumeOutput.setText("");
			sideInput.requestFocus();
			break;
		case R.id.rsharemenu:
			shareResult();
			break;
		case R.id.specificationsmenu:
			// Unlike clear, the interstitial is attempted on every visit to specifications.
			// GEOMETRY_TYPE 1 is passed to SpecificationsActivity.
			showInterstitial();
			intent = new Intent(this, SpecificationsActivity.class);
			intent.putExtra("GEOMETRY_TYPE", 1);
			startActivity(intent);
			break;
		}
		// The superclass result is returned for every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		// The banner is paused before the superclass call and resumed after it in onResume.
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
	}
}
