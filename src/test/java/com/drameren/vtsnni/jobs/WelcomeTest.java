/*
 * Runs WelcomeActivity under Robolectric after a login against the test server. If the server no
 * longer accepts the stored password, the screen shows the brand name, then opens LoginActivity
 * and clears the stored user. If the server is unreachable, it opens the dashboard while a vehicle
 * list is stored, and otherwise stays up with a toast. welcome() builds the activity and advances
 * the main looper two seconds, and started() waits for it to finish before reading the activity it
 * launched.
 */
package com.drameren.vtsnni.jobs;

import android.widget.TextView;

import com.drameren.vtsnni.AppTest;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.activity.LoginActivity;
import com.drameren.vtsnni.activity.WelcomeActivity;
import com.drameren.vtsnni.pojo.UserData;
import com.drameren.vtsnni.utils.AppSettings;
import com.drameren.vtsnni.utils.IOUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The welcome screen loads the vehicles and opens the dashboard.
 */
public class WelcomeTest extends AppTest {

    private static String started(WelcomeActivity welcome) {
        await(welcome::isFinishing);
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    private static WelcomeActivity welcome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs the main-looper tasks that fall due within the next two seconds of the paused
        // clock.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return welcome;
    }

    @Test
    public void showsBrandFromServerThenLogsOutOnInvalidPassword() {
        login();
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        assertEquals(server.url() + "/external_ec_apps/api/v3/brandlogo/7", IOUtils.getBrandImage(RuntimeEnvironment.getApplication()));

        UserData user = settings.getUser();
        // A password the server rejects makes the welcome screen's check fail.
        user.setPassword("changed");
        settings.setUser(user);
        WelcomeActivity welcome = welcome();
        assertEquals("Demo Fleet", ((TextView) welcome.findViewById(R.id.txtWelcome)).getText().toString());
        assertEquals(LoginActivity.class.getName(), started(welcome));
        assertNull(settings.getUser());
    }

    @Test
    public void networkErrorOpensDashboardOnlyWithKeptVehicles() {
        login();
        // Port 1 on the loopback address normally refuses connections, forcing the network-error
        // path; the finally block points vts.server back at the test server for later tests.
        System.setProperty("vts.server", "http://127.0.0.1:1");
        try {
            assertEquals(DashboardActivity.class.getName(), started(welcome()));
            // With no stored vehicles, the same network error leaves the welcome screen open.
            new AppSettings(RuntimeEnvironment.getApplication()).setVehicles(null);
            final WelcomeActivity welcome = welcome();
            await(() -> ShadowToast.shownToastCount() > 0);
            assertFalse(welcome.isFinishing());
        } finally {
            System.setProperty("vts.server", server.url());
        }
    }
}
