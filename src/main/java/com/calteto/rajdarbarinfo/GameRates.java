/*
 * Shows game rates: three play/win pairs read from stored preferences, plus a Play Star minimum
 * bid and rate pair. The Play Star values live in three int fields shared by the cache loader, the
 * Dashboard callback and updatePlayStarRateUi. onCreate fills them from the cache. Each onResume
 * asks the server for fresh values and writes them back to the cache.
 */
package com.calteto.rajdarbarinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calteto.rajdarbarinfo.api.RetrofitClient;
import com.calteto.rajdarbarinfo.api.api;
import com.calteto.rajdarbarinfo.model.Basic_SendData;
import com.calteto.rajdarbarinfo.model.DashboardResponse;
import com.calteto.rajdarbarinfo.model.DashboardResponseData;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameRates extends AppCompatActivity {

    private TextView put1, put2, put3, put4, playStarMinBidText;
    private ImageView back;

    /**
     * The minimum bid is used until a positive value is cached or received. The two amounts start
     * at 0, which makes put4 show "Not Set".
     */
    private int playStarMinBid = 10;
    private int playStarRateAmount = 0;
    private int playStarWinAmount = 0;

    private static final String PREF_PLAYSTAR_MIN_BID = "PLAYSTAR_MIN_BID";
    private static final String PREF_PLAYSTAR_RATE_AMOUNT = "PLAYSTAR_RATE_AMOUNT";
    private static final String PREF_PLAYSTAR_WIN_AMOUNT = "PLAYSTAR_WIN_AMOUNT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor("#006A45"));
        setContentView(R.layout.activity_game_rates);

        // initViews must run first, because the loaders below write to these views. Cached Play
        // Star values appear before onResume starts the network refresh.
        initViews();
        loadGameRates();
        loadCachedPlayStarRates();
        setupClicks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start loadGameRates runs twice, once from onCreate and once here. Running it on
        // each resume means rates saved while another screen was in front show on return.
        loadGameRates();
        loadPlayStarRatesFromDashboard();
    }

    private void initViews() {
        put1 = findViewById(R.id.put1);
        put2 = findViewById(R.id.put2);
        put3 = findViewById(R.id.put3);
        put4 = findViewById(R.id.put4);
        playStarMinBidText = findViewById(R.id.playStarMinBidText);
        back = findViewById(R.id.back);
    }

    private void loadGameRates() {
        String digit1 = ShareprefManager.getExamData("digit1", this);
        String digit11 = ShareprefManager.getExamData("digit11", this);

        String digit2 = ShareprefManager.getExamData("digit2", this);
        String digit22 = ShareprefManager.getExamData("digit22", this);

        String panna1 = ShareprefManager.getExamData("panna1", this);
        String panna11 = ShareprefManager.getExamData("panna11", this);

        put1.setText(formatRate(digit1, digit11));
        put2.setText(formatRate(digit2, digit22));
        put3.setText(formatRate(panna1, panna11));
    }

    private void loadCachedPlayStarRates() {
        playStarMinBid = parsePositiveInt(
                ShareprefManager.getExamData(PREF_PLAYSTAR_MIN_BID, this),
                playStarMinBid
        );

        playStarRateAmount = parsePositiveInt(
                ShareprefManager.getExamData(PREF_PLAYSTAR_RATE_AMOUNT, this),
                playStarRateAmount
        );

        playStarWinAmount = parsePositiveInt(
                ShareprefManager.getExamData(PREF_PLAYSTAR_WIN_AMOUNT, this),
                playStarWinAmount
        );

        updatePlayStarRateUi();
    }

    private void loadPlayStarRatesFromDashboard() {
        String username = ShareprefManager.getExamData("USERNAME", this);
        String token = ShareprefManager.getExamData("TOKEN", this);

        // Without both a username and a token, no request is sent and the cached values stay on
        // screen.
        if (username == null || username.trim().isEmpty() || token == null || token.trim().isEmpty()) {
            return;
        }

        String versionName = "";

        try {
            // If the lookup fails, the request goes out with an empty version name.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ignored) {}

        api apiInterface = RetrofitClient.getRetrofit().create(api.class);

        Call<DashboardResponse> call = apiInterface.Dashboard(
                new Basic_SendData(
                        username,
                        token,
                        getString(R.string.subdomain),
                        "Galidisswar",
                        versionName
                )
        );

        call.enqueue(new Callback<DashboardResponse>() {
            @Override
            public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                // Only a 2xx reply with a body, a true status and a non-empty data list is used,
                // and only its first element is read.
                if (response.isSuccessful() && response.body() != null && response.body().isStatus()
                        && response.body().getData() != null && !response.body().getData().isEmpty()) {
                    DashboardResponseData data = response.body().getData().get(0);

                    playStarMinBid = parsePositiveInt(data.getPlaystarMinBid(), playStarMinBid);
                    playStarRateAmount = parsePositiveInt(data.getPlaystarRateAmount(), playStarRateAmount);
                    playStarWinAmount = parsePositiveInt(data.getPlaystarWinAmount(), playStarWinAmount);

                    // The minimum bid is always positive here: it starts at 10, and
                    // parsePositiveInt returns only positive values or the default. So it is
                    // always saved, while the two amounts are saved only once they are positive.
                    ShareprefManager.setExamData(PREF_PLAYSTAR_MIN_BID, String.valueOf(playStarMinBid), GameRates.this);

                    if (playStarRateAmount > 0) {
                        ShareprefManager.setExamData(PREF_PLAYSTAR_RATE_AMOUNT, String.valueOf(playStarRateAmount), GameRates.this);
                    }

                    if (playStarWinAmount > 0) {
                        ShareprefManager.setExamData(PREF_PLAYSTAR_WIN_AMOUNT, String.valueOf(playStarWinAmount), GameRates.this);
                    }

                    updatePlayStarRateUi();
                } else {
                    Log.e("GameRates", "Play Star rate not available from dashboard");
                }
            }

            @Override
            public void onFailure(Call<DashboardResponse> call, Throwable t) {
                Log.e("GameRates", "Unable to refresh Play Star rate", t);
            }
        });
    }

    private void updatePlayStarRateUi() {
        // These null checks let the method run even if the layout lacks the views.
        if (playStarMinBidText != null) {
            playStarMinBidText.setText("Minimum Play: ₹" + playStarMinBid);
        }

        if (put4 == null) {
            return;
        }

        // Both amounts must be positive; for example, 10 and 95 give "₹10 - ₹95". If either is
        // still 0, the row reads "Not Set".
        if (playStarRateAmount > 0 && playStarWinAmount > 0) {
            put4.setText("₹" + playStarRateAmount + " - ₹" + playStarWinAmount);
        } else {
            put4.setText("Not Set");
        }
    }

    /**
     * Parses the text as a double and rounds down, so "12.7" gives 12. "0", "-5", blank, null or
     * non-numeric text all fall back to defaultValue, so a value of 0 or less comes back only when
     * it is the default.
     */
    private int parsePositiveInt(String value, int defaultValue) {
        if (value == null || value.trim().isEmpty()) {
            return defaultValue;
        }

        try {
            int parsed = (int) Math.floor(Double.parseDouble(value.trim()));
            return parsed > 0 ? parsed : defaultValue;
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    private String formatRate(String playAmount, String winAmount) {
        // Null or blank values become "0", and other values are kept as given, so (null, "95")
        // yields "0 - 95".
        String safePlay = playAmount == null || playAmount.trim().isEmpty() ? "0" : playAmount;
        String safeWin = winAmount == null || winAmount.trim().isEmpty() ? "0" : winAmount;

        return safePlay + " - " + safeWin;
    }

    private void setupClicks() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to Main_Screen, clearing the activities above it if it is already in the
                // task, and finishes this screen.
                Intent intent = new Intent(GameRates.this, Main_Screen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
