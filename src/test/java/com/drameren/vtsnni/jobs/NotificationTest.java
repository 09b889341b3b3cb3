/*
 * Starts the messaging service twice with plain intents carrying a "message" extra, the way a
 * pushed message would arrive. It then opens the notification screen from the summary's bell menu
 * item. It checks that both messages are listed, with the later one on top and its date filled in.
 */
package com.drameren.vtsnni.jobs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drameren.vtsnni.AppTest;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.fragment.PushNotificationFragment;
import com.drameren.vtsnni.service.MessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushed messages are kept and listed newest first from the summary's bell.
 */
public class NotificationTest extends AppTest {

    /**
     * Each call builds, creates and starts a fresh service instance with start id 1, so the
     * listing can only show both messages if they outlive the service instance that received them.
     */
    private static void push(String message) {
        Robolectric.buildService(MessagingService.class, new Intent().putExtra("message", message)).create().startCommand(0, 1);
    }

    @Test
    public void pushedMessagesShowNewestFirst() {
        DashboardActivity dashboard = login();
        push("MH12AB1234 overspeed");
        push("MH12CD5678 engine stopped");
        shadowOf(dashboard).clickMenuItem(R.id.notification);
        shadowOf(getMainLooper()).idle();

        PushNotificationFragment screen = (PushNotificationFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = screen.getView().findViewById(R.id.recycleView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 holds the second push, which shows the list is ordered newest first rather than in
        // arrival order.
        assertEquals("MH12CD5678 engine stopped", ((TextView) list.getChildAt(0).findViewById(R.id.txtMessage)).getText().toString());
        assertEquals("MH12AB1234 overspeed", ((TextView) list.getChildAt(1).findViewById(R.id.txtMessage)).getText().toString());
        // Only non-emptiness is checked for the date, since its exact text depends on the clock at
        // push time.
        assertFalse(((TextView) list.getChildAt(0).findViewById(R.id.txtDate)).getText().toString().isEmpty());
    }
}
