/*
 * Shows instruction text from the "howtoplay" extra and wires up three link buttons. Each button
 * opens its URL from an intent extra with ACTION_VIEW, in whatever app handles it. link hides any
 * button whose extra is missing or empty, so only the links that were given appear.
 */
package com.calteto.rajdarbarinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the "howtoplay" text and opens the page and video links that were given.
 */
public class HowToPlayPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_play_page);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView text = findViewById(R.id.howtoplay);
        text.setText(getIntent().getStringExtra("howtoplay"));
        link(R.id.howtoplaypage, "howtoplaypage");
        link(R.id.depositvideo, "depositevideourl");
        link(R.id.withdrawvideo, "withdrowvideourl");
    }

    /**
     * A link that was not given hides its button.
     */
    private void link(int id, String extra) {
        TextView button = findViewById(id);
        String url = getIntent().getStringExtra(extra);
        // TextUtils.isEmpty is true for both null and "", so an absent extra hides the button just
        // as an empty one does.
        if (TextUtils.isEmpty(url)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url was read once when link ran, and the listener reuses that captured value
                // on every click.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }
}
