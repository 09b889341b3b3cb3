/*
 * Loads the alert list for one vehicle from a web API, shows it in a ListView, and opens a detail
 * screen for a tapped alert. onCreateView reads the vehicle from the arguments, registers a
 * receiver for the "RELOAD" broadcast and makes the first request; each later broadcast repeats
 * the request. The parsed alerts are kept in mListAlertTypeResponses, which backs both the adapter
 * and the item-click lookup. While this fragment is resumed the target fragment's options menu is
 * switched off, and onDestroy switches it back on and unregisters the receiver.
 */
package com.drameren.vtsnni.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.adapter.AlertsAdapter;
import com.drameren.vtsnni.pojo.AlertsDetails;
import com.drameren.vtsnni.pojo.UserData;
import com.drameren.vtsnni.pojo.VehicleData;
import com.drameren.vtsnni.utils.AppSettings;
import com.drameren.vtsnni.utils.IOUtils;
import com.drameren.vtsnni.utils.WebApis;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllAlertsListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView mListAlert;
    private AppSettings mAppSettings;
    private RefreshReceiver mRefreshReceiver;
    private VehicleData mVehicleData;
    /**
     * Alerts parsed from the latest response, in server order; replaced by a new empty list at the
     * start of each request, and indexed by list position in onItemClick.
     */
    private ArrayList<AlertsDetails> mListAlertTypeResponses;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this flag onCreateOptionsMenu is never called, so the notify item would not
        // appear.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle arguments = getArguments();

        final View view = inflater.inflate(R.layout.fragment_all_alerts_list, container, false);

        // Registered against the activity here and unregistered in onDestroy; any broadcast with
        // the "RELOAD" action in between reruns getAllAlerts.
        IntentFilter filter = new IntentFilter("RELOAD");
        this.mRefreshReceiver = new RefreshReceiver();
        getActivity().registerReceiver(this.mRefreshReceiver, filter);


        mAppSettings = new AppSettings(getActivity());

        mListAlert = view.findViewById(R.id.allAlertsListView);
        mListAlert.setOnItemClickListener(this);

        // The arguments must hold the vehicle under "VehicleData"; its IMEI goes into every
        // request and the same object is passed on to the detail screen.
        mVehicleData = (VehicleData) getArguments().get("VehicleData");

        getAllAlerts();

        return view;
    }

    // Api call to get Alert details
    private void getAllAlerts() {


        // Credentials come from the stored user, so a user must already be saved in AppSettings;
        // account id, password and the vehicle IMEI form the query string.
        final UserData user = mAppSettings.getUser();

        ContentValues params = new ContentValues();
        params.put("accountid", user.getAccountId());
        params.put("password", user.getPassword());
        params.put("imei", mVehicleData.getImei());


        // The spinner covers the screen until either callback dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        progressDialog.setMessage("Loading Alerts ...");
        progressDialog.setIndeterminate(false);
        progressDialog.show();


        // Starting from a fresh list means a reload replaces the earlier alerts instead of
        // appending to them.
        mListAlertTypeResponses = new ArrayList<AlertsDetails>();


        // A GET request with the parameters encoded into the URL by IOUtils.getQuery; no body or
        // headers are passed.
        String url = "http://203.0.113.10/external_ec_apps/api/v3/getAlertDetails?" + IOUtils.getQuery(params);
        WebApis.ApiCall(getActivity(), url, null, null, Request.Method.GET, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Dismissed first, so the dialog closes even when the parsing below throws.
                progressDialog.dismiss();
                JSONObject rspObj = (JSONObject) response;
                Gson mGson = new Gson();
                try {

                    // A response without "alert_details" is treated as a failure that carries a
                    // "message" field, which is shown as a toast; the list view's adapter is not
                    // replaced in that case.
                    if (rspObj.has("alert_details")) {
                        JSONArray jsonArray = rspObj.getJSONArray("alert_details");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject alertObject = jsonArray.getJSONObject(i);

                            // Each element is turned back into JSON text so Gson can map it onto
                            // AlertsDetails; a malformed element throws JSONException and ends the
                            // loop before the adapter is set.
                            mListAlertTypeResponses.add(mGson.fromJson(alertObject.toString(), AlertsDetails.class));
                        }
                        // A new adapter over the freshly filled list is set after each successful
                        // load.
                        mListAlert.setAdapter(new AlertsAdapter(getActivity(), mListAlertTypeResponses));

                    } else {
                        IOUtils.showToast(getActivity(), rspObj.getString("message"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Shows Volley's error text; the list view is left as it was.
                IOUtils.showToast(getActivity(), error.getMessage());
            }
        });


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlertDetailsFragment alertDetailsFragment = new AlertDetailsFragment();
        // This fragment becomes the target, with request code 101, so the detail screen can reach
        // back to the list that opened it.
        alertDetailsFragment.setTargetFragment(this, 101);
        Bundle bundle = new Bundle();
        // The position maps straight into mListAlertTypeResponses because the adapter was built
        // from that same list.
        bundle.putSerializable("alertresponse", mListAlertTypeResponses.get(position));
        bundle.putSerializable("VehicleData", mVehicleData);

        alertDetailsFragment.setArguments(bundle);
        ((DashboardActivity) getActivity()).addFragment(alertDetailsFragment, "ALERTDETAILS");

    }

   @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu, menu);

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
    public void onResume() {
        super.onResume();
        // The opener must have called setTargetFragment; its menu items are removed while this
        // list is on screen.
        getTargetFragment().setHasOptionsMenu(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the target's menu once this fragment is destroyed, pairing with onResume.
        getTargetFragment().setHasOptionsMenu(true);
        getActivity().unregisterReceiver(mRefreshReceiver);

    }

    /**
     * A non-static inner class, so it can read mVehicleData and call getAllAlerts on this
     * fragment.
     */
    public class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Skips the reload when no vehicle has been read yet.
            if (mVehicleData != null) {
                getAllAlerts();
            }
        }
    }

}
