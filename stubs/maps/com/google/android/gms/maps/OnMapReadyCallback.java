// Stand-in for Google Maps' OnMapReadyCallback (com.google.android.gms.maps): the real map draws
// only through Google Play services on a device, which this host lacks. Written from the app's calls.
package com.google.android.gms.maps;

/** Told by MapView.getMapAsync, on the main thread, when the map can be used. */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
