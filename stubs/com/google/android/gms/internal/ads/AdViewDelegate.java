// Stand-in for Google Mobile Ads' internal holder behind the ad view b: it keeps the listener,
// the ad size and the ad unit id that b sets and reads back.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class AdViewDelegate {

    public AdListener adListener;
    private AdSize adSize;
    private String adUnitId;

    public AdSize getAdSize() {
        return adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public void setAdUnitId(String unitId) {
        adUnitId = unitId;
    }
}
