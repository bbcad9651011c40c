/*
 * Builds a home-screen fragment. It reads values from the "Login" shared preferences, shows the
 * three stored banner URLs in an auto-cycling image slider, and wires a close button and two
 * membership buttons. Closing hides the card_login panel and shows the grid. The silver and gold
 * buttons record the chosen tier in member ("1" or "2") and a time-based id in transcId; gold also
 * shows a warning toast. The progress bar is hidden and the grid is shown before the view is
 * returned.
 */
package com.calteto.rajdarbarinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.calteto.rajdarbarinfo.Adapter.SliderAdapter;
import com.calteto.rajdarbarinfo.model.DashboardSlider;
import com.smarteist.autoimageslider.SliderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Frag1 extends Fragment {
    /**
     * Tier set by the most recent button tap: "1" for silver, "2" for gold. It stays null until a
     * button is tapped.
     */
    String member;

    /**
     * Value stored under "number" in the "Login" preferences, or an empty string if the key is
     * absent. It is read in onCreateView.
     */
    String numbers;
    /**
     * Id built from the current time whenever a membership button is tapped.
     */
    String transcId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_frag1, container, false);
        // getContext() is non-null here because the fragment is attached during onCreateView.
        // Every missing key falls back to an empty string.
        SharedPreferences sp = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        String token = sp.getString("TOKEN", "");
        String upi = sp.getString("UPI", "");
        numbers = sp.getString("number", "");
        String name = sp.getString("name", "");
        String url1 = sp.getString("url1", "");
        String url2 = sp.getString("url2", "");
        String url3 = sp.getString("url3", "");
        ArrayList<DashboardSlider> sliderDataArrayList = new ArrayList<>();
        SliderView sliderView =root.findViewById(R.id.slider);

        // Three slider entries are always created; one with an empty stored URL shows an empty page.
        sliderDataArrayList.add(new DashboardSlider(url1));
        sliderDataArrayList.add(new DashboardSlider(url2));
        sliderDataArrayList.add(new DashboardSlider(url3));
        sliderView.setSliderAdapter(new SliderAdapter(getContext(), sliderDataArrayList));
        sliderView.startAutoCycle();

        ImageView close = root.findViewById(R.id.close);
        Button silver1 = root.findViewById(R.id.silver_button);
        Button gold1 = root.findViewById(R.id.gold_button);

        GridLayout grid = root.findViewById(R.id.grid);
        CardView card_login = root.findViewById(R.id.card_login);
        TextView home =  root.findViewById(R.id.see_detail);
        TextView gold_home =  root.findViewById(R.id.see_details);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                grid.setVisibility(View.VISIBLE);
                card_login.setVisibility(View.GONE);
            }
        });
        silver1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                member = "1";
                String amount = numbers;

                // The pattern gives 14 digits: two-digit day and month, four-digit year, then hour
                // (24-hour clock), minute and second. Two taps within the same second produce the
                // same id.
                transcId = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.getDefault()).format(Calendar.getInstance().getTime());
            }
        });
        gold1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                member = "2";
                String amount = numbers;

                transcId = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.getDefault()).format(Calendar.getInstance().getTime());
                // Only the gold button shows this toast.
                Toast.makeText(getContext(), "Please Don't Try To Back And Exit !", Toast.LENGTH_SHORT).show();
            }
        });

        ProgressBar progress = root.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        grid.setVisibility(View.VISIBLE);
        return root;
    }
}
