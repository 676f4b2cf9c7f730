/*
 * Computes a cylinder's volume, π·r²·h, from two text fields and shows it as the user types,
 * formatted to the decimal places stored in a settings row. The unit spinner only changes the
 * caption suffixes on the radius, height and volume labels; it converts no values. Text watchers
 * on both inputs call computeVolume whenever both fields hold text and blank the output otherwise.
 * Sharing recomputes, builds a message from the current labels and values plus a timestamped
 * subject, and hands it to a chooser. onCreate must run first, since it assigns every view, the
 * number format and the ad objects the other handlers use.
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

public class CylinderActivity extends AppCompatActivity {
	/**
	 * The order of these entries fixes the indexes 0 to 5 that the spinner listener tests, so
	 * reordering them means updating those branches too.
	 */
	public String[] unitNames = {"meter (m)", "centimeter (cm)", "millimeter (mm)", 
		              	  "inch (in)", "feet (ft)", "yard (yd)"};
	/**
	 * Index of the spinner entry; it only decides which suffixes the labels get.
	 */
	int selectedUnit = 0;
	
	/**
	 * Last parsed inputs; the clear actions reset them to zero.
	 */
	double radius = 0.0, height = 0.0;
	double volume = 0.0; 
	
	public String unitsLabel, radiusLabel, heightLabel, volumeLabel;
	/**
	 * Rebuilt from scratch on every successful share.
	 */
	public String shareMessage;
	public String meterSuffix, centimeterSuffix, millimeterSuffix, 
	              inchSuffix, feetSuffix, yardSuffix, cubicMeterSuffix, 
	              cubicCentimeterSuffix, cubicMillimeterSuffix, cubicInchSuffix, 
	              cubicFeetSuffix, cubicYardSuffix;

	/**
	 * Read once in onCreate from the settings row and used as the maximum fraction digits of
	 * numberFormat.
	 */
	int decimalPlaces;		        
	NumberFormat numberFormat;
    
	String[] monthNames;
	/**
	 * Refreshed from the current calendar each time a share is built.
	 */
	private int currentYear, currentMonth, currentDay, currentHour, currentMinute;	
		
	private SettingsStore settingsDb;
	/**
	 * Fixed at 1, so only that one settings row is ever read.
	 */
	private Long settingsId;
	private Cursor settingsCursor;

	private AdView adView;
	private InterstitialAd interstitialAd;
	private AdRequest adRequest;
	
	private Spinner unitSpinner;
	private TextView radiusLabelView, heightLabelView, volumeLabelView;
	
	private EditText radiusInput, heightInput, volumeOutput;
	
	private Button clearButton, shareButton;	
	
	
	/**
	 * Prepends padCharacter until the string is two characters long; longer strings come back
	 * unchanged. For example "7" becomes "07" and "12" stays "12".
	 */
	private static String padLeft(String inputString, String padCharacter) {
		int length = inputString.length();
		
		for(int i = length; i < 2; i++){
			inputString = padCharacter + inputString;
		}
		
		return inputString;
	}	
	
	
	/**
	 * Both fields are parsed with Double.parseDouble, so callers must first make sure both hold
	 * text. For r = 2 and h = 3 the volume is π·4·3 ≈ 37.699, which displays as "37.70" when
	 * decimalPlaces is 2.
	 */
	private void computeVolume() {
		radius = Double.parseDouble(radiusInput.getText().toString());
        height = Double.parseDouble(heightInput.getText().toString());	            

        volume = (Math.PI * radius * radius) * height;
        volumeOutput.setText(numberFormat.format(volume));
	}
	
	
	private void shareResult() {
        // Blank or whitespace-only inputs make share do nothing at all.
        if (radiusInput.getText().toString().trim().length() != 0 && 
        	heightInput.getText().toString().trim().length() != 0) {

        	// Recomputing first makes the output field match the inputs before it is copied into
        	// the message.
        	computeVolume();
        	
        	// The label views' current text is used, so the message carries the suffixes of
        	// whichever unit is selected.
        	shareMessage = getResources().getString(R.string.cylinder_name) + "\n\n" +
        			       radiusLabelView.getText().toString() + " : " + 
        			       radiusInput.getText().toString() + "\n" + 
        			       heightLabelView.getText().toString() + " : " + 
        			       heightInput.getText().toString() +  "\n\n" + 
        			       volumeLabelView.getText().toString() + " : " + 
        			       volumeOutput.getText().toString() + "\n\n" + 
        			       "https://play.google.com/store/apps/details?id=com.dormetro.volumecalc";
        	        	
        	// Indexed by Calendar.MONTH, which is zero-based with January as 0, so the array must
        	// start with January and hold at least 12 names.
        	monthNames = getResources().getStringArray(R.array.month_array);
            
     		final Calendar c = Calendar.getInstance();
    		currentYear = c.get(Calendar.YEAR);
    		currentMonth = c.get(Calendar.MONTH);
			currentDay = c.get(Calendar.DAY_OF_MONTH);		
    		currentHour = c.get(Calendar.HOUR_OF_DAY);
    		currentMinute = c.get(Calendar.MINUTE);
    		
    		// The day and minute are padded and the hour is not, e.g. 9:05.
    		String theDate = monthNames[currentMonth] + " " + 
    		                 padLeft(String.valueOf(currentDay), "0") + ", " +
    					     currentYear + " " + currentHour + ":" + padLeft(String.valueOf(currentMinute), "0");
        	
        	// The subject pairs the app name with the timestamp, while the body carries the
        	// values.
        	Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, 
            		getResources().getString(R.string.app_name) + " - " + theDate);            
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);                                               
            sendIntent.setDataAndType(Uri.parse(""),"text/plain");                
            // Wrapping the intent in a chooser asks the user to pick the target app each time.
            startActivity(Intent.createChooser(sendIntent,
            		getResources().getString(R.string.rvia_name)));
        }		
	}

	
    /**
     * When no interstitial has finished loading, nothing is shown and no retry happens here.
     */
    private void showInterstitialAd() {
		if (interstitialAd.isLoaded())
			interstitialAd.show();
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cylinder);
                                       
		// The banner is made visible only once an ad loads and is removed from layout on failure.
		adView = (AdView) this.findViewById(R.id.adViewCylinder);
		adView.setAdListener(new AdListener(){ 
			@Override
			public final void onAdLoaded() {
		        adView.setVisibility(View.VISIBLE);
		      }

		      @Override
		      public final void onAdFailedToLoad(int errorCode) {
		        adView.setVisibility(View.GONE);
		      }
		});
		
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
    	interstitialAd = new InterstitialAd(this); 		
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");         
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() { 
            @Override
            public final void onAdClosed() {  
            	// load the next interstitial once the current one is dismissed
            	interstitialAd.loadAd(new AdRequest.Builder().build());           	  
            } 
        });  
        
    	// Opened here and closed through its database field in onDestroy.
    	settingsDb = new SettingsStore(this);
    	settingsDb.open();
    	
    	settingsId = 1L;
       	// startManagingCursor ties the cursor's lifecycle to this activity.
       	settingsCursor = settingsDb.querySettings(settingsId);
	    startManagingCursor(settingsCursor);    	

	    // A value in the sdecimal column that is not an integer throws NumberFormatException and
	    // aborts onCreate.
	    decimalPlaces = Integer.parseInt(settingsCursor.getString(
	    		                         settingsCursor.getColumnIndexOrThrow(
	    		                         "sdecimal")));
	    // The default-locale instance means grouping and decimal separators follow the device
	    // locale, and at least two fraction digits are always printed.
	    numberFormat = NumberFormat.getInstance();
	    numberFormat.setMaximumFractionDigits(decimalPlaces);
	    numberFormat.setMinimumFractionDigits(2);
                                                
        unitSpinner = (Spinner) findViewById(R.id.cylinderunitspinner);
    	shareButton = (Button) findViewById(R.id.cylindershare);
    	clearButton = (Button) findViewById(R.id.cylinderclear);
    	radiusLabelView = (TextView) findViewById(R.id.cyt1);        	
    	heightLabelView = (TextView) findViewById(R.id.cyt2);
    	volumeLabelView = (TextView) findViewById(R.id.cyt3);		      	
    	radiusInput = (EditText) findViewById(R.id.cye1);
    	heightInput = (EditText) findViewById(R.id.cye2);
    	volumeOutput = (EditText) findViewById(R.id.cye3);
    	
        unitsLabel = getResources().getString(R.string.units_name);        
        radiusLabel = getResources().getString(R.string.radius_name);
        heightLabel = getResources().getString(R.string.height_name);
        volumeLabel = getResources().getString(R.string.volume_name);
        
        // These suffixes are fixed literals appended to the localized label resources.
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
        
		ArrayAdapter<String> adapter =
	    		new ArrayAdapter<String>(this, 
	    		android.R.layout.simple_spinner_item, unitNames);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    unitSpinner.setAdapter(adapter);        
	    unitSpinner.setPrompt(unitsLabel);
	    unitSpinner.setOnItemSelectedListener(
	    	   new AdapterView.OnItemSelectedListener(){

		   	   @Override
		   	   public void onItemSelected(AdapterView<?> parent, View view,
		   			   					  int position, long id) {
		   	       // Each branch below replaces only the three label texts; the typed values and
		   	       // the shown volume are left as they are.
		   	       selectedUnit = unitSpinner.getSelectedItemPosition();
		   		   		   		   		   		   
		   		   if (selectedUnit == 0) {
		   			  radiusLabelView.setText(radiusLabel + meterSuffix);
		   			  heightLabelView.setText(heightLabel + meterSuffix);
		   			  volumeLabelView.setText(volumeLabel + cubicMeterSuffix);
		   		   }
		   		   else if (selectedUnit == 1) {
			   		  radiusLabelView.setText(radiusLabel + centimeterSuffix);
			   		  heightLabelView.setText(heightLabel + centimeterSuffix);
			   		  volumeLabelView.setText(volumeLabel + cubicCentimeterSuffix);		   			   			   			   			   
		   		   }			   			   
		   		   else if (selectedUnit == 2) {
		      		  radiusLabelView.setText(radiusLabel + millimeterSuffix);
		      		  heightLabelView.setText(heightLabel + millimeterSuffix);
	          		  volumeLabelView.setText(volumeLabel + cubicMillimeterSuffix);		   		   			   			   			   			
		   		   }	
		   		   else if (selectedUnit == 3) {
		      		  radiusLabelView.setText(radiusLabel + inchSuffix);
		      		  heightLabelView.setText(heightLabel + inchSuffix);
		      		  volumeLabelView.setText(volumeLabel + cubicInchSuffix);		   		   			   			   			   			   			   			   
		   		   }
		   		   else if (selectedUnit == 4) {
		   			  radiusLabelView.setText(radiusLabel + feetSuffix);
		      		  heightLabelView.setText(heightLabel + feetSuffix);
		      		  volumeLabelView.setText(volumeLabel + cubicFeetSuffix);		   		   			   			   			   			   			   			   		   	   
			   	   }			   		   
		   		   else if (selectedUnit == 5) {
			   			  radiusLabelView.setText(radiusLabel + yardSuffix);
			      		  heightLabelView.setText(heightLabel + yardSuffix);
			      		  volumeLabelView.setText(volumeLabel + cubicYardSuffix);		   		   			   			   			   			   			   			   
			   	   }			   			   
		   	   }

			   // Leaves the labels as they were.
			   @Override
			   public void onNothingSelected(AdapterView<?> parent) {
			   }
	    });
	    
	    radiusInput.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable editable) {
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
									  int count) {
				// A lone "." is turned into "0." and the caret moved to the end so the next digit
				// appends. That setText fires this watcher again with "0.", which then goes to the
				// compute or blank branch; "0." parses as 0.0.
				if (radiusInput.length() > 0 && radiusInput.getText().toString().contentEquals(".")){
				   radiusInput.setText("0.");
				   radiusInput.setSelection(radiusInput.getText().length());
				}
				else if (radiusInput.length() > 0 && heightInput.length() > 0)
					computeVolume();					
				else volumeOutput.setText("");
			}	    	
	    });
	    
	    heightInput.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable editable) {
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
									  int count) {
				// Mirrors the radius watcher with the two fields' roles swapped.
				if (heightInput.length() > 0 && heightInput.getText().toString().contentEquals(".")){
				   heightInput.setText("0.");
				   heightInput.setSelection(heightInput.getText().length());
				}
				else if (heightInput.length() > 0 && radiusInput.length() > 0)
					computeVolume();					
				else volumeOutput.setText("");				
			}	    
	    });
	    
    	clearButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
		        // The interstitial is offered only when both fields hold non-blank text, so
		        // clearing an empty form shows no ad.
		        if (radiusInput.getText().toString().trim().length() > 0 &&
		        	heightInput.getText().toString().trim().length() > 0)
		        	showInterstitialAd();

				radius = 0.0;
				height = 0.0;
				volume = 0.0;
				
				// Each setText fires the watchers, which blank the output as well; focus then
				// returns to the first input.
				radiusInput.setText("");
				heightInput.setText("");				
				volumeOutput.setText("");								
				
				radiusInput.requestFocus();					        	
			}    		
    	});
    	
    	// The share button and the share menu item both go through shareResult.
    	shareButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
            	shareResult();				
			}
    	});        	
    }
                                                    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items from this menu are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.geometrymenu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
      // The null checks guard fields that onCreate has not assigned yet.
      if (adView != null){
    	  adView.destroy();
      }    	
  	  if (settingsDb != null){
  	      settingsDb.database.close();    				
  	  }    	             
      super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	int itemId = item.getItemId();
    	
        // The ad is attempted before SpecificationsActivity starts, with geometry type 5 passed as
        // an int extra.
        if (itemId == R.id.specificationsmenu) {
        	showInterstitialAd();
  	
        	Intent i = new Intent(this, SpecificationsActivity.class);
        	i.putExtra("GEOMETRY_TYPE", 5); // CYLINDER
        	startActivity(i);        	
        }
        else if (itemId == R.id.rsharemenu) {
        	shareResult();
        }
    	else if (itemId == R.id.clearmenu) {
	        // Repeats the clear button's steps, so a change to one should be copied to the other.
	        if (radiusInput.getText().toString().trim().length() > 0 &&
	         	heightInput.getText().toString().trim().length() > 0)
	          	showInterstitialAd();
	
	        radius = 0.0;
	        height = 0.0;
		    volume = 0.0;
		
		    radiusInput.setText("");
		    heightInput.setText("");				
		    volumeOutput.setText("");								
			
		    radiusInput.requestFocus();
    	}

    	// Every branch falls through here, so the superclass result is returned even for items
    	// handled above.
    	return super.onOptionsItemSelected(item);
    }    
    
    @Override
    public void onPause() {
      // The banner is paused before the superclass pause and resumed after the superclass resume.
      if (adView != null){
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
}
