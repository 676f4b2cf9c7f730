// Stand-in for Google Mobile Ads' InterstitialAd. There is no ad server: every load reports
// failure to the listener set at that time, so no interstitial is ever ready to show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored. The real InterstitialAd throws on loadAd when no unit id was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        // The failure arrives synchronously, inside loadAd, and only reaches a listener set before
        // this call.
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /** Whether an interstitial has loaded: never, with no server. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded interstitial; there is none to show. */
    public void show() {
    }
}
