// Stand-in for Google Maps' Projection (com.google.android.gms.maps): the real map draws only
// through Google Play services on a device, which this host lacks. Written from the app's calls.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Maps points of the earth to pixels of the map view and back, for the camera at the time
 * GoogleMap.getProjection was called. Plain: a flat latitude/longitude grid, WORLD_SIZE pixels
 * around the earth at zoom 0 and twice as many at each zoom level up, with the camera's target at
 * the centre of the map (less its padding); tilt and bearing are not drawn.
 */
public final class Projection {

    static final double WORLD_SIZE = 256;

    private final LatLng target;
    private final double pixelsPerDegree;
    private final int centerX;
    private final int centerY;

    Projection(CameraPosition camera, int centerX, int centerY) {
        target = camera.target;
        pixelsPerDegree = WORLD_SIZE * Math.pow(2, camera.zoom) / 360;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /** The pixel of the point, taking the shorter way round the earth from the camera. */
    public Point toScreenLocation(LatLng location) {
        double east = location.longitude - target.longitude;
        if (east >= 180) {
            east -= 360;
        } else if (east < -180) {
            east += 360;
        }
        double north = location.latitude - target.latitude;
        return new Point((int) Math.round(centerX + east * pixelsPerDegree),
                (int) Math.round(centerY - north * pixelsPerDegree));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(target.latitude - (point.y - centerY) / pixelsPerDegree,
                target.longitude + (point.x - centerX) / pixelsPerDegree);
    }
}
