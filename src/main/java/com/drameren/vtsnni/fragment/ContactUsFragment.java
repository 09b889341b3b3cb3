/*
 * A contact form that checks five text fields, sends them to a web API and shows the server's
 * reply as a toast. The submit listener checks the fields in order and stops at the first empty
 * one; only when all are filled does saveData build the query and make a GET request. The back
 * button pops the fragment back stack. While the form is resumed the target fragment's menu is
 * hidden, and onDestroy shows it again, so whoever opens the form must set a target fragment.
 */
package com.drameren.vtsnni.fragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.pojo.UserData;
import com.drameren.vtsnni.utils.AppSettings;
import com.drameren.vtsnni.utils.IOUtils;
import com.drameren.vtsnni.utils.WebApis;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsFragment extends Fragment implements View.OnClickListener {

    private Context mcontext;
    private View view;
    private Context mContext;
    private EditText edtFirstName, edtLastName, edtMobileNo, edtEmailId, edtMessage;


    private UserData userData;
    private AppSettings appSettings;

    /**
     * The arguments bundle is empty; callers still have to call setTargetFragment before showing
     * the fragment.
     */
    public static ContactUsFragment newInstance() {
        ContactUsFragment fragment = new ContactUsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        appSettings = new AppSettings(mContext);
        userData = appSettings.getUser();

        view = inflater.inflate(R.layout.fragment_contact_us, container, false);

        edtFirstName = view.findViewById(R.id.edtFirstName);
        // Makes the first-name field focusable by touch and gives it focus when the form opens.
        edtFirstName.setFocusableInTouchMode(true);
        edtFirstName.setFocusable(true);
        edtFirstName.requestFocus();

        edtLastName = view.findViewById(R.id.edtLastName);
        edtMobileNo = view.findViewById(R.id.edtMobileNo);
        edtEmailId = view.findViewById(R.id.edtEmailId);
        edtMessage = view.findViewById(R.id.edtMsg);

        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        Button btnBack = view.findViewById(R.id.btnBack);

        // A view holds one click listener, so the anonymous listener set just below replaces this
        // one for submit, and onClick(View) only ever handles the back button.
        btnSubmit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("ContactUs", "On submit");
                String firstName = edtFirstName.getText().toString();
                String lastName = edtLastName.getText().toString();
                String mobile = edtMobileNo.getText().toString();
                String email = edtEmailId.getText().toString();
                String message = edtMessage.getText().toString();

                // Checks run top to bottom and only the first empty field is reported; with both
                // names filled but the mobile number blank, the user sees the mobile prompt and
                // nothing is sent. Input made only of spaces counts as filled.
                if (TextUtils.isEmpty(firstName))
                    IOUtils.showToast(mContext, "Please enter first Name");
                else if (TextUtils.isEmpty(lastName))
                    IOUtils.showToast(mContext, "Please enter last Name");
                else if (TextUtils.isEmpty(mobile))
                    IOUtils.showToast(mContext, "Please enter mobile number");
                else if (TextUtils.isEmpty(email))
                    IOUtils.showToast(mContext, "Please enter email id");
                else if (TextUtils.isEmpty(message))
                    IOUtils.showToast(mContext, "Please enter message");
                else
                    saveData(firstName, lastName, mobile, email, message);

            }
        });


        return view;
    }

    @Override
    public void onClick(View v) {
        // Popping the back stack returns to the screen beneath this form.
        if (v.getId() == R.id.btnBack)
            getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Requires a target fragment; its menu stays hidden while this form is resumed.
        getTargetFragment().setMenuVisibility(false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getTargetFragment().setMenuVisibility(true);
    }


    private void saveData(String firstName, String lastName, String mobile, String email, String message) {
        // All five values go into the URL query string, with no request body.
        ContentValues params = new ContentValues();
        params.put("fname", firstName);
        params.put("lname", lastName);
        params.put("mobile", mobile);
        params.put("email", email);
        params.put("message", message);


        // A spinner with no title, shown until either callback dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(mContext, null, "loading");

        String url = "http://203.0.113.10/external_ec_apps/api/v3/reachus?" + IOUtils.getQuery(params);

        WebApis.ApiCall(mContext, url, null, null, Request.Method.GET, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                JSONObject jsonObject = (JSONObject) response;
                Log.v("Response", jsonObject.toString());
                try {
                    // If "apiResult" is absent, getString throws JSONException and the message
                    // toast below is skipped.
                    String status = jsonObject.getString("apiResult");

                    // The server's "message" text is shown whatever the result says.
                    IOUtils.showToast(mContext, jsonObject.getString("message"));


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Network or server failures show Volley's error text, and the form keeps its
                // input.
                IOUtils.showToast(mContext, error.getMessage());
            }
        });

    }
}
