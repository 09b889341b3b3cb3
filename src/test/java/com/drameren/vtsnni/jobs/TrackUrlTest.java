/*
 * Covers the tracking-URL screen through three helpers. vehicles filters the drawer screen's list
 * to one match, open clicks it to raise the sharing dialog, and fill enters email, mobile and a
 * duration position before saving. The tests check that the picked date, time and duration reach
 * the server and come back in its toast. They also check that invalid or missing contacts keep the
 * dialog open with a warning, and how spinner positions map to hours.
 */
package com.drameren.vtsnni.jobs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.drameren.vtsnni.AppTest;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrackUrlTest extends AppTest {

    /** Tracking URL drawer item and the search; returns the vehicle list. */
    private static ListView vehicles(DashboardActivity d, String search) {
        ((NavigationView) d.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_track_url, 0);
        shadowOf(getMainLooper()).idle();
        android.view.View screen = d.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        ((EditText) screen.findViewById(R.id.inputSearch)).setText(search);
        ListView list = screen.findViewById(R.id.list_view);
        // Every search used here must match exactly one vehicle, so a broader match fails here
        // rather than later on the wrong row.
        assertEquals(1, list.getAdapter().getCount());
        return list;
    }

    private static Dialog open(ListView list) {
        // The filtered list has a single row, so position 0 is the vehicle the search found.
        list.performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void fill(Dialog dialog, String email, String mobile, int duration) {
        ((TextView) dialog.findViewById(R.id.email)).setText(email);
        ((TextView) dialog.findViewById(R.id.mobile)).setText(mobile);
        ((Spinner) dialog.findViewById(R.id.days)).setSelection(duration);
        // Save is clicked only after the fields and spinner are set, so the values entered are the
        // ones sent.
        dialog.findViewById(R.id.btnSave).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void awaitToast(String part) {
        // String.valueOf turns a missing toast into the text "null", so the condition does not
        // throw before any toast has been shown.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(part));
    }

    @Test
    public void pickedDateTimeAndDaysReachServer() {
        Dialog dialog = open(vehicles(login(), "cd56"));
        assertEquals("MH12CD5678", ((TextView) dialog.findViewById(R.id.urlDialogTitle)).getText().toString());
        dialog.findViewById(R.id.setDate).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 2 appears as 03 in the dd-MM-yyyy date field checked
        // below.
        datePicker.updateDate(2025, 2, 9);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        dialog.findViewById(R.id.setTime).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(7, 5);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("09-03-2025", ((TextView) dialog.findViewById(R.id.date)).getText().toString());
        assertEquals("07:05", ((TextView) dialog.findViewById(R.id.starttime)).getText().toString());
        // Spinner position 7 is expected to be sent as 48 hours, as the toast confirms.
        fill(dialog, "fleet@demo.example", "9123456780", 7);
        awaitToast("Tracking URL");
        assertEquals("Tracking URL of MH12CD5678 from 09-03-2025 07:05 for 48 hours sent to fleet@demo.example and 9123456780",
                ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void emailAndMobileChecks() {
        Dialog dialog = open(vehicles(login(), "jk78"));
        fill(dialog, "fleet@demo", "9123456780", 0);
        assertEquals("Invalid Email ID!", ShadowToast.getTextOfLatestToast());
        // The email is left empty so that only the mobile check applies: nine digits are refused,
        // while the ten-digit number is accepted elsewhere.
        fill(dialog, "", "912345678", 0);
        assertEquals("Invalid Mobile Number!", ShadowToast.getTextOfLatestToast());
        fill(dialog, "", "", 0);
        assertEquals("Mobile/Email Id required!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void hoursFromSpinner() {
        ListView list = vehicles(login(), "jk78");
        // Each round reopens the dialog because a successful save closes it. Positions map 0 to 1
        // hour, 5 to 12 hours and 9 to 168 hours, and the singular "hour" is part of the checked
        // text.
        fill(open(list), "", "9123456780", 0);
        awaitToast(" for 1 hour sent");
        fill(open(list), "", "9123456780", 5);
        awaitToast(" for 12 hours sent");
        fill(open(list), "", "9123456780", 9);
        awaitToast(" for 168 hours sent");
    }
}
