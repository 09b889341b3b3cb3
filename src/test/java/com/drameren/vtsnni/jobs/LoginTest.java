/*
 * Checks that a valid demo login stores the user with its password and shows five vehicles on the
 * dashboard, and that a later launch of the login screen goes straight to WelcomeActivity. Empty
 * fields and wrong credentials each give their own toast, and no user is stored.
 */
package com.drameren.vtsnni.jobs;

import android.widget.EditText;
import android.widget.TextView;

import com.drameren.vtsnni.AppTest;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.activity.LoginActivity;
import com.drameren.vtsnni.activity.WelcomeActivity;
import com.drameren.vtsnni.utils.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in.
 */
public class LoginTest extends AppTest {

    @Test
    public void loginKeepsUserAndReachesDashboard() {
        DashboardActivity dashboard = login();
        assertEquals("5", ((TextView) dashboard.findViewById(R.id.txtAll)).getText().toString());
        // The stored user keeps its password, and that stored login is what sends a second launch
        // onward.
        assertEquals("demo123", new AppSettings(dashboard).getUser().getPassword());

        // With a user stored, the new login screen finishes itself at once and starts
        // WelcomeActivity.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusalsShowMessagesAndKeepNobody() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText account = login.findViewById(R.id.edtAccount);
        EditText password = login.findViewById(R.id.edtPassword);
        // Empty fields are checked locally, account before password, and each gives an immediate
        // toast.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter account id", ShadowToast.getTextOfLatestToast());
        account.setText("demo");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());

        password.setText("nope");
        login.findViewById(R.id.btnLogin).performClick();
        // The wrong password is refused by the server, so this waits for a third toast after the
        // two local ones.
        await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Invalid account or password", ShadowToast.getTextOfLatestToast());
        // A failed login stores no user.
        assertNull(new AppSettings(login).getUser());
    }
}
