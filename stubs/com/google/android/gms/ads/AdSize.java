// Stand-in for Google Mobile Ads' AdSize, as the ad library's view b uses it: a size in dp,
// given back in pixels for a context's screen.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    private final int widthDp;
    private final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /**
     * Computes dp times density, so 320 dp at density 1.5 gives 480 px. The real class turns
     * FULL_WIDTH and AUTO_HEIGHT into screen sizes; this one does not.
     */
    public int getWidthInPixels(Context context) {
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
