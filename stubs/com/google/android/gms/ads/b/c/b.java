// Stand-in for a Google Mobile Ads type that mediation.k holds in two fields; nothing calls it.
package com.google.android.gms.ads.b.c;

public class b {
}
