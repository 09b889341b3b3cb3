/*
 * Shows the vehicle list passed in through the arguments, filters it as the user types in the
 * search box, and opens a single-vehicle screen when a row is tapped. onCreate sets the activity
 * heading and reads the list; onCreateView wires the views, builds the adapter and shows the time
 * since the last scan. The vehicle type held in DashboardActivity.vtype is handed to the adapter,
 * and the tapped vehicle's name is written back to DashboardActivity.vtypename. When the fragment
 * animates out, the fragment tagged "VEHICLE_SUMMARY" is asked to refresh, and while resumed the
 * target fragment's menu is hidden.
 */
package com.drameren.vtsnni.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.adapter.VehicleAdapter;
import com.drameren.vtsnni.pojo.UserData;
import com.drameren.vtsnni.pojo.VehicleData;
import com.drameren.vtsnni.utils.AppSettings;
import com.drameren.vtsnni.utils.IOUtils;

import java.util.ArrayList;

public class AllVehicleDetailsFragment extends Fragment implements AdapterView.OnItemClickListener {

    private UserData mUserData;
    private ListView lvVehicleDetails;
    private ArrayList<VehicleData> vehicleArrayList;
    private VehicleAdapter vehicleAdapter;
    private AutoCompleteTextView searchBar;
    private Context mcontext;
    private ArrayList<VehicleData> fullList;
    private AppSettings appSettings;
    private TextView txtLastScan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mcontext = getActivity();
        ((DashboardActivity) getActivity()).setHeading("VEHICLE SUMMARY");
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The arguments must hold a non-empty list under "VehicleData", because the log line
            // below reads element 0.
            vehicleArrayList = (ArrayList<VehicleData>) getArguments().getSerializable("VehicleData");
            Log.d("rgstatus", "" + vehicleArrayList.get(0).getDeviceId());
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_vehicle_details, container, false);
        txtLastScan = view.findViewById(R.id.txtLastScan);
        lvVehicleDetails = view.findViewById(R.id.allVehiclesListView);
        searchBar = view.findViewById(R.id.vehicleSearch);
        lvVehicleDetails.setOnItemClickListener(this);
        Log.d("heading", "Heading : " + DashboardActivity.vtype);


        // loadVehicles needs lvVehicleDetails and searchBar from the lines above, while
        // setLastScan needs appSettings, which is only created after this call.
        loadVehicles();

        appSettings = new AppSettings(mcontext);
        mUserData = appSettings.getUser();
        setLastScan();

        return view;
    }

    // for refreshing list after closing fragment
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {


        // Runs only for the exit animation, so the summary screen underneath reloads its data as
        // this list closes; a fragment tagged "VEHICLE_SUMMARY" must exist in the same
        // FragmentManager.
        if (!enter) {
            Log.d("rgstatus", "leaving fragment");
            VehicleSummeryFragment vehicleFragment = (VehicleSummeryFragment) getFragmentManager().findFragmentByTag("VEHICLE_SUMMARY");
            vehicleFragment.refresh();
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    public void setLastScan()
    {
        // Turns the stored last-scan value into relative text through IOUtils.getTimeAgo.
        txtLastScan.setText(IOUtils.getTimeAgo(appSettings.getLastScan()));
        Log.d("test","setLastScan called");
    }
    private void loadVehicles() {
        resetList();
        // Only afterTextChanged acts: on each edit it passes the full current text of the box, not
        // just the change, to the adapter's filter.
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = searchBar.getText().toString();
                vehicleAdapter.filter(text);
            }
        });
    }

    public void resetList() {
        // Builds a fresh adapter over vehicleArrayList, passing this fragment and the current
        // vehicle type, and attaches it to the list view.
        vehicleAdapter = new VehicleAdapter(mcontext, vehicleArrayList, this, DashboardActivity.vtype);
        lvVehicleDetails.setAdapter(vehicleAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OneVehicleDetailsFragment fragment = new OneVehicleDetailsFragment();
        fragment.setTargetFragment(this, 101);
        // The tapped position is used as an index into vehicleArrayList.
        VehicleData data = vehicleArrayList.get(position);
        Bundle arg = new Bundle();
        arg.putSerializable("VehicleData", data);
        fragment.setArguments(arg);
        addFragment(fragment);
        // Underscores in the device id become spaces, so "TRUCK_01" is stored as "TRUCK 01" in the
        // static DashboardActivity.vtypename.
        DashboardActivity.vtypename = data.getDeviceId().replace("_", " ");


    }

    private void addFragment(Fragment mFragment) {
        FragmentTransaction mFragmentTransaction = getActivity()
                .getSupportFragmentManager().beginTransaction();
        // add rather than replace keeps this list alive underneath; the class name serves as the
        // tag, and the back-stack entry lets Back remove the new screen.
        mFragmentTransaction.add(R.id.container, mFragment, mFragment.getClass().getName());
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commit();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.notify) {
            PushNotificationFragment pushNotificationFragment = new PushNotificationFragment();
            pushNotificationFragment.setTargetFragment(this, 101);
            ((DashboardActivity) getActivity()).addFragment(pushNotificationFragment, "NOTIFICATION");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("rgstatus", "" + vehicleArrayList.get(0).getDeviceId());
        // Shows the target's menu again, pairing with onResume; the opener must have set a target
        // fragment.
        getTargetFragment().setMenuVisibility(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        getTargetFragment().setMenuVisibility(false);
    }
}
