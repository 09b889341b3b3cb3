/*
 * Opens the all-vehicles list from the summary tile and checks what a row shows and that recycled
 * rows clear stale text. It also checks that the search box filters the list and that a lock made
 * on the server appears on the summary after going back. The second test toggles one vehicle's
 * lock through its image, confirming each dialog and then checking the toast text, the lock icon
 * and the server's record.
 */
package com.drameren.vtsnni.jobs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.drameren.vtsnni.AppTest;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.fragment.AllVehicleDetailsFragment;
import com.drameren.vtsnni.utils.AppSettings;
import com.drameren.vtsnni.utils.IOUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.drameren.vtsnni.jobs.VehicleSummaryTest.call;
import static com.drameren.vtsnni.jobs.VehicleSummaryTest.iconOf;
import static com.drameren.vtsnni.jobs.VehicleSummaryTest.rowOf;
import static com.drameren.vtsnni.jobs.VehicleSummaryTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VehicleListTest extends AppTest {

    /**
     * Clicks the tile and idles so the list fragment commits before it is looked up by its
     * class-name tag.
     */
    private static ListView openAll(DashboardActivity d) {
        d.findViewById(R.id.linAll).performClick();
        shadowOf(getMainLooper()).idle();
        return d.getSupportFragmentManager().findFragmentByTag(AllVehicleDetailsFragment.class.getName())
                .getView().findViewById(R.id.allVehiclesListView);
    }

    @Test
    public void tileListsVehiclesSearchFiltersAndBackRefreshesSummary() throws Exception {
        DashboardActivity d = login();
        ListView list = openAll(d);
        assertEquals(5, list.getCount());
        View car = rowOf(list, 0);
        assertEquals("MH12AB1234", text(car, R.id.txtVehicleNo));
        assertEquals("Car", text(car, R.id.txtEquipmentType));
        assertEquals("Running since 08:10 46.5 km/hr", text(car, R.id.status));
        assertEquals("38.42 Km", text(car, R.id.totaltxt));
        assertEquals("Karve Road, Pune", text(car, R.id.gpsBtn));
        // The stored timestamp is multiplied by 1000 before formatting, so the row must show
        // exactly what IOUtils.getDate gives for that value.
        long valid = Long.parseLong(new AppSettings(d).getVehicles().getVehicles().get(0).getValidPacketTimeStamp());
        assertEquals(IOUtils.getDate(valid * 1000), text(car, R.id.txtValidPacketTimeStamp));
        assertEquals(R.drawable.img_ignition_green, iconOf(car, R.id.ignitionBtn));
        assertEquals(R.drawable.img_gps_green, iconOf(car, R.id.gpsImgBtn));
        // Row 0 is unlocked and row 1 is locked, so only row 1 shows the lock icon.
        assertEquals(View.INVISIBLE, car.findViewById(R.id.imgLock).getVisibility());
        assertEquals(View.VISIBLE, rowOf(list, 1).findViewById(R.id.imgLock).getVisibility());
        assertEquals(R.drawable.img_gps_gray, iconOf(rowOf(list, 3), R.id.gpsImgBtn));
        assertEquals("Waiting with ignition on for 25 min", text(rowOf(list, 4), R.id.status));
        assertEquals("AC On", text(car, R.id.txtACstatus));
        // Row 0's view is passed as convertView for row 1; row 0 shows AC On and row 1 has no AC
        // text, so the reused view must have that text cleared.
        View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("", text(recycled, R.id.txtACstatus));

        AutoCompleteTextView search = d.findViewById(R.id.vehicleSearch);
        // "truck" finds MH12CD5678, whose number does not contain it, so the filter also matches
        // text other than the number and ignores case; "mh14" gives two rows, and empty text
        // restores all five.
        search.setText("truck");
        assertEquals(1, list.getCount());
        assertEquals("MH12CD5678", text(rowOf(list, 0), R.id.txtVehicleNo));
        search.setText("mh14");
        assertEquals(2, list.getCount());
        search.setText("");
        assertEquals(5, list.getCount());

        // The lock is made directly on the server without going through the app, so only a fresh
        // load after back can show it on the summary.
        call("lockvehicle?imei=358735071000003&accountid=demo&password=demo123");
        d.onBackPressed();
        // Awaited because the summary's counts reload asynchronously after back.
        await(() -> text(d, R.id.txtUnlock).equals("2"));
    }

    @Test
    public void vehicleImageLocksAndUnlocksOnServer() {
        DashboardActivity d = login();
        View car = rowOf(openAll(d), 0);
        String[] asks = {"Do you want to Lock?", "Do you want to UnLock?"};
        String[] told = {"Vehicle MH12AB1234 locked at Karve Road, Pune (18.5160, 73.8300)", "Vehicle MH12AB1234 unlocked"};
        int[] shown = {View.VISIBLE, View.INVISIBLE};
        // The first pass locks and the second unlocks the same vehicle; the arrays are indexed by
        // pass.
        for (int i = 0; i < 2; i++) {
            car.findViewById(R.id.imgVehicle).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(asks[i], shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Copied into a local because the lambda needs an effectively final value and told[i]
            // depends on the loop variable.
            String message = told[i];
            await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(shown[i], car.findViewById(R.id.imgLock).getVisibility());
            // The server's isLocked flag must read 1 after the lock and 0 after the unlock.
            assertEquals(i == 0 ? "1" : "0", server.vehicle("358735071000001").get("isLocked").getAsString());
        }
    }
}
