/*
 * Checks the map history screen: choosing a date range from the calendar menu item, and the
 * polyline, flag markers and total distance drawn from the server's track. It also covers replay
 * at a chosen speed, parking markers for stops, and toggling marker visibility. Markers are
 * grouped by their snippet text, and visibility is counted separately from presence.
 */
package com.drameren.vtsnni.jobs;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drameren.vtsnni.AppTest;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import static android.os.Looper.getMainLooper;
import static com.drameren.vtsnni.jobs.LiveTrackingTest.open;
import static com.drameren.vtsnni.jobs.LiveTrackingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapHistoryTest extends AppTest {

    /** Calendar item: start date yesterday at 00:00, end date today at 23:59 (the dialogs' own times). */
    static void pickFromYesterday(DashboardActivity dashboard) {
        // Only the start date is changed; DatePickerDialog months are zero-based, hence the minus
        // 1. Each positive click confirms the current dialog and may open the next, so the loop
        // confirms four dialogs in turn, idling after each.
        shadowOf(dashboard).clickMenuItem(R.id.action_calender_start);
        LocalDate y = LocalDate.now().minusDays(1);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(y.getYear(), y.getMonthValue() - 1, y.getDayOfMonth());
        for (int i = 0; i < 4; i++) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
        }
    }

    static GoogleMap historyFromYesterday(DashboardActivity dashboard, View v) {
        pickFromYesterday(dashboard);
        GoogleMap map = LiveTrackingTest.map(v.findViewById(R.id.map));
        // The track arrives asynchronously, so this waits for the first polyline.
        await(() -> !map.getPolylines().isEmpty());
        return map;
    }

    static List<Marker> markers(GoogleMap map, String snippet, boolean visibleOnly) {
        // Selects markers by exact snippet; with visibleOnly false, hidden markers are counted
        // too.
        return map.getMarkers().stream().filter(m -> m.getSnippet().equals(snippet) && (m.isVisible() || !visibleOnly))
                .collect(Collectors.toList());
    }

    @Test
    public void historyDrawsTrackWithFlagsKmAddressAndReplays() {
        DashboardActivity dashboard = login();
        View v = open(dashboard, R.id.nav_map_history).getView();
        GoogleMap map = historyFromYesterday(dashboard, v);
        List<Marker> dir = markers(map, "dir", false);
        // Nineteen "dir" markers: index 0 is the start flag and index 17 the end flag, with the
        // odometer value at the end of its title. The end flag sits on polyline point 18.
        assertEquals(19, dir.size());
        assertTrue(dir.get(0).getTitle().startsWith("Start Point\n"));
        assertTrue(dir.get(17).getTitle().startsWith("End Point\n"));
        assertTrue(dir.get(17).getTitle().endsWith("Odometer: 15230.50"));
        assertEquals(dir.get(0).getPosition(), map.getPolylines().get(0).getPoints().get(0));
        assertEquals(dir.get(17).getPosition(), map.getPolylines().get(0).getPoints().get(18));
        assertEquals("15350.50 Km", text(v, R.id.txtTotalKm));
        // The info window's third child holds the address of the start point.
        ViewGroup info = (ViewGroup) map.getInfoWindowAdapter().getInfoContents(dir.get(0));
        assertEquals("Kothrud Depot", ((TextView) info.getChildAt(2)).getText().toString());

        // Three taps on the speed control take it to 8X.
        for (int i = 0; i < 3; i++) {
            v.findViewById(R.id.replaySpeedLayout).performClick();
        }
        assertEquals("8X", text(v, R.id.replaySpeed));
        v.findViewById(R.id.linReplay).performClick();
        assertEquals("Stop", text(v, R.id.replayText));
        // While running, the button reads "Stop"; after 20 seconds of looper time the replay has
        // finished and the button reads "Replay" again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("Replay", text(v, R.id.replayText));
        assertEquals("Karve Road", text(v, R.id.historyAddress));

        LiveTrackingTest.choose(v.findViewById(R.id.txtautocomplete), "MH12CD5678");
        // Choosing another vehicle redraws the history, moving the start flag to that vehicle's
        // position.
        await(() -> LiveTrackingTest.at(markers(map, "dir", false).get(0), 18.5515, 73.9348));
        dashboard.onBackPressed();
    }

    @Test
    public void parkingStopsAreGapsOverFifteenMinutesAndMarkersHide() {
        DashboardActivity dashboard = login();
        View v = open(dashboard, R.id.nav_map_history).getView();
        LiveTrackingTest.choose(v.findViewById(R.id.txtautocomplete), "MH12CD5678");
        ConnectivityManager cm = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The first history request is made with no active network. The network is then restored,
        // so the request made next by historyFromYesterday is the one that draws the map.
        shadowOf(cm).setActiveNetworkInfo(null);
        pickFromYesterday(dashboard);
        shadowOf(cm).setActiveNetworkInfo(network);
        GoogleMap map = historyFromYesterday(dashboard, v);
        List<Marker> park = markers(map, "Park", false);
        // Three parking markers are expected, with titles giving the stop's time span and idle
        // minutes.
        assertEquals(3, park.size());
        assertTrue(park.get(0).getTitle().startsWith("From 10:45 AM To 03:40 PM"));
        assertTrue(park.get(1).getTitle().endsWith("Idle Time : 20 Minutes "));
        shadowOf(dashboard).clickMenuItem(R.id.park);
        // After the park menu item, three markers with the lower-case "park" snippet are visible.
        assertEquals(3, markers(map, "park", true).size());

        // The first hide shows "Markers Hidden" and leaves no park markers and two dir markers
        // visible. The second shows "Markers shown" and leaves nine dir markers visible.
        shadowOf(dashboard).clickMenuItem(R.id.hide_markers);
        assertEquals("Markers Hidden", ShadowToast.getTextOfLatestToast());
        assertEquals(0, markers(map, "park", true).size());
        assertEquals(2, markers(map, "dir", true).size());
        shadowOf(dashboard).clickMenuItem(R.id.hide_markers);
        assertEquals("Markers shown", ShadowToast.getTextOfLatestToast());
        assertEquals(9, markers(map, "dir", true).size());
        dashboard.onBackPressed();
    }
}
