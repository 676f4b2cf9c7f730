package com.dormetro.volumecalc;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Lets the user pick from 2 to 15 decimal places and writes the choice into the single Settings
 * row used by the calculator screens.
 */
public class SettingsActivity extends AppCompatActivity {

    // Create AdView and AdRequest
    private AdView adView;
    private AdRequest adRequest;
    
	// Create database
	private SettingsStore database;
	private Cursor cursor;
	private Long settingsId;
	
	private Spinner decimalSpinner;
	int selectedPosition;
	private String decimalSetting;
	
	 // Declare string array for decimal place options
    private String[] decimalOptions = { "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", 
    		           "12", "13", "14", "15"
    			};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		// Look up the AdView of layout which extends from the AdView class			
		adView = (AdView) findViewById(R.id.adViewSettings);
			
		// Define an AdListener
		adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
						//Hide ad container on network errors
						adView.setVisibility(View.GONE);
					}
				@Override
				public void onAdLoaded() {
						// Show ad container if ad loads successfully
						adView.setVisibility(View.VISIBLE);
				}
				});
			
			// Initiate a Generic request to load it with an ad
		adRequest = new AdRequest.Builder().build();
			
		// Load ad with the adRequest
		adView.loadAd(adRequest);
		
		// Initiate database
		database = new SettingsStore(this);
			
		// Open database
		database.open();
		
		// Setup spinner
	    decimalSpinner = (Spinner) findViewById(R.id.settings_spinner);
	    // Create an ArrayAdapter using a simple spinner layout and the decimal options array
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, decimalOptions);
		// Set layout to use when the list of choices appear
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Set Adapter to spinner
		decimalSpinner.setAdapter(adapter);
		
		// Retrieve database value
		settingsId = 1L;
		cursor = database.querySettings(settingsId);
		startManagingCursor(cursor);
		// The stored value is read as text so it can be matched against the adapter's string
		// items.
		decimalSetting = cursor.getString(cursor.getColumnIndexOrThrow("sdecimal"));
		// Select the stored decimal setting in the spinner
		selectedPosition = adapter.getPosition(decimalSetting);
		decimalSpinner.setSelection(selectedPosition);
		
		// Store the selected decimal setting in the database
		decimalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
        			decimalSetting = decimalSpinner.getSelectedItem().toString();
        			settingsId = 1L;
        			ContentValues values = new ContentValues();
        			values.put("sdecimal", decimalSetting);
        			// Only the row with _id 1 is updated. That is the row every screen queries.
        			database.database.update("Settings", values, "_id=" + settingsId, null);
        			// RESULT_OK tells a caller that started this screen for a result that a value
        			// was saved.
        			setResult(RESULT_OK);
        		}
			
			@Override
				public void onNothingSelected(AdapterView<?> parent) {
        		}
		});
	}
	
	// Override onPause() to pause the AdView
		@Override
		public void onPause() {
			if (adView != null) {
				adView.pause();
			}
			super.onPause();
	    }
		
	// Override onResume() to re-resume/generate the AdView
		@Override
		public void onResume() {
			super.onResume();
			if (adView != null) {
				adView.resume();
			}
	    }

	// Override onDestroy() to destroy the AdView
		@Override
		public void onDestroy() {
			// Destroy the AdView
			if (adView != null) {
				adView.destroy();
			}
			// close Settings database 
			if (database != null) {
				database.dbHelper.close();
			}
			super.onDestroy();
	    }
}
