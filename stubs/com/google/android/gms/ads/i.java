// Stand-in for a Google Mobile Ads type that mediation.k holds in a field; nothing calls it.
package com.google.android.gms.ads;

public class i {
}
