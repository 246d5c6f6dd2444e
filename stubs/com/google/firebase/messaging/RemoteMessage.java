// Stand-in for Firebase's push message: no push server here, so whoever delivers a message builds
// it from a notification body (null for a message of data entries only) and a data map.
package com.google.firebase.messaging;

import java.util.Map;

/**
 * A push message: its notification and its data entries.
 */
public class RemoteMessage {

    private final Notification notification;
    private final Map<String, String> data;

    public RemoteMessage(String body, Map<String, String> data) {
        this.notification = body == null ? null : new Notification(body);
        this.data = data;
    }

    /**
     * Null when the message carries data entries only.
     */
    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * The notification part of a message.
     */
    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
