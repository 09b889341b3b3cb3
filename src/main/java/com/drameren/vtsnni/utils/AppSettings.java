/*
 * Keeps the session in one private preferences file: the user and the vehicles list as Gson JSON
 * strings, and the load time as a long. Every instance opens the same file, so any screen can
 * create one and see the same values. Writes use apply, which updates memory at once and writes to
 * disk in the background.
 */
package com.drameren.vtsnni.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drameren.vtsnni.api.response.VehicleResponse;
import com.drameren.vtsnni.pojo.UserData;
import com.google.gson.Gson;

/**
 * The kept session: the logged in user, the last vehicles list and when it was loaded.
 */
public class AppSettings {

    private static final String PREFS_NAME = "APP_SETTINGS";
    private static final String KEY_USER = "user";
    private static final String KEY_VEHICLES = "vehicles";
    private static final String KEY_LAST_SCAN = "lastScan";

    private final SharedPreferences mPreferences;

    public AppSettings(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when no user is kept, since Gson returns null for a null string. LoginActivity relies
     * on this to skip the form.
     */
    public UserData getUser() {
        return new Gson().fromJson(mPreferences.getString(KEY_USER, null), UserData.class);
    }

    public void setUser(UserData user) {
        mPreferences.edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public VehicleResponse getVehicles() {
        return new Gson().fromJson(mPreferences.getString(KEY_VEHICLES, null), VehicleResponse.class);
    }

    /**
     * The time is stored in the same edit as the list, so getLastScan always matches the kept
     * list.
     */
    public void setVehicles(VehicleResponse vehicles) {
        mPreferences.edit()
                .putString(KEY_VEHICLES, new Gson().toJson(vehicles))
                .putLong(KEY_LAST_SCAN, System.currentTimeMillis())
                .apply();
    }

    /**
     * When the vehicles were last loaded, in milliseconds; 0 before the first load.
     */
    public long getLastScan() {
        return mPreferences.getLong(KEY_LAST_SCAN, 0);
    }

    public void logout() {
        // Removes all three keys in one edit, so the next login starts with no user, list or scan
        // time.
        mPreferences.edit().remove(KEY_USER).remove(KEY_VEHICLES).remove(KEY_LAST_SCAN).apply();
    }
}
