// Stand-in for the marker annotation that Google Mobile Ads puts on its classes.
package com.google.android.gms.internal.ads;

public @interface cj {
}
