/*
 * A base for Robolectric tests that drive the app end to end. Before each test class it starts a
 * TrackingServer and sets the vts.server property to its address, so WebApis sends every call
 * there. After the class it stops that server. login walks the real login and welcome screens and
 * returns a visible dashboard, pumping the main looper so Volley answers get delivered.
 */
package com.drameren.vtsnni;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.activity.LoginActivity;
import com.drameren.vtsnni.activity.WelcomeActivity;
import com.drameren.vtsnni.server.TrackingServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the tracking-server stand-in for a test class and points the server setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static TrackingServer server;

    @BeforeClass
    public static void startServer() {
        server = TrackingServer.start(0);
        // Must be set before any request is sent, since serverUrl reads it on each call.
        System.setProperty("vts.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, as network answers arrive there.
     */
    protected static void await(Callable<Boolean> condition) {
        // Allows ten seconds in total. Each round checks the condition, runs queued main-thread
        // work, then sleeps briefly so Volley's network threads can post answers.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Checked exceptions from the condition or the sleep become test failures. The
            // timeout's AssertionError is an Error, not an Exception, so it isn't caught here and
            // passes through as is.
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in through the login screen and waits out the welcome screen; returns the dashboard.
     */
    protected static DashboardActivity login(String account, String password) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtAccount)).setText(account);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // LoginActivity finishes only after a success answer has made it start the welcome screen.
        await(() -> login.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Moves the main looper's clock two seconds ahead, so work the welcome screen posted with
        // a delay up to that long can run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> welcome.isFinishing());
        assertEquals(DashboardActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // visible attaches the window, so the dashboard's views can be found and clicked as on a
        // device.
        return Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
    }

    protected static DashboardActivity login() {
        return login("demo", "demo123");
    }
}
