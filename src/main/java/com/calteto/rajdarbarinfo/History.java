/*
 * Fetches the signed-in user's payment history and shows it as a list, or shows a no-data label
 * when there is nothing to list. onCreate reads the title from the intent and builds one
 * PaymentSendData from the stored TOKEN and USERNAME plus the intent's "types" and "para" extras.
 * It then enqueues a single Retrofit call. The callback hides the progress bar and either attaches
 * a WalletHistoryAdapter or reveals the nodata view.
 */
package com.calteto.rajdarbarinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.Adapter.WalletHistoryAdapter;
import com.calteto.rajdarbarinfo.api.RetrofitClient;
import com.calteto.rajdarbarinfo.api.api;
import com.calteto.rajdarbarinfo.model.PaymentResponse;
import com.calteto.rajdarbarinfo.model.PaymentSendData;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bid or winning history. The "type" extra is the title, "types" the kind asked of payment.php
 * and "para" its mode.
 */
public class History extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        TextView title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("type"));
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ProgressBar progress = findViewById(R.id.progress);
        TextView nodata = findViewById(R.id.nodata);

        // The arguments are positional and must match PaymentSendData's constructor order; the
        // three middle strings are sent empty.
        PaymentSendData data = new PaymentSendData(
                ShareprefManager.getExamData("TOKEN", this),
                ShareprefManager.getExamData("USERNAME", this),
                "", "", "", getString(R.string.subdomain),
                getIntent().getStringExtra("types"),
                getIntent().getStringExtra("para"));
        // RetrofitClient delivers callbacks on the main looper, so the views captured above can be
        // changed directly in them.
        RetrofitClient.getRetrofit().create(api.class).PAYMENTT_RESPONSE_CALL(data).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                // The progress bar is hidden on every outcome, before the result is checked.
                progress.setVisibility(View.GONE);
                // A null body (for example a non-2xx reply), a false status, or null or empty data
                // all fall through to the nodata label.
                if (response.body() != null && response.body().isStatus()
                        && response.body().getData() != null && !response.body().getData().isEmpty()) {
                    recyclerView.setAdapter(new WalletHistoryAdapter(History.this, response.body().getData()));
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                // On a network failure the nodata label stays hidden and only a toast tells the
                // user.
                progress.setVisibility(View.GONE);
                Toast.makeText(History.this, "No Internet !", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
