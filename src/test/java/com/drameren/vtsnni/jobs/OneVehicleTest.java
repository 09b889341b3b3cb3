/*
 * Opens a single vehicle's detail screen from the all-vehicles list and checks its speed pie chart
 * and its distance and time figures. It also covers the engine start/stop round trip with the
 * server, the live-tracking shortcut, and that the engine button depends on the vehicle.
 * openVehicle is the shared path: it shows the list fragment if absent, clicks a row, and returns
 * the detail fragment looked up by its class-name tag. Engine replies arrive asynchronously, so
 * results are awaited rather than read right after the click.
 */
package com.drameren.vtsnni.jobs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.ListView;

import com.drameren.vtsnni.AppTest;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.fragment.AllVehicleDetailsFragment;
import com.drameren.vtsnni.fragment.LiveTrackingFragment;
import com.drameren.vtsnni.fragment.OneVehicleDetailsFragment;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.drameren.vtsnni.jobs.VehicleSummaryTest.rowOf;
import static com.drameren.vtsnni.jobs.VehicleSummaryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OneVehicleTest extends AppTest {

    private static Fragment openVehicle(DashboardActivity d, int position) {
        // The list is opened only when its fragment is not already present, so a caller can go
        // back from one vehicle and open another without clicking the tile again.
        if (d.getSupportFragmentManager().findFragmentByTag(AllVehicleDetailsFragment.class.getName()) == null) {
            d.findViewById(R.id.linAll).performClick();
            shadowOf(getMainLooper()).idle();
        }
        ListView list = d.getSupportFragmentManager().findFragmentByTag(AllVehicleDetailsFragment.class.getName())
                .getView().findViewById(R.id.allVehiclesListView);
        list.performItemClick(rowOf(list, position), position, 0);
        shadowOf(getMainLooper()).idle();
        return d.getSupportFragmentManager().findFragmentByTag(OneVehicleDetailsFragment.class.getName());
    }

    @Test
    public void vehicleShowsSpeedsAndTimesStopsEngineAndOpensLiveTracking() {
        DashboardActivity d = login();
        Fragment f = openVehicle(d, 0);
        List<PieEntry> entries = ((PieChart) f.getView().findViewById(R.id.chart)).getData().getDataSetByIndex(0).getValues();
        // labels and counts pair by index: the chart must hold exactly these five speed bands in
        // this order, each with its count as the slice value, e.g. 30 in 0-20 and 55 in 20-40.
        String[] labels = {"0-20", "20-40", "40-60", "60-80", "80-100"};
        float[] counts = {30, 55, 40, 12, 3};
        assertEquals(5, entries.size());
        for (int i = 0; i < 5; i++) {
            assertEquals(labels[i], entries.get(i).getLabel());
            // A delta of 0 demands exact equality, which holds because every expected count is a
            // whole number.
            assertEquals(counts[i], entries.get(i).getY(), 0);
        }
        assertEquals("38.42 km", text(f.getView(), R.id.txtTotal));
        assertEquals("15350.50 Km", text(f.getView(), R.id.TotalInKmTxt));
        assertEquals("1 Hrs 45 Mins", text(f.getView(), R.id.ignOntxt));
        assertEquals("0 Hrs 25 Mins", text(f.getView(), R.id.ignOffTxt));
        assertEquals("0 Hrs 42 Mins", text(f.getView(), R.id.lastDrivetxt));

        Button engine = f.getView().findViewById(R.id.btnStartStop);
        // The button shows the command it will send: STOP at first, and START once the stop has
        // been confirmed by the server.
        assertEquals("STOP", engine.getText().toString());
        engine.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Stop Engine?", shadowOf(ask).getMessage().toString());
        // Confirming sends the command; the label only flips to START when the reply arrives,
        // hence the await.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> engine.getText().toString().equals("START"));
        assertEquals("Success: Stop engine command sent to MH12AB1234",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The server's own record for the vehicle is checked, so the command must really have
        // reached it, not just changed the label.
        assertEquals("stop", server.vehicle("358735071000001").get("startStopVehicle").getAsString());

        f.getView().findViewById(R.id.btnLiveTracking).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotNull(d.getSupportFragmentManager().findFragmentByTag(LiveTrackingFragment.class.getName()));
    }

    @Test
    public void engineReplyArrivingAfterLeavingTheScreenIsShown() {
        DashboardActivity d = login();
        Fragment f = openVehicle(d, 0);
        f.getView().findViewById(R.id.btnStartStop).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Back is pressed right after confirming, so the fragment is already detached (getActivity
        // is null) before the reply comes; the success dialog must still appear afterwards.
        d.onBackPressed();
        assertNull(f.getActivity());
        await(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Success: "));
    }

    @Test
    public void engineButtonNeedsFeatureBit0x10() {
        DashboardActivity d = login();
        // The vehicle at position 4 lacks the 0x10 feature, so its button is blank and disabled.
        Button none = openVehicle(d, 4).getView().findViewById(R.id.btnStartStop);
        assertEquals("", none.getText().toString());
        assertFalse(none.isEnabled());
        // Back returns to the list fragment, so openVehicle reuses it for position 1 instead of
        // clicking the tile again.
        d.onBackPressed();
        shadowOf(getMainLooper()).idle();
        Button truck = openVehicle(d, 1).getView().findViewById(R.id.btnStartStop);
        assertEquals("START", truck.getText().toString());
        assertTrue(truck.isEnabled());
    }
}
