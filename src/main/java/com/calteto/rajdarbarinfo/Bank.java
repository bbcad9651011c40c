/*
 * Bank-details form: it pre-fills the account holder, the account number (twice, for confirmation)
 * and the IFSC from ShareprefManager, checks them in order on submit, and sends them with the
 * stored username, token and subdomain through the UPDATE call. The new values are written back to
 * the same preference keys only when the server reports success, so a rejected or failed update
 * leaves the stored copy unchanged. The back arrow returns to Wallet.
 */
package com.calteto.rajdarbarinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calteto.rajdarbarinfo.api.RetrofitClient;
import com.calteto.rajdarbarinfo.api.UpdateSendData;
import com.calteto.rajdarbarinfo.api.api;
import com.calteto.rajdarbarinfo.model.UpdateResponse;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Bank extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Bank.this, com.calteto.rajdarbarinfo.Wallet.class);
                // CLEAR_TOP reuses a Wallet already in the back stack and removes the screens
                // above it, this one included; otherwise a new Wallet is started.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        EditText accountname = findViewById(R.id.accountname);
        EditText account1 =  findViewById(R.id.account1);
        EditText account2 =  findViewById(R.id.account2);
        EditText ifsc =  findViewById(R.id.ifsc);
        // Concatenating with "" means a null stored value would display as the text "null".
        accountname.setText(""+ShareprefManager.getExamData("BANKNAME",this));
        account1.setText(""+ShareprefManager.getExamData("ACCOUNT",this));
        // Both account fields start with the same stored number, so an untouched form passes the
        // confirmation match.
        account2.setText(""+ShareprefManager.getExamData("ACCOUNT",this));
        ifsc.setText(""+ShareprefManager.getExamData("IFSC",this));



        Button submit= findViewById(R.id.submit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first failing check is reported. Texts are compared without trimming,
                // so "1234" and "1234 " count as different account numbers.
                if (accountname.getText().toString().isEmpty()){
                    Toast.makeText(Bank.this, "Fill Account Holder Name", Toast.LENGTH_SHORT).show();
                }else
                if (account1.getText().toString().isEmpty()){
                    Toast.makeText(Bank.this, "Fill Account Number", Toast.LENGTH_SHORT).show();
                }else
                if (account2.getText().toString().isEmpty()){
                    Toast.makeText(Bank.this, "Fill Confirm Account Number", Toast.LENGTH_SHORT).show();
                }else
                if (!account2.getText().toString().equals(account1.getText().toString())){
                    Toast.makeText(Bank.this, "Account Number & Confirm Account Number Not Match", Toast.LENGTH_SHORT).show();
                }else
                if (ifsc.getText().toString().isEmpty()){
                    Toast.makeText(Bank.this, "Fill IFSC Code", Toast.LENGTH_SHORT).show();
                }else {
                    // UpdateSendData is positional: username, token and subdomain come first, then
                    // the holder name, account number and IFSC, with empty strings in the other
                    // slots. Only account1 is sent, since it has already been checked equal to
                    // account2.
                    Call<UpdateResponse> call1 =
                            RetrofitClient
                                    .getRetrofit()
                                    .create(api.class)
                                    .UPDATE(
                                            new UpdateSendData(
                                                    ShareprefManager.getExamData("USERNAME",Bank.this),
                                                    ShareprefManager.getExamData("TOKEN", Bank.this),
                                                    getString(R.string.subdomain),
                                                    "",
                                                    "",
                                                    "",
                                                    accountname.getText().toString(),
                                                    account1.getText().toString(),
                                                    ifsc.getText().toString(),
                                                    "","","")
                                    );
                    call1.enqueue(new Callback<UpdateResponse>() {
                        @Override
                        public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                            // A null body, which Retrofit gives for unsuccessful HTTP responses,
                            // shows a toast and leaves the stored details unchanged.
                            if (response.body() == null) {
                                Toast.makeText(Bank.this, "Unable to update bank details", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (response.body().isStatus()) {
                                // The values are read from the fields when the response arrives,
                                // so any edit made while the call was in flight is what gets
                                // stored.
                                ShareprefManager.setExamData("BANKNAME", accountname.getText().toString(),Bank.this);
                                ShareprefManager.setExamData("ACCOUNT", account1.getText().toString(),Bank.this);
                                ShareprefManager.setExamData("IFSC", ifsc.getText().toString(),Bank.this);
                                Toast.makeText(Bank.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                            } else {

                                Toast.makeText(Bank.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateResponse> call, Throwable e) {

                            // A network or conversion failure shows the throwable's own message,
                            // and nothing is saved.
                            Toast.makeText(Bank.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    });

                }
            }
        });
    }


}
