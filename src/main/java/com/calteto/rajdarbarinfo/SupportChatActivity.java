/*
 * Runs a support chat screen that loads the whole conversation from the server and shows it in a
 * list. The list is refreshed after each sent message and when a chat notification reopens the
 * screen. Every request goes through request, which posts form data over HttpURLConnection on a
 * shared single-thread executor and hands the parsed list back to the main thread through a
 * Handler. show then replaces the list's contents wholesale. Because the executor is static and
 * has one thread, requests from every instance run one at a time, in the order they were made.
 */
package com.calteto.rajdarbarinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.Adapter.MessageRVAdapter;
import com.calteto.rajdarbarinfo.api.RetrofitClient;
import com.calteto.rajdarbarinfo.model.MessageModel;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Support chat. The conversation comes from, and messages go to, the support-chat server beside
 * the FCM-token endpoint, with the stored username and token.
 */
public class SupportChatActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by and outlives every instance. Its single thread keeps a send ahead
     * of any load that was queued after it.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The adapter displays this same list. It is changed only on the main thread, in show, and
     * each change is followed by notifyDataSetChanged.
     */
    private final ArrayList<MessageModel> messages = new ArrayList<>();
    private MessageRVAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_chat);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.chatRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageRVAdapter(messages, this);
        recyclerView.setAdapter(adapter);
        EditText message = findViewById(R.id.message);
        ImageView send = findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = message.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(SupportChatActivity.this, "Type a message", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The input box is cleared at once, before the server answers.
                message.setText("");
                // The reply to a send is parsed like a load, so a successful answer that carries
                // messages refreshes the list.
                request("send_message.php", "&message=" + encode(text));
            }
        });
        // Initial load of the conversation when the screen is created.
        request("get_messages.php", "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // first created the screen.
        setIntent(intent);
        // A chat notification opened over this screen brings the new message in.
        if (intent.getBooleanExtra("from_chat_notification", false)) {
            request("get_messages.php", "");
        }
    }

    /**
     * Posts the stored username and token (plus extra form fields) to chatbot/path and shows the
     * conversation the server answers with.
     */
    private void request(String path, String extra) {
        String username = ShareprefManager.getExamData("USERNAME", this);
        String token = ShareprefManager.getExamData("TOKEN", this);
        // Username and token are read on the main thread and URL-encoded here. extra is appended
        // raw, so it must already be encoded and start with "&", as the send handler's
        // "&message=..." does.
        String body = "username=" + encode(username) + "&token=" + encode(token) + extra;
        WORKER.execute(() -> {
            ArrayList<MessageModel> loaded = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(RetrofitClient.BASE_URL + "chatbot/" + path).openConnection();
                connection.setRequestMethod("POST");
                // Timeouts are in milliseconds: 10 s to connect and 15 s to read.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // try-with-resources closes the output stream, which completes the request body
                // before the response is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
                ByteArrayOutputStream response = new ByteArrayOutputStream();
                // HttpURLConnection's getInputStream throws on an HTTP error status; the catch
                // below then leaves loaded null.
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[2048];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        response.write(buffer, 0, read);
                    }
                }
                connection.disconnect();
                // The whole body is decoded as UTF-8 before parsing. A body that is not a JSON
                // object throws, and loaded stays null.
                JSONObject json = new JSONObject(response.toString("UTF-8"));
                // Only "success": true produces a list. A missing or false flag leaves loaded
                // null, and show then raises the error toast.
                if (json.optBoolean("success", false)) {
                    loaded = new ArrayList<>();
                    JSONArray list = json.optJSONArray("messages");
                    // A success reply without a "messages" array yields an empty list, which
                    // clears the conversation on screen.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        // optString returns "" for a missing key, so an entry without a sender or
                        // message still adds a row.
                        loaded.add(new MessageModel(item.optString("message"), item.optString("sender")));
                    }
                }
            } catch (Exception ignored) {
            }
            // The result is copied to an effectively final local so the lambda below can capture
            // it.
            ArrayList<MessageModel> result = loaded;
            // The list and the views may only be touched on the main thread, so the result is
            // posted there.
            main.post(() -> show(result));
        });
    }

    private void show(ArrayList<MessageModel> loaded) {
        // A reply can arrive after the screen has closed; returning here leaves a finished
        // activity's views alone.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loaded == null) {
            Toast.makeText(this, "Unable to reach support", Toast.LENGTH_SHORT).show();
            return;
        }
        messages.clear();
        messages.addAll(loaded);
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            // Scrolls to the newest message, which is last in the list. The call is skipped when
            // the list is empty, since the position would be -1.
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    private static String encode(String value) {
        try {
            // A null value becomes "", so a missing stored username or token is sent as an empty
            // field. UTF-8 is always supported, so the catch is not reached in practice.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
