// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase.messaging):
// push delivery comes from Google's servers through Google Play services, which this host lacks.
// Written from the app's calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain service that takes each start intent as a pushed message: it turns the intent's string
 * extras into a RemoteMessage, gives it to onMessageReceived on the main thread, and stops for that
 * start. Subclasses override onMessageReceived, as with real pushes.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                onMessageReceived(new RemoteMessage(stringExtras(intent.getExtras()),
                        System.currentTimeMillis()));
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    /** Told of each message; does nothing unless overridden. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @SuppressWarnings("deprecation")
    private static Map<String, String> stringExtras(Bundle extras) {
        Map<String, String> data = new HashMap<String, String>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }
}
