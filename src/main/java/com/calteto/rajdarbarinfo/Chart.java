/*
 * Shows a result chart for one game. The row data arrives as a serializable list in the launching
 * intent's extras under "list", and the heading comes from the "gamename" extra. The list and the
 * "ins" extra both go to a GameResult adapter in a vertical RecyclerView. Nothing is fetched over
 * the network here, so the progress bar is hidden as soon as the adapter is set.
 */
package com.calteto.rajdarbarinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.Adapter.GameResult;
import com.calteto.rajdarbarinfo.api.RetrofitClient;
import com.calteto.rajdarbarinfo.api.api;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import java.util.List;

public class Chart extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chart);

        api apiService= RetrofitClient.getRetrofit().create(api.class);
        String token = ShareprefManager.getExamData("TOKEN",Chart.this);
        String name = ShareprefManager.getExamData("USERNAME",Chart.this);

        final RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ProgressBar pbCriteria=findViewById(R.id.progress);

        // The intent must carry extras holding "list". The cast is unchecked, so the elements are
        // whatever the sender put in.
        List album_Response= (List) getIntent().getExtras().getSerializable("list");

        TextView title=findViewById(R.id.name);
        title.setText(getIntent().getStringExtra("gamename")+" RESULT CHART");

        GameResult mAdapter =  new GameResult(getBaseContext(),album_Response,getIntent().getStringExtra("ins"));

        recyclerView.setAdapter(mAdapter);                             //set adapter to recyclerview
        mAdapter.notifyDataSetChanged();
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        pbCriteria.setVisibility(View.GONE);

    }
}
