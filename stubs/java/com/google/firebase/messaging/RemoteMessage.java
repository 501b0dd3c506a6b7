// Stand-in for Firebase Cloud Messaging, which no registry here serves. A message is made from the
// extras of the intent that delivers it: "message_id"; "notification.title", "notification.body",
// "notification.image" (a URL) and "notification.priority" (a notification priority, -2 to 2, as an
// int or a string of digits) make the notification, present when a title or a body is; every other
// string extra is a data entry.
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private static final String MESSAGE_ID = "message_id";
    private static final String NOTIFICATION_PREFIX = "notification.";

    private final String messageId;
    private final Notification notification;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        Bundle bundle = extras == null ? new Bundle() : extras;
        messageId = bundle.getString(MESSAGE_ID);
        String title = bundle.getString(NOTIFICATION_PREFIX + "title");
        String body = bundle.getString(NOTIFICATION_PREFIX + "body");
        if (title != null || body != null) {
            String image = bundle.getString(NOTIFICATION_PREFIX + "image");
            Object priority = bundle.get(NOTIFICATION_PREFIX + "priority");
            notification = new Notification(title, body, image == null ? null : Uri.parse(image),
                    priority == null ? null : Integer.valueOf(priority.toString()));
        } else {
            notification = null;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals(MESSAGE_ID) && !key.startsWith(NOTIFICATION_PREFIX)) {
                data.put(key, (String) value);
            }
        }
    }

    public String getMessageId() {
        return messageId;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    public static final class Notification {
        private final String title;
        private final String body;
        private final Uri imageUrl;
        private final Integer notificationPriority;

        Notification(String title, String body, Uri imageUrl, Integer notificationPriority) {
            this.title = title;
            this.body = body;
            this.imageUrl = imageUrl;
            this.notificationPriority = notificationPriority;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getImageUrl() {
            return imageUrl;
        }

        public Integer getNotificationPriority() {
            return notificationPriority;
        }
    }
}
