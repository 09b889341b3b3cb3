/*
 * Hosts the main screen: a navigation drawer whose items each open one screen in a shared
 * container above the vehicle summary. The summary is added once, under a fixed tag and without a
 * back-stack entry, so it stays underneath. Each drawer choice first clears the back stack, then
 * adds its screen with an entry, so Back from a drawer screen returns to the summary. The heading
 * follows the chosen item's title and resets to the summary heading whenever the back stack
 * empties.
 */
package com.drameren.vtsnni.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.drameren.vtsnni.R;
import com.drameren.vtsnni.fragment.AlertFragment;
import com.drameren.vtsnni.fragment.ContactUsFragment;
import com.drameren.vtsnni.fragment.DriverDetailsFragment;
import com.drameren.vtsnni.fragment.LiveTrackingFragment;
import com.drameren.vtsnni.fragment.MapHistoryFragment;
import com.drameren.vtsnni.fragment.ProfileFragment;
import com.drameren.vtsnni.fragment.PushNotificationFragment;
import com.drameren.vtsnni.fragment.ReportFragment;
import com.drameren.vtsnni.fragment.TrackUrlFragment;
import com.drameren.vtsnni.fragment.VehicleSummeryFragment;
import com.drameren.vtsnni.utils.AppSettings;

public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The kind of vehicles the vehicle list shows, and the name of the vehicle last opened.
     */
    public static String vtype = "All";
    public static String vtypename;

    /**
     * The tag under which the summary fragment is found again, to become the target of each drawer
     * screen.
     */
    private static final String VEHICLE_SUMMARY = "VEHICLE_SUMMARY";

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The up arrow doesn't navigate up: onOptionsItemSelected catches android.R.id.home and
        // opens the drawer instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setHeading("VEHICLE SUMMARY");
        // Runs after each pop, including the clear done on a drawer choice. When no entries remain
        // only the summary shows, so its heading comes back.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    setHeading("VEHICLE SUMMARY");
                }
            }
        });
        // Runs only on a fresh start. After re-creation the fragment manager restores the summary
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            VehicleSummeryFragment vehicleSummeryFragment = new VehicleSummeryFragment();
            // Drawer screens can hide this menu through the target link set in
            // onNavigationItemSelected, as PushNotificationFragment does.
            vehicleSummeryFragment.setHasOptionsMenu(true);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, vehicleSummeryFragment, VEHICLE_SUMMARY).commit();
        }
    }

    public void setHeading(String heading) {
        setTitle(heading);
    }

    /**
     * Each screen gets a back-stack entry named by its tag, so Back removes it. The summary is
     * covered, not replaced.
     */
    public void addFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        // Clears the kept session, then opens the login screen. finish keeps Back from returning
        // to the dashboard.
        if (id == R.id.nav_logout) {
            new AppSettings(this).logout();
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
            return true;
        }
        Fragment fragment;
        if (id == R.id.nav_live_tracking) {
            fragment = new LiveTrackingFragment();
        } else if (id == R.id.nav_map_history) {
            fragment = new MapHistoryFragment();
        } else if (id == R.id.nav_report) {
            fragment = new ReportFragment();
        } else if (id == R.id.nav_alert) {
            fragment = new AlertFragment();
        } else if (id == R.id.nav_track_url) {
            fragment = new TrackUrlFragment();
        } else if (id == R.id.nav_driver) {
            fragment = DriverDetailsFragment.newInstance();
        } else if (id == R.id.nav_profile) {
            fragment = new ProfileFragment();
        } else if (id == R.id.nav_contact) {
            fragment = ContactUsFragment.newInstance();
        } else {
            // Any other item id, not only the notifications entry, falls through to the
            // notifications screen.
            fragment = new PushNotificationFragment();
        }
        // Pops every entry, so the new screen replaces any earlier drawer screen instead of piling
        // on it. Being immediate, it runs the back-stack listener, which resets the heading,
        // before setHeading below sets the new title.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Links the new screen to the summary with request code 101, so it can reach the summary
        // through getTargetFragment, for example to hide and restore its menu.
        fragment.setTargetFragment(getSupportFragmentManager().findFragmentByTag(VEHICLE_SUMMARY), 101);
        setHeading(item.getTitle().toString());
        addFragment(fragment, item.getTitle().toString());
        return true;
    }
}
