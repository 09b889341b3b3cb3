/*
 * Shows the details of one vehicle, passed in as a serialized VehicleData argument. It draws a
 * donut chart of the vehicle's speed-band counters and fills labels with today's distance,
 * ignition, idle and last-drive durations, address, fuel info, D1 description and total odometer.
 * A start/stop button works only when a feature bit is set. After a confirmation dialog it sends a
 * GET request carrying the account id, password, IMEI, command and device type. On success it
 * flips both the button label and the in-memory isResume value, so the next press sends the
 * opposite command. The live tracking button stacks a LiveTrackingFragment over this one with the
 * same VehicleData. While this fragment is resumed, its target fragment's menu is hidden.
 */
package com.drameren.vtsnni.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.pojo.UserData;
import com.drameren.vtsnni.pojo.VehicleData;
import com.drameren.vtsnni.utils.AppSettings;
import com.drameren.vtsnni.utils.IOUtils;
import com.drameren.vtsnni.utils.WebApis;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OneVehicleDetailsFragment extends Fragment implements View.OnClickListener {

    private VehicleData mVehicleData;
    private TextView txtTotal, txtIgnOn, txtIgnOff, mTxtFuelInfo, mTxtACStatus,txtLastDrive,txtTotalInKm;
    private Button btnGPS,btnStatrtStop;
    private UserData mUserData;

    private PieChart chart;
    private Context mContext;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_vehicle_details, container, false);
        // Needs arguments holding a VehicleData under this key. getFeatures must also hold a
        // decimal integer, or parseInt throws before any view is returned.
        mVehicleData = (VehicleData) getArguments().getSerializable("VehicleData");
        txtTotal = view.findViewById(R.id.txtTotal);
        txtIgnOn = view.findViewById(R.id.ignOntxt);
        txtIgnOff = view.findViewById(R.id.ignOffTxt);
        mTxtFuelInfo = view.findViewById(R.id.txtFuelInfo);
        mTxtACStatus = view.findViewById(R.id.txtACstatus);
        txtLastDrive = view.findViewById(R.id.lastDrivetxt);
        txtTotalInKm = view.findViewById(R.id.TotalInKmTxt);
        btnGPS = view.findViewById(R.id.btnGPS);
        btnStatrtStop = view.findViewById(R.id.btnStartStop);

        int features = Integer.parseInt(mVehicleData.getFeatures());
        Log.d("DeviceFeatures","Vehicle:"+mVehicleData.getDeviceId() +", features:"+features);
        // bit 0x10 of the feature flags enables remote engine start/stop
        if ((features & 0x0010) == 16)
        {
            // isResume "start" means the engine is running, so the button offers STOP. When
            // isResume is null, the label keeps its layout default.
            if(mVehicleData.getIsResume()!=null) {
                if (mVehicleData.getIsResume().equalsIgnoreCase("start")) {
                    btnStatrtStop.setText("STOP");
                } else {
                    btnStatrtStop.setText("START");
                }
            }
        }
        else
        {
            // A disabled button gets no clicks, so the listener attached below never reaches
            // stopResume for such vehicles.
            btnStatrtStop.setText("");
            btnStatrtStop.setEnabled(false);
            Log.d("DeviceFeatures","Start stop is diabled");
        }

        btnStatrtStop.setOnClickListener(this);


        Button btnTracking = view.findViewById(R.id.btnLiveTracking);
        chart = view.findViewById(R.id.chart);
        btnTracking.setOnClickListener(this);
        // mContext and mUserData must be set before setGraph and setData run. stopResume reads
        // mUserData later when it builds the request.
        mContext = getActivity();
        mUserData = new AppSettings(mContext).getUser();
        setGraph();
        setData();
        return view;
    }


    /**
     * Because of setUsePercentValues, each slice shows its share of the summed counters rather
     * than the raw count.
     */
    private void setGraph() {
        chart.setDrawHoleEnabled(true);
        chart.setRotationEnabled(false);
        chart.setHoleRadius(65f);

        chart.setCenterText("Vehicle\nSpeed(%)");
        chart.setCenterTextSize(20);

        chart.setUsePercentValues(true);
        chart.setDrawSliceText(false);
        chart.getDescription().setEnabled(false);


        List<PieEntry> entries = new ArrayList<PieEntry>();

        int count1 = mVehicleData.getSpeed0To20Counter();
        int count2 = mVehicleData.getSpeed20To40Counter();
        int count3 = mVehicleData.getSpeed40To60Counter();
        int count4 = mVehicleData.getSpeed60To80Counter();
        int count5 = mVehicleData.getSpeed80To100Counter();
        int count6 = mVehicleData.getSpeed100plusCounter();

        // For counts 5,0,15,0,0,0 the total is 20, giving slices 0-20 at 25% and 40-60 at 75%.
        int total = count1 + count2 + count3 + count4 + count5 + count6;

        if (total > 0) {
            // The 0-20 band is added whenever the total is positive, even at zero, while the other
            // bands are added only when they are positive.
            entries.add(new PieEntry(count1, "0-20"));

            if (count2 > 0) {
                entries.add(new PieEntry(count2, "20-40"));
            }
            if (count3 > 0) {
                entries.add(new PieEntry(count3, "40-60"));
            }
            if (count4 > 0) {
                entries.add(new PieEntry(count4, "60-80"));
            }
            if (count5 > 0) {
                entries.add(new PieEntry(count5, "80-100"));
            }
            if (count6 > 0) {
                entries.add(new PieEntry(count6, "100+"));
            }
        }
        else {
            // With a zero total the entry list stays empty, so the chart shows only this center
            // text.
            chart.setCenterText("Speed \ndata N/A");
        }


        PieDataSet dataSet = new PieDataSet(entries, "");

        // Colors are handed out to entries in list order. Because zero bands are skipped, a band's
        // color depends on which bands come before it; in the example above, 40-60 takes the
        // second color.
        dataSet.setColors(Color.rgb(179, 100, 53), Color.rgb(179, 100, 153), Color.rgb(245, 199, 0),
                Color.rgb(106, 150, 31), Color.rgb(193, 37, 82), Color.rgb(255, 102, 0));

        dataSet.setValueTextSize(12.0f);
        dataSet.setValueTextColor(Color.WHITE);

        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setFormSize(12f);
        l.setTextSize(12f);
        l.setXEntrySpace(10f);

        PieData data = new PieData(dataSet);
        chart.setData(data);
        Legend le = chart.getLegend();
        le.setEnabled(true);
        chart.invalidate();
    }

    private void setData() {

        // An empty or null address shows "N/A" on the GPS button, and an empty fuel or D1 field
        // hides its label.
        if (TextUtils.isEmpty(mVehicleData.getAddress()))
            btnGPS.setText("N/A");
        else
            btnGPS.setText(mVehicleData.getAddress());
        if (TextUtils.isEmpty(mVehicleData.getFuelInfo()))
            mTxtFuelInfo.setVisibility(View.GONE);
        else
            mTxtFuelInfo.setText("Fuel info:" + mVehicleData.getFuelInfo());

        if (TextUtils.isEmpty(mVehicleData.getD1Description()))
            mTxtACStatus.setVisibility(View.GONE);
        else
            mTxtACStatus.setText(mVehicleData.getD1Description());


        // The parses below run in order. The first unparseable value skips every label after it,
        // and those labels keep their layout text.
        try {

            // String.format uses the default locale, so the decimal separator can differ by
            // device. For example, "12.345" becomes "12.35 km".
            txtTotal.setText(String.format("%.2f", Double.parseDouble(mVehicleData.getTodaysODO())) + " km");

            txtIgnOn.setText(IOUtils.calculateTime(Long.parseLong(mVehicleData.getTodaysIgnitionOnTimeSeconds())));
            txtIgnOff.setText(IOUtils.calculateTime(Long.parseLong(mVehicleData.getTodaysIdleTimeSeconds())));
            txtLastDrive.setText(IOUtils.calculateTime(Long.parseLong(mVehicleData.getLastDriveTimeSeconds())));
            // Total is odometer plus offset. For example, 1234.5 + 10 = 1244.5, which is shown as
            // 1244.50. The "00.00" pattern pads to at least two integer digits, so 5.3 shows as
            // 05.30.
            double totalKm = mVehicleData.getOdometer() + Double.parseDouble(mVehicleData.getOdometerOffset());


            String html = "<b>" + new DecimalFormat("00.00").format(totalKm) + "</b> Km";
            txtTotalInKm.setText(Html.fromHtml(html));
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Adds the fragment on top of this one rather than replacing it, tagged with its class name.
     * Because it is on the back stack, Back removes it again.
     */
    private void addFragment(Fragment fragment) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container, fragment, fragment.getClass().getName());
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnLiveTracking) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("VehicleData", mVehicleData);
            LiveTrackingFragment fragment = new LiveTrackingFragment();
            fragment.setTargetFragment(this, 101);
            fragment.setArguments(bundle);
            addFragment(fragment);
        }
        else if(view.getId() == R.id.btnStartStop)
        {
            stopResume();
        }
    }

    // "1" asks the server to stop the engine, "0" to start it again
    private void stopResume() {
        // Defaults to "0", the start command, when isResume is null.
        String isResume="0";
        if(mVehicleData.getIsResume()!=null) {
            if (mVehicleData.getIsResume().equalsIgnoreCase("start")) {
                isResume = "1";
            } else {
                isResume = "0";
            }
        }

        Log.d("DeviceFeature","StartStop: "+"start".equalsIgnoreCase(mVehicleData.getIsResume())+", isResume:"+isResume);
        // The path segments, in order, are account id, password, IMEI, command and device type.
        String url= "http://203.0.113.10/external_ec_apps/api/v3/stopvehicle/"+
                mUserData.getAccountId()+"/"+
                mUserData.getPassword()+"/"+
                mVehicleData.getImei()+"/"+
                isResume+"/"+
                mVehicleData.getDeviceType();
        AlertDialog.Builder dialog=new AlertDialog.Builder(getActivity());
        if(isResume.equalsIgnoreCase("0"))
            dialog.setMessage("Do you want to Start Engine?");
        else
            dialog.setMessage("Do you want to Stop Engine?");
        // Not cancelable, so the dialog closes only through Yes or No.
        dialog.setCancelable(false);
        // The anonymous listener needs an effectively final copy of the command it confirmed.
        final String finalIsResume = isResume;
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                WebApis.ApiCall(mContext, url, null, null, Request.Method.GET, new Response.Listener() {
                    @Override
                    public void onResponse(Object object) {

                        try {
                            JSONObject response= (JSONObject) object;
                            // Only an apiResult of "success" (in any case) changes state. Any
                            // other result shows the server message and leaves the button and
                            // isResume as they were.
                            if(response.getString("apiResult").equalsIgnoreCase("success"))
                            {

                                showDialog("Success: "+response.getString("message"));
                                // "0" means a start was sent, so the vehicle is now "start" and
                                // the button offers STOP. This matches the mapping in
                                // onCreateView.
                                if(finalIsResume.equalsIgnoreCase("0")) {
                                    btnStatrtStop.setText("STOP");
                                    mVehicleData.setIsResume("start");
                                    Log.d("DeviceFeature","vehicle resumed successfully");
                                }
                                else {
                                    btnStatrtStop.setText("START");
                                    mVehicleData.setIsResume("stop");
                                    Log.d("DeviceFeature","vehicle stopped successfully");
                                }
                            }
                            else{
                                showDialog("Error:"+response.getString("message"));

                            }


                        } catch (JSONException e) {
                            // A response without apiResult or message lands here and only logs, so
                            // no dialog appears.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures show a toast with the Volley message.
                        IOUtils.showToast(mContext, error.getMessage());
                    }
                });

            }
        });
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog= dialog.create();
        alertDialog.show();

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.notify) {
            PushNotificationFragment fragment = new PushNotificationFragment();
            // The notification fragment gets this fragment as its target, with request code 101,
            // and is added through the activity under the tag NOTIFICATION.
            fragment.setTargetFragment(this, 101);
            ((DashboardActivity) getActivity()).addFragment(fragment, "NOTIFICATION");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the target's menu that onResume hid. A null target fragment makes this and
        // onResume throw.
        getTargetFragment().setMenuVisibility(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        getTargetFragment().setMenuVisibility(false);
    }


    /**
     * The dialog is cancelable, and OK does nothing beyond the default dismissal.
     */
    public void showDialog(String message)
    {
        AlertDialog.Builder dialog=new AlertDialog.Builder(mContext);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alertDialog=dialog.create();
        alertDialog.show();
    }
}
