/*
 * Tests how a new push token is stored locally and uploaded for the signed-in user. The manager
 * keeps the token, a pending flag and the last synced username in the "rajdarbar_push"
 * preferences. Uploads run on its WORKER executor, so tests either poll the flag or drain that
 * executor before reading it. The flag clears only when an upload succeeds with a valid session.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.calteto.rajdarbarinfo.Firebase.FirebaseMessageReceiver;
import com.calteto.rajdarbarinfo.Firebase.UserPushTokenManager;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UserPushTokenManagerTest {
    private static final String MOBILE = "9000088888";
    private SharedPreferences push;

    @Before
    public void setUp() throws Exception {
        Backend.start(Backend.data());
        push = Backend.app().getSharedPreferences("rajdarbar_push", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private boolean pending() {
        // Reads false when the flag was never written.
        return push.getBoolean("token_sync_pending", false);
    }

    /** Waits until the manager's upload queue has run what was queued so far. */
    private static void drainUploads() throws Exception {
        // get(null) reads the static field. The empty task's future is then awaited for at most 20
        // seconds.
        Field worker = UserPushTokenManager.class.getDeclaredField("WORKER");
        worker.setAccessible(true);
        ((ExecutorService) worker.get(null)).submit(() -> { }).get(20, TimeUnit.SECONDS);
    }

    @Test
    public void newTokenIsSavedOnTheServerAndSyncWithoutTokenStaysPending() {
        Backend.signIn(MOBILE);
        // Goes through the messaging service's onNewToken entry point. The token is saved locally
        // at once, while the upload clears the pending flag later.
        Robolectric.setupService(FirebaseMessageReceiver.class).onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", push.getString("fcm_token", null));
        Backend.waitFor(() -> !pending());
        assertEquals(MOBILE, push.getString("synced_username", null));

        // A further sync turns the flag on again, and the test waits for it to become true.
        UserPushTokenManager.sync(Backend.app());
        Backend.waitFor(this::pending);
    }

    @Test
    public void staysPendingUntilTheServerSaysSuccess() throws Exception {
        // No one is signed in yet, so the upload cannot succeed and the flag stays on.
        UserPushTokenManager.onTokenRefreshed(Backend.app(), "fcm-token-2");
        drainUploads();
        assertTrue(pending());

        String token = Backend.signIn(MOBILE);
        // With a session token the server refuses, the flag also stays on.
        ShareprefManager.setExamData("TOKEN", "stale", Backend.app());
        UserPushTokenManager.onTokenRefreshed(Backend.app(), "fcm-token-2");
        drainUploads();
        assertTrue(pending());

        // An empty token is ignored, so the stored token keeps its earlier value.
        UserPushTokenManager.onTokenRefreshed(Backend.app(), "");
        assertEquals("fcm-token-2", push.getString("fcm_token", null));

        // Only once the real session token is back does the upload succeed and clear the flag.
        // Refreshing with an unchanged token still queues an upload.
        ShareprefManager.setExamData("TOKEN", token, Backend.app());
        UserPushTokenManager.onTokenRefreshed(Backend.app(), "fcm-token-2");
        drainUploads();
        assertFalse(pending());
    }
}
