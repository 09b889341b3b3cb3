/*
 * Covers the drivers screen: listing vehicles in a RecyclerView, adding or editing a driver
 * through a dialog, and calling the driver. The tests check each row against the DataHelper store,
 * which keeps drivers by account name and device IMEI. The static save and open helpers are
 * package-visible so LiveTrackingTest can reuse the same dialog.
 */
package com.drameren.vtsnni.jobs;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.drameren.vtsnni.AppTest;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.pojo.DriverData;
import com.drameren.vtsnni.utils.DataHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.drameren.vtsnni.jobs.VehicleSummaryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DriversTest extends AppTest {

    private static final String IMEI = "358735071000001";

    /**
     * A RecyclerView creates child rows only after measure and layout, so getChildAt(0) would fail
     * without them; 3000 px of height leaves room for all rows.
     */
    private static RecyclerView openDrivers(DashboardActivity d) {
        ((NavigationView) d.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_driver, 0);
        shadowOf(getMainLooper()).idle();
        RecyclerView list = d.findViewById(R.id.recycleView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    /**
     * Returns the same dialog, so a refused attempt can be retried on it. Whether the dialog
     * closes depends on validation.
     */
    static Dialog save(Dialog dialog, String name, String mobile) {
        ((EditText) dialog.findViewById(R.id.driverName)).setText(name);
        ((EditText) dialog.findViewById(R.id.driverMobile)).setText(mobile);
        dialog.findViewById(R.id.btnSave).performClick();
        return dialog;
    }

    /**
     * Tapping a row opens the driver dialog; the newest dialog shown is taken to be it.
     */
    static Dialog open(View row) {
        row.performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void driverIsAddedAndCalledOnlyWithPhonePermission() {
        DashboardActivity d = login();
        RecyclerView list = openDrivers(d);
        // The demo account lists five vehicles; row 0 starts as "Add Driver" until a driver is
        // saved.
        assertEquals(5, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("MH12AB1234", text(row, R.id.txtVehicleId));
        assertEquals("Add Driver", text(row, R.id.txtDriverName));

        save(open(row), "Ravi Kumar", "9876543210");
        assertEquals("Ravi Kumar", text(row, R.id.txtDriverName));
        assertEquals("9876543210", text(row, R.id.txtDriverMobile));
        // DataHelper looks drivers up by account name and IMEI; the IMEI here belongs to the
        // vehicle in row 0.
        DriverData kept = new DataHelper(d).getDrivername("demo", IMEI);
        assertEquals("Ravi Kumar", kept.getDrivername());
        assertEquals("9876543210", kept.getDriverMobile());

        // Without CALL_PHONE granted, the first tap only asks for the permission and starts no
        // ACTION_CALL.
        row.findViewById(R.id.btnCall).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(d).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(d).getNextStartedActivity().getAction());
        // With the permission granted, the second tap places the call to the saved number as a
        // tel: URI.
        shadowOf(d.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.btnCall).performClick();
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876543210", call.getDataString());
    }

    @Test
    public void dialogNeedsNameAndTenDigitsAndUpdatesKeptDriver() {
        DashboardActivity d = login();
        View row = openDrivers(d).getChildAt(0);
        // An empty name is refused first.
        Dialog dialog = save(open(row), "", "9876543210");
        assertEquals("Name and Mobile is required", ShadowToast.getTextOfLatestToast());
        // Five digits are refused as not being ten digits.
        save(dialog, "Ravi", "98765");
        assertEquals("Mobile should be 10 digit", ShadowToast.getTextOfLatestToast());
        // After both refusals the dialog is still open, nothing is stored, and the row is
        // unchanged.
        assertTrue(dialog.isShowing());
        assertNull(new DataHelper(d).getDrivername("demo", IMEI));
        assertEquals("Add Driver", text(row, R.id.txtDriverName));
        // Valid input closes the dialog.
        save(dialog, "Ravi", "9876543210");
        assertFalse(dialog.isShowing());

        // Reopening the row pre-fills the kept name, and saving updates that record rather than
        // adding a second one.
        Dialog edit = open(row);
        assertEquals("Ravi", ((EditText) edit.findViewById(R.id.driverName)).getText().toString());
        save(edit, "Ravi Kumar", "9123456780");
        assertEquals("9123456780", new DataHelper(d).getDrivername("demo", IMEI).getDriverMobile());
        assertEquals("Ravi Kumar", text(row, R.id.txtDriverName));
    }

    /**
     * Works on DataHelper directly, without any UI.
     */
    @Test
    public void driversAreKeptPerAccount() {
        DataHelper db = new DataHelper(RuntimeEnvironment.getApplication());
        // The same IMEI stored under two accounts gives two separate records. The update under
        // "demo" leaves the "solo" record untouched, and a different IMEI under "demo" gives null.
        db.insertDetails(new DriverData(IMEI, "Asha", "9000000001"), "demo");
        db.insertDetails(new DriverData(IMEI, "Bala", "9000000002"), "solo");
        db.upDateDetails("demo", IMEI, "Asha R", "9000000003");
        assertEquals("Asha R", db.getDrivername("demo", IMEI).getDrivername());
        assertEquals("9000000003", db.getDrivername("demo", IMEI).getDriverMobile());
        assertEquals("Bala", db.getDrivername("solo", IMEI).getDrivername());
        assertEquals("9000000002", db.getDrivername("solo", IMEI).getDriverMobile());
        assertNull(db.getDrivername("demo", "358735071000002"));
        db.close();
    }
}
