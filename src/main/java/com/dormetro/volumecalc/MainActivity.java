package com.dormetro.volumecalc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Launcher screen with one button per solid. Each button shows an interstitial ad when one is
 * ready and then opens that shape's calculator.
 */
public class MainActivity extends AppCompatActivity {

    private Button cubeButton, cuboidButton, capsuleButton, coneButton, cylinderButton,
            cfrustumButton, spyramidButton, sphereButton, hemisphereButton, torusButton;
    private AdView adView;
    private AdRequest adRequest;
    private InterstitialAd interstitialAd;

    // Method to launch Interstitial Ad
    private void showInterstitialAd() {

        if (interstitialAd.isLoaded()) {

            interstitialAd.show();

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set after super.onCreate but before setContentView, so the layout inflates
        // with AppTheme styling.
        super.onCreate(savedInstanceState);

        // Sets the theme to App theme
        setTheme(R.style.AppTheme);

        setContentView(R.layout.activity_main);

        // Lookup the AdView
        adView = (AdView) findViewById(R.id.adViewMain);

        // Listen to Ad events
        adView.setAdListener(new AdListener() {

            @Override
            // Code to be executed when an ad finishes loading.
            public final void onAdLoaded() {

                // Show the AdView
                adView.setVisibility(View.VISIBLE);

            }

            @Override
            // Code to be executed when an ad request fails.
            public final void onAdFailedToLoad(int errorCode) {

                // Hide the AdView
                adView.setVisibility(View.GONE);

            }

        });

        // Request for an Ad
        adRequest = new AdRequest.Builder().build();

        // Load an Ad
        adView.loadAd(adRequest);

        // Interstitial Ad
        interstitialAd = new InterstitialAd(MainActivity.this);

        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // The first interstitial is requested during onCreate, so one may be ready by the time the
        // user taps a shape.
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {

            // After an interstitial has been displayed, a new one is requested. Without this
            // request, only the first tap could ever show an ad.
            @Override
            public final void onAdClosed() {

                // Load Interstitial Ad after the previous one was displayed
                interstitialAd.loadAd(new AdRequest.Builder().build());

            }

        });

        cubeButton = (Button) findViewById(R.id.cube_button);
        cuboidButton = (Button) findViewById(R.id.cuboid_button);
        capsuleButton = (Button) findViewById(R.id.capsule_button);
        coneButton = (Button) findViewById(R.id.cone_button);
        cylinderButton = (Button) findViewById(R.id.cylinder_button);
        cfrustumButton = (Button) findViewById(R.id.cfrustum_button);
        spyramidButton = (Button) findViewById(R.id.spyramid_button);
        sphereButton = (Button) findViewById(R.id.sphere_button);
        hemisphereButton = (Button) findViewById(R.id.hemisphere_button);
        torusButton = (Button) findViewById(R.id.torus_button);

        // Method to call when the cube button is tapped
        cubeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Launch Interstitial Ad
                showInterstitialAd();

                // The shape screen starts right after the ad call, whether or not an ad was shown,
                // so navigation never waits on an ad.
                Intent cubeIntent = new Intent(MainActivity.this, CubeActivity.class);
                startActivity(cubeIntent);

            }

        });

        // Method to call when the cuboid button is tapped
        cuboidButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Launch Interstitial Ad
                showInterstitialAd();

                Intent cuboidIntent = new Intent(MainActivity.this, CuboidActivity.class);
                startActivity(cuboidIntent);

            }

        });

        // Method to call when the capsule button is tapped
        capsuleButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Launch Interstitial Ad
                showInterstitialAd();

                Intent capsuleIntent = new Intent(MainActivity.this, CapsuleActivity.class);
                startActivity(capsuleIntent);

            }

        });

        // Method to call when the cone button is tapped
        coneButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Launch Interstitial Ad
                showInterstitialAd();

                Intent coneIntent = new Intent(MainActivity.this, ConeActivity.class);
                startActivity(coneIntent);

            }

        });

        // Method to call when the cylinder button is tapped
        cylinderButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Launch Interstitial Ad
                showInterstitialAd();

                Intent cylinderIntent = new Intent(MainActivity.this, CylinderActivity.class);
                startActivity(cylinderIntent);

            }

        });

        // Method to call when the cfrustum button is tapped
        cfrustumButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Launch Interstitial Ad
                showInterstitialAd();

                Intent cfrustumIntent = new Intent(MainActivity.this, CFrustumActivity.class);
                startActivity(cfrustumIntent);

            }

        });

        // Method to call when the spyramid button is tapped
        spyramidButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Launch Interstitial Ad
                showInterstitialAd();

                Intent spyramidIntent = new Intent(MainActivity.this, SPyramidActivity.class);
                startActivity(spyramidIntent);

            }

        });

        // Method to call when the sphere button is tapped
        sphereButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Launch Interstitial Ad
                showInterstitialAd();

                Intent sphereIntent = new Intent(MainActivity.this, SphereActivity.class);
                startActivity(sphereIntent);

            }

        });

        // Method to call when the hemisphere button is tapped
        hemisphereButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Launch Interstitial Ad
                showInterstitialAd();

                Intent hemisphereIntent = new Intent(MainActivity.this, HemisphereActivity.class);
                startActivity(hemisphereIntent);

            }

        });

        // Method to call when the torus button is tapped
        torusButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Launch Interstitial Ad
                showInterstitialAd();

                Intent torusIntent = new Intent(MainActivity.this, TorusActivity.class);
                startActivity(torusIntent);

            }

        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Add the menu items to the menu
        getMenuInflater().inflate(R.menu.mainmenu, menu);

        return true;

    }

    /**
     * The AdView is destroyed before super.onDestroy while this activity is still intact.
     */
    @Override
    public void onDestroy() {

        // Destroy the AdView
        if (adView != null) {

            adView.destroy();

        }

        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent i;

        // Handle item selection
        switch (item.getItemId()) {

            // Check for the 'Settings' option
            case R.id.settingsmenu:

                // Launch Interstitial Ad
                showInterstitialAd();

                i = new Intent(this, SettingsActivity.class);

                startActivity(i);

                break;

            // Check for the 'Share details' option
            case R.id.sharemenu:

                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        getResources().getString(R.string.sharedetails_name));
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.app_name));
                // setDataAndType sets the type and data together, because setType and setData each
                // clear the other's value.
                shareIntent.setDataAndType(Uri.parse(""), "text/plain");
                // The chooser title comes from via_name, while the hemisphere screen uses
                // rvia_name for its own share.
                Intent newIntent = Intent.createChooser(shareIntent,
                        getResources().getString(R.string.via_name));
                startActivity(newIntent);

                break;

            // Check for the publisher's other apps option
            case R.id.sparklemenu:

                i = new Intent(Intent.ACTION_VIEW);
                // The market scheme is handled by a store app. If no activity can handle it, a
                // message says so.
                i.setData(Uri.parse("market://search?q=pub:\"Example Publisher\""));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, R.string.nostore_name, Toast.LENGTH_SHORT).show();
                }

                break;

            // Check for the 'About' option
            case R.id.aboutmenu:

                i = new Intent(this, AboutActivity.class);

                startActivity(i);

                break;

            // Check for the 'Rate the app' option
            case R.id.ratemenu:

                i = new Intent(Intent.ACTION_VIEW);
                // This uses the same market scheme to open this app's own listing for rating.
                i.setData(Uri.parse("market://details?id=com.dormetro.volumecalc"));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, R.string.nostore_name, Toast.LENGTH_SHORT).show();
                }

                break;

            default:
        }

        // Each handled case still returns the superclass result, so menu handling there also runs
        // after these actions.
        return super.onOptionsItemSelected(item);

    }

    // Method to call when the activity is brought to the front
    @Override
    public void onResume() {
        super.onResume();

        // Resume the AdView.
        if (adView != null) {

            adView.resume();

        }

    }

    // Method to call when the current activity is being paused
    @Override
    public void onPause() {

        // Pause the AdView
        if (adView != null) {

            adView.pause();

        }

        super.onPause();

    }

}
