// Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms.maps.model): the real map
// draws only through Google Play services on a device, which this host lacks. Written from the
// app's calls.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A marker icon: a bitmap, a drawable resource, or a default dot of a hue. Made by
 * BitmapDescriptorFactory. Two descriptors of the same source are equal, so a test can compare a
 * marker's icon with the one it expects.
 */
public final class BitmapDescriptor {

    private static final int DOT_SIZE_DP = 24;

    private final Bitmap bitmap;
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** Used by the stand-in's MapView to draw the icon. */
    public Drawable toDrawable(Context context) {
        if (bitmap != null) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        if (resourceId != 0) {
            return context.getDrawable(resourceId);
        }
        int size = Math.round(DOT_SIZE_DP * context.getResources().getDisplayMetrics().density);
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.setIntrinsicWidth(size);
        dot.setIntrinsicHeight(size);
        dot.getPaint().setColor(Color.HSVToColor(new float[] {hue, 1f, 1f}));
        return dot;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BitmapDescriptor)) {
            return false;
        }
        BitmapDescriptor that = (BitmapDescriptor) other;
        return bitmap == that.bitmap && resourceId == that.resourceId
                && Float.compare(hue, that.hue) == 0;
    }

    @Override
    public int hashCode() {
        int result = bitmap != null ? System.identityHashCode(bitmap) : 0;
        result = 31 * result + resourceId;
        return 31 * result + Float.floatToIntBits(hue);
    }
}
