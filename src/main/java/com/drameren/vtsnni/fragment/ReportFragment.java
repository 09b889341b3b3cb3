/*
 * Shows reports for one vehicle over a date range: daily odometer, ignition, idle and waiting
 * hours as a bar chart or a list, three fuel views, and a drive summary whose rows open a
 * full-screen map that can replay the route. loadVehicleHistory fires Volley requests that fill
 * shared lists, and each response ends in setData, which reads mSelectedType and the fuel flags to
 * pick the chart, the list headings and the adapter. The report buttons, the vehicle search field
 * and the date range picker change that state, then either redraw from the cached lists or fetch
 * again. In the map dialog, getEventHistory downloads route events and drawEventsOnMap turns them
 * into markers held in markerArrayList. The inner Animator then moves a car marker from marker to
 * marker by reposting itself on mHandler every 16 ms.
 */
package com.drameren.vtsnni.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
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
import com.drameren.vtsnni.adapter.ReportAdapter;
import com.drameren.vtsnni.adapter.SearchAutocompleteAdapter;
import com.drameren.vtsnni.api.response.HistoryMapResponse;
import com.drameren.vtsnni.pojo.CalculatedFuelData;
import com.drameren.vtsnni.pojo.DeviceDailyFuelData;
import com.drameren.vtsnni.pojo.DeviceFuelData;
import com.drameren.vtsnni.pojo.DeviceHistoryData;
import com.drameren.vtsnni.pojo.DriveSummary;
import com.drameren.vtsnni.pojo.UserData;
import com.drameren.vtsnni.pojo.VehicleData;
import com.drameren.vtsnni.utils.AppSettings;
import com.drameren.vtsnni.utils.Constants;
import com.drameren.vtsnni.utils.DateRangePickerFragment;
import com.drameren.vtsnni.utils.IOUtils;
import com.drameren.vtsnni.utils.WebApis;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance listens to the report buttons and the list/graph toggle (onClick), the vehicle
 * search field (onItemClick and onTouch), the date range dialog (onDateRangeSelected) and the fuel
 * interval spinner (onItemSelected), so all of them read and write the same fields below.
 */
public class ReportFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, DateRangePickerFragment.OnDateRangeSelectedListener, View.OnTouchListener, AdapterView.OnItemSelectedListener {

    private ListView mListReport;

    /**
     * Report rows for the chosen vehicle and range. The network callbacks fill these lists, and
     * they are passed by reference to every new ReportAdapter. The chart tap listeners index them
     * by the tapped entry's x value. loadVehicleHistory clears the first three and
     * calculatedFuelData before reloading; only getDetailedFuel clears deviceDailyFuelData.
     */
    private final ArrayList<DeviceHistoryData> mDeviceHistoryDatas = new ArrayList<>();
    private ArrayList<DeviceFuelData> mDeviceFuelData = new ArrayList<>();
    private ArrayList<DriveSummary> mDriveSummary = new ArrayList<>();
    private ArrayList<DeviceDailyFuelData> deviceDailyFuelData = new ArrayList<>();
    private ArrayList<CalculatedFuelData> calculatedFuelData = new ArrayList<>();

    /**
     * onClick sets these mode flags together: isFuelSelected means the detailed fuel line chart,
     * isDailyFuelSelected the daily fuel bars, and isCalculatedFuelSelected the calculated fuel
     * list. At most one of the three is true after any report button. loadVehicleHistory reads
     * them to decide which fuel data to fetch again after a vehicle or date change.
     * isGraphSelected switches setData between chart and list and starts in chart mode.
     */
    private boolean isFuelSelected = false;
    private boolean isGraphSelected = true;

    private BarChart mChart;
    private LineChart mLineChart;
    /**
     * Chooses which field setGraphData plots, which headings setData writes and which layout
     * ReportAdapter receives; it starts on odometer.
     */
    private Constants.TYPE mSelectedType = Constants.TYPE.ODO;
    private HorizontalScrollView reportScroll;
    private LinearLayout linReport;
    private LinearLayout mLyList;
    private RelativeLayout mRlGraph;
    private Button mBtnOdo, mBtnIgni, mBtnIdle, mBtnWaiting, btnFuellitr, mBtnSummary, btnDailyFuel, btnCalculatedFuel;
    private ImageView mImgGraphList;
    private Button showReplay;
    private TextView txtstartdate, txtenddate, startDate, mTxtUnit, mTxtGraphX, mFuelPercent;
    private Spinner fuelSpinner;
    private AppSettings mAppSettings;
    private UserData mUserData;
    private ArrayList<VehicleData> mVehicleDataArrayList;
    private String sdate,edate;
    private AutoCompleteTextView mAutoCompleteTextView;
    private ArrayList<VehicleData> vehicleDataArrayList = new ArrayList<VehicleData>();
    private ArrayList<String> vehicleNamesArrayList = new ArrayList<String>();
    private ArrayList<String> vehicleNames = new ArrayList<String>();
    /**
     * Imei of the vehicle whose reports are shown. It stays null until loadVehicleHistory or
     * onItemClick sets it, and the fuel requests and getEventHistory read this field instead of
     * taking a parameter.
     */
    private String selectedImei=null;
    /**
     * Route events of the drive opened in the map dialog. Marker tags hold indexes into this list;
     * the info window uses them to look up an address, and the replay uses them to read speeds.
     */
    private ArrayList<HistoryMapResponse.EventHistory> eventHistoryArrayList;
    private Marker tagMarker = null;
    private Marker trackingMarker;
    private ArrayList<LatLng> points = null;
    /**
     * A single Animator is reused by every map dialog, and its fields persist between replays, so
     * stop and stopAnimation reset them.
     */
    private final Animator animator = new Animator();
    private boolean isReplayOn = false;
    private final  Handler mHandler = new Handler();
    private boolean isMarkerRotating = false;
    private GoogleMap map;
    private String markerId, titlemarker;
    private MapView mapView;
    private boolean isDailyFuelSelected = false;
    private boolean isCalculatedFuelSelected = false;
    private PolylineOptions rectOptions,options;
    private Polyline replayPolyline,polyline;
    private List<LatLng> replayPoints;
    private ArrayList<Marker> markerArrayList;
    /**
     * Feature bitmask parsed from the selected vehicle's features string. The daily and detailed
     * fuel paths test the 32 bit before requesting, and detailed fuel also tests the 2048 bit.
     * When a bit is clear they show a toast and redraw without fuel data.
     */
    private int vehicleFeatures;
    private Marker selectedMarker;
    private Button replay;
    /**
     * Index into deviceDailyFuelData of the most recent point that passed the interval filter in
     * setFuelDetailedGraph.
     */
    private int lastPlottedIndex;
    private Runnable bounceRunnable;
    /**
     * replaySpeed divides every replay duration and takes the values 1, 2, 4 or 8; speedCounter is
     * the step of the speed button cycle that selects it.
     */
    private int replaySpeed = 1;
    private int speedCounter = 1;
    private boolean hideStatus = false;


    /**
     * Lifts a marker and lets it drop back with a bounce. Each run turns the elapsed time over
     * mDuration into t, computes v as 1 minus the bounce curve at t (floored at 0), and sets the
     * anchor's vertical part to 1 + 1.2v. At t = 0, v is 1 and the anchor is 2.2, which draws the
     * marker 1.2 icon heights above its point. As the curve reaches 1, v reaches 0 and the anchor
     * returns to 1.0, the bottom-centre position. The runnable reposts itself every 16 ms while v
     * is above 0.
     */
    private static class BounceAnimation implements Runnable {
        private final long mStart;
        private final long mDuration;
        private final Interpolator mInterpolator;
        private final Marker mMarker;
        private final Handler mHandler;
        private final boolean hideStatus;

        private BounceAnimation(long start, long duration, Marker marker, Handler handler, boolean hide) {
            mStart = start;
            mDuration = duration;
            mInterpolator = new BounceInterpolator();
            mMarker = marker;
            mHandler = handler;
            hideStatus = hide;
        }

        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - mStart;
            float t = elapsed / (float) mDuration;
            float v = Math.max(1 - mInterpolator.getInterpolation(t), 0);
            mMarker.setAnchor(0.5f, 1.0f + 1.2f * v);

            if (v > 0.0) {
                mHandler.postDelayed(this, 16);
            }
        }
    }

    public ReportFragment() {
        // Required empty public constructor
    }

    /**
     * Sizes a ListView so it shows every row without scrolling. The adapter builds each row view,
     * which is measured with unbounded specs, and the heights are summed. The divider height is
     * then added once for each gap between rows. Example: three rows of 50 px with 2 px dividers
     * give 150 + 2 × 2 = 154 px. The height is written into the existing layout params, so the
     * list must already have params and an adapter.
     */
    public static void getTotalHeightofListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
            Log.w("HEIGHT" + i, String.valueOf(totalHeight));
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        mAppSettings = new AppSettings(getActivity());
        mVehicleDataArrayList = mAppSettings.getVehicles().getVehicles();
        mUserData = mAppSettings.getUser();
        txtstartdate = view.findViewById(R.id.txtStartDate);
        linReport =view.findViewById(R.id.linReport);
        mListReport = view.findViewById(R.id.listReport);
        mLyList = view.findViewById(R.id.lyList);
        mRlGraph = view.findViewById(R.id.rlGraph);
        mTxtGraphX = view.findViewById(R.id.txtGraphX);
        mFuelPercent = view.findViewById(R.id.mFuelPercent);
        mAutoCompleteTextView = view.findViewById(R.id.txtautocomplete);
        mLineChart = view.findViewById(R.id.fuelChart);

        fuelSpinner = view.findViewById(R.id.fuelSpinner);
        // spinnerAdapter and intervals are fields declared further down. Field initializers run
        // when the fragment is constructed, so intervals already holds the six labels here.
        spinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, intervals);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fuelSpinner.setAdapter(spinnerAdapter);
        // The spinner stays hidden until detailed fuel is chosen. Registering the listener makes
        // the spinner report its initial selection, which onItemSelected skips using the check
        // field.
        fuelSpinner.setVisibility(View.GONE);
        fuelSpinner.setOnItemSelectedListener(this);
        ArrayList<String> vehicleNames = getVehicelId();
        Log.d("test", "names size" + vehicleNames.size());
        SearchAutocompleteAdapter adapter = new SearchAutocompleteAdapter(getActivity(), R.layout.autocomplete_custom_textview, vehicleNames);
        mAutoCompleteTextView.setAdapter(adapter);

        mAutoCompleteTextView.setOnItemClickListener(this);
        // Opens the suggestion list at once so any device id can be picked without typing; onTouch
        // reopens it on each touch.
        mAutoCompleteTextView.showDropDown(); // to show complete list of views
        mAutoCompleteTextView.setOnTouchListener(this);
        // Reloads the vehicle list separately for the onItemClick lookup. getVehicleNames appends
        // to vehicleNamesArrayList, so each run of onCreateView adds the names again.
        vehicleDataArrayList = mAppSettings.getVehicles().getVehicles();
        vehicleNamesArrayList = getVehicleNames();
        mTxtUnit = view.findViewById(R.id.txtUnit);
        startDate = view.findViewById(R.id.sDate);
        mBtnOdo = view.findViewById(R.id.btnOdo);
        mBtnIdle = view.findViewById(R.id.btnIdle);
        mBtnIgni = view.findViewById(R.id.btnIgnition);
        mBtnWaiting = view.findViewById(R.id.btnWaiting);
        mImgGraphList = view.findViewById(R.id.imgListGraph);
        btnFuellitr = view.findViewById(R.id.btnFuelLiters);
        mBtnSummary = view.findViewById(R.id.btnSummary);
        btnDailyFuel = view.findViewById(R.id.btnFuelDetailed);
        reportScroll = view.findViewById(R.id.reportScroll);
        btnCalculatedFuel = view.findViewById(R.id.btnFuelCalculator);

        mBtnOdo.setOnClickListener(this);
        mBtnIgni.setOnClickListener(this);
        mBtnIdle.setOnClickListener(this);
        mBtnWaiting.setOnClickListener(this);
        mImgGraphList.setOnClickListener(this);
        btnFuellitr.setOnClickListener(this);
        mBtnSummary.setOnClickListener(this);
        btnDailyFuel.setOnClickListener(this);
        btnCalculatedFuel.setOnClickListener(this);

        mChart = view.findViewById(R.id.chart);
        mChart.getDescription().setEnabled(false);
        mChart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false);
        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        mChart.animateY(2500);
        mChart.getLegend().setEnabled(false);

        mLineChart.animateY(2500);

        // The first vehicle is the default selection: its device id fills the search field, and
        // its imei is loaded below.
        if (mVehicleDataArrayList.size() > 0) {
            mAutoCompleteTextView.setText(mVehicleDataArrayList.get(0).getDeviceId());
            // The date fields keep their values for as long as the fragment instance lives, so a
            // recreated view reuses the range already chosen; only an empty value gets the
            // default.
            if (TextUtils.isEmpty(sdate)) {
                Calendar cal = Calendar.getInstance();
                // Calendar.add moves to the same day of the previous month, clamped to that
                // month's last day when the day does not exist there.
                cal.add(Calendar.MONTH, -1);
                Date date = cal.getTime();
                sdate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            }
            if (TextUtils.isEmpty(edate)) {
                Date date = Calendar.getInstance().getTime();
                edate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            }

            // Without a network connection nothing is loaded, and vehicleFeatures keeps its
            // previous value, which is zero on first creation.
            if (IOUtils.isNetworkAvailable(getActivity())) {

                // Must be parsed before loadVehicleHistory, which reads vehicleFeatures to decide
                // whether fuel data may be requested. A features string that is not an integer
                // makes parseInt throw.
                vehicleFeatures = Integer.parseInt(mVehicleDataArrayList.get(0).getFeatures());
                Log.d("Vehicle Features",vehicleFeatures+"");
                loadVehicleHistory(mVehicleDataArrayList.get(0).getImei(), sdate, edate);


            }
        }
        // With no vehicles the header is left blank; otherwise setDates writes the range text for
        // the current report type.
        if(mVehicleDataArrayList.isEmpty())
        {
            txtstartdate.setText("");
        }else {

            setDates();
        }
        IOUtils.showToast(getContext(),"Scroll Left/Right for more report options");
        return view;
    }

    /**
     * Writes the header line for the current report type. Detailed fuel shows only edate, because
     * getDetailedFuel asks for that single day. Calculated fuel adds vehicleId, which stays empty
     * until getCalculatedFuelData has received rows. Every other type shows the whole range.
     */
    private void setDates() {
        if (mSelectedType == Constants.TYPE.FUELLINE)
        {
            txtstartdate.setText("Fuel Data for "+edate);
        } else if (mSelectedType == Constants.TYPE.CALCULATED_FUEL)
        {
            txtstartdate.setText("Vehicle : "+vehicleId+" , From "+sdate+ " To "+edate);
        } else
        {
            txtstartdate.setText("From "+sdate+ " To "+edate);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu is called and the calendar and notification items
        // appear.
        setHasOptionsMenu(true);
    }

    /**
     * Reloads all reports for one vehicle and range. It clears the cached lists, shows one
     * progress dialog and fires the drive-details and report-history requests, which complete
     * independently and in either order. The drive callback only fills mDriveSummary; the history
     * callback fills mDeviceHistoryDatas and calls setData. If a fuel view was active, its own
     * request is fired as well, so that view stays current after a vehicle or date change.
     */
    private void loadVehicleHistory(final String selectedImei, String sdate, String edate) {

        ContentValues params = new ContentValues();
        params.put("accountid", mUserData.getAccountId());
        params.put("password", mUserData.getPassword());
        params.put("imei", selectedImei);
        params.put("startdate", sdate);
        params.put("enddate", edate);
        params.put("type", "odo");

        ContentValues driveParams = new ContentValues();
        driveParams.put("accountid", mUserData.getAccountId());
        driveParams.put("password", mUserData.getPassword());
        driveParams.put("imei", selectedImei);
        driveParams.put("startdate", sdate);
        driveParams.put("enddate", edate);

        // Stored before any request is sent, so the fuel requests and the map dialog, which read
        // this field, use the vehicle just loaded.
        this.selectedImei = selectedImei;

        String drive_url = "http://203.0.113.10/external_ec_apps/api/v3/getDriveDetails?" + IOUtils.getQuery(driveParams);
        String url = "http://203.0.113.10/external_ec_apps/api/v3/reportHistory?" + IOUtils.getQuery(params);
        // Cleared before the requests are sent so rows of the previous vehicle or range never mix
        // with the new ones; the callbacks only append.
        mDeviceHistoryDatas.clear();
        mDeviceFuelData.clear();
        mDriveSummary.clear();
        calculatedFuelData.clear();
        String fuelurl = "http://203.0.113.10/external_ec_apps/api/v3/reportFuelDaily?" + IOUtils.getQuery(params);

        // Both requests share this dialog: the history callback dismisses it on success or error,
        // the drive callback only on error.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        progressDialog.setMessage("Getting Reports, Please wait!");
        progressDialog.setIndeterminate(false);
        progressDialog.show();

        WebApis.ApiCall(getContext(), drive_url, null, null, Request.Method.GET, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                Log.d("Drive Result", response.toString());

                Gson mGson = new Gson();
                try {
                    // A response without the Drives key is treated as a server message and shown
                    // as a toast. If message is missing too, getString throws and the
                    // JSONException is logged.
                    if (jsonObject.has("Drives")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("Drives");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Rows are appended in server order, so a row's position in the
                            // summary list is also the index getEventHistory uses in
                            // mDriveSummary.
                            mDriveSummary.add(mGson.fromJson(jsonArray.getJSONObject(i).toString(), DriveSummary.class));

                        }
                    } else {
                        IOUtils.showToast(getActivity(), jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    Log.d("Error Drive Json", e.toString());

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.d("Error Drive Summary", error.toString());
            }
        });

        WebApis.ApiCall(getActivity(), url, null, null, Request.Method.GET, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                JSONObject jsonObject = (JSONObject) response;
                Gson mGson = new Gson();
                try {
                    if (jsonObject.has("DeviceHistory")) {
                        JSONArray mArray = jsonObject.getJSONArray("DeviceHistory");
                        for (int i = 0; i < mArray.length(); i++) {
                            DeviceHistoryData mDeviceHistoryData = mGson.fromJson(mArray.getJSONObject(i).toString(), DeviceHistoryData.class);
                            mDeviceHistoryDatas.add(mDeviceHistoryData);
                        }
                        // An empty array still reaches setData, which redraws the chart and list
                        // with no rows.
                        if (mArray.length() == 0) {
                            IOUtils.showToast(getActivity(), "Data not available");
                        }
                        setData();
                    } else {
                        IOUtils.showToast(getActivity(), jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                IOUtils.showToast(getActivity(), error.getMessage());
            }
        });


// This runs as soon as the requests are queued, not after their responses arrive. When the fuel
// bit is clear, setData runs at once with the lists that were just cleared.
if(isDailyFuelSelected)
{
    if ((vehicleFeatures & 32) == 32){
        getFuelDaily();
    } else {
        Toast.makeText(getContext(),"Fuel not enabled", Toast.LENGTH_LONG).show();
        setData();

    }
}

// Calculated fuel is fetched again without a feature bit test; getCalculatedFuelData redraws when
// its response arrives.
if(isCalculatedFuelSelected)
{
    Log.d("Calc","Called");
    getCalculatedFuelData();

}


        // Detailed fuel needs both feature bits, and the two toasts say which one is missing.
        // setData still redraws so the screen does not keep the old data.
        if (isFuelSelected) {

            if ((vehicleFeatures & 32) == 32) {

                if ((vehicleFeatures & 2048) == 2048) {
                    getDetailedFuel();
                } else {
                    IOUtils.showToast(getContext(),"Fuel Refill / Theft is not Enabled");
                    setData();
                }

            } else {
                IOUtils.showToast(getContext(),"Fuel not Enabled");
                setData();

            }

        }

    }

    /**
     * Fills the bar chart for the current type. History types add one entry per
     * mDeviceHistoryDatas row, with x equal to the row index, and FUEL adds one entry per
     * mDeviceFuelData row. Types with no branch here, such as the daily summary, leave the entry
     * list empty and so clear the bars. The method ends by rebuilding the fuel line chart and the
     * list adapter through setFuelDetailedGraph.
     */
    private void setGraphData() {

        ArrayList<BarEntry> values = new ArrayList<BarEntry>();

        for (int i = 0; i < mDeviceHistoryDatas.size(); i++) {
            DeviceHistoryData mDeviceHistoryData = mDeviceHistoryDatas.get(i);
            if (mSelectedType == Constants.TYPE.ODO) {

                values.add(new BarEntry(i, (float) mDeviceHistoryData.getTodaysODO()));
            } else if (mSelectedType == Constants.TYPE.IDLE) {
                // Durations arrive in seconds and are plotted in hours: 5400 s gives 5400 / 3600.0
                // = 1.5.
                double t = mDeviceHistoryData.getTodaysIdleTimeSeconds() / 3600.0;
                values.add(new BarEntry(i, (float) t));
            } else if (mSelectedType == Constants.TYPE.WAITING) {
                double t = mDeviceHistoryData.getTodaysWaitingIgnitionTime() / 3600.0;
                values.add(new BarEntry(i, (float) t));
            } else if (mSelectedType == Constants.TYPE.IGNI) {
                double t = mDeviceHistoryData.getTodaysIgnitionOnTimeSeconds() / 3600.0;
                values.add(new BarEntry(i, (float) t));
            }
        }
        for (int i = 0; i < mDeviceFuelData.size(); i++) {
            DeviceFuelData deviceFuelData = mDeviceFuelData.get(i);
            if (mSelectedType == Constants.TYPE.FUEL) {
                // A row reported as NA is plotted as zero so the x positions stay aligned with the
                // list indexes.
                if (deviceFuelData.getFuelLtrs().equalsIgnoreCase("NA")) {
                    values.add(new BarEntry(i, 0f));
                } else {
                    // Every character other than a digit or a dot is removed before parsing, so
                    // "45.5 L" becomes 45.5. A value left with no digits, or with two dots, makes
                    // parseFloat throw a NumberFormatException that is not caught here.
                    float t = Float.parseFloat(mDeviceFuelData.get(i).getFuelLtrs().replaceAll("[^0-9.]", ""));
                    values.add(new BarEntry(i, t));
                }
            }
        }




        // After the first call, the existing data set is refilled in place and keeps its colors
        // and tap listener. Both notify calls are needed so the chart recomputes its range from
        // the new values.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(values, "Data Set");
            set1.setColors(ColorTemplate.JOYFUL_COLORS);
            set1.setDrawValues(false);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setBarWidth(0.85f);
            mChart.setData(data);
            mChart.setFitBars(false);
            // Registered once, when the data set is first built, but it reads mSelectedType at tap
            // time and so follows later type changes. x is the tapped entry's index, which points
            // into mDeviceHistoryDatas for history types and into mDeviceFuelData for fuel.
            mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    int x = (int) e.getX();
                    float y = e.getY();
                    String message = "";
                    String title="Details";
                    if(mSelectedType == Constants.TYPE.ODO){

                        // Odometer shows the plotted value itself. The duration types instead
                        // format the raw seconds with IOUtils.calculateTime rather than showing
                        // the hour value y.
                        message = "Date : " + mDeviceHistoryDatas.get(x).getTimeStamp1() + "\nOdometer : " + y;
                        title="Odometer Detals";
                    }else if(mSelectedType == Constants.TYPE.IGNI){
                        title="Ignition Detals";
                        message = "Date : " + mDeviceHistoryDatas.get(x).getTimeStamp1() + "\nIgnition Duration: " + IOUtils.calculateTime((long) mDeviceHistoryDatas.get(x).getTodaysIgnitionOnTimeSeconds());
                    }else if(mSelectedType == Constants.TYPE.IDLE){
                        title="Idle Detals";
                        message = "Date : "+mDeviceHistoryDatas.get(x).getTimeStamp1()+"\nIdle Duration : "+ IOUtils.calculateTime((long) mDeviceHistoryDatas.get(x).getTodaysIdleTimeSeconds());
                    }else if(mSelectedType == Constants.TYPE.WAITING){
                        title="Waiting Detals";
                        message = "Date : "+mDeviceHistoryDatas.get(x).getTimeStamp1()+"\nWaiting Duration : "+ IOUtils.calculateTime((long) mDeviceHistoryDatas.get(x).getTodaysWaitingIgnitionTime());
                    }else if(mSelectedType == Constants.TYPE.FUEL){
                        title="Odometer Detals";
                        message = "Date : "+mDeviceFuelData.get(x).getTimeStamp()+"\nFuel Liters : "+mDeviceFuelData.get(x).getFuelLtrs()+ "\nFuel Percentage : "+mDeviceFuelData.get(x).getFuel()+" %";
                    }


                    AlertDialog.Builder mDialog = new AlertDialog.Builder(getContext(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                    mDialog.setTitle(title);
                    mDialog.setMessage(message);
                    mDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    mDialog.create().show();



                }

                @Override
                public void onNothingSelected() {

                }
            });

        }
        // Runs on every bar chart refresh, so the line chart, even while hidden, and the list
        // adapter are rebuilt too.
        setFuelDetailedGraph();

        mChart.invalidate();

    }

    /**
     * intervals holds the spinner labels, whose order must match the index mapping in
     * onItemSelected. intervalTime is the fuel chart spacing in minutes and starts at 10 to match
     * the first label. check stays 0 until the spinner's first selection callback has been
     * skipped.
     */
    private ArrayAdapter<String> spinnerAdapter;
    private String[] intervals = {"10 Minutes", "15 Minutes", "30 Minutes", "1 Hour","2 Hours", "5 Hours"};
    private int intervalTime = 10;
    private int check = 0;

    /**
     * Plots fuel litres over one day from deviceDailyFuelData, with the Y axis fixed from zero to
     * the tank capacity of the first record (zero when the list is empty). Points are thinned by
     * time: a packet is plotted only when its valid packet timestamp is more than intervalTime
     * minutes after the last plotted one. The method then also rebuilds the report list and
     * replaces the tap listener.
     */
    private void setFuelDetailedGraph() {

        double fuel, fuelLiters;
        int timeStamp = 0, validPacketTimeStamp;
        ArrayList<Entry> values = new ArrayList<Entry>();
        float tankCapacity = 0f;
        if(deviceDailyFuelData.size()>0){
            tankCapacity = deviceDailyFuelData.get(0).getTankCapacity();
        }

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);

        leftAxis.setAxisMaximum(tankCapacity);

        Description description = new Description();
        description.setText(sdate);
        description.setTextSize(13);
        mLineChart.setDescription(description);
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(-90);
        // Labels the X axis from the record at the entry index. The timestamp is split on spaces,
        // and its second part is shown when there are three or more parts. An index past the end
        // gives an empty timestamp with one part, and so an empty label.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String time = "";
                int val = (int) value;
                if (deviceDailyFuelData.size() > val) {
                    time = deviceDailyFuelData.get(val).getTimeStamp1();
                }
                String[] splitDate = time.split(" ");
                if (splitDate.length > 2)
                    return splitDate[1];
                else
                    return "";
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        // Plot a point only when the packet is more than the selected interval after the last plotted one
        for (int i = 1; i < deviceDailyFuelData.size(); i++) {
            // The loop starts at index 1, so the first record is never plotted. timeStamp starts
            // at 0, so the first record checked passes whenever its timestamp exceeds the interval
            // in seconds. Example with a 10 minute interval (600 s): packets at 1000, 1300 and
            // 1700 give 1000 plotted, 1300 skipped (300 s later) and 1700 plotted (700 s later).
            DeviceDailyFuelData mDeviceDailyFuelData = deviceDailyFuelData.get(i);
            fuel = mDeviceDailyFuelData.getFuel();
            // The timestamp string must hold an integer; anything else makes parseInt throw.
            validPacketTimeStamp = Integer.parseInt(deviceDailyFuelData.get(i).getValidPacketTimeStamp());
            if (validPacketTimeStamp - timeStamp > intervalTime * 60) {
                setLastPlottedIndex(i);
                // Only the detailed fuel type adds entries. Other types still walk the records but
                // leave the line chart empty.
                if (mSelectedType == Constants.TYPE.FUELLINE) {
                    if (fuel == 0) {
                        values.add(new Entry(i, 0));
                    } else {
                        // Fuel is a percentage of the tank: 40 % of a 60 L tank gives 40 × 60 /
                        // 100 = 24 L. Entries keep the record index i as x, so the axis formatter
                        // and the tap listener can read the same record back.
                        fuelLiters = ((deviceDailyFuelData.get(i).getFuel() * tankCapacity) / 100);
                        values.add(new Entry(i, (float) fuelLiters));
                    }
                }
                timeStamp = validPacketTimeStamp;
            }
        }
        // Reuses the existing data set when the chart already has one, as setGraphData does for
        // the bars; otherwise the line data set is created once.
        if (mLineChart.getData() != null && mLineChart.getData().getDataSetCount() > 0) {
            mLineChart.setContentDescription("Fuel VS Days");
            LineDataSet set1 = (LineDataSet) mLineChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mLineChart.getData().notifyDataChanged();
            mLineChart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(values, "Fuel In Liters");
            set1.setColors(ColorTemplate.JOYFUL_COLORS);
            set1.setDrawValues(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1);    // add the data sets

            // create a data object with the data set
            LineData data = new LineData(set1);


            mLineChart.setData(data);
            mLineChart.notifyDataSetChanged();

        }

        mLineChart.invalidate();

        // Rebuilding the adapter here keeps the list matched to the current type even while the
        // chart is shown.
        ReportAdapter mReportAdapter = new ReportAdapter(getActivity(), mDeviceHistoryDatas, mDeviceFuelData, mDriveSummary, deviceDailyFuelData, calculatedFuelData, mSelectedType);
        mListReport.setAdapter(mReportAdapter);
        mReportAdapter.notifyDataSetInvalidated();
        mReportAdapter.notifyDataSetChanged();

        // Replaced on each call. The dialog recomputes litres from the record's percentage and its
        // own tank capacity rather than from y. An ignition value of 1 reads ON, and any other
        // value reads OFF.
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                int x = (int) e.getX();
                float y = e.getY();
                double capacity = deviceDailyFuelData.get(x).getTankCapacity(), percentageFuel;
                percentageFuel = deviceDailyFuelData.get(x).getFuel();
                float fuelInLiters = (float) ((percentageFuel*capacity)/100);
                String igniti;
                if (deviceDailyFuelData.get(x).getIgnition() == 1) {
                    igniti = "ON";
                } else {
                    igniti = "OFF";
                }

                String  message = "Date : " + deviceDailyFuelData.get(x).getTimeStamp() + "\nIgnition : " + igniti + "\nFuel Percentage : " + percentageFuel + " % \nFuel Liters : " + fuelInLiters + " Ltrs \nFuel Capacity : " + capacity + " Ltrs" + "\nOdometer : " + deviceDailyFuelData.get(x).getOdometer();

                AlertDialog.Builder mDialog = new AlertDialog.Builder(getContext(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                mDialog.setTitle("Daily Fuel Details");
                mDialog.setMessage(message);
                mDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                mDialog.create().show();
            }

            @Override
            public void onNothingSelected() {

            }
        });


    }

    private int getLastPlottedIndex()
    {
        return lastPlottedIndex;
    }

    private void setLastPlottedIndex(int i)
    {
        lastPlottedIndex = i;
    }

    /**
     * Handles the report buttons and the chart/list toggle. The spinner is hidden first, so only
     * the detailed fuel branch shows it again. Each report button sets mSelectedType and all three
     * fuel flags, leaving one or none of them true. It then updates the button icons and either
     * redraws from cached data or fetches first. loadVehicleHistory later reads the same flags.
     */
    @Override
    public void onClick(View view) {
        fuelSpinner.setVisibility(View.GONE);
        if (view.getId() == R.id.btnOdo) {
            mSelectedType = Constants.TYPE.ODO;
            isFuelSelected = false;
            isDailyFuelSelected = false;
            isCalculatedFuelSelected=false;
            updateButtonSelection(view);
            setData();
        } else if (view.getId() == R.id.btnIgnition) {
            mSelectedType = Constants.TYPE.IGNI;
            isFuelSelected = false;
            isDailyFuelSelected = false;
            isCalculatedFuelSelected=false;

            updateButtonSelection(view);
            setData();
        } else if (view.getId() == R.id.btnIdle) {
            mSelectedType = Constants.TYPE.IDLE;
            isFuelSelected = false;
            isDailyFuelSelected = false;
            isCalculatedFuelSelected=false;

            updateButtonSelection(view);
            setData();
        } else if (view.getId() == R.id.btnWaiting) {
            mSelectedType = Constants.TYPE.WAITING;
            isFuelSelected = false;
            isDailyFuelSelected = false;
            isCalculatedFuelSelected=false;

            updateButtonSelection(view);
            setData();
        } else if (view.getId() == R.id.btnFuelLiters) {
            // Daily fuel bars. The flag is set before the feature test, so a later reload tests
            // the fuel bit again and fetches if it is set.
            mSelectedType = Constants.TYPE.FUEL;
            isFuelSelected = false;
            isCalculatedFuelSelected = false;
            updateButtonSelection(view);

            isDailyFuelSelected = true;
            if ((vehicleFeatures & 32) == 32) {

                getFuelDaily();

            } else {
                Toast.makeText(getContext(),"Fuel not enabled", Toast.LENGTH_LONG).show();
                setData();

            }

        } else if (view.getId() == R.id.btnFuelDetailed) {
            // Detailed fuel switches setData to the line chart and shows the interval spinner;
            // data is fetched only when both feature bits are set.
            isFuelSelected = true;
            isDailyFuelSelected = false;
            isCalculatedFuelSelected=false;

            fuelSpinner.setVisibility(View.VISIBLE);
            mSelectedType = Constants.TYPE.FUELLINE;
            updateButtonSelection(view);



            if ((vehicleFeatures & 32) == 32) {

                if ((vehicleFeatures & 2048) == 2048) {
                    getDetailedFuel();
                } else {
                    IOUtils.showToast(getContext(),"Fuel Refill / Theft is not Enabled");
                    setData();
                }

            } else {
                IOUtils.showToast(getContext(),"Fuel not Enabled");
               setData();

            }


        } else if (view.getId() == R.id.btnSummary) {
            isFuelSelected = false;
            mSelectedType = Constants.TYPE.DAILY_SUMMARY;
            isCalculatedFuelSelected=false;
            isDailyFuelSelected = false;
            updateButtonSelection(view);
            setData();
        } else if (view.getId() == R.id.btnFuelCalculator) {
            // Calculated fuel has no chart. It is always fetched and then shown as a list by
            // setData.
            isFuelSelected = false;
            isDailyFuelSelected = false;
            isCalculatedFuelSelected=true;
            mSelectedType = Constants.TYPE.CALCULATED_FUEL;
            updateButtonSelection(view);
            getCalculatedFuelData();


        } else if (view.getId() == R.id.imgListGraph) {
            // Flips between chart and list mode and swaps the toggle icon; setData redraws from
            // the cached lists without sending a request.
            if (isGraphSelected) {
                mImgGraphList.setImageResource(R.mipmap.ic_list);
                isGraphSelected = false;

            } else {
                mImgGraphList.setImageResource(R.mipmap.ic_garph);
                isGraphSelected = true;
            }
            setData();
        }


    }

    /**
     * Requests per-day calculated fuel for the selected vehicle over the whole range, with every
     * parameter as a path segment. The JSON array response replaces calculatedFuelData, the first
     * row's device id becomes the header's vehicleId, and setData redraws. On an error, only the
     * log and the dismissed dialog reflect it, and the old rows stay.
     */
    private void getCalculatedFuelData(){

        String url = "http://203.0.113.10/external_ec_apps/api/v3/dailyCalculatedFuel/" + mUserData.getAccountId() + "/" + mUserData.getPassword() + "/" + selectedImei + "/" + sdate + "/" + edate;
        // The password segment is replaced by asterisks in the logged copy of the URL; the request
        // itself uses the full URL.
        Log.d("CalcFuelAPI", url.replace("/" + mUserData.getPassword() + "/", "/****/"));
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        progressDialog.setMessage("Getting Reports, Please wait!");
        progressDialog.setIndeterminate(false);
        progressDialog.show();
        WebApis.JSONArrayApiCall(getContext(), url, null, null, Request.Method.GET, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    // The cast expects the array variant of the call to deliver a JSONArray. A row
                    // that is not an object makes getJSONObject throw, and the catch then skips
                    // setData.
                    JSONArray jsonArray = (JSONArray) response;
                    Log.d("FuelData", "Fuel : " + jsonArray.toString());
                    calculatedFuelData.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        calculatedFuelData.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), CalculatedFuelData.class));
                    }
                    if(calculatedFuelData.size()>0)
                        vehicleId = calculatedFuelData.get(0).getDeviceId();
                    setData();
                } catch (JSONException e) {
                    Log.d("Error Fuel Json", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.d("Error Fuel", error.toString());
            }
        });

    }

    /**
     * Device id shown in the calculated fuel header. It stays empty until a calculated fuel
     * response with at least one row arrives.
     */
    private String vehicleId= "";
    /**
     * Requests the detailed fuel packets of a single day, edate, for the selected vehicle, with
     * the parameters as path segments. deviceDailyFuelData is emptied before the request, so the
     * line chart stays empty until the response arrives. setData runs whether or not the response
     * holds fuelDetailsArray.
     */
    private void getDetailedFuel() {
        fuelSpinner.setVisibility(View.VISIBLE);
        String url;
        if (deviceDailyFuelData.size() > 0) {
            deviceDailyFuelData.clear();
        }
        ContentValues params = new ContentValues();
        params.put("accountid", mUserData.getAccountId());
        params.put("password", mUserData.getPassword());
        params.put("imei", selectedImei);
        params.put("startdate", edate);
        Log.d("status", edate);



            url = "http://203.0.113.10/external_ec_apps/api/v3/fuelDetailsData/" + mUserData.getAccountId() + "/" + mUserData.getPassword() + "/" + selectedImei + "/" + edate;

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        progressDialog.setMessage("Getting Reports, Please wait!");
        progressDialog.setIndeterminate(false);
        progressDialog.show();
        WebApis.ApiCall(getContext(), url, null, null, Request.Method.GET, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                JSONObject jsonObject = (JSONObject) response;
                Log.d("Json Result", jsonObject.toString());
                Gson mGson = new Gson();
                try {
                    if (jsonObject.has("fuelDetailsArray")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("fuelDetailsArray");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            deviceDailyFuelData.add(mGson.fromJson(jsonArray.getJSONObject(i).toString(), DeviceDailyFuelData.class));

                        }
                    } else {
                        IOUtils.showToast(getActivity(), jsonObject.getString("message"));
                    }
                    setData();
                } catch (JSONException e) {
                    Log.d("Error Fuel Json", e.toString());

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.d("Error Fuel", error.toString());
            }
        });


    }

    /**
     * Requests daily fuel rows for the selected vehicle over the whole range, using the same query
     * parameters as the history request. mDeviceFuelData is emptied first and the reportFuelDaily
     * array refills it. setData redraws whether or not the array was found; a network error only
     * dismisses the dialog and logs.
     */
    private void getFuelDaily() {
        ContentValues params = new ContentValues();
        params.put("accountid", mUserData.getAccountId());
        params.put("password", mUserData.getPassword());
        params.put("imei", selectedImei);
        params.put("startdate", sdate);
        params.put("enddate", edate);
        params.put("type", "odo");
        if (mDeviceFuelData.size() > 0) {
            mDeviceFuelData.clear();
        }
        String urlfuel = "http://203.0.113.10/external_ec_apps/api/v3/reportFuelDaily?" + IOUtils.getQuery(params);

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        progressDialog.setMessage("Getting Reports, Please wait!");
        progressDialog.setIndeterminate(false);
        progressDialog.show();
        WebApis.ApiCall(getContext(), urlfuel, null, null, Request.Method.GET, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                JSONObject jsonObject = (JSONObject) response;
                Gson mGson = new Gson();
                try {
                    if (jsonObject.has("reportFuelDaily")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("reportFuelDaily");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            mDeviceFuelData.add(mGson.fromJson(jsonArray.getJSONObject(i).toString(), DeviceFuelData.class));

                        }
                    } else {
                        IOUtils.showToast(getActivity(), jsonObject.getString("message"));
                    }
                    setData();
                } catch (JSONException e) {
                    Log.d("Error Fuel Json", e.toString());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.d("Error Fuel", error.toString());
            }
        });


    }

    /**
     * Central redraw, called at the end of every load and on each mode change. It refreshes the
     * header, then shows either a chart with its unit label or the list with column headings
     * chosen by the flags and type. In list mode it installs a fresh ReportAdapter whose marker
     * button opens the route map for a drive summary row.
     */
    private void setData() {

        mFuelPercent.setVisibility(View.GONE);
        setDates();

        if (isGraphSelected) {

            // Calculated fuel has no chart, so both charts are hidden and nothing is plotted.
            if (isCalculatedFuelSelected)
            {
                mLineChart.setVisibility(View.GONE);
                mChart.setVisibility(View.GONE);
            }else
            {
                // Detailed fuel uses the line chart; every other type uses the bar chart.
                if (isFuelSelected) {

                    mChart.setVisibility(View.GONE);
                    fuelSpinner.setVisibility(View.VISIBLE);
                    mLineChart.setVisibility(View.VISIBLE);
                } else {
                    mChart.setVisibility(View.VISIBLE);
                    mLineChart.setVisibility(View.GONE);
                }
                mRlGraph.setVisibility(View.VISIBLE);
                mLyList.setVisibility(View.INVISIBLE);

                // Unit label: Km for odometer, Liters for either fuel view, and Hrs for the
                // duration types and the daily summary.
                if (!isFuelSelected) {

                    if (mSelectedType == Constants.TYPE.ODO) {
                        mTxtGraphX.setText("Km");
                    } else if (mSelectedType == Constants.TYPE.FUEL) {
                        mTxtGraphX.setText("Liters");
                    } else {
                        mTxtGraphX.setText("Hrs");
                    }
                } else {
                    mTxtGraphX.setText("Liters");
                }

                setGraphData();
            }





        } else {
            mRlGraph.setVisibility(View.INVISIBLE);
            mLyList.setVisibility(View.VISIBLE);

            // Column headings: daily fuel shows the fuel column, calculated fuel labels its value
            // Total Fuel, and the remaining types get Km for odometer and Hrs otherwise. Detailed
            // fuel gets Date, Km and the fuel column.
            if (!isFuelSelected) {
                if (isDailyFuelSelected) {
                    mFuelPercent.setVisibility(View.VISIBLE);
                    mFuelPercent.setText("Fuel ");
                } else if (isCalculatedFuelSelected)
                {
                    mFuelPercent.setVisibility(View.GONE);
                    mTxtUnit.setText("Total Fuel");

                } else if (mSelectedType == Constants.TYPE.ODO || mSelectedType == Constants.TYPE.FUEL) {
                    mTxtUnit.setText("Km");
                } else {
                    mTxtUnit.setText("Hrs");

                }
                startDate.setText("Date");


            } else {
                startDate.setText("Date");
                mTxtUnit.setText("Km");
                mFuelPercent.setVisibility(View.VISIBLE);
                mFuelPercent.setText("Fuel ");
            }
            // The daily summary overrides the headings set above with start time, details and end
            // time.
            if (mSelectedType == Constants.TYPE.DAILY_SUMMARY) {
                startDate.setText("Start Time");
                mTxtUnit.setText("Details");
                mFuelPercent.setVisibility(View.VISIBLE);
                mFuelPercent.setText("End Time");


            }
            // A new adapter on every redraw picks up the current type. The lists are passed by
            // reference, so later appends by a callback land in the same lists.
            ReportAdapter mReportAdapter = new ReportAdapter(getActivity(), mDeviceHistoryDatas, mDeviceFuelData, mDriveSummary, deviceDailyFuelData, calculatedFuelData, mSelectedType);
            mListReport.setAdapter(mReportAdapter);
            mReportAdapter.notifyDataSetInvalidated();
            mReportAdapter.notifyDataSetChanged();


            // pos is the row position reported by the adapter; getEventHistory later uses it as an
            // index into mDriveSummary.
            mReportAdapter.setOnMarkerButtonClickListener(new ReportAdapter.OnMarkerButtonClick() {
                @Override
                public void onMarkerButtonClick(final int pos) {

                    // The route map opens in a full-screen dialog that holds the MapView and the
                    // replay, close and speed buttons.
                    final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.report_map_dialog);
                    dialog.show();
                    // Back stops the replay and drops the route state so the next dialog starts
                    // fresh. The listener returns true for every key, so the dialog consumes all
                    // keys but dismisses only on back.
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (animator != null) {
                                    animator.stop();
                                }
                                if (points != null) {
                                    points.clear();
                                }
                                points=null;


                                if (replayPoints != null) {
                                    replayPoints.clear();
                                }
                                replayPoints = null;

                                if (titlemarker != null) {
                                    titlemarker = null;
                                }

                                if (markerArrayList != null) {
                                    markerArrayList = null;
                                }

                                if (tagMarker != null) {
                                    tagMarker = null;
                                }

                                if (options != null) {
                                    options = null;
                                }

                                if (eventHistoryArrayList != null) {
                                    // Empties the shared event list in place; it is the same
                                    // object the info window adapter and the replay read.
                                    eventHistoryArrayList.removeAll(eventHistoryArrayList);
                                }

                                rectOptions = null;
                                speedCounter = 1;

                                dialog.dismiss();
                            }
                            return true;
                        }
                    });
                    mapView = dialog.findViewById(R.id.mapReport);
                    // A MapView placed in a dialog gets no lifecycle calls of its own, so onCreate
                    // and onResume are forwarded here before the map is requested.
                    mapView.onCreate(dialog.onSaveInstanceState());
                    mapView.onResume();
                    mapView.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            map = googleMap;
                            map.getUiSettings().setZoomControlsEnabled(true);
                            map.getUiSettings().setAllGesturesEnabled(true);
                            map.setInfoWindowAdapter(new CustomInfoWindowAdapter());
                            // A bottom padding of 95 px moves the map's controls and camera centre
                            // up by that amount.
                            map.setPadding(0, 0, 0, 95);
                            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                            // Events are loaded only once the map exists, because drawEventsOnMap
                            // adds markers and a polyline to map.
                            getEventHistory(pos);
                            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick(Marker marker) {
                                    String accountId= mUserData.getAccountId();
                                    String password = mUserData.getPassword();
                                }
                            });
                        }
                    });

                    // Same teardown as the back key, except that points and replayPoints are
                    // emptied but not set to null.
                    Button close = dialog.findViewById(R.id.closeDialog);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (animator != null) {
                                animator.stop();
                            }
                            if (points != null) {
                                points.clear();
                            }
                            if (replayPoints != null) {
                                replayPoints.clear();
                            }

                            if (titlemarker != null) {
                                titlemarker = null;
                            }

                            if (markerArrayList != null) {
                                markerArrayList = null;
                            }

                            if (tagMarker != null) {
                                tagMarker = null;
                            }

                            if (options != null) {
                                options = null;
                            }
                            if (eventHistoryArrayList != null) {
                                eventHistoryArrayList.removeAll(eventHistoryArrayList);
                            }
                            rectOptions = null;
                            speedCounter = 1;

                            dialog.dismiss();
                        }
                    });

                    // Toggles replay. Stopping resets the route animation through stopAnimation.
                    // Starting keeps the screen on, creates the empty PolylineOptions that
                    // initializePolyLine extends, and starts from the first marker.
                    replay = dialog.findViewById(R.id.reportReplay);
                    replay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isReplayOn) {

                                replay.setText("Replay");
                                Toast.makeText(getContext(), "Replay is on ", Toast.LENGTH_SHORT).show();
                                animator.stopAnimation();

                            } else {
                                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                isReplayOn = true;
                                rectOptions = new PolylineOptions();

                                animator.startAnimation(true);
                                replay.setText("Stop");

                            }

                        }
                    });
                    // Each press steps speedCounter and sets replaySpeed. Starting from 1, the
                    // presses give 2X, 4X, 8X and then 1X, because the 8X step sets the counter to
                    // 0 and the next press makes it 1, which falls to the else branch. run
                    // recomputes the segment duration on every frame, so a change applies to the
                    // segment in progress.
                    final Button btnReplayForward = dialog.findViewById(R.id.replayForward);
                    btnReplayForward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            speedCounter = speedCounter + 1;


                            if (speedCounter == 2) {
                                btnReplayForward.setText("2X");
                                replaySpeed=2;
                            } else if (speedCounter == 3) {
                                btnReplayForward.setText("4X");
                                replaySpeed=4;
                            } else if (speedCounter == 4) {
                                btnReplayForward.setText("8X");
                                replaySpeed=8;
                                speedCounter=0;
                            } else {
                                replaySpeed=1;
                                btnReplayForward.setText("1X");
                            }
                        }
                    });

                }
            });


        }
    }

    /**
     * Builds the content of each marker's info window. getInfoWindow returns null so the default
     * frame is kept, and getInfoContents supplies a vertical stack of a bold title, the grey
     * snippet and an address line.
     */
    private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private final View view = getActivity().getLayoutInflater().inflate(R.layout.info_window_map_history, null);

        public CustomInfoWindowAdapter() {
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null keeps the default window frame and makes the map call
            // getInfoContents.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {


            Context context = getActivity();
            LinearLayout info = new LinearLayout(context);
            info.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setTextColor(Color.BLACK);
            title.setGravity(Gravity.CENTER);
            title.setTypeface(null, Typeface.BOLD);
            title.setText(marker.getTitle());
            TextView snippet = new TextView(context);
            snippet.setTextColor(Color.GRAY);
            snippet.setText(marker.getSnippet());

            final TextView txtAdd = new TextView(context);
            txtAdd.setGravity(Gravity.CENTER_HORIZONTAL);


            info.addView(title);
            info.addView(snippet);
            info.addView(txtAdd);

            String address = "";
            // The replay car marker has the snippet Tracking Car and no tag, so it skips the
            // address lookup. Every route marker's tag is its event index as a string, which is
            // parsed here to read that event's address.
            if (marker.getSnippet().equalsIgnoreCase("Tracking Car")) {
                address = "";
            } else {
                int pos = Integer.parseInt(marker.getTag().toString());
                address = eventHistoryArrayList.get(pos).getLocationAddress();
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.bottomMargin = 10;
            // An empty address leaves the third line blank instead of removing it.
            if (TextUtils.isEmpty(address)) {
                txtAdd.setTextColor(Color.GRAY);
                txtAdd.setTypeface(null, Typeface.NORMAL);
                txtAdd.setText("");
            } else {
                txtAdd.setTextColor(Color.BLACK);
                txtAdd.setTypeface(null, Typeface.BOLD);
                txtAdd.setText(address);
            }

            return info;
        }
    }


    /**
     * Loads the route of one drive summary row. The row's start and end times become the request
     * range for the selected vehicle, falling back to the first vehicle's imei when none has been
     * selected. Gson maps the response to HistoryMapResponse, and its event list replaces
     * eventHistoryArrayList. A non-empty list is drawn; an empty one shows a toast.
     */
    private void getEventHistory(final int pos) {
        ContentValues params = new ContentValues();
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        progressDialog.setMessage("Getting Map data...");
        progressDialog.setIndeterminate(false);
        progressDialog.show();
        String imei;
        if (selectedImei != null) {
            imei = selectedImei;
        } else {
            imei = mVehicleDataArrayList.get(0).getImei();
        }
        params.put("accountid", mUserData.getAccountId());
        params.put("password", mUserData.getPassword());
        params.put("imei", imei);
        params.put("startdate", mDriveSummary.get(pos).getStartTime());
        params.put("enddate", mDriveSummary.get(pos).getEndTime());
        // The date parameter is sent as the literal text null.
        params.put("date", "null");


        Log.d("RepHis IMEI", imei);

        Log.d("RepHis Start Time", mDriveSummary.get(pos).getStartTime());
        Log.d("RepHis End Time", mDriveSummary.get(pos).getEndTime());




        String url = "http://203.0.113.10/external_ec_apps/api/v3/mapHistoryWithAddress?" + IOUtils.getQuery(params);

        // Only the part before the query is logged, so the account and password parameters stay
        // out of the log.
        Log.d("ContentValues", "History URL: " + url.substring(0, url.indexOf('?')));

        WebApis.ApiCall(getActivity(), url, null, null, Request.Method.GET, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                JSONObject jsonObject = (JSONObject) response;

                Log.d("History Response", response.toString());

                Gson gson = new Gson();
                // Gson maps the whole response. When the event list is null, the field becomes
                // null and nothing is drawn or shown.
                HistoryMapResponse mapResponse = gson.fromJson(response.toString(), HistoryMapResponse.class);
                if (mapResponse != null) {
                    eventHistoryArrayList = mapResponse.getEventHistory();
                    if (eventHistoryArrayList != null) {
                        if (eventHistoryArrayList.size() != 0) {
                            try {
                                drawEventsOnMap(eventHistoryArrayList);
                            } catch (ParseException e) {
                                Log.d("History parse", e.toString());
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getActivity(), "No event found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }


                // Dismissed after drawing on success. A ParseException from drawing is logged, and
                // the dialog still closes.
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

    /**
     * Draws a drive's events. Each drawn event gets a marker in markerArrayList and a vertex in
     * the red line built in options, and every event position goes into points and the camera
     * bounds. With more than two events, the first gets a start flag, the last an end flag and
     * each other one an arrow for its direction. With one or two events, only the first is drawn.
     * Each marker's tag is its event index as a string, which the info window parses.
     */
    private void drawEventsOnMap(ArrayList<HistoryMapResponse.EventHistory> eventHistoryArrayList) throws ParseException {

        // The bounds collect every event position so the camera at the end frames the whole route.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        options = new PolylineOptions().width(5).color(Color.RED).geodesic(true);
        markerArrayList = new ArrayList<>();
        points = new ArrayList<>();


        // More than two events are needed for start, middle and end markers; fewer go to the
        // single-marker branch below.
        if (eventHistoryArrayList.size() > 2) {

            for (int i = 0; i < eventHistoryArrayList.size(); i++) {

                HistoryMapResponse.EventHistory eventHistory = eventHistoryArrayList.get(i);

                double lat = Double.parseDouble(eventHistory.getLat());
                double lng = Double.parseDouble(eventHistory.getLng());

                LatLng latLng = new LatLng(lat, lng);
                points.add(latLng);
                builder.include(latLng);

                if (i == 0) {

                    options.add(latLng);

                    MarkerOptions mark = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start_flag)).position(latLng).snippet(" ");

                    tagMarker = map.addMarker(mark);
                    // The tag is the event index, which CustomInfoWindowAdapter reads back to find
                    // the address.
                    tagMarker.setTag(String.valueOf(i));

                    String requiredDate = null;

                    String date = eventHistory.getTimeStamp();
                    // Ordinal suffixes after a digit are removed so the text fits the parse
                    // pattern: "1st" becomes "1" and "22nd" becomes "22". The time is then
                    // re-formatted as day, month, year and 12-hour time with AM or PM. When
                    // parsing fails, requiredDate stays null and the title shows the text null.
                    String newDate = date.replaceAll("(\\d)(st|nd|rd|th)", "$1");

                    DateFormat startDate = new SimpleDateFormat("EEE dd MMM yyyy HH:mm:ss");
                    try {
                        Date d = startDate.parse(newDate);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                        requiredDate = dateFormat.format(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    titlemarker = "Start Point" + "\n";
                    titlemarker += requiredDate + "\n";
                    titlemarker += "Ignition: " + eventHistory.getIgnition() + "\n";
                    titlemarker += "Speed: " + eventHistory.getSpeed() + "\n";
                    titlemarker += "Odometer: " + eventHistory.getOdometer();


                    if (tagMarker != null) {
                        tagMarker.setTitle(titlemarker);
                    }
                    markerArrayList.add(tagMarker);

                } else if (eventHistoryArrayList.size() - 1 == i) {


                    options.add(latLng);
                    MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end_flag)).position(latLng).snippet(" ");
                    tagMarker = map.addMarker(markerOptions);
                    tagMarker.setTag(String.valueOf(i));

                    String requiredDate = null;

                    String date = eventHistory.getTimeStamp();
                    String newDate = date.replaceAll("(\\d)(st|nd|rd|th)", "$1");

                    DateFormat startDate = new SimpleDateFormat("EEE dd MMM yyyy HH:mm:ss");
                    try {
                        Date d = startDate.parse(newDate);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                        requiredDate = dateFormat.format(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    titlemarker = "End Point" + "\n";
                    titlemarker += requiredDate + "\n";
                    titlemarker += "Ignition: " + eventHistory.getIgnition() + "\n";
                    titlemarker += "Speed: " + eventHistory.getSpeed() + "\n";
                    titlemarker += "Odometer: " + eventHistory.getOdometer();

                    if (tagMarker != null) {
                        tagMarker.setTitle(titlemarker);
                    }
                    markerArrayList.add(tagMarker);

                } else {

                    // For north, a moving vehicle (speed above 0) gets the north arrow and a
                    // stopped one gets the red pin. The speed string must parse as a number, or
                    // parseDouble throws.
                    if (eventHistory.getDirection().equalsIgnoreCase("N")) {

                        double speed = Double.parseDouble(eventHistory.getSpeed());
                        if (speed > 0) {
                            options.add(latLng);
                            MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_north)).position(latLng).snippet(" ");
                            tagMarker = map.addMarker(markerOptions);
                            tagMarker.setTag(String.valueOf(i));
                            markerArrayList.add(tagMarker);
                        } else {
                            options.add(latLng);
                            MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.mapmarkerred)).position(latLng).snippet(" ");
                            tagMarker = map.addMarker(markerOptions);
                            tagMarker.setTag(String.valueOf(i));
                            markerArrayList.add(tagMarker);
                        }
                    }
                    // The other seven directions each get their own arrow. A direction that
                    // matches none of the eight codes adds no marker and no line vertex, though
                    // its position is still in points and in the bounds.
                    if (eventHistory.getDirection().equalsIgnoreCase("S")) {


                        options.add(latLng);
                        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_south)).position(latLng).snippet(" ");
                        tagMarker = map.addMarker(markerOptions);
                        tagMarker.setTag(String.valueOf(i));
                        markerArrayList.add(tagMarker);
                    }
                    if (eventHistory.getDirection().equalsIgnoreCase("SW")) {

                        options.add(latLng);
                        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_sw)).position(latLng).snippet(" ");
                        tagMarker = map.addMarker(markerOptions);
                        tagMarker.setTag(String.valueOf(i));
                        markerArrayList.add(tagMarker);
                    }
                    if (eventHistory.getDirection().equalsIgnoreCase("W")) {
                        options.add(latLng);
                        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_west)).position(latLng).snippet(" ");
                        tagMarker = map.addMarker(markerOptions);
                        tagMarker.setTag(String.valueOf(i));
                        markerArrayList.add(tagMarker);
                    }
                    if (eventHistory.getDirection().equalsIgnoreCase("NE")) {


                        options.add(latLng);
                        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_ne)).position(latLng).snippet(" ");
                        tagMarker = map.addMarker(markerOptions);
                        tagMarker.setTag(String.valueOf(i));
                        markerArrayList.add(tagMarker);
                    }
                    if (eventHistory.getDirection().equalsIgnoreCase("E")) {

                        options.add(latLng);
                        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_east)).position(latLng).snippet(" ");
                        tagMarker = map.addMarker(markerOptions);
                        tagMarker.setTag(String.valueOf(i));
                        markerArrayList.add(tagMarker);
                    }
                    if (eventHistory.getDirection().equalsIgnoreCase("NW")) {


                        options.add(latLng);
                        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_nw)).position(latLng).snippet(" ");
                        tagMarker = map.addMarker(markerOptions);
                        tagMarker.setTag(String.valueOf(i));
                        markerArrayList.add(tagMarker);
                    }
                    if (eventHistory.getDirection().equalsIgnoreCase("SE")) {


                        options.add(latLng);
                        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_se)).position(latLng).snippet(" ");
                        tagMarker = map.addMarker(markerOptions);
                        tagMarker.setTag(String.valueOf(i));
                        markerArrayList.add(tagMarker);
                    }

                    // Same time formatting as for the first and last events; the title is set on
                    // tagMarker, which holds the most recently added marker.
                    String requiredDate = null;

                    String date = eventHistory.getTimeStamp();
                    String newDate = date.replaceAll("(\\d)(st|nd|rd|th)", "$1");

                    DateFormat startDate = new SimpleDateFormat("EEE dd MMM yyyy HH:mm:ss");
                    try {
                        Date d = startDate.parse(newDate);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                        requiredDate = dateFormat.format(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if(i == 0){
                        titlemarker = "Start Point" + "\n";
                    } else if(i == (eventHistoryArrayList.size()-1)){
                        titlemarker = "End Point" + "\n";
                    } else {
                        titlemarker = "";
                    }


                    titlemarker += requiredDate + "\n";
                    titlemarker += "Ignition: " + eventHistory.getIgnition() + "\n";
                    titlemarker += "Speed: " + eventHistory.getSpeed() + "\n";
                    titlemarker += "Odometer: " + eventHistory.getOdometer();


                    if (tagMarker != null) {
                        tagMarker.setTitle(titlemarker);
                    }


                }
            }
        } else {

            // With one or two events, only the first is shown, titled as zero distance.
            // markerArrayList then has one entry, so startAnimation does nothing.
            HistoryMapResponse.EventHistory eventHistory = eventHistoryArrayList.get(0);
            double lat = Double.parseDouble(eventHistory.getLat());
            double lng = Double.parseDouble(eventHistory.getLng());
            LatLng latLng = new LatLng(lat, lng);
            points.add(latLng);
            builder.include(latLng);

            options.add(latLng);
            MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_green_gps_icon)).position(latLng).snippet(" ");
            tagMarker = map.addMarker(markerOptions);
            tagMarker.setTag(String.valueOf(0));
            tagMarker.setTitle("You have Travelled 0.0Km ");
            markerArrayList.add(tagMarker);
        }

        // Adding the collected options draws the line; the camera then animates to the route
        // bounds with 10 px of padding.
        polyline = map.addPolyline(options);
        LatLngBounds bounds = builder.build();
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 10);
        map.animateCamera(cu);

    }

    /**
     * Replays a route by moving trackingMarker along markerArrayList one segment at a time.
     * currentIndex is the segment's start marker, beginLatLng and endLatLng are its ends, and
     * start is its start time. Each run places the car at the linear point for the elapsed
     * fraction and reposts itself on mHandler every 16 ms. When a segment ends, it advances,
     * bounces an overspeed marker, turns the car and moves the camera, continuing until the last
     * marker. initialize starts it with a camera move whose callback resets the animator and posts
     * the first run.
     */
    public class Animator implements Runnable {
        private static final int ANIMATE_SPEEED = 2700;
        private static final int ANIMATE_SPEEED_TURN = 4000;
        private static final int BEARING_OFFSET = 20;



        private final Interpolator interpolator = new LinearInterpolator();


        int currentIndex = 0;

        /**
         * tilt, zoom and upward hold the state that adjustCameraPosition steps.
         */
        float tilt = 90;
        float zoom = 15.5f;
        boolean upward = true;

        long start = SystemClock.uptimeMillis();

        LatLng endLatLng = null;
        LatLng beginLatLng = null;

        boolean showPolyline = false;


        private LatLng markerPos;
        private LatLng secondPos;


        /**
         * Restarts the timing on the segment from marker 0 to marker 1, so markerArrayList must
         * hold at least two markers.
         */
        public void reset() {
            start = SystemClock.uptimeMillis();
            currentIndex = 0;
            endLatLng = getEndLatLng();
            beginLatLng = getBeginLatLng();

        }

        /**
         * Removes the car and the replay line and cancels runs queued on mHandler. The first run
         * after the opening camera move is posted on a separate Handler, but every later run goes
         * through mHandler.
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
        }

        /**
         * Prepares a replay: resets to the first segment, records whether to draw the trail,
         * starts the trail at the first marker, and places the car there facing the second marker.
         * rectOptions must already exist when showPolyLine is true, which the replay button
         * ensures.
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


        // Duration of the animation between two positions, by their distance
        private int getAnimationSpeedByDistance(LatLng startPos, LatLng endPos) {

            double startLat = startPos.latitude;
            double startLng = startPos.longitude;
            double endLat = endPos.latitude;
            double endLng = endPos.longitude;

            Location startLocation = new Location("");
            startLocation.setLatitude(startLat);
            startLocation.setLongitude(startLng);

            Location endLocation = new Location("");
            endLocation.setLatitude(endLat);
            endLocation.setLongitude(endLng);

            float distance = startLocation.distanceTo(endLocation);

            if (distance >= 0 && distance <= 150) {
                return 2800 / replaySpeed;
            } else if (distance > 150 && distance <= 250) {
                return 3800 / replaySpeed;
            } else if (distance > 250 && distance <= 500) {
                return 4800 / replaySpeed;
            } else {
                return 5800 / replaySpeed;
            }
        }

        private Location convertLatLngToLocation(LatLng latLng) {
            Location location = new Location("someLoc");
            location.setLatitude(latLng.latitude);
            location.setLongitude(latLng.longitude);
            return location;
        }

        /**
         * Location.bearingTo gives the initial bearing in degrees east of true north, from -180 to
         * 180, which the flat car marker uses as its rotation.
         */
        private float bearingBetweenLatLngs(LatLng begin, LatLng end) {
            Location beginL = convertLatLngToLocation(begin);
            Location endL = convertLatLngToLocation(end);

            return beginL.bearingTo(endL);
        }

        //Add a marker to the current location and move the camera
        private void setupCameraPositionForMovement(LatLng markerPos, LatLng secondPos) {


            float bearing = bearingBetweenLatLngs(markerPos, secondPos);

            trackingMarker = map.addMarker(new MarkerOptions()
                    .position(markerPos)
                    .title("Tracker")
                    .snippet("Tracking Car")
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_car_green))
                    .flat(true)
                    .anchor(0.5f, 0.5f)
                    .rotation(bearing)
            );

            // markerId keeps the car marker's id.
            markerId = trackingMarker.getId();
            trackingMarker.hideInfoWindow();

            CameraPosition cameraPosition =
                    new CameraPosition.Builder()
                            .target(markerPos)
                            .bearing(0)
                            .tilt(0)
                          .zoom(map.getCameraPosition().zoom >= 16 ? map.getCameraPosition().zoom : 16)
                            .build();

            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),
                    getAnimationSpeedByDistance(markerPos, secondPos), new GoogleMap.CancelableCallback() {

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
         * Starts the replay trail at the first marker, 6 px wide.
         */
        private Polyline initializePolyLine() {
            rectOptions.add(markerArrayList.get(0).getPosition());
            return map.addPolyline(rectOptions.width(6));
        }

        /**
         * Reads the trail's points, appends the car's new position and writes them back, so the
         * trail gains one vertex per 16 ms frame rather than one per marker.
         */
        private void updatePolyLine(LatLng latLng) {

            replayPoints = replayPolyline.getPoints();
            replayPoints.add(latLng);


            replayPolyline.setPoints(replayPoints);
        }


        /**
         * Ends a replay and resets it: stops the loop, removes the trail, empties the route points
         * and replay points, and drops the car marker. It then returns to the first segment and
         * moves the camera back to the start of the segment that was running.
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

            trackingMarker = null;

            currentIndex = 0;
            if (beginLatLng != null) {
                map.moveCamera(CameraUpdateFactory.newLatLng(beginLatLng));

            }

            beginLatLng = null;
            endLatLng = null;


        }

        /**
         * Replay needs more than two markers. With fewer, the button still switches to Stop but
         * nothing moves.
         */
        public void startAnimation(boolean showPolyLine) {
            if (markerArrayList.size() > 2) {
                animator.initialize(showPolyLine);
            }

        }

        @Override
        public void run() {

            // t is the elapsed share of the segment's duration. LinearInterpolator returns it
            // unchanged, so it is not capped at 1.
            long elapsed = SystemClock.uptimeMillis() - start;
            double t = interpolator.getInterpolation((float) elapsed / getAnimationSpeedByDistance(beginLatLng, endLatLng));

            // Linear interpolation between the segment ends: at t = 0.25, going from latitude 10
            // to 20, the car is at 0.75 × 10 + 0.25 × 20 = 12.5.
            double lat = t * endLatLng.latitude + (1 - t) * beginLatLng.latitude;
            double lng = t * endLatLng.longitude + (1 - t) * beginLatLng.longitude;
            LatLng newPosition = new LatLng(lat, lng);
            trackingMarker.setPosition(newPosition);

            if (showPolyline) {
                updatePolyLine(newPosition);
            }


            if (t < 1) {
                mHandler.postDelayed(this, 16);
            } else {

                System.out.println("Move to next marker.... current = " + currentIndex + " and size = " + markerArrayList.size());
                // Another segment remains while currentIndex is below size − 2. With five markers
                // the segments start at indexes 0 to 3, and finishing the segment that starts at 3
                // ends the replay.
                if (currentIndex < markerArrayList.size() - 2) {

                    currentIndex++;

                    endLatLng = getEndLatLng();
                    beginLatLng = getBeginLatLng();
                    // A speed of 55 or more at the new segment's start event shows a toast and
                    // bounces that route marker for 1500 ms. The speed is read from
                    // eventHistoryArrayList at the marker index, and a non-numeric speed makes
                    // parseFloat throw.
                    if(Float.parseFloat(eventHistoryArrayList.get(currentIndex).getSpeed()) >= 55){
                        IOUtils.showToast(getContext(),"Overspeed");
                        long mDuration = 1500;
                        long mStart = SystemClock.uptimeMillis();
                        bounceRunnable = new BounceAnimation(mStart, mDuration, markerArrayList.get(currentIndex), mHandler, hideStatus);
                        mHandler.post(bounceRunnable);
                    }

                    start = SystemClock.uptimeMillis();

                    float bearing = bearingBetweenLatLngs(beginLatLng, endLatLng);
                    highLightMarker(currentIndex);

                    // The camera follows to the segment's end over the same duration as the car,
                    // keeping the current zoom.
                    CameraPosition cameraPosition =
                            new CameraPosition.Builder()
                                    .target(endLatLng)
                                    .bearing(0)
                                    .tilt(0)
                                    .zoom(map.getCameraPosition().zoom)
                                    .build();
                    rotateMarker(trackingMarker, bearing);

                    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),
                            getAnimationSpeedByDistance(beginLatLng, endLatLng)
                            ,
                            null);
                    start = SystemClock.uptimeMillis();
                    mHandler.postDelayed(animator, 16);


                } else {
                    // Steps to the last marker, restores the button label and resets everything
                    // through stopAnimation.
                    currentIndex++;
                    highLightMarker(currentIndex);
                    replay.setText("Replay");
                    stopAnimation();

                }
            }
        }

        /**
         * Turns the car to the new bearing. isMarkerRotating blocks a second turn from starting
         * while one runs. The runnable sets the target rotation on each frame and reposts every 16
         * ms until 1000 / replaySpeed ms have passed (250 ms at 4X), then clears the flag.
         */
        private void rotateMarker(final Marker marker, final float toRotation) {
            if (!isMarkerRotating) {
                final Handler handler = new Handler();
                final long start = SystemClock.uptimeMillis();
                final float startRotation = marker.getRotation();
                final long duration = 1000/replaySpeed;

                final Interpolator interpolator = new LinearInterpolator();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        isMarkerRotating = true;

                        long elapsed = SystemClock.uptimeMillis() - start;
                        float t = interpolator.getInterpolation((float) elapsed / duration);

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
         * Records the marker at the given index as selectedMarker; the index must be within
         * markerArrayList.
         */
        private void highLightMarker(int currentIdx) {
            highLightMarker(markerArrayList.get(currentIdx));
        }

        private void highLightMarker(Marker marker) {
            selectedMarker = marker;
        }

        /**
         * Needs currentIndex + 1 to be a valid index, which the size − 2 test in run keeps.
         */
        private LatLng getEndLatLng() {
            return markerArrayList.get(currentIndex + 1).getPosition();
        }

        private LatLng getBeginLatLng() {
            return markerArrayList.get(currentIndex).getPosition();
        }

        /**
         * Each call moves tilt one degree toward its current limit (up to 90, or down to 0) and
         * shifts zoom by 0.01 in the opposite direction. At a limit it turns around without
         * changing tilt on that call.
         */
        private float adjustCameraPosition() {
            if (upward) {
                if (tilt < 90) {
                    tilt++;
                    zoom -= 0.01f;
                } else {
                    upward = false;
                }

            } else {
                if (tilt > 0) {
                    tilt--;
                    zoom += 0.01f;
                } else {
                    upward = true;
                }
            }

            return tilt;
        }
    }

    /**
     * Loads reports for the vehicle picked in the search field. The field's text is matched
     * exactly against each device id, and the first match supplies the imei and features. The kept
     * or default date range is then reloaded when the network is available.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        linReport.setVisibility(View.VISIBLE);
        String strVehciName = mAutoCompleteTextView.getText().toString();
        IOUtils.hideSoftKeyboard(getActivity());
        VehicleData selectedVehicle = null;
        for (VehicleData mSearchData : vehicleDataArrayList) {
            if (mSearchData.getDeviceId().equals(strVehciName)) {
                selectedVehicle = mSearchData;
                selectedImei = mSearchData.getImei();
                break;
            }
        }

        String sdate, edate;

        if (!TextUtils.isEmpty(this.sdate)) {

            sdate = this.sdate;
        } else {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, -1);
            Date date = cal.getTime();
            sdate = new SimpleDateFormat("yyyy-mm-dd").format(date);
        }

        if (!TextUtils.isEmpty(this.edate)) {
            edate = this.edate;
        } else {
            Date date = Calendar.getInstance().getTime();
            edate = new SimpleDateFormat("yyyy-mm-dd").format(date);
        }
        if (IOUtils.isNetworkAvailable(getActivity())) {
            // vehicleFeatures is replaced before loading, because loadVehicleHistory reads it for
            // the fuel checks.
            vehicleFeatures = Integer.parseInt(selectedVehicle.getFeatures());
            loadVehicleHistory(selectedVehicle.getImei(), sdate, edate);
            Log.v("vehicle", selectedVehicle.getImei());

        }
        IOUtils.hideSoftKeyboard(getActivity());


    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.report, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * The calendar item opens the range picker with this fragment as its listener, so the result
     * arrives in onDateRangeSelected. The notification item opens PushNotificationFragment through
     * DashboardActivity, with this fragment as its target and request code 101; the cast requires
     * DashboardActivity as the host.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_calender1) {
            DateRangePickerFragment.newInstance(this, false).show(getActivity().getSupportFragmentManager(), "datePicker");

        }
        if (item.getItemId() == R.id.notify) {
            PushNotificationFragment mPushNotificationFragment = new PushNotificationFragment();
            mPushNotificationFragment.setTargetFragment(ReportFragment.this, 101);
            ((DashboardActivity) getActivity()).addFragment(mPushNotificationFragment, "NOTIFICATION");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Device ids of the stored vehicles in stored order, used for the search suggestions.
     */
    private ArrayList<String> getVehicelId() {


        ArrayList<String> deviceId = new ArrayList<String>();



        for (VehicleData vehicleData : mVehicleDataArrayList) {

            Log.d("test", "add names" + vehicleData.getDeviceId());
            deviceId.add(vehicleData.getDeviceId());

        }
        return deviceId;

    }

    /**
     * Appends to the field and returns it, so a second call would list every device id twice.
     */
    private ArrayList<String> getVehicleNames() {
        for (VehicleData mVehicleData : vehicleDataArrayList) {
            vehicleNamesArrayList.add(mVehicleData.getDeviceId());

        }
        return vehicleNamesArrayList;
    }

    /**
     * Date picker months count from zero, so one is added, and each part is zero-padded: month
     * index 0 and day 5 become -01-05 after the year. The header is refreshed at once, and the
     * reports are reloaded for the selected vehicle, or for the first one when none was chosen.
     */
    @Override
    public void onDateRangeSelected(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear) {

        sdate = String.format(Locale.US, "%d-%02d-%02d", startYear, startMonth + 1, startDay);
        edate = String.format(Locale.US, "%d-%02d-%02d", endYear, endMonth + 1, endDay);
        Log.v("report sdate", sdate);
        Log.v("report edate", edate);

        setDates();

        if (mVehicleDataArrayList.size() > 0) {
            if (selectedImei != null) {
                loadVehicleHistory(selectedImei, sdate, edate);
            } else {
                loadVehicleHistory(mVehicleDataArrayList.get(0).getImei(), sdate, edate);
            }


        }


    }

    /**
     * Hides the target fragment's menu items while this screen is shown; onDestroy shows them
     * again. The code that opened this fragment must have set a target fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        getTargetFragment().setMenuVisibility(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels queued replay frames on mHandler and removes the car and trail before the
        // fragment goes away.
        if (animator != null) {
            animator.stop();
        }
        getTargetFragment().setMenuVisibility(true);
    }

    /**
     * Reopens the full suggestion list on each touch; returning false lets the field handle the
     * touch as usual.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mAutoCompleteTextView.showDropDown();
        return false;
    }

    /**
     * Maps the spinner position to minutes (10, 15, 30, 60, 120 or 300) and redraws the fuel line
     * with the new spacing from the cached data, without sending a request.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The first callback comes from the spinner's initial selection and is skipped
        if (check != 0) {
            if (i == 0) {
                intervalTime = 10;
            } else if (i == 1) {
                intervalTime = 15;
            } else if (i == 2) {
                intervalTime = 30;
            } else if (i == 3) {
                intervalTime = 60;
            } else if (i == 4) {
                intervalTime = 120;
            } else if (i == 5) {
                intervalTime = 300;
            }
            setFuelDetailedGraph();

        }
        check = 1;

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Resets all eight report buttons to their plain icons, then gives the pressed one its
     * selected icon. An id that matches none of them gets the plain calculator icon.
     */
    private void updateButtonSelection(View view) {

        Drawable mDrawableOdo = getResources().getDrawable(R.mipmap.ic_report_odo);
        mBtnOdo.setCompoundDrawablesWithIntrinsicBounds(null, mDrawableOdo, null, null);

        Drawable mDrawableIdle = getResources().getDrawable(R.mipmap.ic_report_idle);
        mBtnIdle.setCompoundDrawablesWithIntrinsicBounds(null, mDrawableIdle, null, null);

        Drawable mDrawableIgni = getResources().getDrawable(R.mipmap.ic_report_ignition);
        mBtnIgni.setCompoundDrawablesWithIntrinsicBounds(null, mDrawableIgni, null, null);

        Drawable mDrawableWaiting = getResources().getDrawable(R.mipmap.ic_report_watting);
        mBtnWaiting.setCompoundDrawablesWithIntrinsicBounds(null, mDrawableWaiting, null, null);

        Drawable mFuellitr = getResources().getDrawable(R.mipmap.ic_fuel);
        btnFuellitr.setCompoundDrawablesWithIntrinsicBounds(null, mFuellitr, null, null);

        Drawable mDailyFuel = getResources().getDrawable(R.mipmap.ic_fuel);
        btnDailyFuel.setCompoundDrawablesWithIntrinsicBounds(null, mDailyFuel, null, null);

        Drawable mSummary = getResources().getDrawable(R.mipmap.ic_summary);
        mBtnSummary.setCompoundDrawablesWithIntrinsicBounds(null, mSummary, null, null);

        Drawable calculator = getResources().getDrawable(R.mipmap.fuel_calculator);
        btnCalculatedFuel.setCompoundDrawablesWithIntrinsicBounds(null, calculator, null, null);

        Drawable mDrawableView = calculator;
        if (view.getId() == R.id.btnOdo) {
            mDrawableView = getResources().getDrawable(R.mipmap.ic_report_odo_click);
        } else if (view.getId() == R.id.btnIdle) {
            mDrawableView = getResources().getDrawable(R.mipmap.ic_report_idle_click);
        } else if (view.getId() == R.id.btnWaiting) {
            mDrawableView = getResources().getDrawable(R.mipmap.ic_report_watting_click);
        } else if (view.getId() == R.id.btnIgnition) {
            mDrawableView = getResources().getDrawable(R.mipmap.ic_report_ignition_click);
        } else if (view.getId() == R.id.btnFuelLiters) {
            mDrawableView = getResources().getDrawable(R.mipmap.ic_fuel_click);
        } else if (view.getId() == R.id.btnSummary) {
            mDrawableView = getResources().getDrawable(R.mipmap.ic_summary_click);
        } else if (view.getId() == R.id.btnFuelDetailed) {
            mDrawableView = getResources().getDrawable(R.mipmap.ic_fuel_click);
        } else if (view.getId() == R.id.btnFuelCalculator){
            mDrawableView = getResources().getDrawable(R.mipmap.fuel_calculator_clicked);
    }
        ((Button) view).setCompoundDrawablesWithIntrinsicBounds(null, mDrawableView, null, null);
    }
}
