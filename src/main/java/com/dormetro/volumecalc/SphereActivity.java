/*
 * Computes a sphere's volume from a typed radius as 4πr³/3 and shows it with a decimal count read
 * from a stored settings row. onCreate first loads the banner and interstitial ads, then reads the
 * settings and builds numberFormat, and only then attaches the listeners, so numberFormat exists
 * before any computation. Each edit of the radius field feeds computeVolume, which updates the
 * shared radius and volume fields and the output box. The unit spinner only relabels the radius
 * and volume captions and never converts the number. Share and clear are reachable from buttons
 * and from the options menu, and clearing shows an interstitial ad only when there was input to
 * clear.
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

public class SphereActivity extends AppCompatActivity 
{
    private Spinner unitSpinner;
    private TextView radiusLabel, volumeLabel;
    private EditText radiusInput, volumeOutput;
    private Button clearButton, shareButton;
    /**
     * Position of the chosen spinner entry, 0 to 5 in unitNames order; it only picks which caption
     * suffixes are shown.
     */
    int selectedUnit = 0;
    
    /**
     * Last parsed radius and computed volume; both clear actions reset them to 0.0.
     */
    double radius = 0.0;
    double volume = 0.0;
     
    private AdView adView;
    private InterstitialAd interstitial;
    private AdRequest adRequest;
    
    String[] monthNames;
    private Long settingsId;
    private SettingsStore settingsStore;
    private Cursor cursor;
    /**
     * Upper bound on fraction digits in the volume output, read from the settings row in onCreate.
     */
    int decimalPlaces;
    NumberFormat numberFormat;
    
    /**
     * The spinner listener picks suffixes by position, so this order must match its branches:
     * index 0 is metres, index 5 is yards.
     */
    public String[] unitNames = {"meter (m)",
            							"centimeter (cm)",
            							"millimeter (mm)",
            							"inch (in)",
            							"feet (ft)",
            							"yard (yd)"};
    
    public String unitsName;
    private int year, month, day, hour, minute;
    
    public String radiusName, volumeName;
    
    public String shareText;
    
    public String meterSuffix;
    public String cmSuffix;
    public String mmSuffix;
    public String inSuffix;
    public String ftSuffix;
    public String ydSuffix;
    public String cuMSuffix;
    public String cuCmSuffix;
    public String cuMmSuffix;
    public String cuInSuffix;
    public String cuFtSuffix;
    public String cuYdSuffix;
    
    // Prepends padString once for each character the original value is short of two
    private static String padLeft(String stringValue, String padString) 
	   {
	      // The loop runs from the value's length up to 2 and adds one pad each time, so "7"
	      // becomes "07", while "12" or longer comes back unchanged.
	      for (int length = stringValue.length(); length < 2; length++)
	      {
	         stringValue = padString + stringValue;
	      }

	      return stringValue;
	   }
    
    private void computeVolume ()
	   {
	      // This runs on every non-empty edit, so radius always follows the current text.
	      radius = Double.parseDouble(radiusInput.getText().toString());
	 
	      // For r = 2 this gives 4·π·8/3 ≈ 33.51. Math.PI makes the whole expression double, so
	      // the division by 3 is not integer division.
	      volume = (4 * Math.PI * radius * radius * radius / 3);
	 
	      volumeOutput.setText(numberFormat.format(volume));
	   }
    
    private void shareResult ()
	   {
		   // A blank or whitespace-only radius shares nothing.
		   if(radiusInput.getText().toString().trim().length() == 0) return;
	 
	      // Recomputes first so the shared volume matches the current radius text, even if the
	      // output box was edited by hand.
	      computeVolume();
	      
	      shareText =  getResources().getString(R.string.sphere_name)
	    		  	   + "\n\n" + radiusLabel.getText().toString() + " : " 
	    		  	   + radiusInput.getText().toString() 
	      	  	   	   + "\n\n" + volumeLabel.getText().toString() + " : " 
	    		  	   + volumeOutput.getText().toString()
	                   + "\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.volumecalc";
	                     
	 
	      // Calendar.MONTH is zero-based, so it indexes month_array directly, with January as the
	      // first entry.
	      monthNames = getResources().getStringArray(R.array.month_array);
	 
		  final Calendar c = Calendar.getInstance();
		  
		  year = c.get(Calendar.YEAR);
		  month = c.get(Calendar.MONTH);
		  day = c.get(Calendar.DAY_OF_MONTH);
		  hour = c.get(Calendar.HOUR_OF_DAY);
		  minute = c.get(Calendar.MINUTE);
	 
		  // Day and minute are padded to two digits but the hour is not: day 5, hour 9 and minute
		  // 3 give "05" and "9:03".
		  String timestamp = monthNames[month] + " " 
						+padLeft(String.valueOf(day), "0") 
						+ ", " 
						+ year 
						+ " " 
						+ hour 
						+ ":" 
						+ padLeft(String.valueOf(minute), "0");
	      final Intent shareIntent = new Intent(Intent.ACTION_SEND);
	 
	      shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + timestamp);
	 
	      shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
	 
	      shareIntent.setDataAndType(Uri.parse(""), "text/plain");
	 
	      // The chooser lets the user pick the receiving app, titled by the rvia_name string.
	      startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.rvia_name)));
	   }
    
    private void showInterstitialAd()
	   {
	      // If no interstitial has finished loading, nothing is shown and the call returns
	      // quietly.
	      if(interstitial.isLoaded())
	      {
	         interstitial.show();
	      }
	   }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sphere);
        
        adView = (AdView) this.findViewById(R.id.adViewSphere);
        
        // The banner is hidden when loading fails and shown again once an ad arrives, so a failed
        // load leaves no empty space.
        adView.setAdListener(new AdListener()
         {
            @Override
            public void onAdFailedToLoad(int error)
            {
               adView.setVisibility(View.GONE);
            }
             
            @Override
            public void onAdLoaded()
            {
               adView.setVisibility(View.VISIBLE);
            }
         });
         
         adRequest = new AdRequest.Builder().build();
            
         // Start loading the ad 
         adView.loadAd(adRequest);
         
         // Create the interstitial -- full screen ad
         this.interstitial = new InterstitialAd(this);
         
         // Insert the Ad Unit ID
         this.interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
      
         // Create ad request and begin loading the interstitial.
         interstitial.loadAd(new AdRequest.Builder().build());
      
         // Set the AdListener.
         interstitial.setAdListener(new AdListener()
         {
            @Override
            public void onAdClosed()
            {
               // Starts loading the next interstitial as soon as one is dismissed, so a later
               // showInterstitialAd call has one ready.
               interstitial.loadAd(new AdRequest.Builder().build());
            }
         });
        
        settingsStore = new SettingsStore(this);
	      
		settingsStore.open();
		// Settings always come from row id 1.
		settingsId = 1L;
		cursor = settingsStore.querySettings(settingsId);
		// Hands the cursor's lifecycle to the activity.
		startManagingCursor(cursor);
		
		// The "sdecimal" column holds the decimal count as text and is parsed to an int here.
		decimalPlaces = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("sdecimal")));
		
		numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(decimalPlaces);
		// NumberFormat raises the maximum when the minimum exceeds it, so a decimalPlaces below 2
		// still yields two decimals; for example, 33.5 prints as 33.50.
		numberFormat.setMinimumFractionDigits(2);
        
        unitSpinner = (Spinner) findViewById(R.id.sphereunitspinner);
        shareButton = (Button) findViewById(R.id.sphereshare);
        clearButton = (Button) findViewById(R.id.sphereclear);
        radiusLabel = (TextView) findViewById(R.id.spt1);
        volumeLabel = (TextView) findViewById(R.id.spt2);
        radiusInput = (EditText) findViewById(R.id.spe1);
        volumeOutput = (EditText) findViewById(R.id.spe2);
        
        unitsName = getResources().getString(R.string.units_name);
        radiusName = getResources().getString(R.string.radius_name);
        volumeName = getResources().getString(R.string.volume_name);
        
        meterSuffix = " (m)";
        cmSuffix = " (cm)";
        mmSuffix = " (mm)";
        inSuffix = " (in)";
        ftSuffix = " (ft)";
        ydSuffix = " (yd)";
        cuMSuffix = " (cu.m)";
        cuCmSuffix = " (cu.cm)";
        cuMmSuffix = " (cu.mm)";
        cuInSuffix = " (cu.in)";
        cuFtSuffix = " (cu.ft)";
        cuYdSuffix = " (cu.yd)";
        
        // Application of the adapter to the spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, unitNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(adapter);
        unitSpinner.setPrompt(unitsName);
        
        unitSpinner.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() 
        {
        
           @Override
           public void onItemSelected (AdapterView<?> parent, View view, int position, long id)
           {
              // Reads the position back from the spinner; it equals the position argument.
              selectedUnit = unitSpinner.getSelectedItemPosition();
              
              // Each branch pairs a linear suffix for the radius with the matching cubic suffix
              // for the volume. Only the labels change, and the computed value stays the same.
              if(selectedUnit == 0)
              {
                  radiusLabel.setText(radiusName + meterSuffix);
                  volumeLabel.setText(volumeName + cuMSuffix);
              }
              else if(selectedUnit == 1)
              {
                  radiusLabel.setText(radiusName + cmSuffix);
                  volumeLabel.setText(volumeName + cuCmSuffix);
              }
              else if(selectedUnit == 2)
              {
                  radiusLabel.setText(radiusName + mmSuffix);
                  volumeLabel.setText(volumeName + cuMmSuffix);
              }
              else if(selectedUnit == 3)
              {
                  radiusLabel.setText(radiusName + inSuffix);
                  volumeLabel.setText(volumeName + cuInSuffix);
              }
              else if(selectedUnit == 4)
              {
                  radiusLabel.setText(radiusName + ftSuffix);
                  volumeLabel.setText(volumeName + cuFtSuffix);
              }
              else if(selectedUnit == 5)
              {
                  radiusLabel.setText(radiusName + ydSuffix);
                  volumeLabel.setText(volumeName + cuYdSuffix);
              }        
           }
        
           @Override
           public void onNothingSelected (AdapterView<?> parent)
           {
              // do nothing
           }
        
        });  
        
        radiusInput.addTextChangedListener(new TextWatcher()         
        {   
        
              @Override
              public void afterTextChanged(Editable s)
              {
                 
              }     
        
              @Override
              public void beforeTextChanged(CharSequence s, int start, int count, int after)
              {
                 
              }
        
                 @Override
                 public void onTextChanged(CharSequence s, int start, int before, int count)
                 {
                    // A lone "." becomes "0." and the cursor moves to the end. That setText
                    // re-enters this listener, which then takes the next branch and computes a
                    // volume of 0.
                    if(radiusInput.length() > 0 && radiusInput.getText().toString().contentEquals("."))
                    {
                       radiusInput.setText("0.");
                       radiusInput.setSelection(radiusInput.getText().length());
                    }
                    else if(radiusInput.length() > 0)
                    {
                       computeVolume ();
                    }
                    else
                    {
                       // An emptied input blanks the output; the clear actions also rely on this
                       // when they set the input to "".
                       volumeOutput.setText("");
                    }
        
                 }
        });
       
        clearButton.setOnClickListener (new View.OnClickListener() 
        {
        
           @Override
           public void onClick (View v)
           {
              // The ad only appears when there was something to clear.
              if(radiusInput.getText().toString().trim().length() > 0)
              {
                 showInterstitialAd();
              }
              
              radius = 0.0;
              volume = 0.0;
              
              // Setting the input to "" also fires the text watcher's empty branch.
              radiusInput.setText("");
              volumeOutput.setText("");
              // Returns focus to the radius field so the next value can be typed at once.
              radiusInput.requestFocus();
        
           }
        
        });
           
        shareButton.setOnClickListener (new View.OnClickListener() 
        {
        
            @Override
            public void onClick (View v)
            {
               // Delegates to shareResult, which returns early on blank input.
               shareResult ();
            }
        
        });
        
        
    }
    
    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
       // Inflate the menu; this adds items to the action bar if it is present.
       getMenuInflater().inflate(R.menu.geometrymenu, menu);
       // Returning true makes the menu from geometrymenu visible.
       return true;
    }
    
    @Override
    public void onDestroy()
    {
       if (adView != null)
       {
          adView.destroy();
       }
       
       // Closes the database helper behind settingsStore, which was opened in onCreate.
       if(settingsStore != null)
       {
          settingsStore.dbHelper.close();
       }
       
       super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
       int itemId = item.getItemId();
       
       if(itemId == R.id.rsharemenu)
       {
          shareResult ();
       }
       else if(itemId == R.id.clearmenu)
       {
          // These are the same steps as the clear button: an ad only when input is non-blank, then
          // the fields are reset.
          if(radiusInput.getText().toString().trim().length() > 0)
          {
             showInterstitialAd();
          }
          
          radius = 0.0;
          volume = 0.0;
          
          radiusInput.setText("");
          volumeOutput.setText("");
          radiusInput.requestFocus();
       }
       else if(itemId == R.id.specificationsmenu)
       {
          // Unlike clear, this shows a loaded interstitial whatever the input holds, then opens
          // SpecificationsActivity.
          showInterstitialAd();
          Intent specificationsIntent = new Intent(SphereActivity.this, SpecificationsActivity.class);
          specificationsIntent.putExtra("GEOMETRY_TYPE", 8);
          startActivity(specificationsIntent);
       }
       
       // Handled items still reach the superclass, and its result is what is returned.
       return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onPause()
    {
       // The banner is paused before super.onPause here, while onResume resumes it after
       // super.onResume.
       if(adView != null)
       {
          adView.pause();
       }
       
       super.onPause();
    }
    
    @Override
    public void onResume()
    {
       super.onResume();
       
       // The null check guards against an adView that was never assigned, since onCreate sets it
       // from the layout.
       if(adView != null)
       {
          adView.resume();
       }
    }
}
