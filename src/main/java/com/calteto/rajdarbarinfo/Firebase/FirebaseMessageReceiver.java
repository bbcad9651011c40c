/*
 * Turns Firebase Cloud Messaging pushes into tappable system notifications and hands refreshed
 * device tokens to UserPushTokenManager. onMessageReceived sorts each push into support chat or
 * general. It drops chat pushes that are not for the stored logged-in user. It then fills in title
 * and body from the data map, then the notification block, then fixed defaults.
 * displayNotification, which showNotification also uses, creates the channel, builds an activity
 * PendingIntent and posts the notification. A per-message id decides whether a new notification
 * replaces an earlier one.
 */
package com.calteto.rajdarbarinfo.Firebase;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calteto.rajdarbarinfo.AddPoint;
import com.calteto.rajdarbarinfo.R;
import com.calteto.rajdarbarinfo.SupportChatActivity;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import java.util.Map;

public class FirebaseMessageReceiver extends FirebaseMessagingService {
    /**
     * Android keeps each channel under its id, so renaming either constant creates a new channel
     * rather than changing the existing one.
     */
    private static final String GENERAL_CHANNEL = "notification_channel";
    private static final String CHAT_CHANNEL = "rajdarbar_support_chat";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Stores the new token and, when a user is logged in, queues its upload.
        UserPushTokenManager.onTokenRefreshed(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        // Only the exact data value "support_chat" takes the chat path; a missing or different
        // type is treated as general.
        boolean isChat = "support_chat".equals(data.get("type"));

        if (isChat) {
            String savedUser = ShareprefManager.getExamData("USERNAME", this);
            String token = ShareprefManager.getExamData("TOKEN", this);
            String payloadUser = data.get("user_id");
            // A chat push is shown only when a login token and username are stored and the
            // username equals the payload user_id after trimming, e.g. saved "u1 " matches payload
            // "u1".
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(savedUser) || TextUtils.isEmpty(payloadUser)
                    || !savedUser.trim().equals(payloadUser.trim())) {
                return;
            }
        }

        String title = data.get("title");
        String body = data.get("message");
        // The data key "message" wins over "body"; "body" is read only when "message" is blank.
        if (isEmpty(body)) {
            body = data.get("body");
        }

        // The notification block only fills title or body that are still blank after the data map.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            if (isEmpty(title)) {
                title = notification.getTitle();
            }
            if (isEmpty(body)) {
                body = notification.getBody();
            }
        }

        if (isEmpty(title)) {
            title = isChat ? "Raj Darbar Support" : "Raj Darbar";
        }
        // A general push with no body from any source is dropped, while a chat push falls back to
        // generic text.
        if (isEmpty(body)) {
            if (!isChat) {
                return;
            }
            body = "You have a new support message";
        }

        String messageId = data.get("message_id");
        // The payload's own message_id is preferred over the FCM message id and becomes the
        // notification id source.
        displayNotification(title, body, isChat, isEmpty(messageId) ? remoteMessage.getMessageId() : messageId);
    }

    /**
     * Always takes the general path with no message id, so each call gets a time-based id and a
     * separate notification.
     */
    public void showNotification(String title, String body) {
        displayNotification(isEmpty(title) ? "Raj Darbar" : title,
                body == null ? "" : body, false, null);
    }

    private void displayNotification(String title, String body, boolean chat, String messageId) {
        // On Android 13 and later without the notification permission, this returns silently and
        // nothing is queued for later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        NotificationManager manager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }

        String channelId = chat ? CHAT_CHANNEL : GENERAL_CHANNEL;
        // Runs on every notification; creating a channel whose id already exists does not reset
        // settings the user changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    chat ? "Support Chat" : "web_app",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            manager.createNotificationChannel(channel);
        }

        Intent intent;
        if (chat) {
            intent = new Intent(this, SupportChatActivity.class);
            intent.putExtra("from_chat_notification", true);
            if (!isEmpty(messageId)) {
                intent.putExtra("chat_message_id", messageId);
            }
        } else {
            intent = new Intent(this, AddPoint.class);
        }
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A stable id per message lets a repeated message replace its earlier notification
        int requestCode = isEmpty(messageId)
                ? (int) (System.currentTimeMillis() & Integer.MAX_VALUE)
                : messageId.hashCode() & Integer.MAX_VALUE;
        // An action unique per id stops intents for different messages from counting as equal,
        // which would make them share one PendingIntent.
        intent.setAction(getPackageName() + (chat ? ".OPEN_SUPPORT." : ".OPEN_GENERAL.")
                + requestCode);

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE keeps the receiver of the PendingIntent from changing the intent's
            // extras.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, requestCode, intent, flags);

        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.applogoround)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(chat ? NotificationCompat.CATEGORY_MESSAGE
                        : NotificationCompat.CATEGORY_STATUS)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();

        // Tag and id together identify the notification, so a repeat of the same message replaces
        // it, and chat and general ids cannot collide.
        manager.notify(chat ? "support_chat" : "general", requestCode, notification);
    }

    /**
     * Unlike TextUtils.isEmpty, this treats whitespace-only strings as empty.
     */
    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
