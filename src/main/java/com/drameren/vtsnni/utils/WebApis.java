/*
 * All server calls share one Volley queue, made lazily from the application context so it outlives
 * the screen that first asks for it. Both call methods rewrite the URL through serverUrl. They
 * then send the caller's headers, or Volley's defaults when none are given. Answers reach the
 * listeners on the main thread.
 */
package com.drameren.vtsnni.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Sends the app's calls to the tracking server on one request queue.
 */
public class WebApis {

    /**
     * The tracking server's own address; the system property "vts.server" replaces it.
     */
    public static final String SERVER = "http://203.0.113.10";

    private static RequestQueue sRequestQueue;

    /**
     * The url with the server setting in place of the tracking server's own address.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("vts.server");
        if (server != null && url.startsWith(SERVER)) {
            return server + url.substring(SERVER.length());
        }
        return url;
    }

    /**
     * Synchronized so that two threads asking at once still share one queue.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    public static void ApiCall(Context context, String url, JSONObject body, final Map<String, String> headers, int method,
                               Response.Listener listener, Response.ErrorListener errorListener) {
        getRequestQueue(context).add(new JsonObjectRequest(method, serverUrl(url), body, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers != null ? headers : super.getHeaders();
            }
        });
    }

    public static void JSONArrayApiCall(Context context, String url, JSONArray body, final Map<String, String> headers, int method,
                                        Response.Listener listener, Response.ErrorListener errorListener) {
        getRequestQueue(context).add(new JsonArrayRequest(method, serverUrl(url), body, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers != null ? headers : super.getHeaders();
            }
        });
    }
}
