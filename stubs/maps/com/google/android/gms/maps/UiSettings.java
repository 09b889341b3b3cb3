// Stand-in for Google Maps' UiSettings (com.google.android.gms.maps): the real map draws only
// through Google Play services on a device, which this host lacks. Written from the app's calls.
package com.google.android.gms.maps;

/** The map's control settings. Kept only: the stand-in map has no controls or gestures. */
public final class UiSettings {

    private boolean zoomControlsEnabled;
    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
