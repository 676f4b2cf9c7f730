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

/**
 * Square-pyramid volume screen. Volume is base side squared times height over three, shown with
 * the number of decimal places stored in the settings table.
 */
public class SPyramidActivity extends AppCompatActivity {
    
    // Create AdView and AdRequest
    private AdView adView;
    private AdRequest adRequest;
    
    // Create interstitial Ad
    private InterstitialAd interstitialAd;
    
    // Declare string array for units
        public String[] unitLabels = { "meter (m)", "centimeter (cm)",  
                  "millimeter (mm)", "inch (in)", "feet (ft)", "yard (yd)" };
        // Selected unit position
        int selectedUnit = 0;
        // Month names for the share subject
        String[] monthNames;
   
    // Date and time parts for the share subject
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    
    // Define unit suffixes
    public String suffixM;
    public String suffixCm;
    public String suffixMm;
    public String suffixIn;
    public String suffixFt;
    public String suffixYd;
    public String suffixCuM;
    public String suffixCuCm;
    public String suffixCuMm;
    public String suffixCuIn;
    public String suffixCuFt;
    public String suffixCuYd;
    
    // Define labels
  	public String lengthName;
  	public String heightName;
  	public String volumeName;
  	public String unitsName;
  	
  	// Define number of decimal places & number formatter
  	int decimalPlaces;
  	NumberFormat numberFormat;
  	
  	// Create DB
  	private SettingsStore database;
  	private Cursor cursor;
  	private Long settingsId;
  	
  	// Create text message
  	public String shareText;
  	
  	//Declare initial values;
  	double baseValue = 0;
  	double heightValue = 0;
  	//Declare product (output) values;
  	double volumeValue = 0;
  	
  	//Create input/ouput materials
  	private Spinner unitSpinner;
  	private TextView lengthLabelView;
  	private TextView heightLabelView;
  	private TextView volumeLabelView;
  	private EditText baseInput;
  	private EditText heightInput;
  	private EditText volumeOutput;
  	
  	// Create buttons
  	private Button clearButton;
  	private Button shareButton;
  	
	// onCreate method to capture number input and checking if it's a valid input, to calculate and display the answer,
	//  and to clear on-screen figures
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spyramid);
		
		// Look up the AdView of layout which extends from the AdView class			
		adView = (AdView) findViewById(R.id.adViewSPyramid);
	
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
		
		// Interstitial ad
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// Load interstitial ad
		interstitialAd.loadAd(new AdRequest.Builder().build());
		// Prepare an Interstitial Ad Listener
		interstitialAd.setAdListener(new AdListener() 
		{
			@Override
			public void onAdClosed() {
				// Load a new interstitial ad
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
		
		// retrieve stored setting from database to be retained by the app
				database = new SettingsStore(this);
				// initiate database
				database.open();
				// retrieve database values
				settingsId = 1L;
				// Settings live in the single row with id 1. Its sdecimal column holds one of the
				// strings "2" to "15" that SettingsActivity writes, so parseInt gets a whole
				// number.
				cursor = database.querySettings(settingsId);
				startManagingCursor(cursor);
				decimalPlaces = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("sdecimal")));
				
				numberFormat = NumberFormat.getInstance();
				// The maximum comes from the setting and the minimum is fixed at 2. Because the
				// setting is never below 2, the minimum never exceeds the maximum. With 3 places,
				// 2.5 shows as "2.50" and 1/3 as "0.333".
				numberFormat.setMaximumFractionDigits(decimalPlaces);
				numberFormat.setMinimumFractionDigits(2);
						
				// Setup spinners and buttons
				unitSpinner = (Spinner) findViewById(R.id.spyramidunitspinner);
				shareButton = (Button) findViewById(R.id.spyramidshare);
				clearButton = (Button) findViewById(R.id.spyramidclear);
						
				// Setup textviews
				lengthLabelView = (TextView) findViewById(R.id.sqpt1);
				heightLabelView = (TextView) findViewById(R.id.sqpt2);
				volumeLabelView = (TextView) findViewById(R.id.sqpt3);
						
				// Setup inputs
				baseInput = (EditText) findViewById(R.id.sqpe1);
				heightInput = (EditText) findViewById(R.id.sqpe2);
						
				// Setup output
				volumeOutput = (EditText) findViewById(R.id.sqpe3);
						
				// View labels
				unitsName = getResources().getString(R.string.units_name);
				lengthName = getResources().getString(R.string.slength_name);
				heightName = getResources().getString(R.string.height_name);
				volumeName = getResources().getString(R.string.volume_name);
				suffixM = " (m)";
				suffixCm = " (cm)";
				suffixMm = " (mm)";
				suffixIn = " (in)";
				suffixFt = " (ft)";
				suffixYd = " (yd)";
				suffixCuM = " (cu.m)";
				suffixCuCm = " (cu.cm)";
				suffixCuMm = " (cu.mm)";
				suffixCuIn = " (cu.in)";
				suffixCuFt = " (cu.ft)";
				suffixCuYd = " (cu.yd)";
						
				// Create an ArrayAdapter using a simple spinner layout and the unit labels array
				ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, unitLabels);
				// Set layout to use when the list of choices appear
				unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Set adapter to spinner
				unitSpinner.setAdapter(unitAdapter);
				unitSpinner.setPrompt(unitsName);
				// Each spinner position must match the order of unitLabels: 0 m, 1 cm, 2 mm, 3 in,
				// 4 ft, 5 yd. The labels only change their suffix. No conversion is done, so the
				// volume is in the cube of the chosen unit.
				unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
				      
					@Override  
					public void onItemSelected(AdapterView<?> parentView, View itemView, int position, long rowId) {
						// The selected position read here is the same index passed in as position.
						selectedUnit = unitSpinner.getSelectedItemPosition();
						if (selectedUnit == 0) {
							lengthLabelView.setText(lengthName + suffixM);
							heightLabelView.setText(heightName + suffixM );
							volumeLabelView.setText(volumeName + suffixCuM);
						}
						else if (selectedUnit == 1) {
							lengthLabelView.setText(lengthName + suffixCm);
							heightLabelView.setText(heightName + suffixCm );
							volumeLabelView.setText(volumeName + suffixCuCm);
						}
						else if (selectedUnit == 2) {
							lengthLabelView.setText(lengthName + suffixMm);
							heightLabelView.setText(heightName + suffixMm );
							volumeLabelView.setText(volumeName + suffixCuMm);
						}
						else if (selectedUnit == 3) {
							lengthLabelView.setText(lengthName + suffixIn);
							heightLabelView.setText(heightName + suffixIn );
							volumeLabelView.setText(volumeName + suffixCuIn);
						}
						else if (selectedUnit == 4) {
							lengthLabelView.setText(lengthName + suffixFt);
							heightLabelView.setText(heightName + suffixFt );
							volumeLabelView.setText(volumeName + suffixCuFt);
						}
						else if (selectedUnit == 5) {
							lengthLabelView.setText(lengthName + suffixYd);
							heightLabelView.setText(heightName + suffixYd );
							volumeLabelView.setText(volumeName + suffixCuYd);
						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
						
				// Add listeners to the input fields to do calculation calculations as text is being entered/
				// and calculate as text is entered
				baseInput.addTextChangedListener(new TextWatcher() {  
				           public void afterTextChanged(Editable s) {  }  
				    
				           public void beforeTextChanged(CharSequence s, int start, int count, int after) { }  
				    
				           public void onTextChanged(CharSequence s, int start, int before, int count) { 
				        	   // setText resets the caret, so it is moved back to the end to let
				        	   // typing continue after "0.". That setText fires this watcher again
				        	   // with "0.", which Double.parseDouble reads as 0.
				        	   if (baseInput.length() > 0 && baseInput.getText().toString().contentEquals(".")) {
				    				baseInput.setText("0.");
				    				baseInput.setSelection(baseInput.getText().length());
				    			}
				    		   else if (baseInput.length() > 0 && heightInput.length() > 0) {
				    				// do the calculations now
				        		    calculateVolume();
				    			}
				    		   else {
				    				// clear the outputs
				    				volumeOutput.setText("");
				    			}
				           }  
				});
						
				// Mirrors the base watcher so that editing either field keeps the output in step
				// with both inputs.
				heightInput.addTextChangedListener(new TextWatcher() {  
				           public void afterTextChanged(Editable s) {  }  
				    
				           public void beforeTextChanged(CharSequence s, int start, int count, int after) { }  
				    
				           public void onTextChanged(CharSequence s, int start, int before, int count) { 
				        	   if (heightInput.length() > 0 && heightInput.getText().toString().contentEquals(".")) {
				    				heightInput.setText("0.");
				    				heightInput.setSelection(heightInput.getText().length());
				    			}
				    		   else if (baseInput.length() > 0 && heightInput.length() > 0) {
				    				// do the calculations now
				        		    calculateVolume();
				    			}
				    		   else {
				    				// clear the outputs
				    				volumeOutput.setText("");
				    			}
				           }  
				});
				
				
				// Set up Clear Button onClickListener
				clearButton.setOnClickListener(new View.OnClickListener() {         
					// The interstitial is offered only when both fields held text, so clearing an
					// empty form shows no ad.
					@Override
					public void onClick(View v) {
						// Class code for button Clear Button
						if (baseInput.getText().toString().trim().length() > 0 && heightInput.getText().toString().trim().length() > 0) {
							showInterstitialAd();
						}
			    		baseValue = 0;
			    		heightValue = 0;
			    		volumeValue = 0;
						// Setting the fields to "" also fires the watchers, which blank the output
						// because a field is now empty.
						baseInput.setText("");
						heightInput.setText("");
						volumeOutput.setText("");
						// Focus returns to the first input so a new calculation can be typed
						// straight away.
						baseInput.requestFocus();
					}
				});
				
				// Set up Share Button onClickListener
				shareButton.setOnClickListener(new View.OnClickListener() {         
					@Override
					public void onClick(View v) {
						shareResult();
					}
				});
	}
				
	// Private method for calculate result
    private void calculateVolume() {
    	// get the input numbers:
		baseValue = Double.parseDouble(baseInput.getText().toString()); 
		heightValue = Double.parseDouble(heightInput.getText().toString());
		//calculate the product on screen
		volumeValue = (baseValue * baseValue * heightValue) / 3;
		//display result on-screen
		volumeOutput.setText(numberFormat.format(volumeValue));
	}
    
    // Private method to pad number with zero
    private static String padLeft(String s, String pad){
        while(s.length() < 2){
            s = pad + s;
        }   
        return s;
    }
    
    // Private method for sharing results
    private void shareResult() {
    	// If either field is blank, the empty branch makes sharing do nothing.
    	if (baseInput.getText().toString().trim().length() == 0 || heightInput.getText().toString().trim().length() == 0) {
		}
		else {
			//Create the text message for email:
			// calculate volume result
			calculateVolume();
			// get the name of the shape
			String shapeName = getResources().getString(R.string.spyramid_name);
			shareText = shapeName + "\n\n" + lengthLabelView.getText().toString() + " : " + baseInput.getText().toString() 
					+ "\n" + heightLabelView.getText().toString() + " : " + heightInput.getText().toString() + "\n\n" + volumeLabelView.getText().toString()
					+ " : " + volumeOutput.getText().toString() + "\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.volumecalc";
			
			// get the date for email
			monthNames = getResources().getStringArray(R.array.month_array);
	    	// get a calendar for the default time zone
	    	Calendar calendar = Calendar.getInstance();
	    	// calendar values in int values
	    	year = calendar.get(Calendar.YEAR);
	    	// Calendar.MONTH is zero-based (January is 0), so it indexes month_array directly. The
	    	// array needs 12 entries.
	    	month = calendar.get(Calendar.MONTH);
	    	day = calendar.get(Calendar.DAY_OF_MONTH);
	    	hour = calendar.get(Calendar.HOUR_OF_DAY);
	    	minute = calendar.get(Calendar.MINUTE);
	    	// Create the share content date string
	    	String currentDateString = monthNames[month] + " " + padLeft(String.valueOf(day), "0") + ", " + year 
	    			+ " " + hour + ":" + padLeft(String.valueOf(minute), "0");
			
			//Initiate the implicit intent with the ACTION_SEND action
			Intent messageIntent = new Intent(Intent.ACTION_SEND);
			// Insert the text message via EXTRA_TEXT
			messageIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + currentDateString);
			messageIntent.putExtra(Intent.EXTRA_TEXT, shareText);  
			// Set the type to plain text
			messageIntent.setDataAndType(Uri.parse(""), "text/plain");
				
			// Show a chooser with the share title
			startActivity(Intent.createChooser(messageIntent, getResources().getString(R.string.rvia_name)));
		}
    }
    
    // Private method to show interstitial ad
    private void showInterstitialAd() {
		// Show the ad if it's ready
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	// Inflate the menu items for use in the action bar
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.geometrymenu, menu);
			return true;
		}
				
		// Take appropriate action for each action item click
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			int itemId = item.getItemId();
			if (itemId == R.id.rsharemenu) {
				// Share content of the activity
				shareResult();
				
			} else if (itemId == R.id.clearmenu) {
				// Same reset as the Clear button. The ad is shown only when both fields had
				// content.
				if (baseInput.getText().toString().trim().length() > 0 && heightInput.getText().toString().trim().length() > 0) {
		    		showInterstitialAd();
		    	}
				baseValue = 0;
		 		heightValue = 0;
		 		volumeValue = 0;
		 		baseInput.setText("");
		 		heightInput.setText("");
		 		volumeOutput.setText("");
		 		baseInput.requestFocus();
			} 
			else if (itemId == R.id.specificationsmenu) {
				// Show interstitial ad
				showInterstitialAd();
				// Open the specifications screen
				Intent newActivity = new Intent(this, SpecificationsActivity.class);
				// 7 is the id SpecificationsActivity maps to the square pyramid heading, image and
				// labels.
				int geometryType = 7;
				newActivity.putExtra("GEOMETRY_TYPE", geometryType);
				startActivity(newActivity);
			}
			// Every handled item still falls through to the superclass result.
			return super.onOptionsItemSelected(item);
		}	
	
	// Override onPause() to pause the AdView
			@Override
			public void onPause() {
				// The view is cleared before super.onPause, and on resume super runs first.
				// Lifecycle order wraps the ad view inside the activity's own.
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
					// Closes the settings database helper opened in onCreate.
					database.dbHelper.close();
				}
				super.onDestroy();
		    }				
	
}
