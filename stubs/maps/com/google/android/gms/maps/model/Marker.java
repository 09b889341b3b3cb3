// Stand-in for Google Maps' Marker (com.google.android.gms.maps.model): the real map draws only
// through Google Play services on a device, which this host lacks. Written from the app's calls.
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.List;

/**
 * A marker on the map. It keeps what it is given and hands it back; each change redraws the map.
 * Its info window is only a flag here (at most one marker of a map has it shown): the stand-in
 * map does not draw info windows.
 */
public final class Marker {

    private final String id;
    private final List<Marker> owner;
    private final View mapView;
    private LatLng position;
    private String title;
    private String snippet;
    private Object tag;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float rotation;
    private boolean flat;
    private boolean visible;
    private boolean infoWindowShown;

    /**
     * Made by GoogleMap.addMarker: {@code owner} is the map's list of markers, which this one
     * joins and which remove() takes it out of, and {@code mapView} is redrawn on each change.
     */
    public Marker(String id, MarkerOptions options, List<Marker> owner, View mapView) {
        if (options.position == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        this.id = id;
        this.owner = owner;
        this.mapView = mapView;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        rotation = options.rotation;
        flat = options.flat;
        visible = options.visible;
        owner.add(this);
        mapView.postInvalidate();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        mapView.postInvalidate();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** The icon given, or null for the default one. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        mapView.postInvalidate();
    }

    /** The anchor's horizontal place on the icon, from 0 (left) to 1 (right). */
    public float getAnchorU() {
        return anchorU;
    }

    /** The anchor's vertical place on the icon, from 0 (top) to 1 (bottom). */
    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        mapView.postInvalidate();
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        mapView.postInvalidate();
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        mapView.postInvalidate();
    }

    public void showInfoWindow() {
        for (Marker other : owner) {
            other.infoWindowShown = false;
        }
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Takes the marker off its map; doing it again, or after the map's clear(), does nothing. */
    public void remove() {
        owner.remove(this);
        infoWindowShown = false;
        mapView.postInvalidate();
    }
}
