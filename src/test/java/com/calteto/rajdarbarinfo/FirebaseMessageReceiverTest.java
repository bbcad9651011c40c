/*
 * Feeds hand-built RemoteMessages straight into FirebaseMessageReceiver.onMessageReceived and
 * reads the posted notifications back from the shadow NotificationManager. setUp stores a username
 * and token and grants POST_NOTIFICATIONS. The expected behavior covers two kinds of push. A
 * general push uses title and message (or body when message is missing), is tagged "general" with
 * an id from its message id, and opens AddPoint. A support_chat push is tagged "support_chat" with
 * an id from message_id, opens SupportChatActivity, and is shown only when its trimmed user_id
 * matches the stored username and the stored token is non-empty.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calteto.rajdarbarinfo.Firebase.FirebaseMessageReceiver;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessageReceiverTest {
    private static final String MOBILE = "9000077777";
    private FirebaseMessageReceiver receiver;
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        Backend.start(Backend.data());
        // The permission is granted up front, so a missing notification is never caused by the
        // permission.
        shadowOf((Application) Backend.app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShareprefManager.setExamData("USERNAME", MOBILE, Backend.app());
        ShareprefManager.setExamData("TOKEN", "token1", Backend.app());
        // setupService creates the service and runs its onCreate.
        receiver = Robolectric.setupService(FirebaseMessageReceiver.class);
        manager = (NotificationManager) Backend.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** Plays a push carrying these data pairs. */
    private void push(String... data) {
        // The message id is "m-" plus the number of data strings, so three pairs give "m-6", the
        // id the first test hashes.
        RemoteMessage.Builder message = new RemoteMessage.Builder("rajdarbar@fcm.googleapis.com").setMessageId("m-" + data.length);
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        receiver.onMessageReceived(message.build());
    }

    private int shown() {
        return shadowOf(manager).getAllNotifications().size();
    }

    private static Intent opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void showsAGeneralPushOpeningDepositAndAChatPushOpeningSupport() {
        // When message is present, body is not used.
        push("title", "Bonus", "message", "Deposit today for 5% extra", "body", "ignored");
        // The notification id is the message id's hash with the sign bit cleared, so it is never
        // negative.
        Notification general = shadowOf(manager).getNotification("general", "m-6".hashCode() & Integer.MAX_VALUE);
        assertEquals("Bonus", general.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Deposit today for 5% extra", general.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(AddPoint.class.getName(), opens(general).getComponent().getClassName());

        // Spaces around the user id still match the stored username.
        push("type", "support_chat", "user_id", " " + MOBILE + " ", "message_id", "42");
        // The chat notification's id comes from message_id "42", not from the push's message id.
        Notification chat = shadowOf(manager).getNotification("support_chat", "42".hashCode() & Integer.MAX_VALUE);
        assertEquals("Raj Darbar Support", chat.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("You have a new support message", chat.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = opens(chat);
        assertEquals(SupportChatActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("from_chat_notification", false));
        assertEquals("42", open.getStringExtra("chat_message_id"));
        assertEquals(2, shown());
    }

    @Test
    public void showsChatOnlyForTheSignedInUser() {
        // A different user, a missing user_id, and an empty stored token each leave no chat
        // notification.
        push("type", "support_chat", "user_id", "9000000000", "message", "Hi");
        push("type", "support_chat", "message", "Hi");
        ShareprefManager.setExamData("TOKEN", "", Backend.app());
        push("type", "support_chat", "user_id", MOBILE, "message", "Hi");
        assertEquals(0, shown());
    }

    @Test
    public void dropsAGeneralPushWithoutText() {
        // A blank message and a blank body count as no text; a type "other" push with no text is
        // dropped too.
        push("title", "Bonus", "message", "  ", "body", " ");
        push("type", "other");
        assertEquals(0, shown());
        // With message missing, body supplies the text.
        push("title", "Bonus", "body", "From the body");
        assertEquals("From the body", shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
