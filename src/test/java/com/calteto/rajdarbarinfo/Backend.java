package com.calteto.rajdarbarinfo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calteto.rajdarbarinfo.storage.ShareprefManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Test helper: one backend stand-in in-process for the whole run (reset before each test), the
 * host's part of starting Firebase, and waiting for replies on the main looper.
 */
final class Backend {
    static final String PASSWORD = "secret1";
    private static StubServer server;

    private Backend() {
    }

    static StubServer server() {
        return server;
    }

    static JsonObject data() throws IOException {
        return StubServer.loadData("stubs/server/data.json");
    }

    /** Starts the stand-in once (the app's address setting then points at it) or resets it. */
    static void start(JsonObject data) throws IOException {
        if (server == null) {
            server = new StubServer(data);
            System.setProperty("rajdarbar.server", "http://127.0.0.1:" + server.start(0) + "/");
        } else {
            server.reset(data);
        }
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.calteto.rajdarbarinfo.firebaseinitprovider");
    }

    static void stop() {
        FirebaseApp.clearInstancesForTest();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Posts a JSON body to the stand-in, as the app's Retrofit calls do. */
    static JsonObject post(String path, Object body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("rajdarbar.server") + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject json(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return o;
    }

    /** Registers and signs in an account on the stand-in and stores its session as Login does. */
    static String signIn(String mobile) {
        post("resgiter.php", json("name", "Player " + mobile, "mobile", mobile, "password", PASSWORD));
        String token = post("login.php", json("mobile", mobile, "password", PASSWORD)).get("token").getAsString();
        ShareprefManager.setExamData("TOKEN", token, app());
        ShareprefManager.setExamData("USERNAME", mobile, app());
        return token;
    }

    static void deposit(String mobile, String token, int amount) {
        post("payment.php", json("token", token, "mobile", mobile, "type", "deposit", "amount", amount, "tid", "T" + amount));
    }

    /** The account's wallet balance on the stand-in, as payment.php reports it. */
    static String wallet(String mobile, String token) {
        return post("payment.php", json("token", token, "mobile", mobile, "type", "")).get("wallet_balance").getAsString();
    }

    /**
     * Moves the default time zone (read by Calendar, SimpleDateFormat, LocalTime and the stand-in)
     * so that the local clock now reads 12:xx, so tests can give markets fixed times. Returns the
     * old zone; put it back with TimeZone.setDefault after the test.
     */
    static TimeZone middayClock() {
        TimeZone old = TimeZone.getDefault();
        int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+03d:00", 12 - utcHour)));
        return old;
    }

    /** Runs the main looper until the condition holds, e.g. until a reply has been handled. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for the app");
    }
}
