/*
 * Inflates the fragment_11 layout, gives its recycler view a vertical linear layout manager, and
 * returns the view. Along the way it looks up the container views, builds a service from the
 * shared Retrofit client, and reads the stored number and member name from the "Login"
 * preferences.
 */
package com.calteto.rajdarbarinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.api.RetrofitClient;
import com.calteto.rajdarbarinfo.api.api;

public class Frag11 extends Fragment {



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_11, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayout mainlayout = view.findViewById(R.id.mainlayout);

        RelativeLayout main = view.findViewById(R.id.main);
        TextView noreferal = view.findViewById(R.id.noreferal);
        ProgressBar progress = view.findViewById(R.id.progress);
        // A RecyclerView lays out no rows until it has a layout manager, so this must be set
        // before any adapter can show items.
        recyclerView.setLayoutManager(manager);



        api api = RetrofitClient.getRetrofit().create(api.class);

        SharedPreferences shared = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // getString returns the empty default given here when the key was never saved.
        String number = shared.getString("number", "");
        String username = shared.getString("Member", "");


        return view;
    }



}
