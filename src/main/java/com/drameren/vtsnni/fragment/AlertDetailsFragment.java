/*
 * Shows one vehicle alert's settings, lets the user edit them and saves them with a GET request.
 * onCreateView reads the serialized AlertsDetails from the "alertresponse" argument and copies its
 * fields into checkboxes, text fields and time labels. onClick handles three things: adding a
 * mobile number in a dialog, picking a time, and saving. Saving reads the widgets back, checks the
 * "VehicleData" argument's privileges, sends the request, broadcasts "RELOAD" on success and pops
 * the back stack. The fields updateMobile, shift1, shift2 and days carry state from the initial
 * fill to the save, and onResume and onDestroy need a target fragment to be set.
 */
package com.drameren.vtsnni.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.pojo.AlertsDetails;
import com.drameren.vtsnni.pojo.UserData;
import com.drameren.vtsnni.pojo.VehicleData;
import com.drameren.vtsnni.utils.AppSettings;
import com.drameren.vtsnni.utils.IOUtils;
import com.drameren.vtsnni.utils.WebApis;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the save button, the mobile label and the four time labels through one
 * onClick that branches on the view id.
 */
public class AlertDetailsFragment extends Fragment implements View.OnClickListener {
    private TextView txtTimeRange1From, txtTimeRange2From, txtTimeRange1To, txtTimeRange2To, txtMobile;
    private AlertsDetails alertsDetails;
    private UserData mUserData;
    /**
     * Holds the weekday numbers parsed from the alert when the view is built; the save branch
     * replaces it with a new list built from the day checkboxes.
     */
    private ArrayList<String> days = new ArrayList<>();
    private CheckBox chkActive, chkSMS, chkCall, chkEmail, chkPush, chkAnn, chkSun, chkMon, chkTue, chkWed, chkThr, chkFri, chkSat, chkD1First, chkD1Second;
    private Context context;
    /**
     * shift1 and shift2 hold "from,to" strings and stay null until a range is loaded or both
     * labels are filled. updateMobile starts as "" so that a save with no numbers sends an empty
     * value rather than null.
     */
    private String shift1, shift2, updateMobile = "";
    private EditText edtData;
    private AlertFragment alertFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the notify menu item appears.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alert_details, container, false);
        // Kept in a field because the dialogs, the time picker and the network callbacks all use
        // it after onCreateView returns.
        context = getActivity();
        AppSettings appSettings = new AppSettings(context);
        mUserData = appSettings.getUser();
        appSettings.getVehicles();
        // The arguments bundle must exist, and every line below dereferences alertsDetails without
        // a check, so the "alertresponse" entry is required.
        if (getArguments().containsKey("alertresponse"))
            alertsDetails = (AlertsDetails) getArguments().getSerializable("alertresponse");

        edtData = view.findViewById(R.id.edtAlertData);
        txtMobile = view.findViewById(R.id.txtAlertMobile);
        txtTimeRange1From = view.findViewById(R.id.txtTimeRange1From);
        txtTimeRange2From = view.findViewById(R.id.txtTimeRange2From);
        txtTimeRange1To = view.findViewById(R.id.txtTimeRange1To);
        txtTimeRange2To = view.findViewById(R.id.txtTimeRange2To);
        TextView txtAlertName = view.findViewById(R.id.txtAlertName);
        chkActive = view.findViewById(R.id.chkActive);
        chkAnn = view.findViewById(R.id.chkAnnouc);
        chkCall = view.findViewById(R.id.chkCall);
        chkEmail = view.findViewById(R.id.chkEmail);
        chkPush = view.findViewById(R.id.chkPush);
        chkSMS = view.findViewById(R.id.chkSMS);
        chkSun = view.findViewById(R.id.chkSun);
        chkMon = view.findViewById(R.id.chkMon);
        chkTue = view.findViewById(R.id.chkTue);
        chkWed = view.findViewById(R.id.chkWed);
        chkThr = view.findViewById(R.id.chkThur);
        chkFri = view.findViewById(R.id.chkFri);
        chkSat = view.findViewById(R.id.chkSat);
        chkD1First = view.findViewById(R.id.chkD1First);
        chkD1Second = view.findViewById(R.id.chkD1Second);
        TextView txtAlert = view.findViewById(R.id.txtAlert);
        Button save = view.findViewById(R.id.save);
        save.setOnClickListener(this);
        txtMobile.setOnClickListener(this);
        txtTimeRange1From.setOnClickListener(this);
        txtTimeRange1To.setOnClickListener(this);
        txtTimeRange2From.setOnClickListener(this);
        txtTimeRange2To.setOnClickListener(this);
        // Only a flag of "No", in any case, hides the two D1 checkboxes. Any other value shows
        // them with their display names, but the save branch sends their states only when the flag
        // is "Yes".
        if (alertsDetails.getIsDigitalAlert().equalsIgnoreCase("No")) {
            chkD1First.setVisibility(View.GONE);
            chkD1Second.setVisibility(View.GONE);
        } else {
            chkD1First.setText(alertsDetails.getD1_first_displayName());
            chkD1Second.setText(alertsDetails.getD1_second_displayName());
        }
        // An empty data value hides the edit field, but save still sends its trimmed text, which
        // is then empty.
        if (TextUtils.isEmpty(alertsDetails.getData())) {
            edtData.setVisibility(View.GONE);
        } else {
            edtData.setText(alertsDetails.getData());
        }

        txtAlertName.setText(alertsDetails.getDisplayName());

        // The checkbox is ticked only for "yes" in any case; null, empty or any other value leaves
        // it unticked.
        if (!TextUtils.isEmpty(alertsDetails.getIsActive()) && alertsDetails.getIsActive().equalsIgnoreCase("yes")) {
            chkActive.setChecked(true);
        } else {
            chkActive.setChecked(false);
        }

        // Seeding updateMobile makes a save resend the existing numbers even if the user adds
        // none.
        if (!TextUtils.isEmpty(alertsDetails.getMobiles())) {
            txtMobile.setText(alertsDetails.getMobiles());
            updateMobile = alertsDetails.getMobiles();
        }
        // The range is stored as "from,to". For example, "09:00,18:00" puts 09:00 in the from
        // label and 18:00 in the to label. Only the first two parts are used, and a null value or
        // one without a comma leaves both labels and shift1 unset.
        if (alertsDetails.getTimeRange1() != null && alertsDetails.getTimeRange1().contains(",")) {
            String[] strings = alertsDetails.getTimeRange1().split(",");
            txtTimeRange1From.setText(strings[0]);
            txtTimeRange1To.setText(strings[1]);
            shift1 = txtTimeRange1From.getText() + "," + txtTimeRange1To.getText();
        }
        if (alertsDetails.getTimeRange2() != null && alertsDetails.getTimeRange2().contains(",")) {
            String[] strings = alertsDetails.getTimeRange2().split(",");
            txtTimeRange2From.setText(strings[0]);
            txtTimeRange2To.setText(strings[1]);
            shift2 = txtTimeRange2From.getText() + "," + txtTimeRange2To.getText();
        }
        // Each channel flag is a string; only "on", in any case, ticks its box. These getters must
        // not return null.
        if (alertsDetails.getSms().equalsIgnoreCase("on")) {
            chkSMS.setChecked(true);
        }
        if (alertsDetails.getCall().equalsIgnoreCase("on")) {
            chkCall.setChecked(true);
        }
        if (alertsDetails.getEmail().equalsIgnoreCase("on")) {
            chkEmail.setChecked(true);
        }
        if (alertsDetails.getAnc().equalsIgnoreCase("on")) {
            chkAnn.setChecked(true);
        }
        if (alertsDetails.getPush().equalsIgnoreCase("on")) {
            chkPush.setChecked(true);
        }
        // days are a comma separated list of weekday numbers, 0 = Sunday
        if (!TextUtils.isEmpty(alertsDetails.getDays())) {
            // Matching is on exact tokens, so "1,3,5" ticks Monday, Wednesday and Friday. A token
            // with a space, such as " 3", matches no day.
            days.addAll(Arrays.asList(alertsDetails.getDays().split(",")));
            Log.d("days", String.valueOf(days));
            if (days.contains("0"))
                chkSun.setChecked(true);
            if (days.contains("1"))
                chkMon.setChecked(true);
            if (days.contains("2"))
                chkTue.setChecked(true);
            if (days.contains("3"))
                chkWed.setChecked(true);
            if (days.contains("4"))
                chkThr.setChecked(true);
            if (days.contains("5"))
                chkFri.setChecked(true);
            if (days.contains("6"))
                chkSat.setChecked(true);
        }


        return view;
    }

    @Override
    public void onClick(View v) {
        // Opens a phone-input dialog; the number is only validated and appended when Add is
        // pressed.
        if (v.getId() == R.id.txtAlertMobile) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogStyle));
            builder.setTitle("Add mobile no.");
            final EditText edittext = new EditText(context);
            edittext.setInputType(InputType.TYPE_CLASS_PHONE);
            edittext.setHint("Please enter mobile no.");
            edittext.setHintTextColor(Color.GRAY);
            edittext.setTextColor(Color.BLACK);
            builder.setView(edittext);
            builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strPhone = edittext.getText().toString().trim();
                    // The check counts characters after trimming, not digits: exactly 10 is
                    // accepted, fewer shows a toast and more shows a dialog.
                    if (strPhone.length() < 10) {
                        Toast.makeText(context, "Please enter valid phone", Toast.LENGTH_LONG).show();
                    } else if (strPhone.length() > 10) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setMessage("Mobile number should contain 10 digits only.");
                        alertDialog.setCancelable(true);
                        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.create().show();
                    } else {
                        // append to the numbers already listed
                        if (!TextUtils.isEmpty(txtMobile.getText())) {
                            // Appends to the numbers already shown, with no duplicate check. For
                            // example, "9876543210" plus "9123456789" gives
                            // "9876543210,9123456789". The same string is stored in updateMobile
                            // for the save and in alertsDetails.
                            updateMobile = txtMobile.getText() + "," + strPhone;
                        } else {
                            updateMobile = strPhone;
                        }
                        txtMobile.setText(updateMobile);
                        alertsDetails.setMobiles(updateMobile);
                    }

                }
            });
            // A null listener means Cancel just closes the dialog.
            builder.setNegativeButton("Cancel", null);
            builder.show();
        } else if (v.getId() == R.id.txtTimeRange1From) {
            setTime(txtTimeRange1From, alertsDetails);
        } else if (v.getId() == R.id.txtTimeRange1To) {
            setTime(txtTimeRange1To, alertsDetails);
        } else if (v.getId() == R.id.txtTimeRange2From) {
            setTime(txtTimeRange2From, alertsDetails);
        } else if (v.getId() == R.id.txtTimeRange2To) {
            setTime(txtTimeRange2To, alertsDetails);
        } else if (v.getId() == R.id.save) {
            // Expects a VehicleData under "VehicleData" in the arguments. A privileges value of
            // "0" blocks the save with a message and sends no request.
            VehicleData vehicleData = (VehicleData) getArguments().get("VehicleData");
            if (vehicleData.getPrivileges().equals("0")) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setMessage("You are not authorised to change alert settings ");
                alertDialog.setCancelable(true);
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
            } else {
                // ContentValues is used only as a key/value holder that IOUtils.getQuery turns
                // into the URL query. The checkbox states go in as booleans, and the stored
                // account id and password are included.
                ContentValues values = new ContentValues();
                values.put("accountid", mUserData.getAccountId());
                values.put("password", mUserData.getPassword());
                values.put("imei", alertsDetails.getImei());
                values.put("alertType", alertsDetails.getAlertName());
                values.put("isactive", chkActive.isChecked());
                values.put("data", edtData.getText().toString().trim());
                values.put("mobiles", updateMobile);
                values.put("isSms", chkSMS.isChecked());
                values.put("isCall", chkCall.isChecked());
                values.put("isEmail", chkEmail.isChecked());
                values.put("isPush", chkPush.isChecked());
                values.put("isAnnouncement", chkAnn.isChecked());
                // The list is rebuilt from scratch so that unticked days drop out, and it is
                // always in Sunday-to-Saturday order. For example, ticking Sunday, Tuesday and
                // Saturday sends "0,2,6".
                days = new ArrayList<>();
                if (chkSun.isChecked() && !days.contains("0"))
                    days.add("0");
                if (chkMon.isChecked() && !days.contains("1"))
                    days.add("1");
                if (chkTue.isChecked() && !days.contains("2"))
                    days.add("2");
                if (chkWed.isChecked() && !days.contains("3"))
                    days.add("3");
                if (chkThr.isChecked() && !days.contains("4"))
                    days.add("4");
                if (chkFri.isChecked() && !days.contains("5"))
                    days.add("5");
                if (chkSat.isChecked() && !days.contains("6"))
                    days.add("6");
                values.put("days", TextUtils.join(",", days));
                Log.d("days", String.valueOf(days));
                // A shift is rebuilt only when both of its labels have text; otherwise the value
                // loaded in onCreateView is sent, which may be null.
                if (!TextUtils.isEmpty(txtTimeRange1From.getText()) && !TextUtils.isEmpty(txtTimeRange1To.getText())) {
                    shift1 = txtTimeRange1From.getText() + "," + txtTimeRange1To.getText();
                }
                if (!TextUtils.isEmpty(txtTimeRange2From.getText()) && !TextUtils.isEmpty(txtTimeRange2To.getText())) {
                    shift2 = txtTimeRange2From.getText() + "," + txtTimeRange2To.getText();
                }
                values.put("shift1_timeRange", shift1);
                values.put("shift2_timeRange", shift2);
                // The D1 states are sent only for a digital alert, which matches the visibility
                // rule set in onCreateView.
                if (alertsDetails.getIsDigitalAlert().equalsIgnoreCase("Yes")) {
                    values.put("d1_first", chkD1First.isChecked());
                    values.put("d1_second", chkD1Second.isChecked());
                }

                // The progress dialog is dismissed in both the success and the error listener, so
                // every finished request closes it.
                final ProgressDialog progressDialog = ProgressDialog.show(context, null, "loading");
                String url = "http://203.0.113.10/external_ec_apps/api/v3/saveVehicleAlert?" + IOUtils.getQuery(values);
                WebApis.ApiCall(context, url, null, null, Request.Method.GET, new Response.Listener() {
                    @Override
                    public void onResponse(Object result) {
                        progressDialog.dismiss();
                        // The result is assumed to be a JSONObject with "apiResult" and "message".
                        // A missing key lands in the catch block, which only prints the stack
                        // trace.
                        JSONObject response = (JSONObject) result;
                        try {
                            if (response.getString("apiResult").equalsIgnoreCase("success")) {
                                // The broadcast goes out before the result dialog, so receivers of
                                // "RELOAD" can refresh while the user reads the message. Pressing
                                // Ok then pops this fragment off the back stack.
                                broadCast();
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                                alertDialog.setMessage(response.getString("message"));
                                alertDialog.setCancelable(true);
                                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getActivity().getSupportFragmentManager().popBackStack();
                                    }
                                });
                                alertDialog.create().show();
                            } else {
                                IOUtils.showToast(context, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Shows the Volley error's message; the progress dialog was already
                        // dismissed above.
                        IOUtils.showToast(context, error.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Opens a time picker preset to the current time, with the last argument false selecting
     * 12-hour mode. The chosen time is written to the given label, and the matching range in
     * alertsDetails is updated as well. The save branch builds shifts from the label texts.
     */
    private void setTime(final TextView txtView, final AlertsDetails alertsDetails) {
        // A one-element array so that the anonymous listener can assign to a variable captured
        // from this method.
        final String[] timeRange = {""};
        Calendar now = Calendar.getInstance();
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        // Hours and minutes are not zero-padded, so 14 and 5 give "14:5".
                        String time = hourOfDay + ":" + minute;
                        txtView.setText(time);
                        String time1 = "";
                        String time2 = "";
                        if (txtView.getId() == R.id.txtTimeRange1From || txtView.getId() == R.id.txtTimeRange1To) {
                            time = txtView.getText().toString();
                            timeRange[0] = alertsDetails.getTimeRange1();
                            if (TextUtils.isEmpty(timeRange[0])) {
                                timeRange[0] = "";
                            }
                            // The other half of the range comes from the stored value only when
                            // that value contains a comma; otherwise both halves stay empty.
                            if (txtView.getId() == R.id.txtTimeRange1From && timeRange[0].contains(",")) {
                                time2 = timeRange[0].split(",")[1];
                                time1 = time;
                            }
                            if (txtView.getId() == R.id.txtTimeRange1To && timeRange[0].contains(",")) {
                                time1 = timeRange[0].split(",")[0];
                                time2 = time;
                            }
                            alertsDetails.setTimeRange1(time1 + ":" + time2);
                        }


                        if (txtView.getId() == R.id.txtTimeRange2From || txtView.getId() == R.id.txtTimeRange2To) {
                            time = txtView.getText().toString();
                            timeRange[0] = alertsDetails.getTimeRange2();
                            if (TextUtils.isEmpty(timeRange[0])) {
                                timeRange[0] = "";
                            }
                            if (txtView.getId() == R.id.txtTimeRange2From && timeRange[0].contains(",")) {
                                time2 = timeRange[0].split(",")[1];
                                time1 = time;
                            }
                            if (txtView.getId() == R.id.txtTimeRange2To && timeRange[0].contains(",")) {
                                time1 = timeRange[0].split(",")[0];
                                time2 = time;
                            }
                            alertsDetails.setTimeRange2(time1 + ":" + time2);
                        }
                    }
                },
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                now.get(Calendar.SECOND),
                false
        );
        // The context must be a FragmentActivity. The picker is shown with the framework fragment
        // manager rather than the support one.
        timePickerDialog.show(((FragmentActivity) context).getFragmentManager(), "Timepickerdialog");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The notify item opens a push notification screen with this fragment as its target, using
        // request code 101.
        if (item.getItemId() == R.id.notify) {
            PushNotificationFragment send = new PushNotificationFragment();
            send.setTargetFragment(this, 101);
            ((DashboardActivity) getActivity()).addFragment(send, "NOTIFICATION");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends an implicit broadcast with the action "RELOAD" and no extras.
     */
    private void broadCast() {
        Intent intent = new Intent();
        intent.setAction("RELOAD");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the target fragment's options menu while this screen is active and restores it in
        // onDestroy; both calls require a target fragment to have been set.
        getTargetFragment().setHasOptionsMenu(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getTargetFragment().setHasOptionsMenu(true);
    }
}
