/*
 * Shows the Gali Desawar screen: three stored rate pairs, links to the winning and bid history,
 * and a list of markets fetched from the server. One Dashboard request carries the stored username
 * and token, the subdomain resource and the app version. When the reply has a true status, its
 * game2 list feeds a GReferal adapter on the recycler view. The progress overlay stays up until
 * that request answers or fails.
 */
package com.calteto.rajdarbarinfo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.Adapter.GReferal;
import com.calteto.rajdarbarinfo.api.RetrofitClient;
import com.calteto.rajdarbarinfo.api.api;
import com.calteto.rajdarbarinfo.model.Basic_SendData;
import com.calteto.rajdarbarinfo.model.DashboardResponse;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GaliDesawar extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gali_desawar);




        api api = RetrofitClient.getRetrofit().create(api.class);
        // Credentials come from ShareprefManager under "TOKEN" and "USERNAME". GameRates uses the
        // same keys before calling the same endpoint.
        String token = ShareprefManager.getExamData("TOKEN",this);
        String username = ShareprefManager.getExamData("USERNAME",this);



        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        RelativeLayout progress=findViewById(R.id.progress);
        ImageView back =findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GaliDesawar.this,Main_Screen.class);
                // With CLEAR_TOP, if Main_Screen is already in the task, the activities above it,
                // this one included, are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });





        TextView put1 = findViewById(R.id.put1);
        TextView put2 = findViewById(R.id.put2);
        TextView put3 = findViewById(R.id.put3);


        String digit3 = ShareprefManager.getExamData("digit3",this);
        String digit33 = ShareprefManager.getExamData("digit33",this);
        // Each row joins a stored pair with a hyphen; for example, "10" and "95" give "10-95".
        put1.setText(digit3 + "-" + digit33);

        String digit4 = ShareprefManager.getExamData("digit4",this);
        String digit44 = ShareprefManager.getExamData("digit44",this);
        put2.setText(digit4 + "-" + digit44);

        String digit5 = ShareprefManager.getExamData("digit5",this);
        String digit55 = ShareprefManager.getExamData("digit55",this);
        put3.setText(digit5 + "-" + digit55);


        TextView win = findViewById(R.id.win);
        TextView bid = findViewById(R.id.bid);

        win.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GaliDesawar.this, History.class);
                // History receives a display title, a type key and "para" set to "1". The bid
                // button below sends the same extras with bid values.
                intent.putExtra("type", "Winning History");
                intent.putExtra("types", "winning");
                intent.putExtra("para", "1");
                startActivity(intent);
            }
        });
        bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GaliDesawar.this, History.class);
                intent.putExtra("type", "Bid History");
                intent.putExtra("types", "bid");
                intent.putExtra("para", "1");
                startActivity(intent);
            }
        });

        PackageInfo pinfo = null;
        try {
            // Looks up this app's own package to read the version name sent with the request.
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String versionName = pinfo.versionName;

        Call<DashboardResponse> call=api.Dashboard(new Basic_SendData(username,token,
               getString(R.string.subdomain),"Galidisswar",versionName));

        // enqueue runs the call off the main thread. Retrofit on Android delivers the callback on
        // the main thread, so the handlers below update views directly.
        call.enqueue(new Callback<DashboardResponse>() {
            @Override
            public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                // A true status lists the game2 markets; the progress view hides either way, also
                // for an error reply without a body.
                if(response.body() != null && response.body().isStatus()){
                    progress.setVisibility(View.GONE);
                    recyclerView.setAdapter(new GReferal(GaliDesawar.this, response.body().getGame2()));
                }else{
                    progress.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<DashboardResponse> call, Throwable t) {
                // On a network or conversion failure the overlay is removed and the list is left
                // without an adapter.
                progress.setVisibility(View.GONE);
            }
        });




    }

}
