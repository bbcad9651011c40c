/*
 * Keeps the server's copy of this device's FCM token tied to the logged-in user. onTokenRefreshed
 * saves the token and marks the sync pending. If a session exists, it queues an upload on one
 * background thread. sync asks Firebase for the current token and feeds it into the same path.
 * upload posts the token as a form and clears the pending flag only when the server reports
 * success and the session and token are still unchanged. State is shared through the
 * "rajdarbar_push" preferences and the login values kept by ShareprefManager.
 */
package com.calteto.rajdarbarinfo.Firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.calteto.rajdarbarinfo.api.RetrofitClient;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class UserPushTokenManager {
    private static final String API_URL = RetrofitClient.BASE_URL + "chatbot/save_user_fcm_token.php";
    private static final String PREFS = "rajdarbar_push";
    /**
     * One worker thread runs uploads one at a time in the order they were queued.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private UserPushTokenManager() {
    }

    public static void sync(Context context) {
        // Only the application context is kept by the async listener and the worker, not the
        // caller's context.
        Context app = context.getApplicationContext();
        String username = getUsername(app);
        String token = getLoginToken(app);
        // Does nothing when no user is logged in.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(token)) {
            return;
        }

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                // A failed token fetch only marks the sync as pending.
                preferences(app).edit().putBoolean("token_sync_pending", true).apply();
                return;
            }
            String fcmToken = task.getResult();
            if (!TextUtils.isEmpty(fcmToken)) {
                onTokenRefreshed(app, fcmToken);
            }
        });
    }

    public static void onTokenRefreshed(Context context, String fcmToken) {
        if (TextUtils.isEmpty(fcmToken)) {
            return;
        }

        Context app = context.getApplicationContext();
        // The token is saved and marked pending before the session check, so a token that arrives
        // before login is still kept.
        preferences(app).edit()
                .putString("fcm_token", fcmToken)
                .putBoolean("token_sync_pending", true)
                .apply();

        String username = getUsername(app);
        String loginToken = getLoginToken(app);
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(loginToken)) {
            return;
        }

        // Any exception ends the attempt quietly and leaves the pending flag set.
        WORKER.execute(() -> {
            try {
                upload(app, username, loginToken, fcmToken);
            } catch (Exception ignored) {
                // Failures leave the sync marked as pending.
            }
        });
    }

    private static void upload(Context context, String username, String loginToken, String fcmToken)
            throws Exception {
        // Skips stale work: the user logged out or switched, or a newer token was saved after this
        // task was queued.
        if (!sameSession(context, username, loginToken) || !fcmToken.equals(
                preferences(context).getString("fcm_token", ""))) {
            return;
        }

        // Form body with each value URL-encoded as UTF-8.
        String body = "username=" + encode(username)
                + "&token=" + encode(loginToken)
                + "&fcm_token=" + encode(fcmToken);
        byte[] bytes = body.getBytes("UTF-8");
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) new URL(API_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            // Redirects are not followed, so a 3xx reply counts as non-2xx and the attempt ends.
            connection.setInstanceFollowRedirects(false);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            // The fixed length comes from the encoded byte count, not the string length.
            connection.setFixedLengthStreamingMode(bytes.length);

            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }

            int status = connection.getResponseCode();
            // A non-2xx status leaves the sync pending.
            if (status < 200 || status >= 300) {
                return;
            }

            String response;
            try (InputStream in = connection.getInputStream()) {
                response = readResponse(in);
            }

            // A missing or non-boolean "success" counts as false; a non-JSON reply throws, and the
            // worker catches it.
            boolean success = new JSONObject(response).optBoolean("success", false);
            // Checked again after the network round trip, since the session or the saved token may
            // have changed meanwhile.
            if (success && sameSession(context, username, loginToken)
                    && fcmToken.equals(preferences(context).getString("fcm_token", ""))) {
                preferences(context).edit()
                        .putBoolean("token_sync_pending", false)
                        .putString("synced_username", username)
                        .putLong("last_token_sync", System.currentTimeMillis())
                        .apply();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static boolean sameSession(Context context, String username, String token) {
        // Compares against the trimmed stored values, matching the trimmed values that callers
        // pass in.
        return username.equals(getUsername(context)) && token.equals(getLoginToken(context));
    }

    private static String getUsername(Context context) {
        String value = ShareprefManager.getExamData("USERNAME", context);
        return value == null ? "" : value.trim();
    }

    private static String getLoginToken(Context context) {
        String value = ShareprefManager.getExamData("TOKEN", context);
        return value == null ? "" : value.trim();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    private static String readResponse(InputStream in) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int read;
        while ((read = in.read(buffer)) != -1) {
            // Checked before writing, so 64,512 bytes held plus a 2,048-byte read gives 66,560,
            // over 65,536, and throws.
            if (output.size() + read > 65536) {
                throw new IllegalStateException("Response too large");
            }
            output.write(buffer, 0, read);
        }
        return output.toString("UTF-8");
    }
}
