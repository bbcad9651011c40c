/*
 * Builds the referral screen from values stored in the "Login" preferences. It shows the saved
 * token as the code, fills two text views from the "tc" and "tcc" keys, and picks which block is
 * visible from whether a member name is stored. Two click handlers use values read once, when the
 * view is built: the share button hands the stored link to a system chooser, and the copy button
 * puts the token on the clipboard.
 */
package com.calteto.rajdarbarinfo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class Frag2 extends Fragment {




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_frag2, container, false);
        Button copy = view.findViewById(R.id.copy);
        RelativeLayout visi = view.findViewById(R.id.visi);
        ProgressBar progress = view.findViewById(R.id.progress);
        Button share = view.findViewById(R.id.share);
        TextView reffercode = view.findViewById(R.id.reffercode);
        TextView one = view.findViewById(R.id.part1);
        TextView two = view.findViewById(R.id.part6);
        Button button = view.findViewById(R.id.buttn);
        RelativeLayout relativeLayout = view.findViewById(R.id.first);

        // Frag11 reads the same preference file and the same "number" and "Member" keys. Keys that
        // are missing come back as empty strings here.
        SharedPreferences shared = getContext().getSharedPreferences("Login",
                Context.MODE_PRIVATE);

        String token = shared.getString("TOKEN", "");


        String link=shared.getString("link","");

        String tc = shared.getString("tc", "");

        String tcc = shared.getString("tcc", "");
        one.setText(tc);
        two.setText(tcc);



        String number = shared.getString("number", "");
        String username = shared.getString("Member", "");

        // With no stored member name, the button shows and the first block is hidden with
        // INVISIBLE, which keeps its space in the layout. A stored name does the reverse and
        // removes the button with GONE. In both branches the progress bar is hidden and visi is
        // shown.
        if (username.isEmpty()) {
            relativeLayout.setVisibility(View.INVISIBLE);
            button.setVisibility(View.VISIBLE);
            visi.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            visi.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }


        reffercode.setText(token);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");

                String sub = "Tellpals";
                intent.putExtra(Intent.EXTRA_SUBJECT, sub);
                // The link is the value read when the view was built, so a change to the
                // preferences shows up only after the view is recreated.
                intent.putExtra(Intent.EXTRA_TEXT, link);

                startActivity(Intent.createChooser(intent, "Share via"));
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ClipboardManager cbm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard receives exactly the token shown in reffercode; "label" is only
                // the clip's description.
                cbm.setPrimaryClip(ClipData.newPlainText("label", token));
                Toast.makeText(getContext(), "Copied", Toast.LENGTH_SHORT).show();
            }
        });


        return view;
    }

}
