/*
 * Shows the recorded track of one vehicle over a picked start and end date-time on a map, and can
 * replay it. The user picks a vehicle from an autocomplete list, then picks a range through a
 * chain of date and time dialogs; the last time pick calls getMapHistory. getMapHistory clears the
 * map, fetches events over HTTP with Volley, parses them with Gson and passes them to
 * drawEventsOnMap. drawEventsOnMap fills markerArrayList, timeArrayList, addressArrayList and the
 * parking lists, and draws the red polyline. The Animator then walks markerArrayList segment by
 * segment, moving a car marker on 16 ms Handler ticks, while mMap stays null until the
 * asynchronous onMapReady.
 */
package com.drameren.vtsnni.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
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
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.adapter.SearchAutocompleteAdapter;
import com.drameren.vtsnni.api.response.HistoryMapResponse;
import com.drameren.vtsnni.api.response.VehicleResponse;
import com.drameren.vtsnni.pojo.UserData;
import com.drameren.vtsnni.pojo.VehicleData;
import com.drameren.vtsnni.utils.AppSettings;
import com.drameren.vtsnni.utils.IOUtils;
import com.drameren.vtsnni.utils.WebApis;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The fragment is itself the click listener for the map type button and the touch listener for the
 * autocomplete field; the other views get anonymous listeners in onCreateView.
 */
public class MapHistoryFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "history";
    /**
     * Static, so the chosen range outlives this instance and is shared by any other instance.
     * Dates are built as year-month-day with no zero padding and times as two-digit HH:mm, and
     * getMapHistory joins each date and time with a space.
     */
    private static String gEndDate, gEndTime, gStartDate, gStartTime;
    /**
     * Runs the replay loop, the bounce animation and the posts coming back from the bounce Timer.
     * It is created with the fragment, so it uses the looper of the thread that constructs it.
     */
    private final Handler mHandler = new Handler();
    /**
     * Set by drawEventsOnMap from the odometer field of events, and reset to 0 at the start of
     * each draw.
     */
    private double firtodometer = 0, lastodometer = 0;
    private TextView txtIgnition, txtTotalKm, txtTotalOdo, txtSpeed, txtDateTime,historyTime;
    private GoogleMap mMap;
    private AppSettings appSettings;
    private MapView mapView;
    /**
     * polyline is the full red track from the last draw. replayPolyline is the trail that grows
     * during replay and is removed when the replay stops.
     */
    private Polyline polyline, replayPolyline;
    private VehicleData vehicleData = null;
    private Marker mMarker;
    private String date;
    private String vname;
    private String[] vnames;
    private AutoCompleteTextView autoCompleteTextView;
    private HistoryMapResponse.EventHistory evHistory;
    private ArrayList<HistoryMapResponse.EventHistory> eventHistoryArrayList;
    private ImageView replayImage;
    private TextView replayText;
    private RelativeLayout relMapHistory;
    private LinearLayout linReplay, historyInfo;
    private boolean isReplayOn = false;
    private LinearLayout replaySpeedLayout;
    private TextView replaySpeedVal;
    private ListView lv;
    private SharedPreferences preferences, historyPreferences;
    private SharedPreferences.Editor editor, historyEditor;
    private ArrayList<String> vehicleNamesList = new ArrayList<>();
    private ArrayList<String> vehicleNamesArrayList = new ArrayList<>();
    private ArrayList<VehicleData> vehicleDataList = new ArrayList<>();
    private ArrayList<VehicleData> vehicleDataArrayList;
    /**
     * Positions of every event from the last draw, in event order. The replay button checks that
     * this list is non-null, and that polyline is set, before it starts.
     */
    private ArrayList<LatLng> points = null;
    private List<LatLng> replayPoints;
    private PolylineOptions rectOptions;
    private RelativeLayout searchRelativeLayout;
    /**
     * markerArrayList holds the start flag, the direction markers and the end flag in the order
     * drawEventsOnMap adds them, and the replay walks its positions in that order.
     * parkingArrayList holds the hidden parking markers. parkList holds the visible copies that
     * showParking puts on the map.
     */
    private ArrayList<Marker> markerArrayList,parkingArrayList,parkList;
    private Marker trackingMarker;
    private Marker selectedMarker;
    /**
     * These hold the formatted event times and the addresses. The replay reads them at the index
     * where the current segment of markerArrayList begins.
     */
    private ArrayList<String> timeArrayList,addressArrayList;
    private final Animator animator = new Animator();
    private boolean isMarkerRotating = false;
    /**
     * drawEventsOnMap compares this with the difference between two consecutive packet timestamps.
     * Only a larger difference adds a parking marker.
     */
    private final int MIN_SEC = 900;
    private Thread thread1, thread2;
    /**
     * Holds the packet timestamp of the previous event while drawEventsOnMap runs. A value of 0
     * means there is no previous event yet, and the method sets it back to 0 when it finishes.
     */
    private int packTime = 0;
    private HashMap<String, String> parkAddress = new HashMap<>();
    private LinearLayout loc_address;
    private TextView historyAddress;
    /**
     * replaySpeed is 1, 2, 4 or 8 and divides every replay duration. speedCounter drives the speed
     * button's cycle. currentPt is advanced only by MyCancelableCallback.
     */
    private int currentPt, replaySpeed = 1, speedCounter = 1;
    private MenuItem parkItem;
    private Menu menu;
    private Handler bounceHandler = new Handler();
    private Runnable bounceRunnable;
    private boolean hideStatus = false;
    private LinearLayout runInfo;
    /**
     * It is 1 while parking copies are on the map and 0 otherwise. Because it is static, every
     * instance of the fragment shares the value.
     */
    private static int parkCount;
    private String markerId;

    public MapHistoryFragment(){

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A second AppSettings that reads the vehicles apart from appSettings below. Its list
        // feeds vehicleDataList, and so the names shown in the dropdown.
        AppSettings settings = new AppSettings(getActivity());
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.fragment_map_history, container, false);
        relMapHistory = v.findViewById(R.id.linBottom);
        searchRelativeLayout = v.findViewById(R.id.searchRelativeLayout);
        autoCompleteTextView = v.findViewById(R.id.txtautocomplete);
        // The list opens at once, and onTouch opens it again on every touch, so the full vehicle
        // list is offered without typing.
        autoCompleteTextView.showDropDown();
        autoCompleteTextView.setOnTouchListener(this);
        replayImage = v.findViewById(R.id.replayImage);
        replayText = v.findViewById(R.id.replayText);
        txtDateTime = v.findViewById(R.id.txtDateTime);
        txtSpeed = v.findViewById(R.id.txtSpeed);
        txtIgnition = v.findViewById(R.id.txtIgnition);
        txtTotalKm = v.findViewById(R.id.txtTotalKm);
        replaySpeedLayout = v.findViewById(R.id.replaySpeedLayout);
        replaySpeedVal = v.findViewById(R.id.replaySpeed);
        replaySpeedVal.setText("1X");
        // The HISTORY preferences keep the chosen map type under "type". onMapReady restores it
        // and the map type button writes it.
        historyPreferences = getActivity().getSharedPreferences("HISTORY", Context.MODE_PRIVATE);
        historyEditor = historyPreferences.edit();
        historyInfo = v.findViewById(R.id.history_info);
        historyInfo.setVisibility(View.GONE);
        loc_address = v.findViewById(R.id.loc_address);
        historyTime = v.findViewById(R.id.historyTime);
        historyAddress = v.findViewById(R.id.historyAddress);
        ImageView imgSatellite = v.findViewById(R.id.imgSatellite);
        imgSatellite.setOnClickListener(this);
        // Each tap steps the speed. From the start value 1, taps give 2 (2X), 3 (4X) and 4 (8X,
        // with the counter set back to 0). The next tap makes the counter 1 and falls to the else
        // branch (1X), so the display cycles 1X, 2X, 4X, 8X, 1X.
        replaySpeedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speedCounter++;
                if(speedCounter == 2){
                    replaySpeedVal.setText("2X");
                    replaySpeed = 2;
                }
                else if (speedCounter == 3){
                    replaySpeedVal.setText("4X");
                    replaySpeed = 4;
                }
                else if (speedCounter == 4){
                    replaySpeedVal.setText("8X");
                    replaySpeed = 8;
                    speedCounter = 0;
                }
                else {
                    replaySpeed = 1;
                    replaySpeedVal.setText("1X");
                }

            }
        });

        points = new ArrayList<LatLng>();
        vehicleDataArrayList = new ArrayList<>();
        markerArrayList = new ArrayList<>();
        timeArrayList = new ArrayList<>();
        addressArrayList = new ArrayList<>();
        appSettings = new AppSettings(getActivity());
        // The SHOW_MARKERS preferences hold "hideMarker". The menu icon, every hideMarkers call
        // and the replay's bounce logic all read this flag.
        preferences = getContext().getSharedPreferences("SHOW_MARKERS",Context.MODE_PRIVATE);
        editor = preferences.edit();

        // Vehicles come from the response cached in AppSettings. If nothing is cached, the lists
        // stay empty and no vehicle is preselected.
        VehicleResponse vres = appSettings.getVehicles();
        if (vres != null) {
            vehicleDataArrayList = vres.getVehicles();
            vehicleDataList = settings.getVehicles().getVehicles();
            vehicleNamesArrayList = getVehicleNames();
            if (vehicleDataArrayList != null) {
                // vnames keeps the device ids in the same order as vehicleDataArrayList.
                vnames = new String[vehicleDataArrayList.size()];
                for (int i = 0; i < vehicleDataArrayList.size(); i++) {
                    vnames[i] = vehicleDataArrayList.get(i).getDeviceId();
                    Log.v("vname", vnames[i]);
                }

                // When there is at least one vehicle, the first one is preselected, and its device
                // id is written into the field.
                if (vnames.length != 0) {
                    SearchAutocompleteAdapter adapter = new SearchAutocompleteAdapter(getActivity(),R.layout.autocomplete_custom_textview,vehicleNamesArrayList);
                    autoCompleteTextView.setAdapter(adapter);
                    vname = vehicleDataArrayList.get(0).getDeviceId();
                    Log.v("defult vname", vname);
                    autoCompleteTextView.setText(vname);
                    vehicleData = vehicleDataArrayList.get(0);
                }
            }
        }
        mapView = v.findViewById(R.id.map);

        linReplay = v.findViewById(R.id.linReplay);
        linReplay.setVisibility(View.GONE);

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                String selectedName = autoCompleteTextView.getText().toString();

                IOUtils.hideSoftKeyboard(getActivity());

                // pos is the row index in the adapter's current list and is used to index vnames
                // directly.
                vname = vnames[pos];

                // The vehicle is matched by exact device id against the text in the field. With no
                // match, the previously selected vehicleData stays in place.
                for (VehicleData vd : vehicleDataArrayList) {
                    if (vd.getDeviceId().equals(selectedName)) {
                        vehicleData = vd;
                        break;
                    }
                }

                // date is set only after a full range is chosen in getTimeDailog. Before that, a
                // pick only changes the selected vehicle; after it, the pick reloads history for
                // the same range.
                if (!TextUtils.isEmpty(vehicleData.getDeviceId()) && !TextUtils.isEmpty(date)) {

                    if (mMap != null) {
                        if (IOUtils.isNetworkAvailable(getActivity())) {
                            if (vehicleData != null) {
                                if (!TextUtils.isEmpty(date)) {
                                    if (eventHistoryArrayList != null) {
                                        eventHistoryArrayList = null;
                                    }
                                    if (markerArrayList.size() > 0) {
                                        markerArrayList.removeAll(markerArrayList);
                                    }
                                    if (timeArrayList.size() > 0) {
                                        timeArrayList.remove(timeArrayList);
                                    }
                                    if (addressArrayList.size() > 0) {
                                        addressArrayList.remove(addressArrayList);
                                    }
                                    // Reloads with the new vehicle's IMEI. The static start and
                                    // end date-times from the last range pick are reused.
                                    getMapHistory(vehicleData.getImei(), date);

                                } else {
                                    Toast.makeText(getActivity(), "Select date", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        });

        // MapView needs its host to forward lifecycle calls, starting here with onCreate.
        // onResume, onPause, onDestroy and onLowMemory below forward the rest.
        mapView.onCreate(savedInstanceState);
        // The map arrives asynchronously, so mMap stays null until onMapReady runs. Code that
        // touches the map checks for it first.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                mMap.getUiSettings().setZoomControlsEnabled(true);
                // Restores the map type last chosen with the map type button; the default is the
                // normal map.
                mMap.setMapType(historyPreferences.getInt("type",GoogleMap.MAP_TYPE_NORMAL));
                mMap.setBuildingsEnabled(false);

                mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
                mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // Returning false keeps the map's default click handling, which centers on
                        // the marker and opens its info window.
                        return false;
                    }
                });

                mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {

                        UserData user = appSettings.getUser();
                        String acId = user.getAccountId();
                        String password = user.getPassword();
                    }

                });

            }
        });


        linReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMap != null) {
                    // Replay needs a drawn track: drawEventsOnMap is the only method that sets
                    // both points and polyline.
                    if (points != null && polyline != null) {
                        if (!isReplayOn) {
                            // Parking copies are removed first, because showParking(true) hides
                            // the direction markers that the replay uses.
                            showParking(false);
                            historyInfo.setVisibility(View.VISIBLE);
                            replayImage.setImageResource(R.mipmap.stop);
                            replayText.setText("Stop");
                            loc_address.setVisibility(View.VISIBLE);
                            // Keeps the screen awake for the length of the replay.
                            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            // A fresh PolylineOptions must exist before startAnimation runs,
                            // because initializePolyLine adds the first trail point to
                            // rectOptions.
                            rectOptions = new PolylineOptions();
                            // startAnimation acts only when markerArrayList has more than two
                            // entries. isReplayOn is set either way.
                            animator.startAnimation(true);
                            isReplayOn = true;
                        } else {
                            // This is the second tap. stopAnimation calls stop, which also clears
                            // isReplayOn and restores the button image and text.
                            if (replayPolyline != null) {
                                replayPolyline.remove();
                            }
                            loc_address.setVisibility(View.GONE);
                            historyInfo.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "Replay already on.", Toast.LENGTH_SHORT).show();
                            replayImage.setImageResource(R.mipmap.ic_share_white);
                            replayText.setText("Replay");
                            animator.stopAnimation();
                        }

                    } else {
                        Toast.makeText(getActivity(), "Select vehicle and date.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.map_history, menu);
        MenuItem menuItem = menu.findItem(R.id.hide_markers);
        // The icon and title show what a tap will do: while markers are hidden, the item offers to
        // show them.
        if(preferences.getBoolean("hideMarker",false)){
            menuItem.setIcon(R.drawable.ic_show_markers);
            menuItem.setTitle("Show Markers");
        }
        else{
            menuItem.setIcon(R.drawable.ic_donot_show_markers);
            menuItem.setTitle("Hide Markers");
        }

        MenuItem parkMenuItem = menu.findItem(R.id.park);
        // end_time_flag is true only for a moment inside getTimeDailog. After a range is loaded,
        // the park item is made visible through parkItem instead.
        if(end_time_flag){
            parkMenuItem.setVisible(true);
        }else{
            parkMenuItem.setVisible(false);
        }
        // Kept so that getTimeDailog can reveal the park item once a range has been chosen.
        this.menu = menu;
        this.parkItem = parkMenuItem;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This starts the range chain: start date, then start time through getTimeDailog(0,0),
        // then end date through getEndDateDailog, then end time through getTimeDailog(23,59),
        // which finally fetches the history.
        if (item.getItemId() == R.id.action_calender_start) {
            Toast.makeText(getActivity(), "Select Start DateTime", Toast.LENGTH_SHORT).show();
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int Year, int Month, int Day) {
                    // DatePicker months are zero-based, so 1 is added: month 0 is written as 1. No
                    // part is zero-padded, so day 5 stays "5".
                    gStartDate = Year + "-" + (Month + 1) + "-" + Day;
                    start_date_flag = true;
                    // The start time dialog opens at 00:00.
                    getTimeDailog(0,0);
                }
            }, year, month, day);
            dpDialog.show();
            dpDialog.setTitle("Start Date");
        }
        // Flips the stored hide flag and updates the item so it offers the opposite action.
        if (item.getItemId() == R.id.hide_markers){
            if(preferences.getBoolean("hideMarker",false)){
                editor.putBoolean("hideMarker",false);
                item.setIcon(R.drawable.ic_donot_show_markers);
                item.setTitle("Hide Markers");
                Toast.makeText(getContext(), "Markers shown", Toast.LENGTH_LONG).show();
            }
            else{
                editor.putBoolean("hideMarker",true);
                item.setIcon(R.drawable.ic_show_markers);
                item.setTitle("Show Markers");
                Toast.makeText(getContext(), "Markers Hidden", Toast.LENGTH_LONG).show();
            }
            // commit writes synchronously, so the read just below sees the new value.
            editor.commit();
            // If parking copies are showing, they are removed first so that hideMarkers below
            // applies the flag to the direction markers from a known state.
            if(parkCount == 1){
                showParking(false);
                parkCount=0;
            }
            hideMarkers(preferences.getBoolean("hideMarker",false));
        }
        // parkCount switches between showing and removing the parking copies.
        if(item.getItemId() == R.id.park){
            if(parkCount == 0){
                showParking(true);
                parkCount = 1;
            }else{
                showParking(false);
                parkCount=0;
            }
        }
        // Opens the notification list through the dashboard activity, with this fragment set as
        // its target under request code 101.
        if(item.getItemId() == R.id.notify){
            PushNotificationFragment fragment = new PushNotificationFragment();
            fragment.setTargetFragment(this,101);
            ((DashboardActivity)getActivity()).addFragment(fragment,"NOTIFICATION");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        mapView.onResume();
        // Hides the target fragment's menu while this fragment is shown, and onDestroy shows it
        // again. The caller must have set a target fragment, since getTargetFragment returns null
        // otherwise.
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
        if (animator != null) {
            // stop removes the tracking marker and the replay trail, and drops pending replay
            // frames on mHandler.
            animator.stop();
        }
        getTargetFragment().setMenuVisibility(true);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Fetches the events of one vehicle for the chosen range and hands them to drawEventsOnMap.
     * vid is the IMEI and date is the start date; the start and end date-times come from the
     * static fields.
     */
    private void getMapHistory(String vid, String date) {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        progressDialog.setMessage("Getting Map data...");
        progressDialog.setIndeterminate(false);
        progressDialog.show();

        // Clearing runs only once the map is ready. mMap.clear removes every marker and polyline,
        // so the lists that point at them are emptied to match, and any running replay is stopped.
        if (mMap != null) {
            mMap.clear();
            if (points != null) {
                points.clear();
            }

            if (markerArrayList != null) {
                markerArrayList.clear();
            }
            if (timeArrayList != null) {
                timeArrayList.clear();
            }
            if (addressArrayList != null) {
                addressArrayList.clear();
            }
            if (parkingArrayList != null) {
                parkingArrayList.clear();
            }
            if (parkList != null) {
                parkList.clear();
            }
            if (replayPoints != null) {
                replayPoints.clear();
            }
            if (animator != null) {
                animator.stopAnimation();
            }
            rectOptions = null;
        }

        UserData userData = appSettings.getUser();
        if (userData != null) {
            String accountid = userData.getAccountId();
            String password = userData.getPassword();
            // Joins each picked date and time with a space. For example, a start time of 09:05
            // gives the start date, a space, then 09:05.
            String startDate = gStartDate+" "+gStartTime;
            String endDate = gEndDate+" "+gEndTime;

            // ContentValues is used as a key-value container for IOUtils.getQuery, which turns it
            // into the query string.
            ContentValues params = new ContentValues();
            params.put("accountid", accountid);
            params.put("password", password);
            params.put("imei", vid);
            params.put("startdate", startDate);
            params.put("enddate", endDate);
            params.put("date", date);

            String url = "http://203.0.113.10/external_ec_apps/api/v3/mapHistoryWithAddress?" + IOUtils.getQuery(params);
            // The query carries the account password, so only the imei is logged
            Log.d(TAG, "History URL requested for imei: " + vid);
            WebApis.ApiCall(getActivity(), url, null, null, Request.Method.GET, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    JSONObject jsonObject = (JSONObject) response;
                    Log.d("History Response",response.toString());
                    // Gson maps the JSON text onto HistoryMapResponse. An empty event list shows a
                    // toast, while a missing list only closes the dialog.
                    HistoryMapResponse mapResponse = new Gson().fromJson(response.toString(), HistoryMapResponse.class);
                    if (mapResponse != null) {
                        eventHistoryArrayList = mapResponse.getEventHistory();
                        if (eventHistoryArrayList != null) {
                            if (eventHistoryArrayList.size() != 0) {
                                // A ParseException thrown while drawing is only logged. Any
                                // markers already added before it stay on the map.
                                try {
                                    drawEventsOnMap(eventHistoryArrayList);
                                } catch (ParseException e) {
                                    Log.d("History parse",e.toString());
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getActivity(), "No event found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    // The dialog is closed on every success path here, and also in the error
                    // listener below.
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("error", error);
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Turns the event list into map objects: a start flag, a direction marker for each event, an
     * end flag, hidden parking markers and one red polyline. It also fills the parallel time and
     * address lists, fits the camera to every point and shows the total odometer.
     */
    private void drawEventsOnMap(ArrayList<HistoryMapResponse.EventHistory> eventHistories) throws ParseException {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        PolylineOptions polylineOptions = new PolylineOptions().width(5).color(Color.RED).geodesic(true);
        // New lists are made on each call, so references from an earlier draw are dropped rather
        // than shared.
        markerArrayList = new ArrayList<>();
        timeArrayList =  new ArrayList<>();
        addressArrayList = new ArrayList<>();
        parkingArrayList = new ArrayList<>();
        parkList = new ArrayList<>();
        points = new ArrayList<>();
        lastodometer = 0;
        firtodometer = 0;
        // m_marker tracks the most recently added marker, and the per-event title below is applied
        // to it.
        Marker m_marker = null;

        for (int eventcnt = 0; eventcnt < eventHistories.size(); eventcnt++) {
            HistoryMapResponse.EventHistory eventHistory = eventHistories.get(eventcnt);
            // Coordinates arrive as strings. A non-numeric value throws NumberFormatException,
            // which the ParseException catch in onResponse does not handle.
            LatLng latLng = new LatLng(Double.parseDouble(eventHistory.getLat()), Double.parseDouble(eventHistory.getLng()));
            points.add(latLng);

            builder.include(latLng);

            // The first event gets the start flag, added to both the polyline and markerArrayList
            // ahead of its own direction marker.
            if (eventcnt == 0) {
                polylineOptions.add(latLng);
                MarkerOptions markerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start_flag))
                        .position(latLng).snippet("dir");
                m_marker = mMap.addMarker(markerOptions);
                // The tag is the event index as a string; the info window adapter parses it back
                // to look up the address.
                m_marker.setTag(String.valueOf(eventcnt));

                // The regex drops an ordinal suffix that follows a digit, so a day such as "21st"
                // becomes "21" and matches the dd field of the pattern. Parsing uses the device's
                // default locale for the day and month names.
                String timestamp = eventHistory.getTimeStamp().replaceAll("(\\d)(st|nd|rd|th)", "$1");
                String dte = null,stime = null;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE dd MMM yyyy HH:mm:ss");
                    Date d = sdf.parse(timestamp);
                     // If parsing fails, dte stays null, and the text "null" ends up in the title
                     // and in timeArrayList.
                     dte = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(d);
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
                String info = "Start Point\n";
                info = info + dte + "\n";
                info = info + "Ignition: " + eventHistory.getIgnition() + "\n";
                info = info + "Speed: " + eventHistory.getSpeed() + "\n";
                info = info + "Odometer: " + eventHistory.getOdometer();
                if (m_marker != null) {
                    m_marker.setTitle(info);
                }

                // The start event adds a marker, a time and an address here, and again at the
                // per-event step below, so it fills two entries in each list.
                markerArrayList.add(m_marker);
                timeArrayList.add(dte);
                addressArrayList.add(eventHistory.getLocationAddress());
                String timeStamp = eventHistory.getTimeStamp().replaceAll("(\\d)(st|nd|rd|th)", "$1");
                try{
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE dd MMM yyyy HH:mm:ss");
                    Date d = sdf.parse(timeStamp);
                    stime = new SimpleDateFormat("hh:mm a").format(d);
                }catch (ParseException e) {
                e.printStackTrace();
            }
            }

            // With a single event, both this block and the start block run on the same point.
            if ((eventHistories.size() - 1) == eventcnt) {

                polylineOptions.add(latLng);
                MarkerOptions markerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end_flag))
                        .position(latLng).snippet("dir");
                m_marker = mMap.addMarker(markerOptions);
                m_marker.setTag(String.valueOf(eventcnt));

                String timestamp = eventHistory.getTimeStamp().replaceAll("(\\d)(st|nd|rd|th)", "$1");
                String dte1 = null,stime1 = null;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE dd MMM yyyy HH:mm:ss");
                    Date d = sdf.parse(timestamp);
                    dte1 = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(d);
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
                String info = "End Point\n";
                info = info + dte1+"\n";
                info = info + "Ignition: " + eventHistory.getIgnition() + "\n";
                info = info + "Speed: " + eventHistory.getSpeed() + "\n";
                info = info + "Odometer: " + eventHistory.getOdometer();
                if (m_marker != null) {
                    m_marker.setTitle(info);
                }

                markerArrayList.add(m_marker);

                String timeStamp1 = eventHistory.getTimeStamp().replaceAll("(\\d)(st|nd|rd|th)", "$1");
                try{
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE dd MMM yyyy HH:mm:ss");
                    Date d = sdf.parse(timeStamp1);
                    stime1 = new SimpleDateFormat("hh:mm a").format(d);
                      // txtDateTime shows the last event's timestamp with only the ordinal suffix
                      // removed, not the reformatted value.
                      txtDateTime.setText(timeStamp1);
                      Log.v("stime",stime1);
                }catch (ParseException e) {
                    e.printStackTrace();
                }
                // An odometer string that is not numeric throws NumberFormatException here.
                lastodometer = Double.parseDouble(eventHistory.getOdometer());
            }

            // Only the eight direction codes below add a marker and a polyline point, and only the
            // N case looks at speed. A northbound event at speed 0 gets the red marker instead of
            // the arrow. An event with any other code adds no marker and is left out of the red
            // polyline, but it still adds a time and an address.
            if (eventHistory.getDirection().equalsIgnoreCase("N")) {
                double sp = Double.parseDouble(eventHistory.getSpeed());
                if (sp > 0.0) {

                    polylineOptions.add(latLng);
                    MarkerOptions markerOptions = new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_north))
                            .position(latLng).snippet("dir");
                    m_marker = mMap.addMarker(markerOptions);
                    m_marker.setTag(String.valueOf(eventcnt));
                    markerArrayList.add(m_marker);
                } else {
                    polylineOptions.add(latLng);
                    MarkerOptions markerOptions = new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.mapmarkerred))
                            .position(latLng).snippet("dir");
                    m_marker = mMap.addMarker(markerOptions);
                    m_marker.setTag(String.valueOf(eventcnt));
                    markerArrayList.add(m_marker);

                }
            }
            if (eventHistory.getDirection().equalsIgnoreCase("S")) {

                polylineOptions.add(latLng);
                MarkerOptions markerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_south))
                        .position(latLng).snippet("dir");
                m_marker = mMap.addMarker(markerOptions);
                m_marker.setTag(String.valueOf(eventcnt));
                markerArrayList.add(m_marker);
            }
            if (eventHistory.getDirection().equalsIgnoreCase("SW")) {
                polylineOptions.add(latLng);
                MarkerOptions markerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_sw))
                        .position(latLng).snippet("dir");
                m_marker = mMap.addMarker(markerOptions);
                m_marker.setTag(String.valueOf(eventcnt));
                markerArrayList.add(m_marker);
            }
            if (eventHistory.getDirection().equalsIgnoreCase("W")) {
                polylineOptions.add(latLng);
                MarkerOptions markerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_west))
                        .position(latLng).snippet("dir");
                m_marker = mMap.addMarker(markerOptions);
                m_marker.setTag(String.valueOf(eventcnt));
                markerArrayList.add(m_marker);
            }

            if (eventHistory.getDirection().equalsIgnoreCase("NE")) {
                polylineOptions.add(latLng);
                MarkerOptions markerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_ne))
                        .position(latLng).snippet("dir");
                m_marker = mMap.addMarker(markerOptions);
                m_marker.setTag(String.valueOf(eventcnt));
                markerArrayList.add(m_marker);
            }
            if (eventHistory.getDirection().equalsIgnoreCase("E")) {
                polylineOptions.add(latLng);
                MarkerOptions markerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_east))
                        .position(latLng).snippet("dir");
                m_marker = mMap.addMarker(markerOptions);
                m_marker.setTag(String.valueOf(eventcnt));
                markerArrayList.add(m_marker);
            }
            if (eventHistory.getDirection().equalsIgnoreCase("NW")) {
                polylineOptions.add(latLng);
                MarkerOptions markerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_nw))
                        .position(latLng).snippet("dir");
                m_marker = mMap.addMarker(markerOptions);
                m_marker.setTag(String.valueOf(eventcnt));
                markerArrayList.add(m_marker);
            }
            if (eventHistory.getDirection().equalsIgnoreCase("SE")) {
                polylineOptions.add(latLng);
                MarkerOptions markerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_se))
                        .position(latLng).snippet("dir");
                m_marker = mMap.addMarker(markerOptions);
                m_marker.setTag(String.valueOf(eventcnt));
                markerArrayList.add(m_marker);
            }

            // The general title for each event, built from the same timestamp parse as the start
            // and end titles.
            String timestamp = eventHistory.getTimeStamp().replaceAll("(\\d)(st|nd|rd|th)", "$1");
            String dte=null;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("EEE dd MMM yyyy HH:mm:ss");
                Date d = sdf.parse(timestamp);
                dte = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(d);
            }
            catch (ParseException e) {
                e.printStackTrace();
            }

            String info = dte+"\n";
            info = info +"Ignition: "+ eventHistory.getIgnition()+"\n";
            info = info +"Speed: "+ eventHistory.getSpeed()+"\n";
            info = info +"Odometer: "+ eventHistory.getOdometer();
            // The title goes to the latest marker. For the start event, it replaces the Start
            // Point title only when no direction marker was added after the flag.
            if (m_marker != null) {
                m_marker.setTitle(info);
            }
            timeArrayList.add(dte);
            addressArrayList.add(eventHistory.getLocationAddress());
            markerArrayList.get(eventcnt);
            firtodometer = Double.parseDouble(eventHistory.getOdometer());
            // Applies the hide flag to the markers added so far. It runs on every pass, so once
            // the loop ends every marker matches the flag.
            hideMarkers(preferences.getBoolean("hideMarker",false));

            // Packet timestamps are parsed as int; a value that is not an integer throws
            // NumberFormatException.
            int currentPacket = Integer.parseInt(eventHistory.getPacketTimeStamp());
            if(packTime != 0) {
                // The gap to the previous event's packet decides parking. For example, a gap of
                // 4000 gives hr = 1 and mi = 400 / 60 = 6, so the text reads "1 Hours 6 Minutes".
                // A gap of exactly 900 adds nothing. Because any qualifying gap is over 900, it
                // has hr > 0 or mi of at least 15.
                int result = currentPacket - packTime;
                // A gap of more than 15 minutes between packets counts as a parking stop
                if (result > MIN_SEC) {
                    HistoryMapResponse.EventHistory prevEventHistory = eventHistories.get(eventcnt-1);
                    String timeStamp1 = eventHistory.getTimeStamp().replaceAll("(\\d)(st|nd|rd|th)", "$1");
                    String CurrStartTime = null,prevEndTime = null;
                    try{
                        SimpleDateFormat sdf = new SimpleDateFormat("EEE dd MMM yyyy HH:mm:ss");
                        Date d = sdf.parse(timeStamp1);
                        CurrStartTime = new SimpleDateFormat("hh:mm a").format(d);
                    }catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String timeStamp2 = prevEventHistory.getTimeStamp().replaceAll("(\\d)(st|nd|rd|th)", "$1");
                    try{
                        SimpleDateFormat sdf = new SimpleDateFormat("EEE dd MMM yyyy HH:mm:ss");
                        Date d = sdf.parse(timeStamp2);
                        prevEndTime = new SimpleDateFormat("hh:mm a").format(d);
                    }catch (ParseException e) {
                        e.printStackTrace();
                    }


                    int hr = result/3600;
                    int mi = (result%3600) / 60;

                    String parkInfo = "From "+prevEndTime+" To "+CurrStartTime+"\n" +
                    " Idle Time : ";
                    if(hr > 0){
                       parkInfo = parkInfo+hr+" Hours ";
                    }
                    if(mi > 0){
                       parkInfo = parkInfo+mi +" Minutes ";
                    }

                    // The parking marker sits at the first event after the gap. It is hidden, has
                    // the snippet Park and an Integer tag. showParking puts visible copies on the
                    // map rather than showing this marker.
                    MarkerOptions markerOptionsPark = new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_park))
                            .position(latLng).title(parkInfo).visible(false).snippet("Park");
                    Marker marker = mMap.addMarker(markerOptionsPark);
                    marker.setTag(eventcnt);
                    parkingArrayList.add(marker);
                }
            }
            // Stores this packet as the previous one for the next pass of the loop.
            packTime = currentPacket;

        }
        Log.d("addressArray","Address Array : "+addressArrayList);
        // Draws the track once, after every point has been collected.
        polyline = mMap.addPolyline(polylineOptions);
        // Fits the camera to every event point with 10 px of padding.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 10);
        mMap.animateCamera(cameraUpdate);
        // The total comes from the vehicle's stored odometer plus its offset, not from the history
        // events. For example, 1200.5 plus 34.25 shows "1234.75 Km". A value under 10 gets a
        // leading zero from the 00.00 pattern.
        double totalOdometer = vehicleData.getOdometer() + Double.parseDouble(vehicleData.getOdometerOffset());
        NumberFormat df = new DecimalFormat("00.00");
        txtTotalKm.setText(df.format(totalOdometer) + " Km");
        // Resets packTime so the next draw starts with no previous packet.
        packTime =0;
    }
    private void showParking(boolean show){
        if(show){
            // Showing hides the direction markers. It then adds a visible copy of each hidden
            // parking marker to parkList, keeping the title and tag. It needs an earlier draw,
            // because drawEventsOnMap is where parkingArrayList and parkList are created.
            if(parkingArrayList.size() > 0){
               hideMarkers(true);
                for (int park =0;park<parkingArrayList.size();park++){
                    Log.d("Park Tag","Tag = "+parkingArrayList.get(park).getTag().toString());
                    LatLng latLng = new LatLng(parkingArrayList.get(park).getPosition().latitude,parkingArrayList.get(park).getPosition().longitude);
                    MarkerOptions options = new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_park))
                            .position(latLng).snippet("park").title(parkingArrayList.get(park).getTitle());
                    Marker marker = mMap.addMarker(options);
                    marker.setTag(parkingArrayList.get(park).getTag());
                    parkList.add(marker);
                }
            }
        }
        else{
            // Hiding removes the copies from the map, then applies the stored hide flag to the
            // direction markers again.
            if(parkList.size() > 0){
                for (int parkpos = 0;parkpos < parkList.size();parkpos++){
                    parkList.get(parkpos).remove();
                }
                hideMarkers(preferences.getBoolean("hideMarker",false));
            }
        }
    }
    /**
     * Changes only indices 1 through size - 2, leaving the first and last entries alone; the first
     * is the start flag. For example, size 5 changes 1, 2 and 3, and a list of one or two entries
     * changes nothing.
     */
    private void hideMarkers(boolean hide) {
        if(markerArrayList.size() >0) {
            if (hide) {
                for (int pos = 1; pos < markerArrayList.size() - 1; pos++) {
                    markerArrayList.get(pos).setVisible(false);
                }
            } else {
                for (int pos = 1; pos < markerArrayList.size() - 1; pos++) {
                    markerArrayList.get(pos).setVisible(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Cycles normal, satellite, terrain, hybrid, then back to normal, and saves the new type
        // under "type". Any exception, such as mMap still being null before the map is ready, is
        // caught and ignored, and the type is not saved.
        switch (v.getId()) {
            case R.id.imgSatellite:
                try {
                    if (mMap.getMapType() == mMap.MAP_TYPE_NORMAL) {
                        mMap.setMapType(mMap.MAP_TYPE_SATELLITE);
                    } else if (mMap.getMapType() == mMap.MAP_TYPE_SATELLITE) {
                        mMap.setMapType(mMap.MAP_TYPE_TERRAIN);
                    } else if (mMap.getMapType() == mMap.MAP_TYPE_TERRAIN) {
                        mMap.setMapType(mMap.MAP_TYPE_HYBRID);
                    } else {
                        //set normal mode
                        mMap.setMapType(mMap.MAP_TYPE_NORMAL);
                    }
                    historyEditor.putInt("type",mMap.getMapType());
                    historyEditor.commit();
                } catch (Exception e) {
                }
                break;
        }
    }

    private void removeMarkerArray() {
        for (int i = 0; i < markerArrayList.size(); i++) {
            markerArrayList.remove(i);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the field go on with its normal touch handling after the dropdown
        // opens.
        autoCompleteTextView.showDropDown();
        return false;
    }

    /**
     * Sets the position of the map camera
     *
     * @param latLng
     * @param tilt
     * @param bearing
     * @param zoomLevel
     * @param isAnimationOn
     */
    public void navigateToPoint(LatLng latLng, float tilt,
                                float bearing, float zoomLevel, boolean isAnimationOn) {

        // Tilt, bearing and zoom are all set here, unlike the two-argument overload, which sets
        // only the target.
        CameraPosition camPos = new CameraPosition.Builder()
                .target(latLng) //Set the new camera position
                .zoom(zoomLevel) //Set the zoom level
                .bearing(bearing) // Set the orientation
                .tilt(tilt) // Set the tilt
                .build(); // Build camera position
        changeCameraPosition(camPos, isAnimationOn);
    }

    /**
     * Sets the position of the map camera
     *
     * @param latLng
     * @param isAnimationOn
     */
    public void navigateToPoint(LatLng latLng, boolean isAnimationOn) {
        CameraPosition camPos = new CameraPosition.Builder()
                .target(latLng) //Set the new camera position
                // Build camera position
                .build();
        changeCameraPosition(camPos, isAnimationOn);
    }

    /**
     * animateCamera moves smoothly with the map's default duration, while moveCamera jumps at
     * once. Both need mMap to be ready.
     */
    private void changeCameraPosition(CameraPosition cameraPosition, boolean isAnimationOn) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        if (isAnimationOn) {
            mMap.animateCamera(cameraUpdate);
        } else {
            mMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * The Location is used only to reach bearingTo; the provider name is just a label.
     */
    private Location convertLatLngToLocation(LatLng latLng) {
        Location location = new Location("someLoc");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    /**
     * bearingTo returns degrees east of true north, from -180 to 180; a point due east gives about
     * 90. The replay uses this to turn the flat car marker.
     */
    private float bearingBetweenLatLngs(LatLng begin, LatLng end) {
        Location beginL = convertLatLngToLocation(begin);
        Location endL = convertLatLngToLocation(end);

        return beginL.bearingTo(endL);
    }

    /**
     * Removes everything from the map, including polylines and parking markers, but empties only
     * markerArrayList.
     */
    public void clearMarkers() {
        mMap.clear();
        markerArrayList.clear();
    }

    /**
     * selectedMarker is set by highLightMarker. It is removed from both the list and the map.
     */
    public void removeSelectedMarker() {
        markerArrayList.remove(selectedMarker);
        selectedMarker.remove();
    }

    private void highLightMarker(int index) {
        highLightMarker(markerArrayList.get(index));
    }

    /**
     * Only records the marker as selected; its appearance is not changed.
     */
    private void highLightMarker(Marker marker) {

        selectedMarker = marker;
    }

    /**
     * Replaces every marker's icon with the default red pin.
     */
    private void resetMarkers() {
        for (Marker marker : markerArrayList) {
            marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        }
    }

    /**
     * Clears and refills the same list instance on each call, so the caller gets the field itself,
     * not a copy.
     */
    private ArrayList<String> getVehicleNames() {
        vehicleNamesArrayList.clear();
        for (VehicleData vd : vehicleDataList) {
            vehicleNamesArrayList.add(vd.getDeviceId());
        }
        return vehicleNamesArrayList;
    }

    /**
     * Rotate a marker
     *
     * @param marker  The marker
     * @param toRotation The rotation
     */
    private void rotateMarker(final Marker marker, final float toRotation) {
        // A rotation request made while one is running is ignored, because isMarkerRotating stays
        // true until the running loop ends.
        if (!isMarkerRotating) {
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            final float startRotation = marker.getRotation();
            // Duration shrinks with replay speed: 1000 ms at 1X and 125 ms at 8X.
            final long duration = 1000/replaySpeed;

            final Interpolator interpolator = new LinearInterpolator();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    isMarkerRotating = true;

                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = interpolator.getInterpolation((float) elapsed / duration);

                    // Each tick sets the final rotation directly; the interpolated t only decides
                    // when the loop ends.
                    marker.setRotation(toRotation);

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
     * Builds the body of the info window for every marker on the map, and adds the event address
     * taken from the marker's tag.
     */
    private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View view;

        public CustomInfoWindowAdapter() {
            view = getActivity().getLayoutInflater().inflate(R.layout.info_window_map_history, null);
        }

        @Override
        public View getInfoContents(Marker marker) {

            // A new layout is built on every call, and the snippet row is added with no text.
            FragmentActivity activity = getActivity();
            LinearLayout info = new LinearLayout(activity);
            info.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(activity);
            title.setTextColor(Color.BLACK);
            title.setGravity(Gravity.CENTER);
            title.setTypeface(null, Typeface.BOLD);
            title.setText(marker.getTitle());
            TextView snippet = new TextView(activity);
            snippet.setTextColor(Color.GRAY);
            TextView addressTxt = new TextView(activity);
            addressTxt.setGravity(Gravity.CENTER_HORIZONTAL);
            info.addView(title);
            info.addView(snippet);
            info.addView(addressTxt);
            String address = "";
            // Direction and parking markers both carry the event index as their tag, as a String
            // or an Integer, so toString then parseInt gives the index into eventHistoryArrayList.
            // Any other snippet, such as the tracking car's, leaves the address empty. A marker
            // with no snippet would throw here.
            if (marker.getSnippet().equalsIgnoreCase("dir")) {
                 address = eventHistoryArrayList.get(Integer.parseInt(marker.getTag().toString())).getLocationAddress();
            } else if (marker.getSnippet().equalsIgnoreCase("park")) {
                 address = eventHistoryArrayList.get(Integer.parseInt(marker.getTag().toString())).getLocationAddress();
            }
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mParams.leftMargin = 10;
            mParams.rightMargin = 10;
            mParams.bottomMargin = 10;
            // With no address, a grey hint is shown in place of the address.
            if(TextUtils.isEmpty(address)){
                addressTxt.setTextColor(Color.GRAY);
                addressTxt.setTypeface(null, Typeface.NORMAL);
                addressTxt.setText("Click on info window to get address");
            }else{
                addressTxt.setTextColor(Color.BLACK);
                addressTxt.setTypeface(null, Typeface.BOLD);
                addressTxt.setText(address);
            }

            return info;
        }

        /**
         * Returning null keeps the default window frame, which then asks getInfoContents for its
         * body.
         */
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    }

    /**
     * Drives the replay. startAnimation places the car marker and moves the camera; when that
     * camera move finishes, run is posted. run then moves the marker from one markerArrayList
     * position to the next on 16 ms ticks until the last segment ends.
     */
    public class Animator implements Runnable {
        private static final int ANIMATE_SPEEED = 2700;
        private static final int ANIMATE_SPEEED_TURN = 4000;
        private static final int BEARING_OFFSET = 20;
        private final Interpolator interpolator = new LinearInterpolator();

        /**
         * currentIndex is the markerArrayList index where the current segment begins, and start is
         * the uptime at which that segment began.
         */
        int currentIndex = 0;
        private LatLng markerPos;
        private LatLng secondPos;

        /**
         * tilt, zoom and upward are state used only by adjustCameraPosition.
         */
        float tilt = 90;
        float zoom = 15.5f;
        boolean upward = true;

        long start = SystemClock.uptimeMillis();

        LatLng endLatLng = null;
        LatLng beginLatLng = null;

        boolean showPolyline = false;

        /**
         * Sets the segment back to markers 0 and 1 and restarts the clock. It needs at least two
         * entries in markerArrayList.
         */
        public void reset() {

            start = SystemClock.uptimeMillis();
            currentIndex = 0;
            endLatLng = getEndLatLng();
            beginLatLng = getBeginLatLng();

        }

        /**
         * Removes the car marker and the replay trail, drops queued frames on mHandler and
         * restores the replay button. stopAnimation calls this method.
         */
        public void stop() {
            if (trackingMarker != null) {
                trackingMarker.remove();
            }
            if (replayPolyline != null) {
                replayPolyline.remove();
            }
            mHandler.removeCallbacks(animator);

            isReplayOn = false;
            historyInfo.setVisibility(View.GONE);
            replayImage.setImageResource(R.mipmap.ic_share_white);
            replayText.setText("Replay");

        }

        /**
         * The trail is created before the first move, so it starts at marker 0. startAnimation
         * calls this only with more than two markers, so both get calls below are in range.
         */
        public void initialize(boolean showPolyLine) {
            reset();
            this.showPolyline = showPolyLine;
            highLightMarker(0);
            if (showPolyLine) {
                replayPolyline = initializePolyLine();
            }

            // We first need to put the camera in the correct position for the first run (we need 2 markers for this).....
            markerPos = markerArrayList.get(0).getPosition();
            secondPos = markerArrayList.get(1).getPosition();

            setupCameraPositionForMovement(markerPos, secondPos);

        }

        /**
         * Picks a segment duration from the straight-line distance in meters, divided by
         * replaySpeed with integer division. For example, 200 m at 4X gives 3800 / 4 = 950 ms, and
         * 600 m at 1X gives 5800 ms.
         */
        private int getAnimationSpeedByDistance(LatLng markerPos, LatLng secondPos) {

            double markerLat = markerPos.latitude;
            double markerLng = markerPos.longitude;

            double secondPosLat = secondPos.latitude;
            double secondPosLng = secondPos.longitude;

            float[] results = new float[1];
            Location.distanceBetween(markerLat, markerLng, secondPosLat, secondPosLng, results);

            float distance = results[0];

            if(distance >= 0 && distance <= 150){
               return 2800 / replaySpeed;
            }else if(distance > 150 && distance <= 250){
                return 3800 / replaySpeed;
            }else if(distance > 250 && distance <= 500){
                return 4800 / replaySpeed;
            }else{
                return 5800 / replaySpeed;
            }
        }

        /**
         * Places the flat, centered car marker at the first point, turned toward the second. The
         * camera then moves there with bearing and tilt 0, and a zoom of at least 16.
         */
        private void setupCameraPositionForMovement(LatLng markerPos,
                                                    LatLng secondPos) {
            float bearing = bearingBetweenLatLngs(markerPos, secondPos);

            trackingMarker = mMap.addMarker(new MarkerOptions().position(markerPos)
                    .title("Tracker").snippet("Traking Car")
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_car_green)).flat(true)
                    .anchor(0.5f, 0.5f).rotation(bearing));
            markerId = trackingMarker.getId();
            trackingMarker.hideInfoWindow();
            CameraPosition cameraPosition = new CameraPosition.Builder().target(markerPos).bearing(0).tilt(0).zoom(mMap.getCameraPosition().zoom >= 16f ? mMap.getCameraPosition().zoom : 16f).build();

            // When the camera move finishes, the segment clock is reset and run is posted, which
            // starts the frame loop. onCancel only logs, so a cancelled move leaves the car placed
            // but the loop not started.
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), getAnimationSpeedByDistance(markerPos, secondPos), new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    System.out.println("finished camera");
                    animator.reset();
                    Handler handler = new Handler();
                    handler.post(animator);
                }

                @Override
                public void onCancel() {
                    System.out.println("cancelling camera");
                }
            });
        }

        /**
         * Seeds the trail with marker 0's position in the rectOptions made by the replay button.
         */
        private Polyline initializePolyLine() {

            rectOptions.add(markerArrayList.get(0).getPosition());
            return mMap.addPolyline(rectOptions.width(6.5f));
        }

        /**
         * getPoints hands back a separate list, so the new point is written back with setPoints. A
         * point is added on every frame.
         */
        private void updatePolyLine(LatLng latLng) {
            replayPoints = replayPolyline.getPoints();
            replayPoints.add(latLng);
            replayPolyline.setPoints(replayPoints);
        }

        /**
         * Besides stop, this clears isReplayOn, the points list and the trail points, and moves
         * the camera back to the current segment's start. points stays non-null, so the replay
         * button still accepts a new start later.
         */
        public void stopAnimation() {

            animator.stop();
            isReplayOn = false;
            if (replayPolyline != null) {
                replayPolyline.remove();
            }
            if (points.size() > 0) {
                points.clear();
            }
            if (replayPoints != null && !replayPoints.isEmpty()) {
                replayPoints.removeAll(replayPoints);
            }
            currentIndex = 0;
            if (beginLatLng != null) {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(beginLatLng));
            }
            beginLatLng = null;
            endLatLng = null;

        }

        /**
         * Needs more than two markers; with fewer, nothing happens.
         */
        public void startAnimation(boolean showPolyLine) {
            if (markerArrayList.size() > 2) {
                animator.initialize(showPolyLine);
            }
        }
        @Override
        public void run() {

            long elapsed = SystemClock.uptimeMillis() - start;
            // t is the fraction of the segment time that has passed. The duration is worked out
            // again on each frame from the distance and the current replaySpeed, so changing speed
            // mid-segment changes t at once.
            double t = interpolator.getInterpolation((float) elapsed
                    / getAnimationSpeedByDistance(beginLatLng, endLatLng));

            // Linear blend of the two ends. For example, at t = 0.5 the marker sits at the
            // midpoint of begin and end.
            double lng = t * endLatLng.longitude + (1 - t) * beginLatLng.longitude;
            double lat = t * endLatLng.latitude + (1 - t) * beginLatLng.latitude;

            LatLng newPosition = new LatLng(lat, lng);

            trackingMarker.setPosition(newPosition);

            if (showPolyline) {
                updatePolyLine(newPosition);
            }

            // Until the segment ends, the next frame is posted 16 ms later.
            if (t < 1.0) {
                mHandler.postDelayed(this, 16);
            } else {
                System.out.println("Move to next marker.... current = " + currentIndex + " and size = " + markerArrayList.size());

                // Advances while a next segment exists. For example, with 5 markers the segments
                // are 0-1, 1-2, 2-3 and 3-4; after 3-4, currentIndex is 3 and the else branch ends
                // the replay.
                if (currentIndex < markerArrayList.size() - 2) {
                    currentIndex++;
                    endLatLng = getEndLatLng();
                    beginLatLng = getBeginLatLng();

                    // Updates the info panel from the entries at the new segment start.
                    Log.d("timeArrayTime","Time :"+timeArrayList.get(currentIndex));
                    historyTime.setText(timeArrayList.get(currentIndex));
                    historyAddress.setText(addressArrayList.get(currentIndex));
                    // Speed and ignition are read only while the event list is long enough for
                    // this index.
                    if(eventHistoryArrayList.size() > currentIndex){
                        txtSpeed.setText(eventHistoryArrayList.get(currentIndex).getSpeed());
                        txtIgnition.setText(eventHistoryArrayList.get(currentIndex).getIgnition());
                    }
                    start = SystemClock.uptimeMillis();

                    LatLng begin = getBeginLatLng();
                    LatLng end = getEndLatLng();

                    // This guard keeps the bounced marker at index currentIndex + 1 before the
                    // last two entries of markerArrayList. A speed of 55 or more in the event at
                    // currentIndex triggers the bounce.
                    if(currentIndex < markerArrayList.size()-3) {
                        // Bounce the next marker when the vehicle was overspeeding
                        if (Float.parseFloat(eventHistoryArrayList.get(currentIndex).getSpeed()) >= 55) {
                            IOUtils.showToast(getContext(), "Overspeed");
                            long start = SystemClock.uptimeMillis();
                            bounceHandler.removeCallbacks(bounceRunnable);
                            // While markers are hidden, the bounced marker is made visible for the
                            // bounce, and the Timer hides it again after 5 s.
                            if(preferences.getBoolean("hideMarker",false)){
                                hideStatus = true;
                                markerArrayList.get(currentIndex + 1).setVisible(true);
                            }
                            bounceRunnable = new BounceAnimation(start, 1500, markerArrayList.get(currentIndex + 1), mHandler,hideStatus);
                            mHandler.post(bounceRunnable);
                            final Marker bounced = markerArrayList.get(currentIndex + 1);
                            // The Timer runs on its own thread, so the hide is posted back to
                            // mHandler to touch the marker on that handler's thread; the timer
                            // cancels itself after one run.
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if(preferences.getBoolean("hideMarker",false)) {

                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    bounced.setVisible(false);
                                                }
                                            });
                                    }
                                    timer.cancel();
                                }
                            }, 5000);
                        }
                    }

                    // The bearing of the new segment turns the car marker, and the camera follows
                    // to the segment's end over the same duration as the marker.
                    float bearing = bearingBetweenLatLngs(begin, end);
                    highLightMarker(currentIndex);
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(end)
                            .bearing(0)
                            .tilt(0)
                            .zoom(mMap.getCameraPosition().zoom)
                            .build();
                    rotateMarker(trackingMarker,bearing);
                    mMap.animateCamera(
                            CameraUpdateFactory.newCameraPosition(cameraPosition),
                            getAnimationSpeedByDistance(beginLatLng, endLatLng), null
                    );
                    start = SystemClock.uptimeMillis();
                    // Schedules the first frame of the new segment.
                    mHandler.postDelayed(animator, 16);
                } else {
                    // The final index is marked as selected before the replay stops.
                    currentIndex++;
                    highLightMarker(currentIndex);
                    stopAnimation();

                }

            }
        }

        private LatLng getEndLatLng() {
            return markerArrayList.get(currentIndex + 1).getPosition();
        }

        private LatLng getBeginLatLng() {
            return markerArrayList.get(currentIndex).getPosition();
        }

        /**
         * Rocks the tilt between 0 and 90 one step per call, with zoom moving 0.01 the opposite
         * way. Each direction flips at its limit: at 90 the upward phase turns downward without
         * changing tilt.
         */
        private float adjustCameraPosition() {
            if (upward) {
                if (tilt < 90) {
                    tilt++;
                    zoom = zoom - 0.01f;
                } else {
                    upward = false;
                }
            } else {
                if (tilt > 0) {
                    tilt--;
                    zoom = zoom + 0.01f;
                } else {
                    upward = true;
                }
            }
            return tilt;
        }
    }
    /**
     * Static, so it holds no reference to the fragment. It moves the marker's anchor so the marker
     * drops back onto its point with a bounce.
     */
    private static class BounceAnimation implements Runnable {

            private final long mStart, mDuration;
            private final Marker mMarker;
            private final Handler mHandler;
            private final Interpolator mInterpolator;
            private final boolean hideStatus;

            private BounceAnimation(long start, long duration, Marker marker, Handler handler,boolean hideStatus) {
                mStart = start;
                mDuration = duration;
                mMarker = marker;
                mHandler = handler;
                this.hideStatus = hideStatus;
                mInterpolator = new BounceInterpolator();
            }

            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - mStart;
                // t goes from 1 toward 0 along the bounce curve and is clamped at 0. At the start
                // the anchor's y is 2.2, drawing the marker 1.2 heights above its point; by 1500
                // ms it is 1.0 and the loop stops.
                float t = Math.max(
                        1 - mInterpolator.getInterpolation((float) elapsed / mDuration), 0);
                mMarker.setAnchor(0.5f, 1.0f + 1.2f * t);

                if (t > 0.0) {
                    // Post again 16ms later.
                    mHandler.postDelayed(this, 16);
                }
            }
        }

    /**
     * Time dialog that handles both ends of the range, depending on the date and time flags. hr
     * and minute set its starting value, and false selects 12-hour display.
     */
    public void getTimeDailog(int hr, int minute) {
        Calendar cal = Calendar.getInstance();
        TimePickerDialog tpDialog = new TimePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int Hour, int Minute) {
                String h;
                String m;
                // Zero-pads both parts, so 9 and 5 become "09:05".
                if (Hour < 10) {
                    h = "0" + Hour;
                } else {
                    h = "" + Hour;
                }
                if (Minute < 10) {
                    m = "0" + Minute;
                } else {
                    m = "" + Minute;
                }

                // The start time is taken when only the start date has been picked, and then the
                // end date dialog opens. end_date_flag is still false at this point, so the block
                // below is skipped on this call.
                if (start_date_flag && !start_time_flag) {
                    gStartTime = h + ":" + m;
                    Log.d(TAG,"Setting startdate : "+gStartDate+" "+gStartTime);
                    start_time_flag = true;
                    getEndDateDailog();
                }

                // The end time completes the range. The same flag set then triggers the fetch and
                // is cleared afterwards.
                if (end_date_flag && !end_time_flag) {
                    gEndTime = h + ":" + m;
                    Log.d(TAG,"Setting enddate : "+gEndDate+" "+gEndTime);
                    end_time_flag = true;
                    // The start date is also sent as the date parameter.
                    date = gStartDate;
                    if (IOUtils.isNetworkAvailable(getActivity())) {
                        if (vehicleData != null) {
                            // parkItem is set in onCreateOptionsMenu, so the menu must exist
                            // before a range is picked.
                            parkItem.setVisible(true);
                            parkCount = 0;

                            if (eventHistoryArrayList != null) {
                                // Emptying the lists drops the previous draw's markers from them;
                                // getMapHistory clears the map itself.
                                eventHistoryArrayList.removeAll(eventHistoryArrayList);
                            }
                            if (markerArrayList != null) {
                                markerArrayList.removeAll(markerArrayList);
                            }
                            if (parkingArrayList != null) {
                                parkingArrayList.removeAll(parkingArrayList);
                            }
                            if (parkList != null) {
                                parkList.removeAll(parkList);
                            }
                            // Shows the replay button once a fetch has been issued.
                            linReplay.setVisibility(View.VISIBLE);
                            getMapHistory(vehicleData.getImei(), date);
                        } else {
                            Toast.makeText(getActivity(), "Select vehicle", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The flags are cleared whether or not a fetch was made, so the next pick
                    // starts over from the start date.
                    start_date_flag = false;
                    end_date_flag = false;
                    start_time_flag = false;
                    end_time_flag = false;
                }
            }
        }, hr, minute, false);
        tpDialog.show();
    }

    /**
     * Opens only after both the start date and the start time are set; otherwise a toast asks for
     * the start date-time.
     */
    public void getEndDateDailog() {
        if (start_date_flag && start_time_flag){
            Toast.makeText(getActivity(), "Select End DateTime", Toast.LENGTH_SHORT).show();
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int Year, int Month, int Day) {
                    end_date_flag = true;
                    gEndDate = Year + "-" + (Month + 1) + "-" + Day;
                    getTimeDailog(23, 59);
                }
            }, year, month, day);
            dpDialog.setTitle("End Date");
            dpDialog.show();

        }else{
            Toast.makeText(getActivity(), "Set Start DateTime!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * State of the range chain: each flag is set when its part is picked, and all four are cleared
     * once the end time is handled.
     */
    private boolean start_date_flag = false;
    private boolean end_date_flag = false;
    private boolean start_time_flag = false;
    private boolean end_time_flag = false;
    /**
     * When used as a camera callback, it steps currentPt through markerArrayList, animating 3000
     * ms to each marker with the bearing from the current camera target. Tilt is 90 except at the
     * last marker, and each marker's info window opens; it passes itself again so the chain goes
     * on until the list ends.
     */
    private final GoogleMap.CancelableCallback MyCancelableCallback =
            new GoogleMap.CancelableCallback() {

                @Override
                public void onCancel() {
                    System.out.println("onCancelled called");
                }

                @Override
                public void onFinish() {
                    if (++currentPt < markerArrayList.size()) {

                        float bearing = bearingBetweenLatLngs(mMap.getCameraPosition().target,markerArrayList.get(currentPt).getPosition());
                        LatLng latLng = markerArrayList.get(currentPt)
                                .getPosition();
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng)
                                .tilt(currentPt < markerArrayList.size() - 1 ? 90 : 0).bearing(bearing).zoom(mMap.getCameraPosition().zoom).build();
                        mMap.animateCamera(
                                CameraUpdateFactory.newCameraPosition(cameraPosition), 3000, this);
                        System.out.println("Animate to: " + markerArrayList.get(currentPt).getPosition() + "\nBearing: " + bearing);
                        markerArrayList.get(currentPt).showInfoWindow();

                    }
                }};
}
