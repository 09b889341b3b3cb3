/*
 * Shows one vehicle's live position on a Google map, polling a tracking endpoint every 30 seconds
 * and gliding a marker between reported points. onCreateView loads the stored vehicle list into an
 * autocomplete of device IDs and selects the vehicle passed in arguments, or else the first one.
 * Once the map is ready, a Timer starts calling getLiveTrackingData. Each Gson-parsed response
 * either builds the marker from a downloaded icon or animates the existing one. Picking another
 * vehicle cancels the timer and animation and clears the map, marker and last response before
 * polling again. Map type and traffic state persist in the "LIVE" preferences, and driver details
 * are stored per account and IMEI through DataHelper.
 */
package com.drameren.vtsnni.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.adapter.SearchAutocompleteAdapter;
import com.drameren.vtsnni.api.response.LiveTrackingResponce;
import com.drameren.vtsnni.api.response.VehicleResponse;
import com.drameren.vtsnni.pojo.DriverData;
import com.drameren.vtsnni.pojo.UserData;
import com.drameren.vtsnni.pojo.VehicleData;
import com.drameren.vtsnni.utils.AppSettings;
import com.drameren.vtsnni.utils.DataHelper;
import com.drameren.vtsnni.utils.IOUtils;
import com.drameren.vtsnni.utils.WebApis;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own click listener for the map-type image and the driver label, and as the touch
 * listener that reopens the autocomplete dropdown.
 */
public class LiveTrackingFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private MapView mapView;
    private GoogleMap mMap;
    private ArrayList<VehicleData> vehicleDataArrayList;
    private VehicleData mVehicleData;
    private TextView txtCSpeed, txtDriverNameLabel, txtKm,txtDriverMobileLabel;
    private String drivername, driverMobile;
    /**
     * Current marker-animation step; kept so it can be removed from the handler before a new
     * animation starts, when the vehicle changes, and on destroy.
     */
    private Runnable runnable;
    private DisplayImageOptions options;
    private Timer timer;
    private UserData mUserData;
    private Button btnGps;
    /**
     * Posts animation frames every 16 ms; removeCallbacks(runnable) stops the animation currently
     * running.
     */
    private final Handler handler = new Handler();
    /**
     * Serves both as the polling period and as the animation duration, so the marker moves across
     * one whole poll cycle; for example, 15000 ms after a response, t is 0.5 and the marker is
     * halfway.
     */
    private final int interval=30000;
    private AutoCompleteTextView autoCompleteTextView;
    private VehicleData vehicleData = null;
    private RelativeLayout relLiveTracking;
    /**
     * Static, so one value is shared by every instance; 1 means the traffic layer is on, and
     * onCreateView reseeds it from the "status" preference.
     */
    private static int trafficState = 0;
    private ArrayList<LatLng> points = new ArrayList<>();
    LinearLayout linDriverName;
    private ArrayList<String> vehicleNames = new ArrayList<>();
    /**
     * Filled in place by getVehicleNames from vehicleDataList and handed to the autocomplete
     * adapter.
     */
    private ArrayList<String> vehicleNamesArrayList = new ArrayList<>();
    private ArrayList<VehicleData> vehicleDataList = new ArrayList<>();
    private DataHelper db;
    /**
     * Last parsed response; its valid-packet timestamp becomes the last URL segment of the next
     * request, and null makes the request send "0".
     */
    private LiveTrackingResponce liveTrackingResponce = null;
    private ListView lv;
    /**
     * Null until the first usable response's icon has loaded; a null value sends the next response
     * down the marker-creation path.
     */
    private Marker marker = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called and inflate the livetracking menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_tracking, container, false);
        autoCompleteTextView = rootView.findViewById(R.id.txtautocomplete);
        // Opens the list at once; onTouch opens it again on every touch.
        autoCompleteTextView.showDropDown();
        autoCompleteTextView.setOnTouchListener(this);
        // The "LIVE" preferences hold "status" (traffic on or off) and "type" (map type), both
        // written back by the toggles below.
        preferences = getActivity().getSharedPreferences("LIVE", Context.MODE_PRIVATE);
        editor = preferences.edit();
        trafficState = preferences.getBoolean("status", false) ? 1 : 0;
        db=new DataHelper(getActivity());
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A vehicle passed by the caller takes precedence over the first stored vehicle when
            // the selection is made below.
            mVehicleData = (VehicleData) bundle.getSerializable("VehicleData");

        }
        txtCSpeed = rootView.findViewById(R.id.txtCSpeed);
        txtDriverNameLabel = rootView.findViewById(R.id.txtDriverNameLabel);
        txtDriverMobileLabel= rootView.findViewById(R.id.txtDriverMobileLabel);
        txtDriverNameLabel.setOnClickListener(LiveTrackingFragment.this);
        ImageView imgSatellite = rootView.findViewById(R.id.imgSatellite);
        imgSatellite.setOnClickListener(LiveTrackingFragment.this);
        relLiveTracking = rootView.findViewById(R.id.linBottom);
        btnGps = rootView.findViewById(R.id.btnGps);
        txtKm = rootView.findViewById(R.id.txtKm);
        vehicleDataArrayList = new ArrayList<>();
        AppSettings appSettings = new AppSettings(getActivity());
        mUserData=appSettings.getUser();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mapView = rootView.findViewById(R.id.map);
        // MapView needs its lifecycle forwarded: onCreate here, and onResume, onPause, onDestroy
        // and onLowMemory in the matching callbacks.
        mapView.onCreate(savedInstanceState);
        // The map arrives asynchronously, and responses draw on mMap, so polling starts only
        // inside this callback.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                mMap.getUiSettings().setZoomControlsEnabled(true);
                mMap.setTrafficEnabled(preferences.getBoolean("status", false));
                mMap.setMapType(preferences.getInt("type", GoogleMap.MAP_TYPE_NORMAL));
                // The network is checked only at this moment; without it no timer is created and
                // nothing polls until a vehicle is picked again.
                if (IOUtils.isNetworkAvailable(getActivity())) {
                    timer = new Timer();
                    // Zero delay sends the first request immediately, then every 30 s; the task
                    // runs on the Timer's own thread, which is why getDriverName switches to the
                    // UI thread.
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if(mUserData!=null){

                                // vehicleData stays null when no vehicles are stored, and then
                                // each tick does nothing.
                                if (vehicleData!=null){
                                    getLiveTrackingData(vehicleData.getImei());
                                }

                            }

                        }
                    }, 0, interval);
                }

            }
        });
        // Both lists come from the same stored VehicleResponse; vehicleDataList feeds
        // getVehicleNames and vehicleDataArrayList feeds selection.
        VehicleResponse vehicles = appSettings.getVehicles();
        if (vehicles != null) {
            vehicleDataArrayList = vehicles.getVehicles();
            vehicleDataList = appSettings.getVehicles().getVehicles();
            vehicleNamesArrayList = getVehicleNames();
            if (vehicleDataArrayList != null) {
                // The device ID array is used only to check that the list is non-empty before the
                // adapter is attached.
                String[] mDeviceId = new String[vehicleDataArrayList.size()];
                for (int i = 0; i < vehicleDataArrayList.size(); i++) {
                    mDeviceId[i] = vehicleDataArrayList.get(i).getDeviceId();
                }
                if (mDeviceId.length != 0) {
                    final SearchAutocompleteAdapter adapter=new SearchAutocompleteAdapter(getActivity(),R.layout.autocomplete_custom_textview,vehicleNamesArrayList);

                    autoCompleteTextView.setAdapter(adapter);
                    if (mVehicleData != null) {
                        String deviceId = mVehicleData.getDeviceId();
                        autoCompleteTextView.setText(deviceId);
                        vehicleData = mVehicleData;
                    } else {
                        String deviceId = vehicleDataArrayList.get(0).getDeviceId();
                        autoCompleteTextView.setText(deviceId);
                        vehicleData = vehicleDataArrayList.get(0);
                    }
                }
            }

        }

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen text is a device ID; when nothing matches exactly, vehicleData keeps
                // its previous selection.
                String selected = autoCompleteTextView.getText().toString();
                IOUtils.hideSoftKeyboard(getActivity());
                for (VehicleData mVehicleData : vehicleDataArrayList) {
                    if (mVehicleData.getDeviceId().equals(selected)) {
                        vehicleData = mVehicleData;
                        break;
                    }
                }

                if (!TextUtils.isEmpty(vehicleData.getDeviceId())) {
                    if(mMap!=null){
                        // Tears down the previous vehicle's state before polling the new one:
                        // pending animation frames, map overlays and the timer. The response and
                        // marker are nulled so the next URL sends "0" and the marker is rebuilt.
                        handler.removeCallbacks(runnable);
                        mMap.clear();
                        if(timer!=null){
                            timer.cancel();
                        }
                        liveTrackingResponce=null;
                        marker=null;
                        points.clear();
                        if (IOUtils.isNetworkAvailable(getActivity())) {
                            // A second, case-insensitive pass; when several device IDs match, the
                            // last one wins.
                            for (VehicleData mVehicleData : vehicleDataArrayList) {
                                if (mVehicleData.getDeviceId().equalsIgnoreCase(vehicleData.getDeviceId())) {
                                    vehicleData = mVehicleData;
                                }
                            }

                            if (vehicleData != null) {
                                timer = new Timer();
                                // A final copy is captured so this timer keeps polling the vehicle
                                // chosen here; a later selection cancels the timer anyway.
                                final VehicleData finalVehicleData = vehicleData;
                                timer.scheduleAtFixedRate(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if(mUserData!=null){
                                            getLiveTrackingData(finalVehicleData.getImei());
                                        }
                                    }
                                }, 0, interval);

                            }
                        }

                    }

                }
            }
        });
        points = new ArrayList<>();
        if(vehicleData!=null){
            // Fills the driver labels at once instead of waiting for the first poll.
            getDriverName(vehicleData.getImei());
        }


        return rootView;
    }
    /**
     * Reads the driver stored for the current account and this IMEI and shows it, or shows "Add
     * Driver" when none exists. Tapping the label opens showDialog. The update is posted to the UI
     * thread because the method is also reached from the Timer thread through getLiveTrackingData.
     */
    private void getDriverName(final String driverImei){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DriverData driver=db.getDrivername(mUserData.getAccountId(),driverImei);
                if(driver!=null){
                    txtDriverNameLabel.setText(driver.getDrivername());
                    txtDriverMobileLabel.setText(driver.getDriverMobile());

                }
                else {
                    txtDriverNameLabel.setText("Add Driver");
                    txtDriverMobileLabel.setText("");
                }
            }
        });
    }

    @Override
    public void onResume() {
        mapView.onResume();
        // Hides the target fragment's menu while this one is shown; onDestroy makes it visible
        // again, so a target fragment must be set by the caller.
        getTargetFragment().setMenuVisibility(false);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Stops further requests and animation frames once the fragment is gone.
        if(timer!=null){
            timer.cancel();
        }
        if(handler!=null){
            handler.removeCallbacks(runnable);
        }
        getTargetFragment().setMenuVisibility(true);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Issues one GET for the IMEI through Volley. The URL carries the account ID, password, IMEI
     * and last packet timestamp. The listener updates the marker, the speed and today's odometer.
     */
    private void getLiveTrackingData(final String imeiNo) {
        getDriverName(imeiNo);
        // The last segment is the timestamp of the last valid packet, or "0" on the first request
        String url="http://203.0.113.10/external_ec_apps/api/v3/livetrack/"+mUserData.getAccountId()+"/"+mUserData.getPassword()+"/"
                +imeiNo+"/"+(liveTrackingResponce!=null?liveTrackingResponce.getVehicle().getValidPacketTimeStamp():"0");

        Log.d("url","livetrack request for "+imeiNo);
        WebApis.ApiCall(getActivity(), url, null, null, Request.Method.GET, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.d("response",response.toString());
                // A response is skipped when it has an empty vehicle array, contains "Data not
                // found", or belongs to an IMEI that is no longer selected, such as a late reply
                // after switching vehicles; liveTrackingResponce then keeps its previous value.
                if(response.toString().equalsIgnoreCase("{\"vehicle\":[]}")||response.toString().contains("Data not found")||!imeiNo.equals(vehicleData.getImei())){

                }
                else {
                    Gson gson=new Gson();
                    liveTrackingResponce=gson.fromJson(response.toString(),LiveTrackingResponce.class);
                    if(liveTrackingResponce!=null){
                        // Coordinates arrive as strings and are trimmed before parsing; latLng is
                        // the current fix and lastLatLng the previous one.
                        final LatLng latLng=new LatLng(Double.parseDouble(liveTrackingResponce.getVehicle().getLat().trim()),
                                Double.parseDouble(liveTrackingResponce.getVehicle().getLng().trim()));
                        final LatLng lastLatLng=new LatLng(Double.parseDouble(liveTrackingResponce.getVehicle().getLastLat().trim()),
                                Double.parseDouble(liveTrackingResponce.getVehicle().getLastLng().trim()));
                        if(marker==null){
                            if(vehicleData.getStatus().equalsIgnoreCase("Running"))
                                options = new DisplayImageOptions.Builder()
                                        .cacheInMemory(true).cacheOnDisk(true)
                                        .considerExifParams(true)
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .build();

                            // The icon is loaded asynchronously and scaled to 150x150 px. The
                            // marker is placed at the previous position with the camera at zoom
                            // 15, then animated toward the current one.
                            ImageLoader.getInstance().loadImage(liveTrackingResponce.getVehicle().getMarkerIcon(), options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(loadedImage, 150, 150, true);

                                    MarkerOptions markerOptions = new MarkerOptions().
                                            icon(BitmapDescriptorFactory.fromBitmap(resizedBitmap))
                                            .position(lastLatLng)
                                            .flat(true);
                                    marker = mMap.addMarker(markerOptions);
                                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(lastLatLng,15);
                                    mMap.moveCamera(cameraUpdate);
                                    points.add(lastLatLng);
                                    Log.d("test","add last location");
                                    animateMarker(marker, latLng, false);

                                }
                            });

                        }
                        else {
                            // Later responses animate from wherever the marker is now toward the
                            // new fix.
                            animateMarker(marker, latLng, false);
                        }

                        txtCSpeed.setText(liveTrackingResponce.getVehicle().getSpeed() + " km/h");
                        // The pattern pads to two integer digits and rounds to two decimals; for
                        // example, 5.3 becomes "05.30" and 123.456 becomes "123.46".
                        DecimalFormat mFormat= new DecimalFormat("00.00");
                        String odometer = mFormat.format(Double.parseDouble(liveTrackingResponce.getVehicle().getTodaysODO()));

                        txtKm.setText(odometer + " Km");
                    }
                    else {
                        Log.e("error","vehicle null");
                    }


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.d("error",volleyError);

            }
        });

    }

    /**
     * Moves the marker linearly in latitude and longitude from its current spot to toPosition over
     * interval ms, one frame every 16 ms. The marker is first rotated toward the bearing of
     * travel. The start point goes through a screen-coordinate round trip via the map projection,
     * which needs mMap to be ready.
     */
    private void animateMarker(final Marker marker, final LatLng toPosition,
                               final boolean hideMarker) {
        final long start = SystemClock.uptimeMillis();
        Projection proj = mMap.getProjection();
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);

        PolylineOptions options = new PolylineOptions().width(5).color(Color.BLACK).geodesic(true);



        final Interpolator interpolator = new LinearInterpolator();

        float bearing = (float) bearingBetweenLocations(marker.getPosition(), toPosition);
        rotateMarker(marker, bearing);

            options.add(startLatLng);

        // Removes the previous runnable first, so only one animation drives the marker at a time.
        handler.removeCallbacks(runnable);
        runnable=new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // t is the elapsed fraction of 30000 ms; at 7500 ms, t = 0.25, so lat = 0.25 ×
                // target + 0.75 × start, and likewise for lng.
                float t = interpolator.getInterpolation((float) elapsed / interval);
                double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;

                marker.setPosition(new LatLng(lat, lng));
                marker.setFlat(true);

                    if (t < 1.0) {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16);

                }
                else {
                        // When t reaches 1, the marker is shown and the camera is recentred on it
                        // at the current zoom.
                        if (hideMarker) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(marker.getPosition(), mMap.getCameraPosition().zoom);
                        mMap.moveCamera(cameraUpdate);

                    }
                }

            }
        };
        handler.post(runnable);
    }



    /**
     * Computes the initial great-circle bearing in degrees clockwise from north. atan2 yields
     * −180..180, and adding 360 then taking mod 360 maps it to 0..360. For example, from (0,0) to
     * (1,0), dLon is 0 and x > 0, so the result is 0 (north). From (0,0) to (0,1), x is 0 and y >
     * 0, so the result is 90 (east).
     */
    private double bearingBetweenLocations(LatLng latLng1, LatLng latLng2) {

        double PI = 3.14159;
        double lat1 = latLng1.latitude * PI / 180;
        double long1 = latLng1.longitude * PI / 180;
        double lat2 = latLng2.latitude * PI / 180;
        double long2 = latLng2.longitude * PI / 180;

        double dLon = (long2 - long1);

        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        brng = (brng + 360) % 360;

        return brng;
    }

    /**
     * Turns the marker linearly from its current rotation to toRotation over 1000 ms; at 500 ms, a
     * turn from 0 to 90 is at 45. While isMarkerRotating is set, new rotation requests are
     * ignored.
     */
    private void rotateMarker(final Marker marker, final float toRotation) {
        if (!isMarkerRotating) {
            // A local Handler, separate from the field, so the removeCallbacks call in
            // animateMarker does not cancel a rotation in progress.
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            final float startRotation = marker.getRotation();
            final long duration = 1000;

            final Interpolator interpolator = new LinearInterpolator();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    isMarkerRotating = true;

                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = interpolator.getInterpolation((float) elapsed
                            / duration);

                    float rot = t * toRotation + (1 - t) * startRotation;

                    marker.setRotation(rot);
                    if (t < 1.0) {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16);
                    } else {
                        isMarkerRotating = false;
                    }
                }
            });
        }
    }

    /**
     * Set in the first rotation frame and cleared in the last one.
     */
    private boolean isMarkerRotating = false;

    @Override
    public void onClick(View v) {
        // The map-type image cycles normal → satellite → terrain → hybrid → normal and stores the
        // result under "type", which onMapReady applies on the next start. Any exception is
        // swallowed, including mMap still being null before the map is ready.
        switch (v.getId()) {

            case R.id.imgSatellite:
                try {
                    if (mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    } else if (mMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    } else if (mMap.getMapType() == GoogleMap.MAP_TYPE_TERRAIN) {
                        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    } else {
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    }
                    editor.putInt("type", mMap.getMapType());
                    editor.commit();
                } catch (Exception e) {
                }

                break;

            case R.id.txtDriverNameLabel:
                showDialog();
                break;

        }

    }

    /**
     * The driver dialog saves only when the name is non-empty and the trimmed mobile is exactly 10
     * characters. It inserts a row when none exists for this account and IMEI, and otherwise
     * updates it. The dialog closes in every case on Save and the labels are refreshed.
     */
    private void showDialog(){

        final Dialog mDialog=new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.driver_dialog);
        final EditText edtDriverName=mDialog.findViewById(R.id.driverName);
        final EditText edtDriverMobile=mDialog.findViewById(R.id.driverMobile);
        mDialog.show();
        Button btnSave=mDialog.findViewById(R.id.btnSave);
        Button btnCancel=mDialog.findViewById(R.id.btnCancel);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drivername=edtDriverName.getText().toString().trim();
                driverMobile=edtDriverMobile.getText().toString().trim();
                // Only the length is checked; for example, "98765 43210" keeps its inner space, is
                // 11 characters, shows the toast and is not saved.
                if(driverMobile.length()!=10){
                    Toast.makeText(getActivity(),"Mobile should be 10 digit",Toast.LENGTH_LONG).show();
                }
                if (!TextUtils.isEmpty(drivername)&&driverMobile.length()==10){

                    DriverData driverData=db.getDrivername(mUserData.getAccountId(),vehicleData.getImei());
                    if(driverData==null){
                        db.insertDetails(new DriverData(vehicleData.getImei(),drivername,driverMobile),mUserData.getAccountId());
                        Log.d("LiveTrack","Inserting:"+drivername+"/"+driverMobile);
                    }
                    else {
                        db.upDateDetails(mUserData.getAccountId(),vehicleData.getImei(),drivername,driverMobile);
                        Log.d("LiveTrack","Updating:"+drivername+"/"+driverMobile);

                    }
                }
                mDialog.dismiss();
                getDriverName(vehicleData.getImei());
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.livetracking,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.notify) {
            PushNotificationFragment fragment = new PushNotificationFragment();
            // This fragment is passed as the target with request code 101, and onResume hides the
            // target's menu.
            fragment.setTargetFragment(LiveTrackingFragment.this, 101);
            ((DashboardActivity) getActivity()).addFragment(fragment, "NOTIFICATION");
        }
        if (item.getItemId() == R.id.traffic) {
            // Toggles the traffic layer and stores the new state under "status", which
            // onCreateView and onMapReady read back.
            if (trafficState == 0) {
                mMap.setTrafficEnabled(true);
                trafficState = 1;
            } else {
                mMap.setTrafficEnabled(false);
                trafficState = 0;
            }
            editor.putBoolean("status", trafficState == 1);
            editor.commit();
        }


        return super.onOptionsItemSelected(item);
    }



    /**
     * Clears and refills the field list in place and returns that same list, so the adapter and
     * the field share one instance.
     */
    private ArrayList<String> getVehicleNames() {
        vehicleNamesArrayList.clear();
        for (VehicleData mVehicleData : vehicleDataList) {
            vehicleNamesArrayList.add(mVehicleData.getDeviceId());
        }
        return vehicleNamesArrayList;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        autoCompleteTextView.showDropDown();
        // Returning false lets the text view still handle the touch normally, so focus and typing
        // keep working.
        return false;
    }
}
