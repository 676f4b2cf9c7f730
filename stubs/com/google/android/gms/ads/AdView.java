// Stand-in for Google Mobile Ads' banner AdView. There is no ad server: every load reports
// failure to the listener and nothing is ever shown, so the screens hide the banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Reports no-fill (3) at once, inside loadAd. The real view contacts a server and calls the
     * listener back later.
     */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /**
     * Empty here; the real resume, pause and destroy manage the ad's web view.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
