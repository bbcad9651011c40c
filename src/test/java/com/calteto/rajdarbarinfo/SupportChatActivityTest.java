/*
 * Drives the support chat screen against the test backend and checks the chat RecyclerView as each
 * user message gains a support reply. Messages are either posted straight to the chatbot endpoint
 * or typed and sent through the UI. setUp signs in so the screen has a session. The first test
 * also reopens the running activity with a notification intent to force a reload; the second
 * covers the blank-message and refused-session paths.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SupportChatActivityTest {
    private static final String MOBILE = "9000066666";
    private String token;

    @Before
    public void setUp() throws Exception {
        Backend.start(Backend.data());
        // The token lets the test post messages as this user without going through the screen.
        token = Backend.signIn(MOBILE);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static RecyclerView list(SupportChatActivity chat) {
        return chat.findViewById(R.id.chatRecyclerView);
    }

    /**
     * Reads one row's text by adapter position. findViewHolderForAdapterPosition finds only rows
     * that have been laid out, hence the idle first.
     */
    private static String row(SupportChatActivity chat, int position, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // one layout frame
        return ((TextView) list(chat).findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Clears earlier toasts first so a stale one cannot satisfy the wait. It then returns
     * whichever toast the send produces, whether raised locally or after a server reply.
     */
    private static String toastAfterSend(SupportChatActivity chat) {
        ShadowToast.reset();
        chat.findViewById(R.id.send).performClick();
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loadsTheConversationSendsAMessageAndReloadsFromANotification() {
        // Posting before the activity exists means the first load must already hold this message
        // and its reply, two rows in all.
        Backend.post("chatbot/send_message.php", Backend.json("username", MOBILE, "token", token, "message", "Deposit pending"));
        ActivityController<SupportChatActivity> controller = Robolectric.buildActivity(SupportChatActivity.class).setup();
        SupportChatActivity chat = controller.get();
        Backend.waitFor(() -> list(chat).getAdapter().getItemCount() == 2);
        assertEquals("Deposit pending", row(chat, 0, R.id.idTVUser));
        assertEquals("Support has received your message: Deposit pending", row(chat, 1, R.id.idTVBot));

        ((EditText) chat.findViewById(R.id.message)).setText("  Need <b>help</b>  ");
        // The input clears at once on send. The user row then shows the trimmed text without its
        // tags, while the reply echoes the tags literally, so the sent text is trimmed but keeps
        // its markup.
        chat.findViewById(R.id.send).performClick();
        assertEquals("", ((EditText) chat.findViewById(R.id.message)).getText().toString());
        Backend.waitFor(() -> list(chat).getAdapter().getItemCount() == 4);
        assertEquals("Need help", row(chat, 2, R.id.idTVUser));
        assertEquals("Support has received your message: Need <b>help</b>", row(chat, 3, R.id.idTVBot));

        // Added behind the screen's back, so it appears only if the notification intent makes the
        // activity load again. newIntent delivers the intent to the running instance, growing the
        // list from 4 to 6.
        Backend.post("chatbot/send_message.php", Backend.json("username", MOBILE, "token", token, "message", "Any news?"));
        controller.newIntent(new Intent(chat, SupportChatActivity.class)
                .putExtra("from_chat_notification", true).putExtra("chat_message_id", "6"));
        Backend.waitFor(() -> list(chat).getAdapter().getItemCount() == 6);
        assertEquals("Any news?", row(chat, 4, R.id.idTVUser));
    }

    @Test
    public void refusesAnEmptyMessageAndReportsARefusedSession() {
        SupportChatActivity chat = Robolectric.buildActivity(SupportChatActivity.class).setup().get();
        ((EditText) chat.findViewById(R.id.message)).setText("   ");
        // A whitespace-only message counts as empty and is refused locally.
        assertEquals("Type a message", toastAfterSend(chat));

        // Replacing the stored session token makes the server refuse the send. The error toast
        // appears and no rows are added.
        ShareprefManager.setExamData("TOKEN", "stale", chat);
        ((EditText) chat.findViewById(R.id.message)).setText("Hello");
        assertEquals("Unable to reach support", toastAfterSend(chat));
        assertEquals(0, list(chat).getAdapter().getItemCount());
    }
}
