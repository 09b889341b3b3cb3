// Stand-in for the Maps utility library's ClusterItem (com.google.maps.android.clustering): it
// belongs with Google Maps, which draws only through Google Play services on a device, which this
// host lacks. Written from the app's calls (GroupCluster implements it).
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/** Something with a place on the map that clusters can group. */
public interface ClusterItem {

    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
