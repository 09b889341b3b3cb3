package com.drameren.vtsnni.jobs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drameren.vtsnni.AppTest;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.fragment.AlertDetailsFragment;
import com.drameren.vtsnni.fragment.AllAlertsListFragment;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlertsTest extends AppTest {

    /**
     * Returns whatever fragment now occupies the container; it changes after each navigation, so
     * callers query it again rather than keeping an old one.
     */
    private static Fragment top(DashboardActivity d) {
        return d.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Idling the main looper after the click runs the work the click posts, such as fragment
     * transactions.
     */
    private static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Alerts drawer item, search the vehicle, pick it, wait for its alert list. */
    private static ListView alertList(DashboardActivity d, String search) {
        ((NavigationView) d.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_alert, 0);
        // The vehicle search screen only exists after this idle.
        shadowOf(getMainLooper()).idle();
        ((EditText) top(d).getView().findViewById(R.id.inputSearch)).setText(search);
        ListView vehicles = top(d).getView().findViewById(R.id.list_view);
        // The search text must narrow the list to exactly one vehicle, because row 0 is clicked
        // next.
        assertEquals(1, vehicles.getAdapter().getCount());
        vehicles.performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();
        ListView alerts = ((AllAlertsListFragment) top(d)).getView().findViewById(R.id.allAlertsListView);
        // The alert rows are not there straight after the click, so this waits until the list view
        // has an adapter.
        await(() -> alerts.getAdapter() != null);
        return alerts;
    }

    private static AlertDetailsFragment open(DashboardActivity d, ListView alerts, int row) {
        alerts.performItemClick(null, row, 0);
        shadowOf(getMainLooper()).idle();
        return (AlertDetailsFragment) top(d);
    }

    /**
     * Builds a fresh row view from the adapter, so it reads the adapter's current data rather than
     * a view already on screen.
     */
    private static boolean ticked(ListView list, int row) {
        return ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.checkbox)).isChecked();
    }

    /**
     * Opens the time picker through the field's click and finds it by its fragment tag.
     */
    private static void pickTime(DashboardActivity d, Fragment f, int id, int hour, int minute) {
        click(f, id);
        TimePickerDialog picker = (TimePickerDialog) d.getFragmentManager().findFragmentByTag("Timepickerdialog");
        // Calls the time-set listener directly, with seconds 0, instead of working the clock face.
        // Dismissing the picker keeps a later lookup by the same tag from finding this stale one.
        picker.getOnTimeSetListener().onTimeSet(picker, hour, minute, 0);
        picker.dismiss();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Enters a number through the "Add mobile no." dialog and confirms it with the positive
     * button.
     */
    private static void addMobile(Fragment f, String number) {
        click(f, R.id.txtAlertMobile);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add mobile no.", shadowOf(dialog).getTitle().toString());
        ((EditText) shadowOf(dialog).getView()).setText(number);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The success dialog; the reload's progress dialog may come after it. */
    private static AlertDialog saved() {
        // Scans every dialog shown so far and returns the first still-showing AlertDialog that has
        // a message. ProgressDialog is a subclass of AlertDialog and is skipped explicitly.
        // Returns null until the save result is displayed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)
                    && shadowOf((AlertDialog) dialog).getMessage() != null) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void editAndSaveAlertReloadsList() {
        DashboardActivity d = login();
        ListView alerts = alertList(d, "ab12");
        // Vehicle "ab12" has seven alerts; the first is enabled and the third is not.
        assertEquals(7, alerts.getAdapter().getCount());
        assertTrue(ticked(alerts, 0));
        assertFalse(ticked(alerts, 2));
        AlertDetailsFragment f = open(d, alerts, 0);
        assertEquals("Over Speed", ((TextView) f.getView().findViewById(R.id.txtAlertName)).getText().toString());
        // The expected message further down reads "inactive", includes Call, and lists days 1 to
        // 5. So these clicks switch the alert off, turn calling on, and clear Sunday and Saturday.
        click(f, R.id.chkActive);
        click(f, R.id.chkCall);
        click(f, R.id.chkSun);
        click(f, R.id.chkSat);
        addMobile(f, "9123456780");
        pickTime(d, f, R.id.txtTimeRange1To, 21, 15);
        pickTime(d, f, R.id.txtTimeRange2From, 7, 30);
        pickTime(d, f, R.id.txtTimeRange2To, 9, 45);
        ListAdapter before = alerts.getAdapter();
        click(f, R.id.save);
        await(() -> saved() != null);
        AlertDialog done = saved();
        // The new mobile number is appended after the existing one, separated by a comma.
        assertEquals("Over Speed alert of MH12AB1234 saved: inactive, by SMS, Call, Push to 9876543210,9123456780 on days 1,2,3,4,5",
                shadowOf(done).getMessage().toString());
        JsonObject kept = server.alert("358735071000001", "overspeed");
        assertEquals("no", kept.get("isActive").getAsString());
        assertEquals("on", kept.get("call").getAsString());
        assertEquals("1,2,3,4,5", kept.get("days").getAsString());
        assertEquals("9876543210,9123456780", kept.get("mobiles").getAsString());
        // Range 1 keeps its 06:00 start and takes the picked 21:15 end. Range 2 is stored as
        // "7:30,9:45", with the hour not zero-padded.
        assertEquals("06:00,21:15", kept.get("timeRange1").getAsString());
        assertEquals("7:30,9:45", kept.get("timeRange2").getAsString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(top(d) instanceof AllAlertsListFragment);
        // Confirming the dialog returns to the list and reloads it. The reload is detected by the
        // adapter being a different object; row 0 is then unticked because the alert is now
        // inactive.
        await(() -> alerts.getAdapter() != before);
        assertFalse(ticked(alerts, 0));
    }

    @Test
    public void mobileLengthAndPrivilegeRefusals() {
        DashboardActivity d = login();
        AlertDetailsFragment f = open(d, alertList(d, "ef90"), 1);
        // Nine digits are refused with a toast and eleven digits with a dialog; neither adds the
        // number, so the field stays empty.
        addMobile(f, "912345678");
        assertEquals("Please enter valid phone", ShadowToast.getTextOfLatestToast());
        addMobile(f, "91234567801");
        assertEquals("Mobile number should contain 10 digits only.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", ((TextView) f.getView().findViewById(R.id.txtAlertMobile)).getText().toString());
        // For this vehicle's alert, saving is refused with a dialog instead of being sent.
        click(f, R.id.save);
        assertEquals("You are not authorised to change alert settings ",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void vehiclesListedOnceWhenTheViewIsRecreated() {
        DashboardActivity d = login();
        ((NavigationView) d.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_alert, 0);
        shadowOf(getMainLooper()).idle();
        Fragment f = top(d);
        // Detaching and reattaching destroys and recreates the fragment's view.
        d.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        d.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        // The list still holds the five vehicles once, not a second copy added on top.
        assertEquals(5, ((ListView) f.getView().findViewById(R.id.list_view)).getAdapter().getCount());
    }
}
