package com.drameren.vtsnni.jobs;

import android.widget.EditText;
import android.widget.TextView;

import com.drameren.vtsnni.AppTest;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTest {

    @Test
    public void loginReachesDashboardWithCounts() {
        DashboardActivity dashboard = login();
        assertEquals("5", ((TextView) dashboard.findViewById(R.id.txtAll)).getText().toString());
        assertEquals("1", ((TextView) dashboard.findViewById(R.id.txtRunning)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtAccount)).setText("demo");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("nope");
        login.findViewById(R.id.btnLogin).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid account or password", ShadowToast.getTextOfLatestToast());
    }
}
