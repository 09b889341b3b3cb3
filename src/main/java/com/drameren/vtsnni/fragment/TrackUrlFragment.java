/*
 * Shows the user's vehicles as a searchable list. Tapping one opens a dialog that collects a
 * travel date, start time, contact details, asset text and a duration, then asks a web API for a
 * tracking link. onCreateView loads the stored user and vehicle list from AppSettings and builds a
 * list of device ids in the same order as the vehicles, which onItemClick relies on to find the
 * tapped vehicle's IMEI. showTrackUrlDialog fills the date and time fields with the current
 * moment, checks the inputs on save and sends them as query parameters in a GET request whose
 * reply message is shown as a toast. While resumed, the fragment hides its target fragment's
 * options menu, so a target must be set before it is shown.
 */
package com.drameren.vtsnni.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.adapter.SearchAdapter;
import com.drameren.vtsnni.pojo.UserData;
import com.drameren.vtsnni.pojo.VehicleData;
import com.drameren.vtsnni.utils.AppSettings;
import com.drameren.vtsnni.utils.IOUtils;
import com.drameren.vtsnni.utils.WebApis;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackUrlFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Vehicles as loaded from AppSettings; index i here matches index i of vehicleNamesArrayList,
     * which is how a tapped name is turned back into its vehicle.
     */
    private ArrayList<VehicleData> vehicleDataArrayList = new ArrayList<VehicleData>();
    /**
     * Device ids of vehicleDataArrayList in the same order, also handed to SearchAdapter as the
     * list it shows.
     */
    private ArrayList<String> vehicleNamesArrayList = new ArrayList<String>();
    private static final String LOG_APP = "TrackURL";
    private ArrayAdapter adapter;
    private SearchAdapter searchAdapter;
    private ListView lv;
    private EditText edtsearch;
    SearchView mSearchView;
    private UserData mUserData;
    /**
     * Snapshot of the current date and time, taken again each time the dialog opens and used both
     * for the default field text and as the pickers' starting values.
     */
    private int mYear, mMonth, mDay;
    private int mHour, mMinute;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked for this fragment and the
        // notification menu item never appears.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trackurl, container, false);
        AppSettings appSettings = new AppSettings(getActivity());
        mUserData = appSettings.getUser();

        edtsearch = view.findViewById(R.id.inputSearch);
        edtsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke lowercases the whole field with the default locale and hands it
                // to SearchAdapter, then refreshes the list so the filtered names show.
                String text = edtsearch.getText().toString().toLowerCase(Locale.getDefault());
                searchAdapter.filter(text);
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        lv = view.findViewById(R.id.list_view);
        // Must run before getVehicleNames, which walks this list to build the parallel name list.
        vehicleDataArrayList = appSettings.getVehicles().getVehicles();
        vehicleNamesArrayList = getVehicleNames();
        // The adapter gets the same list object that onItemClick searches with indexOf.
        searchAdapter=new SearchAdapter(getActivity(),vehicleNamesArrayList);
        lv.setAdapter(searchAdapter);
        lv.setTextFilterEnabled(true);
        lv.setOnItemClickListener(this);
        return view;
    }

    private void filterNames(CharSequence text) {
        ArrayList<String> tempList = vehicleNamesArrayList;
        vehicleNamesArrayList.clear();
        if (text.length() == 0) {
            vehicleNamesArrayList.addAll(tempList);
        }
        for (String name : tempList) {
            if (name.contains(text)) {
                vehicleNamesArrayList.add(name);
            }
        }
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_list, R.id.product_name, vehicleNamesArrayList);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the notify item is handled here; it opens PushNotificationFragment with this
        // fragment as target and request code 101. The super result is returned for every item,
        // handled or not.
        if (item.getItemId() == R.id.notify) {
            PushNotificationFragment notificationFragment = new PushNotificationFragment();
            notificationFragment.setTargetFragment(TrackUrlFragment.this, 101);
            ((DashboardActivity) getActivity()).addFragment(notificationFragment, "NOTIFICATION");
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears and refills the existing field list instead of making a new one, adding each
     * vehicle's device id in vehicle order, and returns that same list object.
     */
    private ArrayList<String> getVehicleNames() {
        vehicleNamesArrayList.clear();
        for (VehicleData vehicleData : vehicleDataArrayList) {
            vehicleNamesArrayList.add(vehicleData.getDeviceId());
        }
        return vehicleNamesArrayList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String vehicleName = (String) parent.getItemAtPosition(position);
        // indexOf gives the first entry equal to the tapped name, so with duplicate device ids the
        // first matching vehicle is used. The index is valid in vehicleDataArrayList only because
        // both lists are filled in the same order.
        VehicleData v = vehicleDataArrayList.get(vehicleNamesArrayList.indexOf(vehicleName));

        Log.d(LOG_APP, "pos" + position + " name" + vehicleName + v.getImei());
        showTrackUrlDialog(v.getImei(), vehicleName);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the target fragment's menu items while this one is on screen; getTargetFragment
        // must be non-null here.
        getTargetFragment().setMenuVisibility(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the target fragment's menu when this fragment is destroyed, pairing with the
        // hide in onResume.
        getTargetFragment().setMenuVisibility(true);
    }

    private void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment, fragment.getClass().getName());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Builds and shows the tracking-link dialog for one vehicle. The imei is captured for the
     * request, and title is the device id shown as the heading. All listeners close over the
     * dialog's views, so their current text is read only when Save is pressed.
     */
    private void showTrackUrlDialog(final String imei, String title) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.trackurl_dialog);
        final TextView dialogTitle = dialog.findViewById((R.id.urlDialogTitle));
        dialogTitle.setText(title);
        Log.d("test", "show dailog");
        dialog.show();

        Button btn_save = dialog.findViewById(R.id.btnSave);
        Button btn_cancel = dialog.findViewById(R.id.btnCancel);
        Button setDate = dialog.findViewById(R.id.setDate);
        Button setTime = dialog.findViewById(R.id.setTime);
        final Spinner spinner = dialog.findViewById(R.id.days);
        final TextView date = dialog.findViewById(R.id.date);
        final TextView startTime = dialog.findViewById(R.id.starttime);
        final TextView mobile = dialog.findViewById(R.id.mobile);
        final TextView email = dialog.findViewById(R.id.email);
        final TextView assetInfo = dialog.findViewById(R.id.asset);

        // Reads the clock once so date and time defaults come from the same moment.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        String sDay = "", sMonth = "", sYear = "", sHour = "", sMin = "";

        // Builds a dd-MM-yyyy string by chaining pieces: day 5 and month index 2 give "05", then
        // "05-03", then the year is appended. The month is zero-based in Calendar, hence the +1.
        if ((mDay) < 10)
            sDay = "0" + mDay;
        else
            sDay = "" + mDay;

        if ((mMonth + 1) < 10)
            sMonth = sDay + "-0" + (mMonth + 1);
        else
            sMonth = sDay + "-" + (mMonth + 1);

        if (mYear < 10)
            sYear = sMonth + "-0" + mYear;
        else
            sYear = sMonth + "-" + mYear;

        final String selectedDate = sYear;
        // This is only the starting text; the date picker overwrites it, and the request reads the
        // TextView, so a picked date replaces today.
        date.setText(selectedDate);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Log.d(LOG_APP, "DATE SELECTED " + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        // Writes the picked date in the same dd-MM-yyyy layout as the default,
                        // e.g. day 7 of month index 10 gives "07-11-" plus the year.
                        date.setText(String.format(Locale.US, "%02d-%02d-%d", dayOfMonth, monthOfYear + 1, year));

                    }
                }, mYear, mMonth, mDay);

            /*time picker*/
        final TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Log.d(LOG_APP, "TIME SELECTED " + hourOfDay + "-" + minute + "-");
                        // Always writes two-digit 24-hour text, even though the picker itself is
                        // built with 24-hour view turned off (12-hour display).
                        startTime.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                    }
                }, mHour, mMinute, false);

        // Default start time as HH:mm, zero-padded: hour 9 and minute 5 give "09:05".
        if (mHour < 10)
            sHour = "0" + mHour;
        else
            sHour = "" + mHour;

        if (mMinute < 10)
            sMin = sHour + ":0" + mMinute;
        else
            sMin = sHour + ":" + mMinute;

        final String startTim = sMin;
        startTime.setText(startTim);

        setDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                datePickerDialog.show();

            }
        });
        setTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                timePickerDialog.show();

            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*validation*/
                String sHOUR = "";
                // Email is checked first; if it fails, the mobile check is skipped because isValid
                // is already false, so only one format error is shown at a time.
                boolean isValid = true;
                if (!(email.getText().toString().isEmpty())) {
                    if (!(isValidMail(email.getText().toString()))) {
                        isValid = false;
                        Toast.makeText(getActivity(), "Invalid Email ID!", Toast.LENGTH_SHORT).show();
                    }
                }
                // A mobile number is checked only when non-empty; either contact field may be
                // blank as long as the other is filled.
                if (isValid && !(mobile.getText().toString().isEmpty())) {
                    if (!(isValidMobile(mobile.getText().toString()))) {
                        isValid = false;
                        Toast.makeText(getActivity(), "Invalid Mobile Number!", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs regardless of the earlier checks; when both fields are empty the format
                // checks were skipped, so this is the only message shown.
                if (mobile.getText().toString().isEmpty() && email.getText().toString().isEmpty()) {
                    isValid = false;
                    Toast.makeText(getActivity(), "Mobile/Email Id required!", Toast.LENGTH_SHORT).show();
                }

                if (isValid) {
                    sHOUR = spinner.getSelectedItem().toString().trim();
                    Log.d(LOG_APP, "days:" + sHOUR);
                    // Duration defaults to 1 hour when the spinner text contains neither " Hour"
                    // nor "Day".
                    int HOURS = 1;
                    // Strips the unit and plural s to leave the number: "2 Hours" becomes "2s"
                    // after the first replace, then "2", giving 2. Text that does not reduce to an
                    // integer makes parseInt throw NumberFormatException.
                    if (sHOUR.contains(" Hour")) {
                        sHOUR = sHOUR.replace(" Hour", "").trim();
                        sHOUR = sHOUR.replace(" Hours", "").trim();
                        sHOUR = sHOUR.replace("s", "").trim();
                        sHOUR = sHOUR.replace(" ", "").trim();
                        Log.d(LOG_APP, "HOURS Str:" + sHOUR);
                        HOURS = Integer.parseInt(sHOUR.trim());
                        Log.d(LOG_APP, "hours int:" + HOURS);
                    }
                    // Same stripping for day labels, converted to hours: "3 Days" becomes "3",
                    // giving 3 * 24 = 72.
                    if (sHOUR.contains("Day")) {
                        sHOUR = sHOUR.replace(" Day", "").trim();
                        sHOUR = sHOUR.replace(" Days", "").trim();
                        sHOUR = sHOUR.replace("s", "").trim();
                        sHOUR = sHOUR.replace(" ", "").trim();
                        Log.d(LOG_APP, "DAYS STR:" + sHOUR);
                        HOURS = Integer.parseInt(sHOUR.trim()) * 24;
                        Log.d(LOG_APP, "DAYS INT HOURS:" + HOURS);
                    }

                    String accId = (mUserData.getAccountId()) + "/";
                    String pass = accId + (mUserData.getPassword()) + "/";
                    String param = "";

            /*updating params*/
                    if (!(email.getText().toString().isEmpty())) {
                        param = pass + (email.getText().toString()) + "/";
                    } else {
                        param = pass + "0" + "/";
                    }
                    if (!(mobile.getText().toString().isEmpty())) {
                        param = param + (mobile.getText().toString()) + "/";
                    } else {
                        param = param + "0" + "/";
                    }
                    String finalimei = param + imei + "/";
                    String finaldate = finalimei + (selectedDate) + "/";
                    String finaltime = finaldate + startTim + "/";
                    String finaldays = "";
                    if (!(assetInfo.getText().toString().isEmpty())) {
                        finaldays = finaltime + (assetInfo.getText().toString()) + "/";
                    } else {
                        finaldays = finaltime + "0" + "/";
                    }

                    finaldays = finaldays + HOURS;

                    // Request parameters; blank email, mobile or asset fields are sent as "0" so
                    // every key is always present.
                    ContentValues values = new ContentValues();
                    values.put("accountid", mUserData.getAccountId());
                    values.put("password", mUserData.getPassword());
                    if (!(email.getText().toString().isEmpty())) {
                        values.put("email", email.getText().toString());
                    } else {
                        values.put("email", "0");
                    }
                    if (!(mobile.getText().toString().isEmpty())) {
                        values.put("mobile", mobile.getText().toString());
                    } else {
                        values.put("mobile", "0");
                    }
                    values.put("imei", imei);
                    // Date and time are taken from the TextViews, so values chosen in the pickers
                    // are sent rather than the opening defaults.
                    values.put("traveldate", date.getText().toString());
                    values.put("starttime", startTime.getText().toString());
                    if (!(assetInfo.getText().toString().isEmpty())) {
                        values.put("assetInfo", assetInfo.getText().toString());
                    } else {
                        values.put("assetInfo", "0");
                    }
                    values.put("hours", HOURS);

                    // The parameters are turned into a query string by IOUtils.getQuery and
                    // appended to the endpoint.
                    String url = "http://203.0.113.10/external_ec_apps/api/v3/getTrackingUrl?" + IOUtils.getQuery(values);

                    // GET request with no body; the dialog stays open until a success or error
                    // callback dismisses it.
                    WebApis.ApiCall(getActivity(), url, null, null, Request.Method.GET, new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            dialog.dismiss();
                            // The response is cast to JSONObject and its "message" field is shown
                            // as a toast; if that field is missing, the JSONException is logged
                            // and only the dialog is closed.
                            JSONObject json = (JSONObject) response;
                            Gson gson = new Gson();
                            try {
                                IOUtils.showToast(getActivity(), json.getString("message"));
                                dialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dialog.dismiss();
                            // On failure the dialog is closed and the Volley error message is
                            // shown as a toast.
                            IOUtils.showToast(getActivity(), error.getMessage());
                        }
                    });
                }
            }

        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns true only when the whole string matches the pattern; the caller skips this for an
     * empty field.
     */
    private boolean isValidMail(String email) {
        boolean check;
        Pattern p;
        Matcher m;

        String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        p = Pattern.compile(EMAIL_STRING);
        m = p.matcher(email);
        check = m.matches();
        Log.d(LOG_APP, "Email:" + email);

        return check;
    }

    /**
     * Valid only when the text is all ASCII digits and exactly 10 characters long; "98765 43210"
     * fails the digit check, and "12345" fails the length check.
     */
    private boolean isValidMobile(String phone) {
        boolean check = true;
        if (!Pattern.matches("[0-9]+", phone)) {
            check = false;
        } else if (phone.length() != 10) {
            check = false;
        }
        return check;
    }
}
