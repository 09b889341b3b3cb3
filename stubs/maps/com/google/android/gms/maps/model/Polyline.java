// Stand-in for Google Maps' Polyline (com.google.android.gms.maps.model): the real map draws only
// through Google Play services on a device, which this host lacks. Written from the app's calls.
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A line on the map through its points; each change redraws the map. */
public final class Polyline {

    private final List<Polyline> owner;
    private final View mapView;
    private final float width;
    private final int color;
    private List<LatLng> points;

    /**
     * Made by GoogleMap.addPolyline: {@code owner} is the map's list of lines, which this one
     * joins and which remove() takes it out of, and {@code mapView} is redrawn on each change.
     */
    public Polyline(PolylineOptions options, List<Polyline> owner, View mapView) {
        this.owner = owner;
        this.mapView = mapView;
        width = options.width;
        color = options.color;
        points = new ArrayList<LatLng>(options.points);
        owner.add(this);
        mapView.postInvalidate();
    }

    /** A copy of the points: changing it changes the line only when given to setPoints. */
    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
        mapView.postInvalidate();
    }

    /** Used by the stand-in's MapView to draw the line. */
    public float getWidth() {
        return width;
    }

    /** Used by the stand-in's MapView to draw the line. */
    public int getColor() {
        return color;
    }

    /** Takes the line off its map; doing it again, or after the map's clear(), does nothing. */
    public void remove() {
        owner.remove(this);
        mapView.postInvalidate();
    }
}
