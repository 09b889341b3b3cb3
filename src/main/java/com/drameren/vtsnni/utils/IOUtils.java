/*
 * Static helpers shared by the screens: toasts, URL query building, network and keyboard checks,
 * date and duration formatting, the call permission request, the brand logo address, and three
 * filters over a vehicle list. Nothing here keeps state. Each filter returns a new list and leaves
 * its input untouched.
 */
package com.drameren.vtsnni.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.drameren.vtsnni.pojo.VehicleData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class IOUtils {

    /**
     * The request code given to requestPermissions. The activity's onRequestPermissionsResult gets
     * it back when the call permission answer arrives.
     */
    public static final int REQUEST_CALL_PHONE = 101;

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The values as a URL-encoded "key=value&..." query; a null value is sent empty.
     */
    public static String getQuery(ContentValues values) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : values.valueSet()) {
                // The separator goes before every entry but the first, so two values give
                // "a=1&b=2" with no trailing &.
                if (query.length() > 0) {
                    query.append('&');
                }
                Object value = entry.getValue();
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this isn't expected. Wrapping it spares callers a
            // checked exception.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is up, and that counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideSoftKeyboard(Activity activity) {
        // With no focused view there is no window token to pass, so the keyboard is left alone.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The time given in milliseconds, as a date and time.
     */
    public static String getDate(long millis) {
        // The hh and a fields give a 12-hour clock, so 14:05 shows as 02:05 PM in an English
        // locale. A new formatter is made on each call because SimpleDateFormat isn't thread safe.
        return new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The time given in seconds, in the given pattern.
     */
    public static String getDateTime(long seconds, String pattern) {
        // The multiplication by 1000 is done in long, so current epoch seconds don't overflow the
        // way int arithmetic would.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * A duration given in seconds, in hours and minutes.
     */
    public static String calculateTime(long seconds) {
        // For example, 5430 seconds gives "1 Hrs 30 Mins": 5430 / 3600 = 1, and the remaining 1830
        // / 60 = 30. Leftover seconds are dropped, and minutes are padded to two digits.
        return String.format(Locale.getDefault(), "%d Hrs %02d Mins", seconds / 3600, (seconds % 3600) / 60);
    }

    /**
     * How long ago the time given in milliseconds was.
     */
    public static String getTimeAgo(long millis) {
        // Counts whole minutes, rounded down, so 150 minutes gives "2 hours ago" and 3000 minutes
        // gives "2 days ago". A time in the future gives a negative count and lands in the first
        // branch.
        long minutes = (System.currentTimeMillis() - millis) / 60000;
        if (minutes < 1) {
            return "Last scan: just now";
        } else if (minutes < 60) {
            return "Last scan: " + minutes + " min ago";
        } else if (minutes < 24 * 60) {
            return "Last scan: " + minutes / 60 + " hours ago";
        }
        return "Last scan: " + minutes / (24 * 60) + " days ago";
    }

    /**
     * True when the app may place calls; else asks the user for it.
     */
    public static boolean checkAndRequestPermissionsForCall(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The context must be an Activity, because the request is made through it. The answer
        // arrives later in that activity's callback, so false means "not granted yet", not
        // "refused".
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        return false;
    }

    /**
     * The brand logo of the kept user on the tracking server.
     */
    public static String getBrandImage(Context context) {
        // Needs a kept user, because getUser's result is used directly. Like the server calls, the
        // address goes through serverUrl.
        return WebApis.serverUrl(WebApis.SERVER + "/external_ec_apps/api/v3/brandlogo/"
                + new AppSettings(context).getUser().getManagerId());
    }

    public static ArrayList<VehicleData> doFilterVehicleDataAsPerStatus(ArrayList<VehicleData> vehicles, String status) {
        ArrayList<VehicleData> list = new ArrayList<>();
        for (VehicleData vehicle : vehicles) {
            // The given status is the receiver of equalsIgnoreCase, so it must not be null. A
            // vehicle with no status simply doesn't match.
            if (status.equalsIgnoreCase(vehicle.getStatus())) {
                list.add(vehicle);
            }
        }
        return list;
    }

    public static ArrayList<VehicleData> doFilterVehicleDataAsPerWaitingStatus(ArrayList<VehicleData> vehicles) {
        ArrayList<VehicleData> list = new ArrayList<>();
        for (VehicleData vehicle : vehicles) {
            // A vehicle counts as waiting when it carries any non-empty waiting message.
            if (!TextUtils.isEmpty(vehicle.getWaitingStatusMessage())) {
                list.add(vehicle);
            }
        }
        return list;
    }

    public static ArrayList<VehicleData> doFilterVehicleDataAsPerLockStatus(ArrayList<VehicleData> vehicles) {
        ArrayList<VehicleData> list = new ArrayList<>();
        for (VehicleData vehicle : vehicles) {
            // Only the exact text 1 counts as locked. The constant comes first, so a null value
            // doesn't match.
            if ("1".equals(vehicle.getIsLocked())) {
                list.add(vehicle);
            }
        }
        return list;
    }
}
