/*
 * Shows a dashboard of vehicle counts grouped by status, built from the vehicle list cached in
 * AppSettings, and opens a detail list for whichever group is tapped. onCreateView binds the views
 * and calls setData. setData flags vehicles for SOS and tow alerts, counts them, and splits the
 * cached list into per-status lists held in fields. A tap passes one of those lists to
 * startVehicleDetailsList and records the group name in DashboardActivity.vtype, which getList
 * maps back to the same field. refresh fetches vehicles from the server, stores them in
 * AppSettings, then reruns setData and setLastScan, so every count and list is rebuilt from the
 * stored copy.
 */
package com.drameren.vtsnni.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.api.response.VehicleResponse;
import com.drameren.vtsnni.pojo.UserData;
import com.drameren.vtsnni.pojo.VehicleData;
import com.drameren.vtsnni.utils.AppSettings;
import com.drameren.vtsnni.utils.IOUtils;
import com.drameren.vtsnni.utils.WebApis;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the group rows and the refresh button, and onClick
 * dispatches by view id. The SOS and tow labels use separate anonymous listeners.
 */
public class VehicleSummeryFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private LinearLayout linAllVehicle;
    private LinearLayout linRunningVehicle;
    private LinearLayout linIdleVehicle;
    private LinearLayout linWaitingVehicle;
    private LinearLayout linInactiveVehicle;
    private LinearLayout linNoGps;
    private LinearLayout linUnlock;
    private TextView txtAll;
    private TextView txtRunning;
    private TextView txtIdle;
    private TextView txtWaiting;
    private TextView txtInactive;
    private TextView txtNoGps;
    private TextView txtLastScan;
    private TextView txtUnlock;

    private TextView txtName;

    private AppSettings appSettings;
    /**
     * Starts empty, so a tap before setData has loaded anything shows the "Vehicle not available"
     * toast instead of opening a list. setData swaps in the cached list, and every other status
     * list is filtered from it.
     */
    private ArrayList<VehicleData> mListVehicleAll = new ArrayList<>();
    private ArrayList<VehicleData> mListVehicleRunning = new ArrayList<>();
    private ArrayList<VehicleData> mListVehicleIdel = new ArrayList<>();
    private ArrayList<VehicleData> mListVehicleWaiting = new ArrayList<>();
    private ArrayList<VehicleData> mListVehicleInactive = new ArrayList<>();
    private ArrayList<VehicleData> mListVehicleNoGps = new ArrayList<>();
    private ArrayList<VehicleData> mListVehicleUnlock = new ArrayList<>();
    /**
     * These stay null until their label is tapped, so getList returns null for "SOS" or "TOW"
     * before that tap.
     */
    private ArrayList<VehicleData> mListSos;
    private ArrayList<VehicleData> mListTow;
    private UserData mUserData;

    private Context mcontext;
    public static String RUNNING = "running";

    private TextView sosTextView;
    private TextView towTextView;
    /**
     * setData adds to these counters without zeroing them, which is why refresh resets both to 0
     * before setData runs again.
     */
    private int sosCount = 0;
    private int towCount = 0;

    /**
     * Both strings go into the fragment arguments, where onCreate reads them back.
     */
    public static VehicleSummeryFragment newInstance(String param1, String param2) {
        VehicleSummeryFragment fragment = new VehicleSummeryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public VehicleSummeryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two values are read only into locals, so nothing else in the fragment depends on
        // them.
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }

        Log.d("rgstatus","back");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mcontext = getActivity();
        // appSettings and mUserData are assigned here rather than in onCreate, so setData,
        // setLastScan and refresh only work once the view has been created.
        appSettings = new AppSettings(mcontext);
        Log.d("rgstatus","Summary create");
        mUserData = appSettings.getUser();
        View view = inflater.inflate(R.layout.fragment_vehicle_summery, container, false);

        linAllVehicle = view.findViewById(R.id.linAll);
        linAllVehicle.setOnClickListener(this);
        linRunningVehicle = view.findViewById(R.id.linRunning);
        linRunningVehicle.setOnClickListener(this);
        linIdleVehicle = view.findViewById(R.id.linIdle);
        linIdleVehicle.setOnClickListener(this);
        linWaitingVehicle = view.findViewById(R.id.linWaiting);
        linWaitingVehicle.setOnClickListener(this);
        linInactiveVehicle = view.findViewById(R.id.linInactive);
        linInactiveVehicle.setOnClickListener(this);
        linNoGps = view.findViewById(R.id.linNoGps);
        linNoGps.setOnClickListener(this);
        linUnlock = view.findViewById(R.id.linUnlock);
        linUnlock.setOnClickListener(this);

        txtAll = view.findViewById(R.id.txtAll);
        txtRunning = view.findViewById(R.id.txtRunning);
        txtIdle = view.findViewById(R.id.txtIdle);
        txtWaiting = view.findViewById(R.id.txtWaiting);
        txtInactive = view.findViewById(R.id.txtInactive);
        txtNoGps = view.findViewById(R.id.txtNoGPS);
        txtLastScan = view.findViewById(R.id.txtLastScan);
        txtUnlock = view.findViewById(R.id.txtUnlock);
        sosTextView = view.findViewById(R.id.sosTextView);
        towTextView = view.findViewById(R.id.towTextView);

        FloatingActionButton floatingActionButton = view.findViewById(R.id.btnrefresh);
        floatingActionButton.setOnClickListener(this);
        // setData writes into the text views found above, so it has to run after all findViewById
        // calls. setLastScan likewise needs txtLastScan.
        setData();
        setLastScan();


        sosTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds mListSos from the sosEnabled flags that setData left on each vehicle,
                // then opens it. Each Long.parseLong throws NumberFormatException if a timestamp
                // string is not a plain decimal number.
                ArrayList<String> deviceSosIdArray = new ArrayList<>();
                ArrayList<String> deviceSosDateArray=new ArrayList<>();
                mListSos = new ArrayList<>();
                for (int i = 0; i < mListVehicleAll.size(); i++) {
                    if (mListVehicleAll.get(i).isSosEnabled()) {
                        Long lastLowBatteryTime = Long.parseLong(mListVehicleAll.get(i).getLastLowBatteryTime());
                        long sosPacketTimeStamp = Long.parseLong(mListVehicleAll.get(i).getLastHelpPacketTime());
                        Long validTimeStamp = Long.parseLong(mListVehicleAll.get(i).getValidPacketTimeStamp());
                        deviceSosIdArray.add(mListVehicleAll.get(i).getDeviceId());
                        deviceSosDateArray.add(""+IOUtils.getDateTime(sosPacketTimeStamp,"dd MMM yyyy hh:mm a"));
                        mListSos.add(mListVehicleAll.get(i));

                    }
                }
                startVehicleDetailsList(mListSos);
                // "SOS" is the key getList uses to return mListSos.
                DashboardActivity.vtype = "SOS";
            }
        });


        towTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> deviceSosIdArray = new ArrayList<>();
                ArrayList<String> deviceSosDateArray=new ArrayList<>();
                // Same pattern as SOS, but selects vehicles whose towEnabled flag setData set. It
                // still parses the low-battery, help-packet and valid-packet timestamps, so a
                // malformed value there throws too.
                mListTow = new ArrayList<>();
                for (int i = 0; i < mListVehicleAll.size(); i++) {
                    if (mListVehicleAll.get(i).isTowEnabled()) {
                        Long lastLowBatteryTime = Long.parseLong(mListVehicleAll.get(i).getLastLowBatteryTime());
                        long sosPacketTimeStamp = Long.parseLong(mListVehicleAll.get(i).getLastHelpPacketTime());
                        Long validTimeStamp = Long.parseLong(mListVehicleAll.get(i).getValidPacketTimeStamp());
                        deviceSosIdArray.add(mListVehicleAll.get(i).getDeviceId());
                        deviceSosDateArray.add(""+IOUtils.getDateTime(sosPacketTimeStamp,"dd MMM yyyy hh:mm a"));
                        mListTow.add(mListVehicleAll.get(i));

                    }
                }
                startVehicleDetailsList(mListTow);
                // "TOW" is the key getList uses to return mListTow.
                DashboardActivity.vtype = "TOW";
            }
        });



        return view;
    }

    public void setLastScan() {
        // Reads the stored last-scan value from AppSettings and shows it as relative text through
        // IOUtils.getTimeAgo. refresh calls this again after each successful fetch.
        txtLastScan.setText(IOUtils.getTimeAgo(appSettings.getLastScan()));
        Log.d("test","setLastScan called");
    }

    private void setData() {
        // If the cached response has no vehicle list, nothing is updated and the counts and lists
        // keep their previous values.
        if (appSettings.getVehicles().getVehicles() != null) {
            // The flags set below are written onto the VehicleData objects in this list, which the
            // SOS and tow click handlers read later.
            mListVehicleAll = appSettings.getVehicles().getVehicles();
            txtAll.setText(mListVehicleAll.size() +"");

            for(int i = 0; i< mListVehicleAll.size(); i++){
                Long lastLowBatteryTime = Long.parseLong(mListVehicleAll.get(i).getLastLowBatteryTime());
                long sosPacketTimeStamp = Long.parseLong(mListVehicleAll.get(i).getLastHelpPacketTime());
                Long validTimeStamp = Long.parseLong(mListVehicleAll.get(i).getValidPacketTimeStamp());
                // The flag is cleared before the test, so a vehicle that no longer qualifies after
                // a refresh is unflagged.
                mListVehicleAll.get(i).setSosEnabled(false);
                Log.d("time","time : " + lastLowBatteryTime);
                // A vehicle is flagged when its help-packet time is positive and lies less than
                // 4*60*60 = 14400 before its valid-packet time. For example, valid 1000000 and
                // help 990000 give diff 10000, which is flagged. Help 980000 gives diff 20000,
                // which is not. A negative diff, with help later than valid, also passes.
                if (sosPacketTimeStamp > 0) {
                    long diff = validTimeStamp - sosPacketTimeStamp;
                    if ((diff) < 4 * 60 * 60) {
                        sosCount++;
                        mListVehicleAll.get(i).setSosEnabled(true);
                    }
                }

            }

            // The SOS label is hidden entirely when no vehicle is flagged. Otherwise it shows the
            // count, for example "SOS (3)".
            if (sosCount == 0) {
                sosTextView.setVisibility(View.GONE);
            } else {
                sosTextView.setVisibility(View.VISIBLE);
                sosTextView.setText("SOS (" + sosCount+ ")");
            }




            for (int i = 0; i < mListVehicleAll.size(); i++) {
                // Vehicles with a null tow-alert time are skipped, and their towEnabled flag is
                // left unchanged, since the reset to false sits inside this check.
                if(mListVehicleAll.get(i).getLastTowAlertTime()!=null) {
                    Long lastAlertTime = Long.parseLong(mListVehicleAll.get(i).getLastTowAlertTime());

                    Long validTimeStamp = Long.parseLong(mListVehicleAll.get(i).getValidPacketTimeStamp());
                    mListVehicleAll.get(i).setTowEnabled(false);
                    // Uses the same 14400 window as SOS, measured from the tow-alert time to the
                    // valid-packet time.
                    if (lastAlertTime > 0) {
                        long diff = validTimeStamp - lastAlertTime;
                        if ((diff) < 4 * 60 * 60) {
                            towCount++;
                            mListVehicleAll.get(i).setTowEnabled(true);
                        }
                    }
                }
            }

            // Like SOS, the tow label is hidden at zero and otherwise reads, for example, "Tow
            // (2)".
            if (towCount == 0) {
                towTextView.setVisibility(View.GONE);
            } else {
                towTextView.setVisibility(View.VISIBLE);
                towTextView.setText("Tow (" + towCount + ")");
                Log.d("Speech", "above if");
            }



            // The running, idle, in-active and no-GPS lists come from the same status filter with
            // different status strings. Waiting and lock use their own IOUtils filters. Each count
            // shown is simply the size of its list.
            mListVehicleRunning = IOUtils.doFilterVehicleDataAsPerStatus(mListVehicleAll, "Running");
            txtRunning.setText(mListVehicleRunning.size() +"");

            mListVehicleIdel = IOUtils.doFilterVehicleDataAsPerStatus(mListVehicleAll, "Idle");
            txtIdle.setText(mListVehicleIdel.size() +"");

            mListVehicleWaiting = IOUtils.doFilterVehicleDataAsPerWaitingStatus(mListVehicleAll);
            txtWaiting.setText(mListVehicleWaiting.size() +"");
            mListVehicleInactive = IOUtils.doFilterVehicleDataAsPerStatus(mListVehicleAll,"In-Active");
            txtInactive.setText(mListVehicleInactive.size() +"");
            mListVehicleNoGps = IOUtils.doFilterVehicleDataAsPerStatus(mListVehicleAll,"No GPS");
            txtNoGps.setText(mListVehicleNoGps.size() +"");

            mListVehicleUnlock = IOUtils.doFilterVehicleDataAsPerLockStatus(mListVehicleAll);
            txtUnlock.setText(mListVehicleUnlock.size() + "");
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch sets vtype to the key getList uses for the list it opens. The unlock row
        // uses "Lock", which getList maps back to mListVehicleUnlock.
        if(view.getId() == R.id.linAll) {
            startVehicleDetailsList(mListVehicleAll);
            DashboardActivity.vtype = "All";
        }
        else if(view.getId() == R.id.linRunning){
            startVehicleDetailsList(mListVehicleRunning);
            DashboardActivity.vtype = "Running";
        }
        else if(view.getId() == R.id.linIdle){
            startVehicleDetailsList(mListVehicleIdel);
            DashboardActivity.vtype = "Idle";
        }
        else if(view.getId() == R.id.linWaiting){
            startVehicleDetailsList(mListVehicleWaiting);
            DashboardActivity.vtype = "Waiting";
        }
        else if(view.getId() == R.id.linInactive){
            startVehicleDetailsList(mListVehicleInactive);
            DashboardActivity.vtype = "Inactive";
        }
        else if(view.getId() == R.id.linNoGps){
            startVehicleDetailsList(mListVehicleNoGps);
            DashboardActivity.vtype = "No GPS";
        }
        else if(view.getId() == R.id.linUnlock){
            startVehicleDetailsList(mListVehicleUnlock);
            DashboardActivity.vtype = "Lock";
        }
        else if(view.getId() == R.id.btnrefresh){
            refresh();
        }
    }
    /**
     * Matching is case-insensitive. An unrecognised key returns null. The current field is
     * returned, so after a refresh the caller gets the rebuilt list rather than the one shown
     * earlier.
     */
    public ArrayList<VehicleData> getList(String vtype){
        ArrayList<VehicleData> vehicleList = null;
        if(vtype.equalsIgnoreCase("All"))
            vehicleList = mListVehicleAll;
        else if(vtype.equalsIgnoreCase("Running"))
            vehicleList = mListVehicleRunning;
        else if(vtype.equalsIgnoreCase("Waiting"))
            vehicleList = mListVehicleWaiting;
        else if(vtype.equalsIgnoreCase("Inactive"))
            vehicleList = mListVehicleInactive;
        else if(vtype.equalsIgnoreCase("No GPS"))
            vehicleList = mListVehicleNoGps;
        else if(vtype.equalsIgnoreCase("Lock"))
            vehicleList = mListVehicleUnlock;
        else if(vtype.equalsIgnoreCase("Idle"))
            vehicleList = mListVehicleIdel;
        else if(vtype.equalsIgnoreCase("SOS"))
            vehicleList = mListSos;
        else if(vtype.equalsIgnoreCase("TOW"))
            vehicleList = mListTow;
        return vehicleList;
    }

    private void startVehicleDetailsList(ArrayList<VehicleData> vehicleDataArrayList) {
        // An empty group shows a toast and opens nothing.
        if(vehicleDataArrayList.size()==0) {
            IOUtils.showToast(getActivity(),"Vehicle not available");
            return;
        }

        Fragment fragment = new AllVehicleDetailsFragment();
        // This fragment is set as the target with request code 101. The list travels in the
        // arguments as a Serializable under the key "VehicleData".
        fragment.setTargetFragment(VehicleSummeryFragment.this, 101);
        Bundle bundle = new Bundle();
        bundle.putSerializable("VehicleData", vehicleDataArrayList);
        fragment.setArguments(bundle);
        addFragment(fragment);
    }

    public void refresh() {
        // Both counters are zeroed here because setData only increments them.
        sosCount = 0;
        towCount = 0;
        final ProgressDialog progressDialog = new ProgressDialog(mcontext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        progressDialog.getWindow().setBackgroundDrawable(colorDrawable);
        progressDialog.setMessage("Refreshing Vehicles, Please wait!");
        progressDialog.setIndeterminate(false);
        progressDialog.show();

        // The request path is the account id, then the password, then a trailing "0" segment.
        String url = "http://203.0.113.10/external_ec_apps/api/v3/vehicles/"+ mUserData.getAccountId()
                + "/" + mUserData.getPassword()+  "/0";

        // The URL carries the password, so only the account is logged
        Log.d("status","My URL for account " + mUserData.getAccountId());
        WebApis.ApiCall(mcontext, url, null, null, Request.Method.GET, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                // The response object is cast to JSONObject, so the listener relies on WebApis
                // delivering a JSONObject.
                JSONObject json = (JSONObject)response;
                Log.v("Response","Got vehicle data...");
                Gson gson = new Gson();
                try {
                    // With a "vehicles" key, the whole response is parsed into VehicleResponse,
                    // stored in AppSettings, and the screen rebuilt from it. Without that key, the
                    // server's "message" is shown, and if "message" is also absent, getString
                    // throws the JSONException caught below. The dialog is dismissed before either
                    // branch.
                    if(json.has("vehicles")) {
                        VehicleResponse vehicleResponse = gson.fromJson(response.toString(), VehicleResponse.class);
                        appSettings.setVehicles(vehicleResponse);
                        setData();
                        setLastScan();
                    }
                    else
                        IOUtils.showToast(mcontext, json.getString("message"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, the dialog is closed and Volley's error message is
                // shown as a toast. No stored data changes.
                progressDialog.dismiss();
                IOUtils.showToast(mcontext, error.getMessage());
            }
        });

    }

    private void addFragment(Fragment fragment) {
        // The detail fragment is added on top of this one rather than replacing it, and it is
        // tagged with its class name. addToBackStack lets Back remove it and return to this
        // summary.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container, fragment, fragment.getClass().getName());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the summary menu, which holds the notification item handled below.
        inflater.inflate(R.menu.vsummery, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The notification item opens PushNotificationFragment through
        // DashboardActivity.addFragment with the tag "NOTIFICATION". The cast requires the host
        // activity to be a DashboardActivity. The superclass result is returned whichever item was
        // chosen.
        if(id==R.id.notification) {
            PushNotificationFragment notificationFragment = new PushNotificationFragment();
            notificationFragment.setTargetFragment(VehicleSummeryFragment.this, 101);
            ((DashboardActivity)getActivity()).addFragment(notificationFragment,"NOTIFICATION");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        // Only delegates to the superclass, so the view fields keep their references after the
        // view is destroyed.
        super.onDestroyView();
    }
}
