/*
 * Shows a reference sheet for one solid: a heading, a diagram and the names of the inputs its
 * calculator asks for. The solid is chosen by the integer "GEOMETRY_TYPE" extra on the starting
 * intent, and SPyramidActivity sends 7. Values 1 to 10 each set all three views. Any other value,
 * or no extras, leaves the fields at 0 and the views showing whatever the layout holds. A banner
 * ad loads in onCreate, is hidden if loading fails, and follows the activity's pause, resume and
 * destroy lifecycle.
 */
package com.dormetro.volumecalc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SpecificationsActivity extends AppCompatActivity {
	
	/**
	 * Stays 0 unless the extra is read, and 0 matches no branch of the chain in onCreate.
	 */
	int geometryType;
	
	// Create ImageView
	private ImageView shapeImage;
	
	// Create TextView
	private TextView headingText;
	private TextView descriptionText;
	
	// Create AdView and AdRequest
    private AdView adView;
    private AdRequest adRequest;
    	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specifications);
		
		// capture the geometry type
		Bundle extras = getIntent().getExtras();
		// getExtras() returns null when the intent carries no extras. If extras exist but lack the
		// key, getInt returns 0, which also selects no branch.
		if (extras != null) {
			geometryType = extras.getInt("GEOMETRY_TYPE");
		}
			
		// Look up the AdView of layout which extends from the AdView class			
		adView = (AdView) findViewById(R.id.adViewSpec);
		
		// Define an AdListener
		adView.setAdListener(new AdListener() {
			// Hiding with GONE frees the banner's layout space when no ad is available.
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
		
		// Setup text views
		headingText = (TextView) findViewById(R.id.specheading_text);
		
		
		// Setup image view
		shapeImage = (ImageView) findViewById(R.id.spec_image);
		
		// Setup text views
		descriptionText = (TextView) findViewById(R.id.spec_text);
		
		// Each branch sets the heading, image and description together. For example, 7 yields the
		// square pyramid name, its diagram, and "side length" and "height" names on two lines.
		if (geometryType == 1){
			headingText.setText(getResources().getString(R.string.cube_name));
			shapeImage.setImageResource(R.drawable.cube_spec);
			descriptionText.setText(getResources().getString(R.string.slength_name));
		}
		else if (geometryType == 2) {
			headingText.setText(getResources().getString(R.string.cuboid_name));
			shapeImage.setImageResource(R.drawable.cuboid_spec);
			// Input names are joined with "\n" so each one sits on its own line in the single
			// description view.
			descriptionText.setText(getResources().getString(R.string.length_name) + "\n" 
					+ getResources().getString(R.string.width_name) + "\n" 
					+ getResources().getString(R.string.height_name));
		}
		else if (geometryType == 3) {
			headingText.setText(getResources().getString(R.string.capsule_name));
			shapeImage.setImageResource(R.drawable.capsule_spec);
			descriptionText.setText(getResources().getString(R.string.radius_name) + "\n" 
					+ getResources().getString(R.string.slength_name));
		}
		else if (geometryType == 4) {
			headingText.setText(getResources().getString(R.string.cone_name));
			shapeImage.setImageResource(R.drawable.cone_spec);
			descriptionText.setText(getResources().getString(R.string.radius_name) + "\n" 
					+ getResources().getString(R.string.height_name));
		}
		else if (geometryType == 5) {
			headingText.setText(getResources().getString(R.string.cylinder_name));
			shapeImage.setImageResource(R.drawable.cylinder_spec);
			descriptionText.setText(getResources().getString(R.string.radius_name) + "\n" 
					+ getResources().getString(R.string.height_name));
		}
		else if (geometryType == 6) {
			headingText.setText(getResources().getString(R.string.cfrustum_name));
			shapeImage.setImageResource(R.drawable.cfrustum_spec);
			descriptionText.setText(getResources().getString(R.string.bradius_name) + "\n" 
					+ getResources().getString(R.string.tradius_name) + "\n"
					+ getResources().getString(R.string.height_name));
		}
		else if (geometryType == 7) {
			headingText.setText(getResources().getString(R.string.spyramid_name));
			shapeImage.setImageResource(R.drawable.spyramid_spec);
			descriptionText.setText(getResources().getString(R.string.slength_name) + "\n" 
					+ getResources().getString(R.string.height_name));
		}
		else if (geometryType == 8) {
			headingText.setText(getResources().getString(R.string.sphere_name));
			shapeImage.setImageResource(R.drawable.sphere_spec);
			descriptionText.setText(getResources().getString(R.string.radius_name));
		}
		else if (geometryType == 9) {
			headingText.setText(getResources().getString(R.string.hemisphere_name));
			shapeImage.setImageResource(R.drawable.hemisphere_spec);
			descriptionText.setText(getResources().getString(R.string.radius_name));
		}
		else if (geometryType == 10) {
			headingText.setText(getResources().getString(R.string.torus_name));
			shapeImage.setImageResource(R.drawable.torus_spec);
			descriptionText.setText(getResources().getString(R.string.mjradius_name) + "\n"
					+ getResources().getString(R.string.mnradius_name));
		}
	}
		
		// Override onPause() to pause the AdView
				@Override
				public void onPause() {
					// Pauses the ad before the superclass pause, so it stops work while the
					// activity is hidden.
					if (adView != null) {
						adView.pause();
					}
					super.onPause();
			    }
				
		// Override onResume() to re-resume/generate the AdView
				@Override
				public void onResume() {
					// Resumes the ad only after the superclass resume, the reverse of the order
					// used in onPause.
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
						// The AdView is destroyed before the activity is torn down, so it releases
						// its resources while still attached.
						adView.destroy();
					}
					super.onDestroy();
			    }
}
