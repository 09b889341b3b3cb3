/*
 * Stores each incoming message in the notifications table, with the current time in milliseconds.
 */
package com.drameren.vtsnni.service;

import com.drameren.vtsnni.utils.DataHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Keeps each pushed message, with the time it came, for the notifications screen.
 */
public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The notification body comes first. A data-only message falls back to its "message"
        // entry, and when that is absent too, null is stored.
        String message = remoteMessage.getNotification() != null
                ? remoteMessage.getNotification().getBody() : remoteMessage.getData().get("message");
        DataHelper dataHelper = new DataHelper(this);
        dataHelper.insertNotification(message, System.currentTimeMillis());
        dataHelper.close();
    }
}
