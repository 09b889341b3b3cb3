/*
 * Binds a list of vehicle records to rows of a ListView, showing each vehicle's odometer, status
 * text, address and colour-coded GPS, battery, power, ignition and lock icons. The constructor
 * keeps a fixed snapshot of every vehicle, and filter() rebuilds the displayed list from that
 * snapshot, so getCount() and getView() always read the filtered list. getView() reloads the
 * logged-in user on each call, and the lock dialog it wires up later passes that user's
 * credentials to lockUnlockVehicle(). Tapping a row's address opens a live tracking screen, and
 * tapping the vehicle image asks to lock or unlock it through a web request.
 */
package com.drameren.vtsnni.adapter;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.fragment.AllVehicleDetailsFragment;
import com.drameren.vtsnni.fragment.LiveTrackingFragment;
import com.drameren.vtsnni.pojo.UserData;
import com.drameren.vtsnni.pojo.VehicleData;
import com.drameren.vtsnni.utils.AppSettings;
import com.drameren.vtsnni.utils.IOUtils;
import com.drameren.vtsnni.utils.WebApis;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Snapshot of every vehicle given to the constructor; filter() reads from it and never changes
     * it, so clearing a search can restore the full set.
     */
    private ArrayList<VehicleData> fullList = new ArrayList<>();
    /**
     * The list that is actually displayed. It is the caller's own list object, so filter() clears
     * and refills the caller's list in place.
     */
    private ArrayList<VehicleData> vehicleArrayList;
    /**
     * Compared case-insensitively with "SOS" in getView() to decide whether the SOS time line is
     * shown.
     */
    private final String type;
    /**
     * Set on every getView() call and read later by lockUnlockVehicle() for the account id and
     * password, so a lock request relies on at least one row having been bound first.
     */
    private UserData userData;
    private final AllVehicleDetailsFragment allVehicleDetailsFragment;
    private final LayoutInflater inflater;

    public VehicleAdapter(Context context, ArrayList<VehicleData> vehicleArrayList,
                          AllVehicleDetailsFragment allVehicleDetailsFragment, String type) {

        this.allVehicleDetailsFragment = allVehicleDetailsFragment;
        this.vehicleArrayList = vehicleArrayList;
        this.context = context;
        this.type = type;

        fullList.addAll(vehicleArrayList);
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the size of the filtered list, which is zero when nothing matches the current
     * search.
     */
    public int getCount() {
        if (vehicleArrayList.size() != 0) {
            return vehicleArrayList.size();
        } else {
            return 0;
        }
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses the recycled row when there is one, so the findViewById lookups run only when a row
     * is first inflated. Every state below sets both of its branches, so a recycled row never
     * keeps an icon or visibility left over from another vehicle.
     */
    public View getView(int position, View view, ViewGroup parent) {

        // Refreshed here so the lock request further down uses the currently saved user.
        userData = new AppSettings(context).getUser();
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.allvehiclelistviewlayout, parent,
                    false);
            holder = new ViewHolder();
            holder.equipmentType = view.findViewById(R.id.txtEquipmentType);
            holder.total = view.findViewById(R.id.totaltxt);
            holder.vehicleNo = view.findViewById(R.id.txtVehicleNo);
            holder.status = view.findViewById(R.id.status);
            holder.txtACStatus = view.findViewById(R.id.txtACstatus);
            holder.btnGPS = view.findViewById(R.id.gpsBtn);
            holder.btnGps = view.findViewById(R.id.gpsImgBtn);
            holder.imgVehicle = view.findViewById(R.id.imgVehicle);
            holder.btnBattery = view.findViewById(R.id.batteryImgBtn);
            holder.btnPower = view.findViewById(R.id.powerBtn);
            holder.btnIgnition = view.findViewById(R.id.ignitionBtn);
            holder.imgLock = view.findViewById(R.id.imgLock);
            holder.txtValidPacketTimeStamp = view.findViewById(R.id.txtValidPacketTimeStamp);
            holder.txtSosDuration = view.findViewById(R.id.txtSosDuration);
            // Stores the holder on the row so later calls can take the cached views from the tag
            // instead of searching the layout again.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final VehicleData vehicle = vehicleArrayList.get(position);

        holder.equipmentType.setText(vehicle.getEquipmentType());
        // Pads to two whole digits and two decimals, for example a reading of 5.3 is shown as
        // "05.30 Km".
        DecimalFormat format = new DecimalFormat("00.00");
        holder.total.setText(format.format(Double.parseDouble(vehicle.getTodaysODO())) + " Km");
        holder.vehicleNo.setText(vehicle.getDeviceId());

        // The packet time is in seconds, and it is multiplied by 1000 to get the milliseconds
        // passed to IOUtils.getDate().
        long timeStampMillis = Long.parseLong(vehicle.getValidPacketTimeStamp()) * 1000;

        holder.txtValidPacketTimeStamp.setText(IOUtils.getDate(timeStampMillis));

        final String status = vehicle.getStatus();

        if (vehicle.getAddress().equals("")) {
            holder.btnGPS.setText("N/A");
        } else {
            holder.btnGPS.setText(vehicle.getAddress());
        }

        try {

            // parsing Speed
            String parseSpeed = vehicle.getSpeed();
            String statusSpeed = "";

            // An empty speed or exactly "0.0" leaves statusSpeed empty, so a stopped vehicle shows
            // no speed suffix.
            if (!TextUtils.isEmpty(parseSpeed) && !parseSpeed.equalsIgnoreCase("0.0")) {
                double speedValue = Double.parseDouble(parseSpeed);
                // Rounds to at most two decimals and drops trailing zeros, then Double.valueOf
                // turns it back into a number. For example "12.3456" becomes "12.35 km/hr", while
                // "40.0" becomes "40" and then prints as "40.0 km/hr".
                String newSpeed = new DecimalFormat("#.##").format(speedValue);
                statusSpeed = Double.valueOf(newSpeed) + " km/hr";
            }

            // A waiting message takes priority over everything else. Without one, "In-Active" and
            // "No GPS" vehicles show only their status message, and any other status gets the
            // speed appended.
            if (TextUtils.isEmpty(vehicle.getWaitingStatusMessage())) {
                if (vehicle.getStatus().equalsIgnoreCase("In-Active") ||
                        vehicle.getStatus().equalsIgnoreCase("No GPS")) {
                    holder.status.setText(vehicle.getStatusMessage());
                } else {
                    holder.status.setText(vehicle.getStatusMessage() + " " + statusSpeed);
                }
            } else {
                holder.status.setText(vehicle.getWaitingStatusMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.status.setText(vehicle.getStatusMessage());
        }

        // Clears the text when there is no description, so a recycled row does not keep another
        // vehicle's value.
        if (!TextUtils.isEmpty(vehicle.getD1Description())) {
            holder.txtACStatus.setText(vehicle.getD1Description());
        } else {
            holder.txtACStatus.setText("");
        }

        if(type.equalsIgnoreCase("SOS")) {
            holder.txtSosDuration.setVisibility(View.VISIBLE);

            // The stored help packet time is passed to IOUtils.getDateTime() unchanged, with no
            // seconds-to-milliseconds conversion like the one used for the packet time above.
            long sosTime = Long.parseLong(vehicle.getLastHelpPacketTime());
            holder.txtSosDuration.setText("SOS Time " + IOUtils.
                    getDateTime(sosTime, "dd MMM yyyy hh:mm a"));
        }else {
            holder.txtSosDuration.setVisibility(View.GONE);
        }

        // Caches the vehicle icon in memory and on disk and decodes it as RGB_565, which uses two
        // bytes per pixel instead of four.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(vehicle.getEquipmentIcon(),
                holder.imgVehicle, options);

        // Only the "No GPS" status greys out the GPS icon; every other status shows it green.
        if (status.equalsIgnoreCase("No GPS")) {
            Drawable top = context.getResources().getDrawable(R.drawable.img_gps_gray);
            holder.btnGps.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        } else {
            Drawable top = context.getResources().getDrawable(R.drawable.img_gps_green);
            holder.btnGps.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        }

        // low battery within the last six hours (seconds)
        if (Double.parseDouble(vehicle.getLastLowBatteryTime()) > 0 &&
                Long.parseLong(vehicle.getValidPacketTimeStamp()) -
                        Long.parseLong(vehicle.getLastLowBatteryTime()) < 21600L) {

            Drawable top = context.getResources().getDrawable(R.drawable.img_battery_gray);
            holder.btnBattery.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        } else {
            Drawable top = context.getResources().getDrawable(R.drawable.img_battery_green);
            holder.btnBattery.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        }

        // power cut within the last four minutes (seconds)
        if (Long.parseLong(vehicle.getLastPowerCutTime()) > 0 &&
                Long.parseLong(vehicle.getValidPacketTimeStamp()) -
                        Long.parseLong(vehicle.getLastPowerCutTime()) < 240L) {

            Drawable top = context.getResources().getDrawable(R.drawable.img_power_gray);
            holder.btnPower.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        } else {
            Drawable top = context.getResources().getDrawable(R.drawable.img_power_green);
            holder.btnPower.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        }

        if (vehicle.getIgnitionStatus().equalsIgnoreCase("On")) {
            Drawable top = context.getResources().getDrawable(R.drawable.img_ignition_green);
            holder.btnIgnition.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        } else {
            Drawable top = context.getResources().getDrawable(R.drawable.img_ignition_gray);
            holder.btnIgnition.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        }

        // Only the exact value "1" shows the lock badge. INVISIBLE keeps the badge's space in the
        // layout, so the row does not shift when the lock state changes.
        if (vehicle.getIsLocked().equals("1")) {
            holder.imgLock.setVisibility(View.VISIBLE);
        } else {
            holder.imgLock.setVisibility(View.INVISIBLE);
        }
        // The address button opens live tracking for this row's vehicle, passing the vehicle as a
        // serialized argument. The list fragment is set as the target with request code 101, so
        // results can be returned to it.
        holder.btnGPS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("VehicleData", vehicle);
                LiveTrackingFragment liveTrackingFragment = new LiveTrackingFragment();
                liveTrackingFragment.setTargetFragment(allVehicleDetailsFragment, 101);
                liveTrackingFragment.setArguments(bundle);
                // Uses an exact class match, so a subclass of DashboardActivity or any other host
                // context makes the tap do nothing.
                if (context.getClass() == DashboardActivity.class) {
                    FragmentManager fragmentManager = ((DashboardActivity) context).
                            getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Adds the fragment over the list instead of replacing it, and puts it on the
                    // back stack, so pressing Back pops it and shows the list again.
                    fragmentTransaction.add(R.id.container, liveTrackingFragment,
                            liveTrackingFragment.getClass().getName());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                }
            }
        });

        // Lock unlock
        holder.imgVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean isUnlocked;
                final AlertDialog.Builder builder;
                // Only "0" counts as unlocked and offers to lock. Any other value, including "1",
                // offers to unlock.
                isUnlocked = vehicle.getIsLocked().equalsIgnoreCase("0") ? true : false;
                builder = new AlertDialog.Builder(context);
                if (isUnlocked) {
                    builder.setMessage("Do you want to Lock?");
                } else {
                    builder.setMessage("Do you want to UnLock?");
                }
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The flag is captured when the dialog opens, so the request
                                // matches the question the user confirmed.
                                if (isUnlocked) {
                                    lockUnlockVehicle(true, vehicle, holder.imgLock);
                                } else {
                                    lockUnlockVehicle(false, vehicle, holder.imgLock);
                                }
                            }
                        });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        return view;
    }

    /**
     * Builds a query from the vehicle's position, address and IMEI plus the user's account id and
     * password. It chooses the lock or unlock endpoint from the flag and sends it as a GET through
     * WebApis.
     */
    private void lockUnlockVehicle(final boolean lock, final VehicleData vehicle,
                                   final ImageView imgLock) {
        ContentValues values = new ContentValues();
        values.put("lat", vehicle.getLat());
        values.put("lng", vehicle.getLng());
        values.put("address", vehicle.getAddress());
        values.put("imei", vehicle.getImei());
        values.put("accountid", userData.getAccountId());
        values.put("password", userData.getPassword());

        String vehcileUrl;

        if (lock) {
            vehcileUrl = "http://203.0.113.10/external_ec_apps/api/v3/lockvehicle?" + IOUtils.getQuery(values);
        } else {
            vehcileUrl = "http://203.0.113.10/external_ec_apps/api/v3/unlockvehicle?" + IOUtils.getQuery(values);
        }

        WebApis.ApiCall(context, vehcileUrl, null, null, Request.Method.GET, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                JSONObject object = (JSONObject) response;
                try {

                    // Only an apiResult of "success" changes state. Both the badge and the
                    // vehicle's isLocked value are updated, so the next getView() and the next
                    // dialog reflect the new lock state.
                    if (object.getString("apiResult").equalsIgnoreCase("success")) {

                        if (lock) {
                            imgLock.setVisibility(View.VISIBLE);
                            vehicle.setIsLocked("1");
                        } else {
                            imgLock.setVisibility(View.INVISIBLE);
                            vehicle.setIsLocked("0");
                        }
                    }
                    // The server's message is shown as a toast whether or not the call succeeded.
                    // If a key is missing, the JSONException stops this step and only a stack
                    // trace is printed.
                    IOUtils.showToast(context, object.getString("message"));
                    Log.d("VehicleAdaptor", "Json lock/Unlock api Error : " + object.getString("message"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error, the Volley error message is shown as a toast and the
                // lock state is left unchanged.
                IOUtils.showToast(context, error.getMessage());
                Log.d("VehicleAdaptor", "JsonError : " + error.getMessage());
            }
        });
    }


    /**
     * Rebuilds the displayed list from the full snapshot. An empty query restores every vehicle.
     * Otherwise a vehicle is kept when its device id or equipment type contains the query,
     * ignoring case, so "ab" matches a device id of "XAB12".
     */
    public void filter(String charText) {
        vehicleArrayList.clear();
        if (charText.length() == 0) {
            vehicleArrayList.addAll(fullList);
        } else {
            for (VehicleData wp : fullList) {
                if (wp.getDeviceId().toUpperCase()
                        .contains(charText.toUpperCase()) ||
                        wp.getEquipmentType().toUpperCase()
                                .contains(charText.toUpperCase())) {
                    vehicleArrayList.add(wp);
                }
            }
        }
        // Tells the ListView the data changed so it asks for the count and rows again.
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one row so they can be found once per inflated row. btnGPS shows the
     * address and opens tracking, while btnGps only shows the GPS status icon.
     */
    static class ViewHolder {
        TextView equipmentType;
        TextView total;
        TextView vehicleNo;
        TextView status;
        Button btnGPS;
        Button btnGps;
        Button btnBattery;
        Button btnPower;
        Button btnIgnition;
        TextView txtACStatus;
        ImageView imgVehicle;
        ImageView imgLock;
        TextView txtValidPacketTimeStamp, txtSosDuration;
    }
}
