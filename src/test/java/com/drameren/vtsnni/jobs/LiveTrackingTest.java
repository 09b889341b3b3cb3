/*
 * Tests the live-tracking map and the map helpers the other test classes reuse. The helpers open a
 * drawer screen, obtain the GoogleMap from a MapView, choose a vehicle through its auto-complete
 * field, compare marker positions, and read view text. The tests check the vehicle's marker,
 * speed, distance and driver; switching vehicles; adding a driver from the map; keeping map type
 * and traffic across reopening; and reaching the map from a vehicle row's GPS button.
 */
package com.drameren.vtsnni.jobs;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.drameren.vtsnni.AppTest;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.pojo.DriverData;
import com.drameren.vtsnni.utils.DataHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveTrackingTest extends AppTest {

    /**
     * Opens a screen through its drawer item and returns the fragment in the container after the
     * looper has run.
     */
    static Fragment open(DashboardActivity dashboard, int navId) {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
        shadowOf(getMainLooper()).idle();
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The map of a map view: the one its getMapAsync hands out. */
    static GoogleMap map(View mapView) {
        // A one-element array holds the result because the lambda can only write to an effectively
        // final variable. Idling runs the callback before the array is read; if the callback has
        // not run, null is returned.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) mapView).getMapAsync(m -> map[0] = m);
        shadowOf(getMainLooper()).idle();
        return map[0];
    }

    /** Types part of a device id in a vehicle chooser and taps the one suggestion, as a user does. */
    static void choose(AutoCompleteTextView chooser, String deviceId) {
        // Drops the first four characters, e.g. "MH12CD5678" becomes "CD5678". The filter has to
        // match on part of the id, and the part typed must still leave exactly one suggestion.
        chooser.setText(deviceId.substring(4));
        chooser.showDropDown();
        // The drop-down popup is read from AutoCompleteTextView's private mPopup field.
        ListPopupWindow popup = ReflectionHelpers.getField(chooser, "mPopup");
        // Filtering completes asynchronously, so this waits until the popup shows a single row
        // whose text is the full device id.
        await(() -> popup.isShowing() && popup.getListView().getChildCount() == 1
                && deviceId.equals(((TextView) popup.getListView().getChildAt(0)).getText().toString()));
        popup.getListView().performItemClick(popup.getListView().getChildAt(0), 0, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(deviceId, chooser.getText().toString());
    }

    static boolean at(Marker m, double lat, double lng) {
        // Positions count as equal within 1e-5 degrees in latitude and in longitude, which absorbs
        // floating-point rounding.
        return Math.abs(m.getPosition().latitude - lat) < 1e-5 && Math.abs(m.getPosition().longitude - lng) < 1e-5;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void liveTrackingShowsMarkerSpeedKmDriverAndKeepsToggles() {
        DashboardActivity dashboard = login();
        // The driver is stored before the screen opens, so it is already there when the screen
        // reads it.
        new DataHelper(dashboard).insertDetails(new DriverData("358735071000001", "Ravi", "9876500001"), "demo");
        View v = open(dashboard, R.id.nav_live_tracking).getView();
        GoogleMap map = map(v.findViewById(R.id.map));
        await(() -> map.getMarkers().size() == 1);
        Marker marker = map.getMarkers().get(0);
        assertTrue(at(marker, 18.5074, 73.8077));
        // The marker icon is expected to be 150 px wide.
        assertEquals(150, marker.getIcon().toDrawable(dashboard).getIntrinsicWidth());
        assertEquals("0.0 km/h", text(v, R.id.txtCSpeed));
        assertEquals("00.00 Km", text(v, R.id.txtKm));
        assertEquals("Ravi", text(v, R.id.txtDriverNameLabel));
        assertEquals("9876500001", text(v, R.id.txtDriverMobileLabel));

        choose(v.findViewById(R.id.txtautocomplete), "MH12CD5678");
        // After switching vehicles, the map again holds one marker, now at the second vehicle's
        // position.
        await(() -> map.getMarkers().size() == 1 && at(map.getMarkers().get(0), 18.5515, 73.9348));
        assertEquals("Add Driver", text(v, R.id.txtDriverNameLabel));
        // The driver label opens the same dialog as a row on the drivers screen, and saving stores
        // the driver under the second IMEI.
        DriversTest.save(DriversTest.open(v.findViewById(R.id.txtDriverNameLabel)), "Sunil", "9876500002");
        assertEquals("Sunil", text(v, R.id.txtDriverNameLabel));
        assertEquals("9876500002", text(v, R.id.txtDriverMobileLabel));
        assertEquals("Sunil", new DataHelper(dashboard).getDrivername("demo", "358735071000002").getDrivername());

        // The satellite and traffic settings made here must still be in force on a newly opened
        // live-tracking screen.
        v.findViewById(R.id.imgSatellite).performClick();
        shadowOf(dashboard).clickMenuItem(R.id.traffic);
        Fragment again = open(dashboard, R.id.nav_live_tracking);
        GoogleMap kept = map(again.getView().findViewById(R.id.map));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, kept.getMapType());
        assertTrue(kept.isTrafficEnabled());
        dashboard.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // Pressing back removes the fragment, so it is no longer attached to an activity.
        assertNull(again.getActivity());
    }

    @Test
    public void gpsAddressButtonOfAVehicleRowTracksThatVehicle() {
        DashboardActivity dashboard = login();
        // The idle tile opens a vehicle list; the GPS button in its first row opens live tracking
        // with that vehicle, MH12CD5678, already chosen.
        dashboard.findViewById(R.id.linIdle).performClick();
        shadowOf(getMainLooper()).idle();
        ListView list = dashboard.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.allVehiclesListView);
        list.getChildAt(0).findViewById(R.id.gpsBtn).performClick();
        shadowOf(getMainLooper()).idle();
        Fragment f = dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("MH12CD5678", text(f.getView(), R.id.txtautocomplete));
        GoogleMap map = map(f.getView().findViewById(R.id.map));
        await(() -> map.getMarkers().size() == 1);
        assertTrue(at(map.getMarkers().get(0), 18.5515, 73.9348));
        dashboard.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertNull(f.getActivity());
    }
}
