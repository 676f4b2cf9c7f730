// Stand-in for Google Mobile Ads' ad size, as the ad library's view b names it: a size in dp,
// given back in pixels for a context's screen.
package com.google.android.gms.ads;

import android.content.Context;

public final class d_2 {

    private final int widthDp;
    private final int heightDp;

    public d_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** Width in pixels. */
    public int b(Context context) {
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }

    /** Height in pixels. */
    public int a(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
