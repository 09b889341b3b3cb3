// Stand-in for Google Maps' BitmapDescriptorFactory (com.google.android.gms.maps.model): the real
// map draws only through Google Play services on a device, which this host lacks. Written from the
// app's calls.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Makes marker icons from a bitmap, a drawable resource, or a hue for a default dot. */
public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image, 0, 0f);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId, 0f);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null, 0, hue);
    }
}
