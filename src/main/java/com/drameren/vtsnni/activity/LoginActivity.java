/*
 * Signs the user in. If AppSettings already keeps a user, the form is skipped and the welcome
 * screen opens at once. Otherwise the button checks both fields and sends a GET with the account
 * and password in the path. On a success answer it stores the parsed user, with the typed
 * password, and moves on. A refusal or a network error shows its message as a toast.
 */
package com.drameren.vtsnni.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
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
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private AppSettings mAppSettings;
    private EditText edtAccount;
    private EditText edtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mAppSettings = new AppSettings(mContext);
        // Returns before setContentView, so the views are never looked up and onClick can't run in
        // this case.
        if (mAppSettings.getUser() != null) {
            startWelcome();
            return;
        }
        setContentView(R.layout.activity_login);
        edtAccount = findViewById(R.id.edtAccount);
        edtPassword = findViewById(R.id.edtPassword);
        Button btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both values are trimmed, so whitespace-only input counts as empty. The stored password
        // is the trimmed one.
        final String account = edtAccount.getText().toString().trim();
        final String password = edtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            IOUtils.showToast(mContext, "Please enter account id");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            IOUtils.showToast(mContext, "Please enter password");
            return;
        }
        // WebApis.ApiCall passes this through serverUrl, which swaps the host when the vts.server
        // setting is present.
        String url = "http://203.0.113.10/external_ec_apps/api/v3/login/" + account + "/" + password;
        WebApis.ApiCall(mContext, url, null, null, Request.Method.GET, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                JSONObject object = (JSONObject) response;
                try {
                    // Any apiResult other than success, compared ignoring case, counts as a
                    // refusal and its message is shown. A missing apiResult or message key throws
                    // JSONException, which is only logged, so nothing is shown.
                    if (object.getString("apiResult").equalsIgnoreCase("success")) {
                        UserData userData = new Gson().fromJson(object.toString(), UserData.class);
                        userData.setPassword(password);
                        mAppSettings.setUser(userData);
                        startWelcome();
                    } else {
                        IOUtils.showToast(mContext, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                IOUtils.showToast(mContext, error.getMessage());
            }
        });
    }

    /**
     * finish removes the login screen, so Back from the welcome screen doesn't return here.
     */
    private void startWelcome() {
        startActivity(new Intent(getApplicationContext(), WelcomeActivity.class));
        finish();
    }
}
