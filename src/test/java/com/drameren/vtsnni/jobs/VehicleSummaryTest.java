/*
 * Drives DashboardActivity under Robolectric to check its summary tiles. It covers the counts and
 * the SOS and tow labels after login, and their refresh after the server's state is changed from
 * outside the app. It also checks SOS, tow, battery and power-cut windows worked out from vehicles
 * stored through AppSettings, and the toast shown when the stored response holds no vehicles. The
 * static helpers read a TextView's text, send a GET to the test server's API, lay out a ListView
 * so its rows exist, and read the resource a row button's top drawable came from.
 */
package com.drameren.vtsnni.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drameren.vtsnni.AppTest;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.api.response.VehicleResponse;
import com.drameren.vtsnni.fragment.AllVehicleDetailsFragment;
import com.drameren.vtsnni.pojo.UserData;
import com.drameren.vtsnni.utils.AppSettings;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VehicleSummaryTest extends AppTest {

    static String text(View root, int id) {
        // The cast fails if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Changes the server's state as another client would. */
    static void call(String pathAndQuery) throws Exception {
        // The body is read to the end so the request has completed on the server before the test
        // goes on.
        try (InputStream in = new URL(server.url() + "/external_ec_apps/api/v3/" + pathAndQuery).openStream()) {
            in.readAllBytes();
        }
    }

    /**
     * A ListView builds its rows only during layout, so it is measured and laid out at a fixed
     * 1080 by 3000 first. getChildAt counts from the first visible row, so i is a list position
     * only while the list is at its top.
     */
    static View rowOf(ListView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list.getChildAt(i);
    }

    static int iconOf(View row, int id) {
        // Index 1 of getCompoundDrawables is the top drawable (the order is left, top, right,
        // bottom); Robolectric's shadow reports the resource id it was loaded from.
        return shadowOf(((Button) row.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void summaryShowsCountsAndRefreshLoadsServerChange() throws Exception {
        DashboardActivity d = login();
        int[] ids = {R.id.txtAll, R.id.txtRunning, R.id.txtIdle, R.id.txtWaiting, R.id.txtInactive, R.id.txtNoGPS, R.id.txtUnlock};
        // Paired by index with ids above.
        String[] counts = {"5", "1", "2", "1", "1", "1", "1"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(counts[i], text(d, ids[i]));
        }
        assertEquals("SOS (1)", text(d, R.id.sosTextView));
        assertEquals("Tow (1)", text(d, R.id.towTextView));
        assertEquals("Last scan: just now", text(d, R.id.txtLastScan));

        // Locks one vehicle as another client would. After the refresh click the unlock tile goes
        // from 1 to 2, while the total, SOS and tow labels stay as they were.
        call("lockvehicle?imei=358735071000001&accountid=demo&password=demo123");
        d.findViewById(R.id.btnrefresh).performClick();
        await(() -> text(d, R.id.txtUnlock).equals("2"));
        assertEquals("5", text(d, R.id.txtAll));
        assertEquals("SOS (1)", text(d, R.id.sosTextView));
        assertEquals("Tow (1)", text(d, R.id.towTextView));
    }

    @Test
    public void sosTowBatteryAndPowerCutWindowsCountFromLastValidPacket() {
        // The last valid packet is two days old, so alert times a few hours before it are far
        // outside any window counted back from now. The expected SOS and tow counts hold only if
        // the windows run back from validPacketTimeStamp.
        long v = System.currentTimeMillis() / 1000 - 2 * 86400;
        // The offsets straddle each boundary: 14340 and 14460 s sit 60 s either side of 14400 s (4
        // h), 21540 and 21660 s either side of 21600 s (6 h), and 230 and 250 s either side of 240
        // s. Only A's help time and B's tow time fall inside 4 h, matching one SOS and one tow,
        // and C's zero times lie outside every window.
        String vehicles = "{'vehicles':["
                + row("A", v, v - 14340, v - 14460, v - 21540, v - 230) + ","
                + row("B", v, v - 14460, v - 14340, v - 21660, v - 250) + ","
                + row("C", v, 0, 0, 0, 0) + "]}";
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setUser(new Gson().fromJson("{'accountId':'demo','password':'demo123'}", UserData.class));
        settings.setVehicles(new Gson().fromJson(vehicles, VehicleResponse.class));
        DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        assertEquals("SOS (1)", text(d, R.id.sosTextView));
        assertEquals("Tow (1)", text(d, R.id.towTextView));

        d.findViewById(R.id.linAll).performClick();
        // Runs the queued fragment transaction so the fragment and its list exist before the
        // lookup by tag.
        shadowOf(getMainLooper()).idle();
        ListView list = d.getSupportFragmentManager().findFragmentByTag(AllVehicleDetailsFragment.class.getName())
                .getView().findViewById(R.id.allVehiclesListView);
        // One battery and power pair per row in list order: gray for the first row, green for the
        // other two.
        int[][] icons = {{R.drawable.img_battery_gray, R.drawable.img_power_gray},
                {R.drawable.img_battery_green, R.drawable.img_power_green},
                {R.drawable.img_battery_green, R.drawable.img_power_green}};
        for (int i = 0; i < 3; i++) {
            View row = rowOf(list, i);
            assertEquals(icons[i][0], iconOf(row, R.id.batteryImgBtn));
            assertEquals(icons[i][1], iconOf(row, R.id.powerBtn));
        }
    }

    @Test
    public void tilesWithoutAStoredVehicleListSayNoneIsAvailable() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setUser(new Gson().fromJson("{'accountId':'demo','password':'demo123'}", UserData.class));
        settings.setVehicles(new VehicleResponse());
        DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        for (int id : new int[]{R.id.linAll, R.id.linRunning, R.id.sosTextView}) {
            // Reset before each click so the latest toast must come from that click.
            ShadowToast.reset();
            d.findViewById(id).performClick();
            assertEquals("Vehicle not available", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Builds lenient single-quoted JSON for one vehicle, using id as both imei and deviceId and
     * writing every time as a string of epoch seconds.
     */
    private static String row(String id, long valid, long help, long tow, long battery, long power) {
        return "{'imei':'" + id + "','deviceId':'" + id + "','equipmentType':'Car','status':'Idle','statusMessage':'',"
                + "'waitingStatusMessage':'','isLocked':'0','todaysODO':'0','address':'','speed':'0.0',"
                + "'ignitionStatus':'Off','validPacketTimeStamp':'" + valid + "','lastHelpPacketTime':'" + help
                + "','lastTowAlertTime':'" + tow + "','lastLowBatteryTime':'" + battery + "','lastPowerCutTime':'" + power + "'}";
    }
}
