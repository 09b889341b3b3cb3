package com.drameren.vtsnni.pojo;

/**
 * A received push message as kept in the database.
 */
public class PushNotificationDB {
    private final String message;
    private final String date;

    public PushNotificationDB(String message, String date) {
        this.message = message;
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
