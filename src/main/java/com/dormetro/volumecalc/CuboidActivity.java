/*
 * Computes the volume of a rectangular box from three typed dimensions and lets the user share the
 * result as plain text. Each dimension field's text watcher recomputes the volume as soon as all
 * three fields hold text, and blanks the result otherwise. The unit spinner only relabels the
 * fields; no conversion happens, so the volume is the plain product in the cubed unit. The
 * decimal-places setting is read once in onCreate from a settings store and fixes the number
 * format used for every result. Banner and interstitial ads are loaded at startup and tied to the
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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

public class CuboidActivity extends AppCompatActivity {
	/**
	 * Display names for the spinner; the array position is the selectedUnit value the listener
	 * matches, so the order must stay in step with the suffix branches.
	 */
	public String[] unitNames = 
		{ 
			"meter (m)", "centimeter (cm)", "millimeter (mm)", "inch (in)", "feet (ft)", "yard (yd)"	
		};
	public String unitsLabel;
	public String lengthLabel,widthLabel,heightLabel,volumeLabel;
	public String meterSuffix, centimeterSuffix, millimeterSuffix, inchSuffix, feetSuffix, yardSuffix;
	public String cubicMeterSuffix, cubicCentimeterSuffix,cubicMillimeterSuffix, cubicInchSuffix, cubicFeetSuffix, cubicYardSuffix;
	String[] monthNames;
	
	private int year;
	private int month;
	private int day;
	private int hourOfDay;
	private int minuteOfHour;
	private Spinner unitSpinner;
	
	/**
	 * Last computed values; calculateVolume overwrites them and the clear actions reset them to
	 * zero.
	 */
	int selectedUnit = 0;
    double length = 0;
    double width = 0;
    double height = 0;
    double volume = 0; 

    private EditText lengthInput;
    private EditText widthInput;
    private EditText heightInput;
    private EditText volumeOutput;
    private Button   clearButton;
    private Button shareButton;
	int decimalPlaces;
	/**
	 * Built in onCreate from the stored decimal setting and used by calculateVolume for every
	 * displayed volume.
	 */
	NumberFormat numberFormat;
	public String shareText; 
	
	private TextView lengthLabelView;
	private TextView widthLabelView;
	private TextView heightLabelView;
	private TextView volumeLabelView;
	

    private SettingsStore settingsDatabase;
    private Cursor cursor;
    private Long rowId;
    
	private AdView adView;
    private AdRequest adRequest;
    private InterstitialAd interstitialAd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cuboid);
		adView = (AdView) this.findViewById(R.id.adViewCuboid);
		// The banner stays visible only after a successful load and is removed from layout (GONE)
		// when loading fails.
		adView.setAdListener(new AdListener() {
        @Override
        public final void onAdLoaded() {
            adView.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onAdFailedToLoad(int code) {
            adView.setVisibility(View.GONE);
        }
		});
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener reloads after each close, so showInterstitial can find a loaded ad again
        // next time.
        interstitialAd.setAdListener(new AdListener() {
        // load the next interstitial once the current one is closed
        @Override
        public final void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
		
        settingsDatabase = new SettingsStore(this);
        settingsDatabase.open();
        rowId = 1L;
        cursor = settingsDatabase.querySettings(rowId);
        startManagingCursor(cursor);
        // The decimal setting is stored as text in column sdecimal of settings row 1 and parsed to
        // an int; a non-numeric value would make parseInt throw here.
        decimalPlaces =  Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("sdecimal")));
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(decimalPlaces);
        // Setting the minimum after the maximum means a stored value of 0 or 1 is raised to 2,
        // because NumberFormat lifts the maximum to match a larger minimum. With 4 places, 9 shows
        // as "9.00" and 1234.56789 as "1,234.5679" in a US locale.
        numberFormat.setMinimumFractionDigits(2);
		unitSpinner = (Spinner) findViewById(R.id.cuboidunitspinner);
		shareButton = (Button) findViewById(R.id.cuboidshare);
		clearButton   = (Button) findViewById(R.id.cuboidclear);
		
		lengthLabelView = (TextView) findViewById(R.id.cbdt1);
		widthLabelView = (TextView) findViewById(R.id.cbdt2);
		heightLabelView = (TextView) findViewById(R.id.cbdt3);
		volumeLabelView = (TextView) findViewById(R.id.cbdt4);
		
		lengthInput  = (EditText) findViewById(R.id.cbde1);
		widthInput  = (EditText) findViewById(R.id.cbde2);
		heightInput   = (EditText) findViewById(R.id.cbde3);
		volumeOutput = (EditText) findViewById(R.id.cbde4);
		
		
		unitsLabel = getResources().getString(R.string.units_name);
		
		lengthLabel = getResources().getString(R.string.length_name);
		widthLabel = getResources().getString(R.string.width_name);
		heightLabel = getResources().getString(R.string.height_name);
		volumeLabel = getResources().getString(R.string.volume_name);
		
		meterSuffix = " (m)";
		centimeterSuffix = " (cm)";
		millimeterSuffix = " (mm)";
		inchSuffix = " (in)";
		feetSuffix = " (ft)";
		yardSuffix =  " (yd)";
		
		cubicMeterSuffix = " (cu.m)";
		cubicCentimeterSuffix = " (cu.cm)";
		cubicMillimeterSuffix = " (cu.mm)";
		cubicInchSuffix = " (cu.in)";
		cubicFeetSuffix = " (cu.ft)";
		cubicYardSuffix =  " (cu.yd)";
	
		
		ArrayAdapter<String> adapter =
				 new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, unitNames);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				unitSpinner.setAdapter(adapter);
				unitSpinner.setPrompt(unitsLabel);
	

		// Relabels all four fields with the chosen unit; for example position 4 gives "(ft)" on
		// the dimensions and "(cu.ft)" on the volume. An existing result is not recomputed or
		// converted.
		unitSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override

			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				selectedUnit = unitSpinner.getSelectedItemPosition();
				
				
			    if(selectedUnit == 0){
			    	lengthLabelView.setText(lengthLabel + meterSuffix);
			    	widthLabelView.setText(widthLabel + meterSuffix);
			    	heightLabelView.setText(heightLabel + meterSuffix);
			    	volumeLabelView.setText(volumeLabel + cubicMeterSuffix);
			    }
			    else if (selectedUnit == 1) {
			    	lengthLabelView.setText(lengthLabel + centimeterSuffix);
			    	widthLabelView.setText(widthLabel + centimeterSuffix);
			    	heightLabelView.setText(heightLabel + centimeterSuffix);
			    	volumeLabelView.setText(volumeLabel + cubicCentimeterSuffix);
			    }
			    else if (selectedUnit == 2) {
			    	lengthLabelView.setText(lengthLabel + millimeterSuffix);
			    	widthLabelView.setText(widthLabel + millimeterSuffix);
			    	heightLabelView.setText(heightLabel + millimeterSuffix);
			    	volumeLabelView.setText(volumeLabel + cubicMillimeterSuffix);
			    }
			    else if (selectedUnit == 3) {
			    	lengthLabelView.setText(lengthLabel + inchSuffix);
			    	widthLabelView.setText(widthLabel + inchSuffix);
			    	heightLabelView.setText(heightLabel + inchSuffix);
			    	volumeLabelView.setText(volumeLabel + cubicInchSuffix);
			    }
			    else if (selectedUnit == 4) {
			    	lengthLabelView.setText(lengthLabel + feetSuffix);
			    	widthLabelView.setText(widthLabel + feetSuffix);
			    	heightLabelView.setText(heightLabel + feetSuffix);
			    	volumeLabelView.setText(volumeLabel + cubicFeetSuffix);
			    }
			    else if (selectedUnit == 5) {
			    	lengthLabelView.setText(lengthLabel + yardSuffix);
			    	widthLabelView.setText(widthLabel + yardSuffix);
			    	heightLabelView.setText(heightLabel + yardSuffix);
			    	volumeLabelView.setText(volumeLabel + cubicYardSuffix);
			    }
	
			}
			public void onNothingSelected(AdapterView<?> arg0) {
           }
		});

		lengthInput.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void onTextChanged(CharSequence s, int start, int before, int count){
				
				// a lone decimal point becomes "0."
				if(lengthInput.length() > 0 && lengthInput.getText().toString().contentEquals(".")){
					lengthInput.setText("0.");
					lengthInput.setSelection(lengthInput.getText().length());
				}
			    else if(lengthInput.length() > 0 && widthInput.length() > 0 && heightInput.length() > 0){
			    	calculateVolume();
			    }
			    else{
			    	volumeOutput.setText("");
			    }
			}
		});
		
		widthInput.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void onTextChanged(CharSequence s, int start, int before, int count){
				
				// Same handling as the length watcher, keyed on the width field.
				if(widthInput.length() > 0 && widthInput.getText().toString().contentEquals(".")){
					widthInput.setText("0.");
					widthInput.setSelection(widthInput.getText().length());
				}
			    else if(lengthInput.length() > 0 && widthInput.length() > 0 && heightInput.length() > 0){
			    	calculateVolume();
			    }
			    else{
			    	volumeOutput.setText("");
			    }
			}
		});
		
		heightInput.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void onTextChanged(CharSequence s, int start, int before, int count){
				
				// Same handling as the length watcher, keyed on the height field.
				if(heightInput.length() > 0 && heightInput.getText().toString().contentEquals(".")){
					heightInput.setText("0.");
					heightInput.setSelection(heightInput.getText().length());
				}
			    else if(lengthInput.length() > 0 && widthInput.length() > 0 && heightInput.length() > 0){
			    	calculateVolume();
			    }
			    else{
			    	volumeOutput.setText("");
			    }
			}
		});

		clearButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The interstitial is offered only when all three fields hold non-blank text,
					// so clearing an empty form shows no ad. The clear menu item repeats this
					// sequence and must be kept in step with it.
					if ((lengthInput.getText().toString().trim().length()) > 0  && (widthInput.getText().toString().trim().length()) > 0 && (heightInput.getText().toString().trim().length()) > 0) 
					{
						showInterstitial();
					}
					length = 0;
					width = 0;
					height = 0;
					volume = 0;
				   	lengthInput.setText("");
				   	widthInput.setText("");
				   	heightInput.setText("");
				   	volumeOutput.setText("");
				   	lengthInput.requestFocus();
				
				}
		});

		shareButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
                     shareResult();
				}
		});

	}	
	
    // left-pads s with insert up to two characters
    private static String padLeft(String s, String insert) {
        // Adds insert in front until s reaches two characters: "5" becomes "05", "12" and longer
        // strings are returned unchanged, and "" becomes "00".
        int targetLength = 2;
        for(int i = s.length(); i < targetLength; i++) 
        {
        	s = insert + s;
        }
        return s;
    }	
	
	private void calculateVolume() {

  	  length = Double.parseDouble(lengthInput.getText().toString());
      width = Double.parseDouble(widthInput.getText().toString());
      height = Double.parseDouble(heightInput.getText().toString());
      // Volume is length × width × height in the selected unit cubed, e.g. 2 × 3 × 1.5 = 9 shown
      // as 9.00 cu.m.
      volume = length * width * height; 
      
      volumeOutput.setText(numberFormat.format(volume)); 
		
	}
	private void shareResult(){
		 
		// Sharing is skipped entirely unless all three fields are non-blank after trimming, so the
		// parse in calculateVolume always has text to read.
		if ((lengthInput.getText().toString().trim().length()) != 0  && (widthInput.getText().toString().trim().length()) != 0 && (heightInput.getText().toString().trim().length()) != 0 ) 
		{
		  // Recomputed first so the shared volume matches the current inputs rather than a stale
		  // output field.
		  calculateVolume();	
		
		  // The lines reuse the on-screen labels, so the unit suffixes set by the spinner listener
		  // appear in the shared text.
		  shareText = getResources().getString(R.string.cuboid_name) +"\n\n" + lengthLabelView.getText().toString() + " : "  +lengthInput.getText().toString() + "\n" + widthLabelView.getText().toString() + " : " + widthInput.getText().toString() + "\n" + heightLabelView.getText().toString() +  " : " + heightInput.getText().toString()  + "\n\n" + volumeLabelView.getText().toString() + " : " +  volumeOutput.getText().toString() + "\n\n"+"https://play.google.com/store/apps/details?id=com.dormetro.volumecalc";
		  
          monthNames = getResources().getStringArray(R.array.month_array);
          Calendar calendar = Calendar.getInstance();
          year = calendar.get(Calendar.YEAR);
          month = calendar.get(Calendar.MONTH);
          day = calendar.get(Calendar.DAY_OF_MONTH);
          hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
          minuteOfHour = calendar.get(Calendar.MINUTE);
          
          // The day and minute are zero-padded and the hour is not, e.g. 9:05. The
          // month index is zero-based and must match the order of month_array.
          String dateString = monthNames[month]+" " + padLeft(String.valueOf(day),"0") + ", " + year + " " + hourOfDay + ":" + padLeft(String.valueOf(minuteOfHour),"0");
		  
		  // Sends a text/plain share through the system chooser, titled by the rvia_name string,
		  // with the app name and timestamp as the subject.
		  Intent intent = new Intent(Intent.ACTION_SEND);
		  intent.putExtra(Intent.EXTRA_SUBJECT, 
		  getResources().getString(R.string.app_name) + " - " + dateString);
		  intent.putExtra(Intent.EXTRA_TEXT, shareText);
		  intent.setDataAndType(Uri.parse(""), "text/plain");
		  startActivity(Intent.createChooser(intent, 
		                                     getResources().getString(R.string.rvia_name)));
		}
	}
    // shows the interstitial only when it has finished loading
    private void showInterstitial() {
        // Checking isLoaded keeps show from running before the ad has arrived; in that case
        // nothing is displayed and the caller continues as usual.
        if (interstitialAd.isLoaded()) {
        	interstitialAd.show();
        }
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.geometrymenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.specificationsmenu: {
			// The interstitial may be shown just before the specifications screen opens; that
			// screen receives 2 under the GEOMETRY_TYPE key.
			showInterstitial();
			Intent startSpecActivity = new Intent(this,SpecificationsActivity.class);
            startSpecActivity.putExtra("GEOMETRY_TYPE", 2);
			startActivity(startSpecActivity);
		}
		break;

		case R.id.rsharemenu: {
             shareResult();
			}
		break;
		
		case R.id.clearmenu: {
			// Duplicates the clear button handler: the ad is offered only when all three fields
			// are filled, then values and fields are reset and focus returns to length.
			if ((lengthInput.getText().toString().trim().length()) > 0  && (widthInput.getText().toString().trim().length()) > 0 && (heightInput.getText().toString().trim().length()) > 0) 
			{
				showInterstitial();
			}
			length = 0;
			width = 0;
			height = 0;
			volume = 0;
		   	lengthInput.setText("");
		   	widthInput.setText("");
		   	heightInput.setText("");
		   	volumeOutput.setText("");
		   	lengthInput.requestFocus();

			
		}
		break;
		}
		// Every handled case breaks out to here, so the superclass result is what the method
		// returns.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    public void onPause() {
        // The banner is paused before the superclass pause and resumed after the superclass
        // resume, matching the ad view's lifecycle.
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
        // Closes the store's underlying database directly once the activity is finishing, after
        // the banner is destroyed.
        if (settingsDatabase != null)
			settingsDatabase.database.close();
        super.onDestroy();
    }
}
