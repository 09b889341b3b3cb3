/*
 * Opens the profile screen from the drawer and checks the values kept for the logged-in user.
 * These are the company name, the mobile number and the quota figures for each message channel. It
 * also checks that the SMS-enabled marker is visible.
 */
package com.drameren.vtsnni.jobs;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.drameren.vtsnni.AppTest;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;

import org.junit.Test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    @Test
    public void profileShowsKeptUsersQuotas() {
        DashboardActivity d = login();
        ((NavigationView) d.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_profile, 0);
        shadowOf(getMainLooper()).idle();
        View screen = d.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // After the two header fields, the ids come in groups of four per channel, always in the
        // order total, allocated, used, available.
        int[] ids = {R.id.txtCompanyName, R.id.txtMobileNo,
                R.id.txtTotalMsg, R.id.txtAllocatedMsg, R.id.txtUsedMsg, R.id.txtAvailableMsg,
                R.id.txtTotalCall, R.id.txtAllocatedCall, R.id.txtUsedCall, R.id.txtAvailableCall,
                R.id.txtTotalEmail, R.id.txtAllocatedEmail, R.id.txtUsedEmail, R.id.txtAvailableEmail,
                R.id.txtTotalPush, R.id.txtAllocatedPush, R.id.txtUsedPush, R.id.txtAvailablePush,
                R.id.txtTotalVoiceAnnousmnet, R.id.txtAllocatedVoiceAnnousment, R.id.txtUsedAnnousment, R.id.txtAvailableVoiceAnnousment,
                R.id.txtTotalTracking, R.id.txtAllocatedTracking, R.id.txtUsedTracking, R.id.txtAvailableTracking};
        // shown pairs with ids by index (26 entries each). In every group, available equals
        // allocated minus used: 500 - 120 = 380, 100 - 12 = 88, 300 - 45 = 255, 1000 - 310 = 690,
        // 20 - 2 = 18 and 50 - 5 = 45. So swapping the used and available views would fail.
        String[] shown = {"Demo Fleet", "9876543210", "500", "500", "120", "380", "100", "100", "12", "88",
                "300", "300", "45", "255", "1000", "1000", "310", "690", "20", "20", "2", "18", "50", "50", "5", "45"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) screen.findViewById(ids[i])).getText().toString());
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtSMSEnabled).getVisibility());
    }
}
