/*
 * One SQLite database with two tables. Drivers are keyed by account id and imei, and push messages
 * have an autoincrement id and a receive time in milliseconds. Both tables are made when a new
 * database is first opened. Callers create a helper, call a method and close it, as
 * MessagingService and PushNotificationFragment do.
 */
package com.drameren.vtsnni.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drameren.vtsnni.pojo.DriverData;
import com.drameren.vtsnni.pojo.PushNotificationDB;

import java.util.ArrayList;

/**
 * Keeps the drivers of each account's vehicles and the received push messages.
 */
public class DataHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "vtsnni.db";
    /**
     * onUpgrade runs when this number rises for an installed database. onCreate runs only for a
     * new one.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_DRIVER = "driver";
    private static final String TABLE_NOTIFICATION = "notification";

    public DataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_DRIVER + " (accountid TEXT, imei TEXT, drivername TEXT, mobile TEXT,"
                + " PRIMARY KEY (accountid, imei))");
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATION + " (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT,"
                + " received INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The driver of the account's vehicle, or null when none is kept.
     */
    public DriverData getDrivername(String accountId, String imei) {
        Cursor cursor = getReadableDatabase().query(TABLE_DRIVER, new String[]{"drivername", "mobile"},
                "accountid = ? AND imei = ?", new String[]{accountId, imei}, null, null, null);
        try {
            // Only the first row is read, and the primary key allows at most one per account and
            // imei. The finally block closes the cursor even when reading throws.
            return cursor.moveToFirst() ? new DriverData(imei, cursor.getString(0), cursor.getString(1)) : null;
        } finally {
            cursor.close();
        }
    }

    public void insertDetails(DriverData driverData, String accountId) {
        ContentValues values = new ContentValues();
        values.put("accountid", accountId);
        values.put("imei", driverData.getImei());
        values.put("drivername", driverData.getDrivername());
        values.put("mobile", driverData.getDriverMobile());
        // On a clash with an existing account and imei pair, insert returns -1 instead of throwing
        // and the old row stays. Changing a kept row is done through upDateDetails.
        getWritableDatabase().insert(TABLE_DRIVER, null, values);
    }

    public void upDateDetails(String accountId, String imei, String drivername, String mobile) {
        ContentValues values = new ContentValues();
        values.put("drivername", drivername);
        values.put("mobile", mobile);
        // When the pair is not kept yet, this matches nothing and adds no row.
        getWritableDatabase().update(TABLE_DRIVER, values, "accountid = ? AND imei = ?", new String[]{accountId, imei});
    }

    /**
     * Keeps a push message with the time it was received, in milliseconds.
     */
    public void insertNotification(String message, long received) {
        ContentValues values = new ContentValues();
        values.put("message", message);
        values.put("received", received);
        getWritableDatabase().insert(TABLE_NOTIFICATION, null, values);
    }

    /**
     * The kept push messages, newest first.
     */
    public ArrayList<PushNotificationDB> getNotifications() {
        ArrayList<PushNotificationDB> list = new ArrayList<>();
        // Sorting by id after the time keeps two messages received in the same millisecond in
        // order, newest first.
        Cursor cursor = getReadableDatabase().query(TABLE_NOTIFICATION, new String[]{"message", "received"},
                null, null, null, null, "received DESC, id DESC");
        try {
            while (cursor.moveToNext()) {
                // The stored number becomes display text here through IOUtils.getDate, so callers
                // get formatted dates.
                list.add(new PushNotificationDB(cursor.getString(0), IOUtils.getDate(cursor.getLong(1))));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
