/*
 * Fills in and submits the Contact Us form reached from the dashboard drawer. The tests check the
 * server's thank-you toast and the return to the vehicle summary, and that validation names the
 * first empty field in form order.
 */
package com.drameren.vtsnni.jobs;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;

import com.drameren.vtsnni.AppTest;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ContactUsTest extends AppTest {

    /**
     * FIELDS and VALUES are parallel arrays, both in the order the form reports missing fields.
     */
    private static final int[] FIELDS = {R.id.edtFirstName, R.id.edtLastName, R.id.edtMobileNo, R.id.edtEmailId, R.id.edtMsg};
    private static final String[] VALUES = {"Asha", "Rao", "9123456780", "asha@demo.example", "Please call me"};

    private static View contactUs() {
        DashboardActivity d = login();
        ((NavigationView) d.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_contact, 0);
        shadowOf(getMainLooper()).idle();
        return d.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    @Test
    public void messageReachesServer() {
        View screen = contactUs();
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) screen.findViewById(FIELDS[i])).setText(VALUES[i]);
        }
        screen.findViewById(R.id.btnSubmit).performClick();
        // The reply toast comes back asynchronously, so this waits for any toast before comparing
        // its text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Thank you Asha Rao, your message was received; we will reply to asha@demo.example or call 9123456780",
                ShadowToast.getTextOfLatestToast());
        DashboardActivity d = (DashboardActivity) screen.getContext();
        screen.findViewById(R.id.btnBack).performClick();
        shadowOf(getMainLooper()).idle();
        // Back leads to the fragment tagged "VEHICLE_SUMMARY" in the container.
        assertEquals("VEHICLE_SUMMARY", d.getSupportFragmentManager().findFragmentById(R.id.container).getTag());
    }

    @Test
    public void firstEmptyFieldIsNamed() {
        View screen = contactUs();
        String[] messages = {"Please enter first Name", "Please enter last Name", "Please enter mobile number",
                "Please enter email id", "Please enter message"};
        // Pass i submits with fields 0 to i-1 filled, expects message i, then fills field i. For
        // example, pass 2 has first and last name set and expects "Please enter mobile number".
        for (int i = 0; i < FIELDS.length; i++) {
            screen.findViewById(R.id.btnSubmit).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            ((EditText) screen.findViewById(FIELDS[i])).setText(VALUES[i]);
        }
        ((EditText) screen.findViewById(FIELDS[1])).setText("");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals(messages[1], ShadowToast.getTextOfLatestToast());
    }
}
