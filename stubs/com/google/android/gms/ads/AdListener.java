// Stand-in for Google Mobile Ads' AdListener: the callbacks that the screens override, under both
// of the names that they use. All are empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** An ad has loaded (the short name). */
    public void a() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** An ad was closed (the short name). */
    public void c() {
    }

    public void onAdClosed() {
    }
}
