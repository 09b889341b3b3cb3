// Stand-in for Google Maps' CameraUpdate (com.google.android.gms.maps): the real map draws only
// through Google Play services on a device, which this host lacks. Written from the app's calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A move of the camera, made by CameraUpdateFactory and applied by GoogleMap. */
public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    /** Only one of position, target or bounds is set; a NaN zoom keeps the current zoom. */
    CameraUpdate(CameraPosition position, LatLng target, float zoom, LatLngBounds bounds,
                 int padding) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this update, from the current one and the map's size in pixels (less its
     * padding). Bounds are fitted with the projection of {@link Projection}; on a map that has no
     * size yet they are centred at the current zoom.
     */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (position != null) {
            return position;
        }
        LatLng newTarget = target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        if (bounds != null) {
            newTarget = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            double fitWidth = width - 2.0 * padding;
            double fitHeight = height - 2.0 * padding;
            if (fitWidth > 0 && fitHeight > 0) {
                double pixelsPerDegree = Math.min(
                        fitWidth / (bounds.northeast.longitude - bounds.southwest.longitude),
                        fitHeight / (bounds.northeast.latitude - bounds.southwest.latitude));
                newZoom = (float) (Math.log(pixelsPerDegree * 360 / Projection.WORLD_SIZE)
                        / Math.log(2));
            }
        }
        return new CameraPosition.Builder().target(newTarget).zoom(newZoom)
                .tilt(current.tilt).bearing(current.bearing).build();
    }
}
