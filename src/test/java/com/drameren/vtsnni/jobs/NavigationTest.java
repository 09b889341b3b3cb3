/*
 * Logs in, then drives the navigation drawer through nine screen items in turn. After each one it
 * checks three things: the container holds the expected fragment class, that fragment targets the
 * summary fragment found under the "VEHICLE_SUMMARY" tag, and the activity title matches the menu
 * item's title. It then presses back once to return to the summary. Finally it uses the logout
 * item, which must finish the activity, start LoginActivity and clear the stored user.
 */
package com.drameren.vtsnni.jobs;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;

import com.drameren.vtsnni.AppTest;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.activity.LoginActivity;
import com.drameren.vtsnni.fragment.AlertFragment;
import com.drameren.vtsnni.fragment.ContactUsFragment;
import com.drameren.vtsnni.fragment.DriverDetailsFragment;
import com.drameren.vtsnni.fragment.LiveTrackingFragment;
import com.drameren.vtsnni.fragment.MapHistoryFragment;
import com.drameren.vtsnni.fragment.ProfileFragment;
import com.drameren.vtsnni.fragment.PushNotificationFragment;
import com.drameren.vtsnni.fragment.ReportFragment;
import com.drameren.vtsnni.fragment.TrackUrlFragment;
import com.drameren.vtsnni.utils.AppSettings;

import org.junit.Test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer opens every screen on top of the summary, and logs out.
 */
public class NavigationTest extends AppTest {

    @Test
    public void drawerOpensEachScreenAndLogsOut() {
        DashboardActivity dashboard = login();
        Fragment summary = dashboard.getSupportFragmentManager().findFragmentByTag("VEHICLE_SUMMARY");
        Menu menu = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        // items and screens are paired by index, so both arrays must keep the same order and the
        // same length (nine each).
        int[] items = {R.id.nav_live_tracking, R.id.nav_map_history, R.id.nav_report, R.id.nav_alert, R.id.nav_track_url,
                R.id.nav_driver, R.id.nav_profile, R.id.nav_contact, R.id.nav_notification};
        Class<?>[] screens = {LiveTrackingFragment.class, MapHistoryFragment.class, ReportFragment.class, AlertFragment.class,
                TrackUrlFragment.class, DriverDetailsFragment.class, ProfileFragment.class, ContactUsFragment.class,
                PushNotificationFragment.class};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            // Fragment transactions are posted to the main looper, so idling it lets the
            // replacement commit before the container is queried.
            shadowOf(getMainLooper()).idle();
            Fragment screen = dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
            assertSame(screens[i], screen.getClass());
            // assertSame checks identity: every screen must point back to the very summary
            // instance captured before the loop, not to an equal copy.
            assertSame(summary, screen.getTargetFragment());
            assertEquals(menu.findItem(items[i]).getTitle(), dashboard.getTitle());
        }
        // A single back press after all nine screens must bring back the summary's title.
        dashboard.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals("VEHICLE SUMMARY", dashboard.getTitle().toString());

        menu.performIdentifierAction(R.id.nav_logout, 0);
        // Logout is checked without idling the looper, so finishing, the next started activity and
        // the cleared user must all hold right after the menu action.
        assertTrue(dashboard.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertNull(new AppSettings(dashboard).getUser());
    }
}
