// Stand-in for Google Maps' LatLngBounds (com.google.android.gms.maps.model): the real map draws
// only through Google Play services on a device, which this host lacks. Written from the app's calls.
package com.google.android.gms.maps.model;

/**
 * The smallest latitude/longitude box around the points given to its Builder. Plain: it does not
 * look for a shorter box across the 180th meridian.
 */
public final class LatLngBounds {

    /** Read by CameraUpdateFactory.newLatLngBounds to fit the camera. */
    public final LatLng southwest;
    public final LatLng northeast;

    private LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static final class Builder {

        private double south = Double.POSITIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double east = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (south > north) {
                throw new IllegalStateException("no point was included");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
