// Stand-in for Google Mobile Ads' AdRequest. There is no ad server, so a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    /** The code that every load reports: the server sent no ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * The real builder also takes keywords and test devices; this one can only build.
     */
    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
