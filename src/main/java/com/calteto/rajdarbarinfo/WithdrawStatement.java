/*
 * Fetches the signed-in user's wallet history and lists it. onCreate reads the token and username
 * saved through ShareprefManager, sets up a vertical list and starts loadWalletHistory, which
 * onResume runs again. The request goes through Retrofit with a MembershipSendData body. Its
 * callback then either fills a new WalletHistoryAdapter, removes the list, or shows a toast,
 * hiding the progress bar first.
 */
package com.calteto.rajdarbarinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.Adapter.WalletHistoryAdapter;
import com.calteto.rajdarbarinfo.api.RetrofitClient;
import com.calteto.rajdarbarinfo.api.api;
import com.calteto.rajdarbarinfo.model.MembershipSendData;
import com.calteto.rajdarbarinfo.model.PaymentResponse;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawStatement extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private WalletHistoryAdapter adapter;
    /**
     * Both start empty and are reset to empty when the stored value is null, so later checks only
     * need to test for blank text.
     */
    private String token = "";
    private String username = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_statement);

        ImageView back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        token = ShareprefManager.getExamData("TOKEN", this);
        username = ShareprefManager.getExamData("USERNAME", this);

        if (token == null) {
            token = "";
        }

        if (username == null) {
            username = "";
        }

        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        loadWalletHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so opening the screen sends the request twice.
        // The null check skips reloading if the layout lacks either view.
        if (recyclerView != null && progressBar != null) {
            loadWalletHistory();
        }
    }

    private void loadWalletHistory() {
        // A blank or whitespace-only username or token stops the load before any request is made,
        // with the spinner hidden.
        if (username == null || username.trim().isEmpty()) {
            hideProgress();
            Toast.makeText(this, "User session not found", Toast.LENGTH_SHORT).show();
            return;
        }

        if (token == null || token.trim().isEmpty()) {
            hideProgress();
            Toast.makeText(this, "User session not found", Toast.LENGTH_SHORT).show();
            return;
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        api apiClient = RetrofitClient.getRetrofit().create(api.class);

        // Only the token, the username and the subdomain string resource are filled in. The other
        // five fields are sent as empty strings.
        MembershipSendData data = new MembershipSendData(
                token,
                username,
                "",
                "",
                "",
                getString(R.string.subdomain),
                "",
                ""
        );

        apiClient.PAYMENT_RESPONSE_CALL(data).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                // Retrofit delivers this on the main thread, possibly after the screen has closed,
                // so a finishing or destroyed activity is left untouched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                // An HTTP error or an empty body only shows a toast and leaves any rows from an
                // earlier load in place.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(WithdrawStatement.this, "Unable to load wallet history", Toast.LENGTH_SHORT).show();
                    return;
                }

                PaymentResponse data = response.body();

                if (!data.isStatus()) {
                    // A false status or an empty list removes the adapter, so rows from an earlier
                    // load disappear.
                    recyclerView.setAdapter(null);
                    return;
                }

                if (data.getData() == null || data.getData().isEmpty()) {
                    recyclerView.setAdapter(null);
                    return;
                }

                // Builds a new adapter for each successful load instead of updating the old one.
                adapter = new WalletHistoryAdapter(WithdrawStatement.this, data.getData());
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                // Reached on transport or conversion errors, and every one of them shows the same
                // toast.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                Toast.makeText(WithdrawStatement.this, "No Internet !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
