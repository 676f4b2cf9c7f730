/*
 * Computes the volume of a conical frustum from a top radius, a bottom radius and a height typed
 * into three fields, and updates the result as each field changes. The three text watchers share
 * one rule: once all three fields are non-empty they call computeVolume, which parses them into
 * the shared fields and writes the formatted volume into the output field; otherwise the output is
 * blanked. The unit spinner only relabels the fields with length and cubic suffixes and never
 * converts the numbers. Clear and share are reached from both the buttons and the options menu.
 * onCreate must open the settings store before the decimal-place setting is read for the number
 * format.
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

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.NumberFormat;
import java.util.Calendar;

public class CFrustumActivity extends AppCompatActivity
{
	private Spinner unitSpinner; 
	private Cursor settingsCursor;
	private EditText topRadiusInput, bottomRadiusInput, heightInput, volumeOutput;
	private TextView topRadiusLabel, bottomRadiusLabel, heightLabel, volumeLabel;
	public String unitsName, suffixMeter, suffixCentimeter, suffixMillimeter, suffixInch,
		suffixFoot, suffixYard, cubicSuffixMeter, cubicSuffixCentimeter, cubicSuffixMillimeter,
		cubicSuffixInch, cubicSuffixFoot, cubicSuffixYard, topRadiusName, bottomRadiusName,
		heightName, volumeName, shareText;
	/**
	 * Order matters here: the spinner position indexes this array, and positions 0 to 5 match the
	 * suffix branches in onItemSelected, so a new unit needs a matching branch there.
	 */
	public String[] unitNames = new String[]{"meter (m)","centimeter (cm)","millimeter (mm)","inch (in)","feet (ft)","yard (yd)"};
	String[] monthNames;
	/**
	 * Filled from the current calendar only when sharing, to stamp the share subject.
	 */
	private int year, month, day, hour, minute;
	/**
	 * Read once in onCreate from the settings row and used as the most fraction digits shown for
	 * the volume.
	 */
	int decimalPlaces;
	private Button clearButton, shareButton;
	private AdView adView;
	private AdRequest adRequest;
	private InterstitialAd interstitialAd;
	int selectedUnit = 0;
	/**
	 * Settings are always read from the row with id 1.
	 */
	private Long settingsId;
	NumberFormat numberFormat;
	private SettingsStore settingsStore;
	/**
	 * These four hold the last parsed inputs and computed volume, and both clear paths reset all
	 * of them to zero.
	 */
	double topRadius = 0;
	double bottomRadius = 0;
	double height = 0;
	double volume = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cfrustum);
		// ad view
		adView = (AdView)findViewById(R.id.adViewCFrustum);
		// Hiding the banner on failure removes it from the layout, so no empty space is kept for
		// an ad that never arrived.
		adView.setAdListener(new AdListener()
		{
			@Override
			public final void onAdLoaded()
			{
				adView.setVisibility(AdView.VISIBLE);
			}

			@Override
			public final void onAdFailedToLoad(int i)
			{
				adView.setVisibility(AdView.GONE);
			}
		});
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// interstitial ad
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitialAd.loadAd(new AdRequest.Builder().build());
		interstitialAd.setAdListener(new AdListener()
		{
			@Override
			public final void onAdClosed()
			{
				// Loads the next interstitial as soon as one is dismissed, so a later
				// showInterstitialAd call can find one ready.
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
		// settings
		settingsStore = new SettingsStore(this);
		// The store must be open before querySettings is called; its helper is closed again in
		// onDestroy.
		settingsStore.open();
		settingsId = 1L;
		settingsCursor = settingsStore.querySettings(settingsId);
		startManagingCursor(settingsCursor);
		// The setting is stored as text and parsed here, so a value that isn't an integer makes
		// parseInt throw during onCreate.
		decimalPlaces = Integer.parseInt(settingsCursor.getString(settingsCursor.getColumnIndexOrThrow("sdecimal")));
		numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(decimalPlaces);
		// If the decimal-place setting is below 2, this minimum also raises the maximum to 2, so
		// the volume always shows at least two fraction digits; with a setting of 4, 21.99114857
		// is shown as 21.9911.
		numberFormat.setMinimumFractionDigits(2);
		
		unitSpinner = (Spinner)findViewById(R.id.cfrustumunitspinner);
		shareButton = (Button)findViewById(R.id.cfrustumshare);
		clearButton = (Button)findViewById(R.id.cfrustumclear);
		
		topRadiusLabel = (TextView)findViewById(R.id.cft1);
		bottomRadiusLabel = (TextView)findViewById(R.id.cft2);
		heightLabel = (TextView)findViewById(R.id.cft3);
		volumeLabel = (TextView)findViewById(R.id.cft4);
		topRadiusInput = (EditText)findViewById(R.id.cfe1);
		bottomRadiusInput = (EditText)findViewById(R.id.cfe2);
		heightInput = (EditText)findViewById(R.id.cfe3);
		volumeOutput = (EditText)findViewById(R.id.cfe4);
		
		unitsName = getResources().getString(R.string.units_name);
		topRadiusName = getResources().getString(R.string.tradius_name);
		bottomRadiusName = getResources().getString(R.string.bradius_name);
		heightName = getResources().getString(R.string.height_name);
		volumeName = getResources().getString(R.string.volume_name);
		// The suffixes are fixed strings rather than resources, so they read the same in every
		// locale.
		suffixMeter = " (m)";
		suffixCentimeter = " (cm)";
		suffixMillimeter = " (mm)";
		suffixInch = " (in)";
		suffixFoot = " (ft)";
		suffixYard = " (yd)";
		cubicSuffixMeter = " (cu.m)";
		cubicSuffixCentimeter = " (cu.cm)";
		cubicSuffixMillimeter = " (cu.mm)";
		cubicSuffixInch = " (cu.in)";
		cubicSuffixFoot = " (cu.ft)";
		cubicSuffixYard = " (cu.yd)";
		
		// ArrayAdapter for unit spinner
		ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>
			(this, android.R.layout.simple_spinner_item, unitNames);
		unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		unitSpinner.setAdapter(unitAdapter);
		unitSpinner.setPrompt(unitsName);
		unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Spinner also reports its initial selection once laid out, so the labels get the
				// metre suffixes without any user action.
				selectedUnit = unitSpinner.getSelectedItemPosition();
				if(selectedUnit==0)
				{
                	topRadiusLabel.setText(topRadiusName + suffixMeter);
                	bottomRadiusLabel.setText(bottomRadiusName + suffixMeter);
                	heightLabel.setText(heightName + suffixMeter);
                	volumeLabel.setText(volumeName + cubicSuffixMeter);
				}
				else if(selectedUnit==1)
				{
                	topRadiusLabel.setText(topRadiusName + suffixCentimeter);
                	bottomRadiusLabel.setText(bottomRadiusName + suffixCentimeter);
                	heightLabel.setText(heightName + suffixCentimeter);
                	volumeLabel.setText(volumeName + cubicSuffixCentimeter);
				}
				else if(selectedUnit==2)
				{
                	topRadiusLabel.setText(topRadiusName + suffixMillimeter);
                	bottomRadiusLabel.setText(bottomRadiusName + suffixMillimeter);
                	heightLabel.setText(heightName + suffixMillimeter);
                	volumeLabel.setText(volumeName + cubicSuffixMillimeter);
				}
				else if(selectedUnit==3)
				{
                	topRadiusLabel.setText(topRadiusName + suffixInch);
                	bottomRadiusLabel.setText(bottomRadiusName + suffixInch);
                	heightLabel.setText(heightName + suffixInch);
                	volumeLabel.setText(volumeName + cubicSuffixInch);
				}
				else if(selectedUnit==4)
				{
                	topRadiusLabel.setText(topRadiusName + suffixFoot);
                	bottomRadiusLabel.setText(bottomRadiusName + suffixFoot);
                	heightLabel.setText(heightName + suffixFoot);
                	volumeLabel.setText(volumeName + cubicSuffixFoot);
				}
				else if(selectedUnit==5)
                {
                    topRadiusLabel.setText(topRadiusName + suffixYard);
                    bottomRadiusLabel.setText(bottomRadiusName + suffixYard);
                    heightLabel.setText(heightName + suffixYard);
                    volumeLabel.setText(volumeName + cubicSuffixYard);
                }
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
				// do nothing
			}
		});
		
		// OnTextChangedListener for input1
		topRadiusInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				// do nothing
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				// do nothing
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// A lone dot becomes "0." and the cursor moves to the end so further digits
				// append; setText fires this watcher again, and on that second pass the else
				// branch runs and computes with 0 if the other fields are filled.
				if (topRadiusInput.length()>0
						&& topRadiusInput.getText().toString().contentEquals("."))
				{
					topRadiusInput.setText("0.");
					topRadiusInput.setSelection(topRadiusInput.getText().length());
				}
				else
				{
					// Any empty field blanks the result instead of parsing, so parseDouble is
					// never handed an empty field from here.
					if (topRadiusInput.length()>0
							&& bottomRadiusInput.length()>0 && heightInput.length()>0)
					{
						computeVolume();
					}
					else
					{
						volumeOutput.setText("");
					}
				}
			}
		});

		// OnTextChangedListener for input2
		bottomRadiusInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				// do nothing
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				// do nothing
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Same dot rule and completeness check as the top-radius watcher, applied to the
				// bottom-radius field.
				if (bottomRadiusInput.length()>0
						&& bottomRadiusInput.getText().toString().contentEquals("."))
				{
					bottomRadiusInput.setText("0.");
					bottomRadiusInput.setSelection(bottomRadiusInput.getText().length());
				}
				else
				{
					if (topRadiusInput.length()>0 && bottomRadiusInput.length()>0
							&& heightInput.length()>0)
					{
						computeVolume();
					}
					else
					{
						volumeOutput.setText("");
					}
				}
			}
		});

		// OnTextChangedListener for input3
		heightInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				// do nothing
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				// do nothing
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Same rule again for the height field.
				if (heightInput.length()>0 && heightInput.getText().toString().contentEquals("."))
				{
					heightInput.setText("0.");
					heightInput.setSelection(heightInput.getText().length());
				}
				else
				{
					if (topRadiusInput.length()>0 && bottomRadiusInput.length()>0
							&& heightInput.length()>0)
					{
						computeVolume();
					}
					else
					{
						volumeOutput.setText("");
					}
				}
			}
		});



		// OnClickListener for clear button
		clearButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The interstitial is offered only when all three inputs hold non-blank text, so
				// clearing an unfinished form shows no ad.
				if(topRadiusInput.getText().toString().trim().length()>0
						&& bottomRadiusInput.getText().toString().trim().length()>0
						&& heightInput.getText().toString().trim().length()>0)
					showInterstitialAd();
				topRadius = 0;
				bottomRadius = 0;
				height = 0;
				volume = 0; 
				// Each setText fires that field's watcher, which already blanks the output; the
				// explicit clear of the output below also covers the case where nothing changed.
				topRadiusInput.setText("");
				bottomRadiusInput.setText("");
				heightInput.setText("");
				volumeOutput.setText("");
				// Returns the cursor to the first input for the next entry.
				topRadiusInput.requestFocus();
			}
		});

		// OnClickListener for share button
		shareButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				shareResult();
			}
		});
	}

	/**
	 * Parses the three inputs into the shared fields and writes the formatted result to the output
	 * field; every caller first checks that the inputs are non-empty.
	 */
	private void computeVolume()
	{
		topRadius = Double.parseDouble(topRadiusInput.getText().toString());
		bottomRadius = Double.parseDouble(bottomRadiusInput.getText().toString());
		height = Double.parseDouble(heightInput.getText().toString());
		// Uses V = πh/3 · (R² + Rr + r²) with R as the bottom and r as the top radius; for top 1,
		// bottom 2, height 3 this gives π·1·(4 + 2 + 1) = 7π ≈ 21.99.
		volume = (Math.PI*height/3)*((bottomRadius*bottomRadius)
				+ (bottomRadius*topRadius) + (topRadius*topRadius));
		// Formatting follows the device locale, so grouping and decimal separators in the output
		// may differ from those in the typed input.
		volumeOutput.setText(numberFormat.format(volume));
	}

	/**
	 * With "7" it returns "07"; strings of two or more characters come back unchanged.
	 */
	private static String padLeft(String s, String c)
	{
		// prepends c once for each character that s is short of two
		for (int length = s.length(); length < 2; length++)
		{
			s = c + s;
		}
		return s;
	}
	
	private void shareResult()
	{
		// Does nothing unless all three inputs hold non-blank text.
		if (topRadiusInput.getText().toString().trim().length()!=0
				&& bottomRadiusInput.getText().toString().trim().length()!=0
				&& heightInput.getText().toString().trim().length()!=0)
		{
			// Recomputes first so the volume in the text matches the inputs being shared.
			computeVolume();
			// build the results
			shareText = getResources().getString(R.string.cfrustum_name)
					+"\n\n" + topRadiusLabel.getText().toString()
					+" : " + topRadiusInput.getText().toString()
					+"\n" + bottomRadiusLabel.getText().toString()
					+" : " + bottomRadiusInput.getText().toString()
					+"\n" + heightLabel.getText().toString()
					+" : " + heightInput.getText().toString()
					+ "\n\n" + volumeLabel.getText().toString()
					+" : " + volumeOutput.getText().toString()
					+"\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.volumecalc";
			// get current date and time
			monthNames = getResources().getStringArray(R.array.month_array);
			final Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so it indexes monthNames directly; the array needs an
			// entry for each of the twelve months.
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			// Day and minute are padded to two digits but the hour is not; for example, day 3 at
			// 9:05 gives "<month> 03, <year> 9:05".
			String date = monthNames[month] + " " + padLeft(String.valueOf(day),"0")
					+ ", " + year + " " + hour + ":" + padLeft(String.valueOf(minute),"0");
			// share dialog
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)
					+ " - " + date);
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			// Marks the payload as plain text so the chooser offers apps that accept text sent
			// with ACTION_SEND.
			shareIntent.setDataAndType(Uri.parse(""), "text/plain");       
			startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.rvia_name)));    
		}
	}

	/** Show the interstitial ad, if it is loaded */
	private void showInterstitialAd()
	{
		// An ad that is still loading is skipped rather than waited for.
		if (interstitialAd.isLoaded())
		{
			interstitialAd.show();
		}
	}

	// MENUS
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.geometrymenu, menu);
		return true;
	}

	@Override
	public void onDestroy()
	{
		if (adView!=null)
			adView.destroy();
		// Closes the database helper behind the store opened in onCreate.
		if (settingsStore!=null)
			settingsStore.dbHelper.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		// share the results
		case R.id.rsharemenu:
			shareResult();
			break;
			// reset all fields
		case R.id.clearmenu:
			// Mirrors the clear button's listener step for step, so a change to one should be made
			// to both.
			if(topRadiusInput.getText().toString().trim().length()>0
					&& bottomRadiusInput.getText().toString().trim().length()>0
					&& heightInput.getText().toString().trim().length()>0)
				showInterstitialAd();
			topRadius = 0;
			bottomRadius = 0;
			height = 0;
			volume = 0; 
			topRadiusInput.setText("");
			bottomRadiusInput.setText("");
			heightInput.setText("");
			volumeOutput.setText("");
			topRadiusInput.requestFocus();
			break;
		// display the specifications
		case R.id.specificationsmenu:
			// Here the interstitial is shown whenever one is loaded, with no check on the inputs.
			showInterstitialAd();
			// start the specifications activity
			Intent intent = new Intent(this, SpecificationsActivity.class);
			// Passes 6 under the key GEOMETRY_TYPE to the specifications screen.
			intent.putExtra("GEOMETRY_TYPE", 6);
			startActivity(intent);
			break;
		}
		// The superclass result is returned even for the items handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		// The banner is paused before the superclass call and resumed after it in onResume, so the
		// two calls pair up.
		if (adView!=null)
			adView.pause();
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (adView!=null)
			adView.resume();
	}
}
