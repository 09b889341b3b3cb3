/*
 * Shows a splash screen with the stored user's brand name and logo, then after a two-second delay
 * fetches the account's vehicle list from the server and acts on the reply. The user data read
 * from AppSettings in onCreate supplies both the name shown and the account values that
 * loadVehicles puts in the request path. A reply with vehicles is stored back into AppSettings and
 * opens the dashboard. An "Invalid Password" reply logs out and opens login. A network error still
 * opens the dashboard when AppSettings already holds vehicles.
 */
package com.drameren.vtsnni.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.api.response.VehicleResponse;
import com.drameren.vtsnni.pojo.UserData;
import com.drameren.vtsnni.utils.AppSettings;
import com.drameren.vtsnni.utils.IOUtils;
import com.drameren.vtsnni.utils.WebApis;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends AppCompatActivity {

    private AVLoadingIndicatorView avLoadingIndicatorView;
    private Context mContext;
    private AppSettings mAppSettings;
    /**
     * Read once in onCreate and reused by loadVehicles, so the request uses the user as it was
     * stored when the screen opened.
     */
    private UserData mUserData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mContext = this;
        avLoadingIndicatorView = findViewById(R.id.avi);
        TextView txtWelcome = findViewById(R.id.txtWelcome);
        ImageView imgBrandLogo = findViewById(R.id.imgBrandLogo);
        mAppSettings = new AppSettings(mContext);
        mUserData = mAppSettings.getUser();


        // Caches the logo in memory and on disk, applies EXIF orientation, and decodes with
        // RGB_565, which takes 2 bytes per pixel instead of the 4 of ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        txtWelcome.setText(mAppSettings.getUser().getBrandName());
        Log.d("WelcomeActivity", "Loading brand image");
        ImageLoader.getInstance().displayImage(IOUtils.getBrandImage(mContext), imgBrandLogo, options);
        Log.d("WelcomeActivity", "Loading brand image done");


        // The 2000 ms delay keeps the splash visible before the request starts. The Handler is
        // built on the main thread, so loadVehicles and its spinner calls run there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("WelcomeActivity", "calling loadVehicles()");
                loadVehicles();
                Log.d("WelcomeActivity", "calling loadVehicles() done");
            }
        }, 2000);
    }

    /***************************************
     * Load vehicles from server
     ******************************************/
    private void loadVehicles() {
        avLoadingIndicatorView.show();
        // Vehicle Summary Api Call
        final String url = "http://203.0.113.10/external_ec_apps/api/v3/vehicles/" + mUserData.getAccountId() + "/" + mUserData.getPassword() + "/" + 0;
        Log.d("WelcomeActivity", "Vehicle Summary Api for account " + mUserData.getAccountId());
        WebApis.ApiCall(this, url, null, null, Request.Method.GET, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The cast means this listener expects WebApis.ApiCall to hand back a JSONObject.
                JSONObject object = (JSONObject) response;
                Log.d("WelomeActivity", "Vehicle Summary Response: " + object.toString());
                Gson gson = new Gson();
                // The spinner is hidden before parsing so it stops on every branch, including when
                // a JSONException is thrown below.
                avLoadingIndicatorView.hide();
                VehicleResponse vehicleResponse;
                try {
                    // A reply carrying a "vehicles" key counts as success; any other reply is read
                    // as an error with a "message" field.
                    if (object.has("vehicles")) {
                        vehicleResponse = gson.fromJson(response.toString(), VehicleResponse.class);
                        mAppSettings.setVehicles(vehicleResponse);
                        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        // If the reply has no "message", getString throws, and the catch below
                        // only prints the trace, leaving the user on this screen.
                        IOUtils.showToast(mContext, object.getString("message"));
                        Log.d("WelcomeActivity", "load Vehicles error");
                        // Only this text, ignoring case, clears the stored session and sends the
                        // user to login. Any other message leaves the user here after the toast.
                        if (object.getString("message").equalsIgnoreCase("Invalid Password")) {
                            Log.d("Login", "Login error " + object.getString("message"));
                            mAppSettings.logout();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                avLoadingIndicatorView.hide();
                // On a network failure, vehicles saved by an earlier successful call let the user
                // go on to the dashboard with that stored list.
                if (mAppSettings.getVehicles() != null) {
                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    IOUtils.showToast(mContext, error.getMessage());
                    Log.d("VehicleAdaptor", "Json api Vehicle Summary Error : " + error.getMessage());
                }

            }
        });
    }


}
