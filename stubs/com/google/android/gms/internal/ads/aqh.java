// Stand-in for Google Mobile Ads' internal holder behind the ad view b: it keeps the listener,
// the ad size and the ad unit id that b sets and reads back.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.d_2;

public final class aqh {

    public AdListener e;
    private d_2 adSize;
    private String adUnitId;

    public d_2 a() {
        return adSize;
    }

    public String b() {
        return adUnitId;
    }

    public void a(AdListener listener) {
        e = listener;
    }

    public void a(d_2 size) {
        adSize = size;
    }

    public void a(String unitId) {
        adUnitId = unitId;
    }
}
