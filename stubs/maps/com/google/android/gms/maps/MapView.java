// Stand-in for Google Maps' MapView (com.google.android.gms.maps): the real map draws only through
// Google Play services on a device, which this host lacks. Written from the app's calls.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.HashMap;
import java.util.Map;

/**
 * A view holding one GoogleMap, which getMapAsync hands out on the main thread. It draws the map
 * plainly: a grey ground, each line as straight segments, each visible marker's icon at its anchor
 * and rotation. The lifecycle calls have nothing to do but onDestroy, which drops what is still
 * waiting to be told on the main thread, and onLowMemory, which drops the loaded icons.
 */
public class MapView extends FrameLayout {

    private static final int GROUND_COLOR = 0xffe8e8e8;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GoogleMap map = new GoogleMap(this, mainHandler);
    private final Map<BitmapDescriptor, Drawable> icons = new HashMap<BitmapDescriptor, Drawable>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void onLowMemory() {
        icons.clear();
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(GROUND_COLOR);
        Projection projection = map.getProjection();
        for (Polyline polyline : map.getPolylines()) {
            linePaint.setColor(polyline.getColor());
            linePaint.setStrokeWidth(polyline.getWidth());
            Point previous = null;
            for (LatLng point : polyline.getPoints()) {
                Point current = projection.toScreenLocation(point);
                if (previous != null) {
                    canvas.drawLine(previous.x, previous.y, current.x, current.y, linePaint);
                }
                previous = current;
            }
        }
        for (Marker marker : map.getMarkers()) {
            if (!marker.isVisible()) {
                continue;
            }
            Drawable icon = iconOf(marker);
            int width = icon.getIntrinsicWidth();
            int height = icon.getIntrinsicHeight();
            Point point = projection.toScreenLocation(marker.getPosition());
            int left = Math.round(point.x - marker.getAnchorU() * width);
            int top = Math.round(point.y - marker.getAnchorV() * height);
            icon.setBounds(left, top, left + width, top + height);
            canvas.save();
            canvas.rotate(marker.getRotation(), point.x, point.y);
            icon.draw(canvas);
            canvas.restore();
        }
    }

    private Drawable iconOf(Marker marker) {
        BitmapDescriptor descriptor = marker.getIcon();
        if (descriptor == null) {
            descriptor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
        }
        Drawable icon = icons.get(descriptor);
        if (icon == null) {
            icon = descriptor.toDrawable(getContext());
            icons.put(descriptor, icon);
        }
        return icon;
    }
}
