/*
 * Handles the three account actions of the sign-in screen: login, register and password reset.
 * Each is a button that checks its fields and enqueues one call through a single api instance
 * built in onCreate. A successful login stores the token, the mobile and the bank details in
 * shared preferences, which later screens read, and then replaces this screen with Main_Screen.
 * Password reset is a two-step exchange held in the forgetData field. The first press sends only
 * the mobile; once the server accepts it, the OTP field appears, and the next press sends the same
 * object again with the OTP and the new password.
 */
package com.calteto.rajdarbarinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calteto.rajdarbarinfo.api.RetrofitClient;
import com.calteto.rajdarbarinfo.api.api;
import com.calteto.rajdarbarinfo.model.Forget_Response;
import com.calteto.rajdarbarinfo.model.Forget_SendData;
import com.calteto.rajdarbarinfo.model.LoginResponse;
import com.calteto.rajdarbarinfo.model.Login_SendData;
import com.calteto.rajdarbarinfo.model.RegistrationResponse;
import com.calteto.rajdarbarinfo.model.Registration_SendData;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. Signs in with mobile and password, registers a new account, or resets a password with
 * an OTP: the first reset request sends the mobile, the second the OTP and the new password.
 */
public class Login extends AppCompatActivity {
    /**
     * These are fields so the anonymous listeners and callbacks below always read the current text
     * of the views.
     */
    EditText mobile, password, name, otp;
    /**
     * Reset state kept across clicks. Null means no reset is in progress. Non-null with a null OTP
     * means the first step is under way. An OTP that has been set means the second step.
     */
    Forget_SendData forgetData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        name = findViewById(R.id.name);
        otp = findViewById(R.id.otp);
        Button login = findViewById(R.id.login);
        Button register = findViewById(R.id.register);
        Button forgot = findViewById(R.id.forgot);
        // One api proxy is shared by all three listeners.
        api apiService = RetrofitClient.getRetrofit().create(api.class);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile is trimmed, but the password is sent exactly as typed, spaces
                // included.
                String m = mobile.getText().toString().trim();
                String p = password.getText().toString();
                if (m.isEmpty() || p.isEmpty()) {
                    Toast.makeText(Login.this, "Fill Mobile Number and Password", Toast.LENGTH_SHORT).show();
                    return;
                }
                apiService.LOGIN_RESPONSE_CALL(new Login_SendData(m, p, getString(R.string.subdomain))).enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        // Retrofit leaves the body null on a non-2xx reply or an empty body, so
                        // that case gets its own message.
                        if (response.body() == null) {
                            Toast.makeText(Login.this, "Unable to sign in", Toast.LENGTH_SHORT).show();
                        } else if (response.body().isStatus()) {
                            // Other screens read these keys; History and TransferPoint send TOKEN
                            // and USERNAME. USERNAME holds the mobile typed here, not a value from
                            // the server.
                            ShareprefManager.setExamData("TOKEN", response.body().getToken(), Login.this);
                            ShareprefManager.setExamData("USERNAME", m, Login.this);
                            ShareprefManager.setExamData("BANKNAME", response.body().getBankname(), Login.this);
                            ShareprefManager.setExamData("ACCOUNT", response.body().getAccountno(), Login.this);
                            ShareprefManager.setExamData("IFSC", response.body().getIfsc(), Login.this);
                            // finish removes the sign-in screen, so pressing back from Main_Screen
                            // does not return to it.
                            startActivity(new Intent(Login.this, Main_Screen.class));
                            finish();
                        } else {
                            Toast.makeText(Login.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        Toast.makeText(Login.this, "No Internet !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String n = name.getText().toString().trim();
                String m = mobile.getText().toString().trim();
                String p = password.getText().toString();
                if (n.isEmpty() || m.isEmpty() || p.isEmpty()) {
                    Toast.makeText(Login.this, "Fill Name, Mobile Number and Password", Toast.LENGTH_SHORT).show();
                    return;
                }
                apiService.REGISTRATION_RESPONSE_CALL(new Registration_SendData(n, m, p, getString(R.string.subdomain))).enqueue(new Callback<RegistrationResponse>() {
                    @Override
                    public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                        // The server's message is shown whether or not registration succeeded; no
                        // sign-in follows, and the fields keep their values.
                        Toast.makeText(Login.this, response.body() == null ? "Unable to register" : response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                        Toast.makeText(Login.this, "No Internet !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String m = mobile.getText().toString().trim();
                if (m.isEmpty()) {
                    Toast.makeText(Login.this, "Fill Mobile Number", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A reset starts over when none is pending or when the mobile field no longer
                // matches. For example, typing a different number after an OTP was sent sends step
                // one again for the new number.
                if (forgetData == null || !m.equals(forgetData.getMobile())) {
                    // First step: the server sends an OTP to this mobile.
                    forgetData = new Forget_SendData(null, m, null, getString(R.string.subdomain));
                } else if (otp.getText().toString().trim().isEmpty() || password.getText().toString().isEmpty()) {
                    // Reached only on a repeat press for the same mobile. Nothing is sent until
                    // both the OTP and the new password are filled.
                    Toast.makeText(Login.this, "Fill OTP and New Password", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Setting the OTP makes getOtp non-null, and the callback uses that to tell
                    // the second step from the first.
                    forgetData.setOtp(otp.getText().toString().trim());
                    forgetData.setPassword(password.getText().toString());
                }
                // The same object goes out on both steps; on the second it carries the mobile, the
                // OTP and the new password together.
                apiService.FORGET_RESPONSE_CALL(forgetData).enqueue(new Callback<Forget_Response>() {
                    @Override
                    public void onResponse(Call<Forget_Response> call, Response<Forget_Response> response) {
                        if (response.body() == null) {
                            Toast.makeText(Login.this, "Unable to reset password", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(Login.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // A sent OTP opens the OTP field; a reset, or a refused mobile, starts over.
                        // A wrong OTP keeps the request for another try.
                        if (forgetData.getOtp() == null && response.body().isStatus()) {
                            // forgetData is kept, so the next press for this mobile takes the OTP
                            // branch above.
                            otp.setVisibility(View.VISIBLE);
                        } else if (forgetData.getOtp() == null || response.body().isStatus()) {
                            // Trace: step one refused leaves the OTP null, so this branch runs and
                            // the mobile can be tried again. Step two with status true also lands
                            // here. Step two with status false skips both branches, and the next
                            // press overwrites the OTP and password.
                            forgetData = null;
                            otp.setText("");
                            otp.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<Forget_Response> call, Throwable t) {
                        // forgetData is left untouched, so pressing again resends the same step.
                        Toast.makeText(Login.this, "No Internet !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
