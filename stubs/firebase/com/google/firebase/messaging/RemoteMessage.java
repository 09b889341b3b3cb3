// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging): push
// delivery comes from Google's servers through Google Play services, which this host lacks.
// Written from the app's calls.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A pushed message, as FirebaseMessagingService makes it from the string extras of its start
 * intent: all of them are its data, and the "title" and "body" ones, when either is there, also
 * make its notification.
 */
public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;
    private final long sentTime;

    RemoteMessage(Map<String, String> data, long sentTime) {
        this.data = Collections.unmodifiableMap(new HashMap<String, String>(data));
        String title = data.get("title");
        String body = data.get("body");
        notification = title != null || body != null ? new Notification(title, body) : null;
        this.sentTime = sentTime;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** The notification, or null when the message had neither a title nor a body. */
    public Notification getNotification() {
        return notification;
    }

    /** When the message was sent: here, when the service was started with it, in ms since 1970. */
    public long getSentTime() {
        return sentTime;
    }

    /** The title and body of a message's notification; either may be null. */
    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
