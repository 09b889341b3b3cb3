// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps): the real map draws only
// through Google Play services on a device, which this host lacks. Written from the app's calls.
package com.google.android.gms.maps;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map of a MapView, handed out by MapView.getMapAsync. It keeps what the code gives it and
 * hands it back: markers, lines, map type, traffic flag, padding, info-window adapter, listeners and
 * camera. Its MapView draws the markers and lines plainly. Nothing here is ever tapped: the
 * listeners and adapter are only kept. A camera move happens at once; an animated one tells its
 * callback onFinish once its duration has passed on the main thread, or onCancel if another move
 * comes first.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    static final float MIN_ZOOM = 0f;
    static final float MAX_ZOOM = 21f;

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {

        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {

        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {

        void onFinish();

        void onCancel();
    }

    private final View view;
    private final Handler mainHandler;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final Rect padding = new Rect();
    private int nextMarkerId;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean buildingsEnabled = true;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private CameraPosition camera = new CameraPosition.Builder()
            .target(new LatLng(0, 0)).zoom(MIN_ZOOM).build();
    private CancelableCallback pendingCallback;
    private Runnable pendingFinish;

    GoogleMap(View view, Handler mainHandler) {
        this.view = view;
        this.mainHandler = mainHandler;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.postInvalidate();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    /** Kept only: the stand-in draws no buildings. */
    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    /** The padding keeps the camera's target in the middle of the rest of the view. */
    public void setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
        view.postInvalidate();
    }

    /** A copy of the padding last set, in pixels. */
    public Rect getPadding() {
        return new Rect(padding);
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return onInfoWindowClickListener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker("m" + nextMarkerId++, options, markers, view);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options, polylines, view);
    }

    /** The markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<Marker>(markers));
    }

    /** The lines on the map, oldest first. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<Polyline>(polylines));
    }

    /** Takes every marker and line off the map; the camera and settings stay. */
    public void clear() {
        markers.clear();
        polylines.clear();
        view.postInvalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera,
                (padding.left + view.getWidth() - padding.right) / 2,
                (padding.top + view.getHeight() - padding.bottom) / 2);
    }

    public void moveCamera(CameraUpdate update) {
        cancelPendingAnimation();
        setCamera(update);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        cancelPendingAnimation();
        setCamera(update);
        if (callback == null) {
            return;
        }
        pendingCallback = callback;
        pendingFinish = new Runnable() {
            @Override
            public void run() {
                pendingCallback = null;
                pendingFinish = null;
                callback.onFinish();
            }
        };
        mainHandler.postDelayed(pendingFinish, Math.max(0, durationMs));
    }

    private void setCamera(CameraUpdate update) {
        CameraPosition next = update.apply(camera,
                view.getWidth() - padding.left - padding.right,
                view.getHeight() - padding.top - padding.bottom);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        camera = new CameraPosition.Builder().target(next.target).zoom(zoom)
                .tilt(next.tilt).bearing(next.bearing).build();
        view.postInvalidate();
    }

    private void cancelPendingAnimation() {
        if (pendingFinish == null) {
            return;
        }
        mainHandler.removeCallbacks(pendingFinish);
        CancelableCallback callback = pendingCallback;
        pendingCallback = null;
        pendingFinish = null;
        callback.onCancel();
    }
}
