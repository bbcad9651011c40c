/*
 * Shows a notification list passed in by the caller and lets the user send points to another
 * mobile. The list arrives as a Serializable extra and is displayed as it is. The transfer button
 * checks both fields, then builds a TransferSendData from the stored TOKEN and USERNAME plus the
 * typed mobile and points. It enqueues one Retrofit call, whose answer is shown as a toast.
 */
package com.calteto.rajdarbarinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.Adapter.NotificationsAdapter;
import com.calteto.rajdarbarinfo.api.RetrofitClient;
import com.calteto.rajdarbarinfo.api.api;
import com.calteto.rajdarbarinfo.model.PaymentResponseData;
import com.calteto.rajdarbarinfo.model.RegistrationResponse;
import com.calteto.rajdarbarinfo.model.TransferSendData;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the dashboard's notifications (the "list" extra) and transfers points to another mobile.
 */
public class TransferPoint extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_point);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The caller must put a List of PaymentResponseData under "list", because the cast is
        // unchecked. A missing extra gives null, which the next lines replace with an empty list
        // so the adapter never receives null.
        List<PaymentResponseData> list = (List<PaymentResponseData>) getIntent().getSerializableExtra("list");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new NotificationsAdapter(this, list == null ? new ArrayList<>() : list));

        EditText tmobile = findViewById(R.id.tmobile);
        EditText amount = findViewById(R.id.amount);
        Button transfer = findViewById(R.id.transfer);
        transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the number format and any limits on points are
                // left to the server.
                if (tmobile.getText().toString().trim().isEmpty() || amount.getText().toString().trim().isEmpty()) {
                    Toast.makeText(TransferPoint.this, "Fill Mobile Number and Points", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The trimmed values are the ones sent. The argument order must match
                // TransferSendData's constructor.
                TransferSendData data = new TransferSendData(
                        ShareprefManager.getExamData("TOKEN", TransferPoint.this),
                        ShareprefManager.getExamData("USERNAME", TransferPoint.this),
                        tmobile.getText().toString().trim(),
                        amount.getText().toString().trim(),
                        getString(R.string.subdomain));
                // A new api proxy is created on each click, but RetrofitClient reuses one Retrofit
                // instance.
                RetrofitClient.getRetrofit().create(api.class).TRANSFER(data).enqueue(new Callback<RegistrationResponse>() {
                    @Override
                    public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                        // A null body means a non-2xx or empty reply, and gets its own message.
                        if (response.body() == null) {
                            Toast.makeText(TransferPoint.this, "Unable to transfer", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(TransferPoint.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // Only a successful transfer clears the points. The recipient's mobile
                        // stays, and after a refusal both fields keep their values for another
                        // try.
                        if (response.body().isStatus()) {
                            amount.setText("");
                        }
                    }

                    @Override
                    public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                        // Nothing is cleared on a network failure, so the same transfer can be
                        // sent again.
                        Toast.makeText(TransferPoint.this, "No Internet !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
