/*
 * Runs one screen of a ten-number lottery: the user enters amounts on numbers 0 to 9, submits them
 * for the current round, watches a countdown, and then sees the round's result, wallet balance and
 * history. While the screen is visible, an auto-refresh loop reloads history every 3 seconds and
 * the live round every 15 seconds, and each live-round reply restarts the countdown from the
 * server's remaining time, or a local minute-aligned countdown when the server gives none. When a
 * server countdown reaches zero, a result flow stores the finished round in lastgamid, shows a
 * preparing dialog and polls for that round's result every 2 seconds while gameid moves on to the
 * next round. Fields such as gameid, lastgamid, resultFlowRunning, usingServerTimer and the two
 * dialogs are shared by these paths, whose Retrofit callbacks and posted runnables all run on the
 * main thread. Betting limits come from preferences first and are then refreshed from the
 * dashboard request on each resume.
 */
package com.calteto.rajdarbarinfo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.api.RetrofitClient;
import com.calteto.rajdarbarinfo.api.api;
import com.calteto.rajdarbarinfo.model.Basic_SendData;
import com.calteto.rajdarbarinfo.model.Bet;
import com.calteto.rajdarbarinfo.model.CompleteHistory_Lottery_Response;
import com.calteto.rajdarbarinfo.model.DashboardResponse;
import com.calteto.rajdarbarinfo.model.DashboardResponseData;
import com.calteto.rajdarbarinfo.model.GameResultResponse;
import com.calteto.rajdarbarinfo.model.History_Lottery_Response;
import com.calteto.rajdarbarinfo.model.Live_Game_Response;
import com.calteto.rajdarbarinfo.model.Live_Result_SendData;
import com.calteto.rajdarbarinfo.model.Live_Result_WinResponse;
import com.calteto.rajdarbarinfo.model.Live_Summary_Result_Response;
import com.calteto.rajdarbarinfo.model.LotteryResultSendData;
import com.calteto.rajdarbarinfo.model.MyHistory_Lottery_Response;
import com.calteto.rajdarbarinfo.playstar.model.LotteryBetItem;
import com.calteto.rajdarbarinfo.playstar.ui.LotteryBetAdapter;
import com.calteto.rajdarbarinfo.playstar.ui.LotteryHistoryAdapter;
import com.calteto.rajdarbarinfo.playstar.ui.MyLotteryHistoryAdapter;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onCreate only binds views and data. The first live-round request comes from the refresh loop
 * started in onResume, so the progress bar made visible in onCreate stays until that first
 * getlivegame reply hides it.
 */
public class PlayStarLotteryActivity extends AppCompatActivity {

    
    private TextView timerMinutesText;
    private TextView timerSecondsText;
    /**
     * Holds one of ten result drawables. updateLatestResultIcon sets it, and gethistory clears it
     * when the history list comes back empty.
     */
    private ImageView txt_lastwinningnumber;
    /**
     * gethistory writes the newest round id here even before that round has a result, and
     * getliveresult writes the finished round id when its result lands.
     */
    private TextView txt_lastwinningid;
    private TextView walletbalance;
    /**
     * Shows "Round ID: ..." while a round runs and "Waiting For Result" once the countdown reaches
     * zero.
     */
    private TextView current_play_id;
    private TextView rechargenowbtn;

    private TextView gameHistoryTab;
    private TextView myHistoryTab;
    private RecyclerView historyRecyclerView;
    private ProgressBar progressBar;

    private LotteryBetAdapter betAdapter;
    private LotteryHistoryAdapter historyAdapter;
    private MyLotteryHistoryAdapter myhistoryAdapter;

    /**
     * Ten entries in number order 0 to 9, filled once by addNumbers. The adapter edits their
     * amount strings in place, and createBetJson, getAmountForNumber and clearRoundAmounts read or
     * reset them.
     */
    private final List<LotteryBetItem> betItems = new ArrayList<>();
    /**
     * Both history lists are replaced as a whole by each successful history reply, never merged,
     * and a null list from the server becomes an empty one.
     */
    private List<CompleteHistory_Lottery_Response> gameHistory = new ArrayList<>();
    private List<MyHistory_Lottery_Response> myHistory = new ArrayList<>();

    /**
     * Carries the fallback countdown, the timed steps of the result flow and the result retries.
     * onDestroy drops everything queued on it.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Carries only the auto-refresh loop, so stopAutoRefresh can cancel it without touching timers
     * or result polling.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());

    /**
     * Both dialogs are non-cancelable, and their dismiss helpers set the field back to null, so a
     * non-null field means a dialog was opened and not yet closed.
     */
    private Dialog preparingResultDialog;
    private Dialog roundResultDialog;
    private Runnable timerRunnable;
    private Runnable refreshRunnable;
    /**
     * roundTimer drives the server countdown and timerRunnable the fallback one. Each start method
     * cancels both first, so at most one countdown updates localRemainingSeconds at a time.
     */
    private CountDownTimer roundTimer;
    /**
     * True between onResume and onPause. The refresh loop, the fallback countdown and result
     * retries check it and stop rescheduling themselves once it is false.
     */
    private boolean activityVisible = false;
    private int localRemainingSeconds = 0;

    /**
     * The live round returned by getlivegame, used for bets and history requests. It stays empty
     * until the first live reply with a non-blank round id.
     */
    private String gameid = "";
    /**
     * The finished round whose result is awaited. startResultFlowOnce fixes it before getlivegame
     * moves gameid on, so polling keeps asking about the finished round.
     */
    private String lastgamid = "";

    /**
     * Two seconds between result polls. Together with MAX_RESULT_RETRIES, polling gives up after
     * 30 retries, roughly a minute plus request time.
     */
    private static final long RESULT_RETRY_DELAY_MS = 2000L;

    private static final int MAX_RESULT_RETRIES = 30;
    /**
     * Preference keys under which the Play Star limits are cached as strings between launches.
     */
    private static final String PREF_PLAYSTAR_MIN_BID = "PLAYSTAR_MIN_BID";
    private static final String PREF_PLAYSTAR_RATE_AMOUNT = "PLAYSTAR_RATE_AMOUNT";
    private static final String PREF_PLAYSTAR_WIN_AMOUNT = "PLAYSTAR_WIN_AMOUNT";

    /**
     * Stays -1 until a result between 0 and 9 arrives from either the live-result reply or the
     * history reply.
     */
    private int latestLiveResultNumber = -1;
    private String latestLiveResultGameId = "";

    private boolean keepFreshLiveResult = false;

    /**
     * True from startResultFlowOnce until the result arrives, retries run out, or a retry finds
     * the screen hidden. While true, startResultFlowOnce refuses to start another flow.
     */
    private boolean resultFlowRunning = false;
    /**
     * Round the open preparing dialog was created for, so the repeated countdown ticks in the last
     * five seconds do not rebuild the same dialog.
     */
    private String preparingPopupGameId = "";

    /**
     * True only while the countdown comes from the server. The fallback timer sets it false, which
     * blocks both the preparing dialog and the result flow because both check it.
     */
    private boolean usingServerTimer = false;
    /**
     * Number of polls already scheduled in the current result flow; reset when a flow starts, when
     * a result arrives and on timeout.
     */
    private int resultRetryCount = 0;
    /**
     * Used only by showRoundResult when the winning number is outside 0 to 9.
     */
    private static final int FALLBACK_WINNING_NUMBER = 2;

    /**
     * Chooses which list the shared history RecyclerView shows; the two tab listeners flip it.
     */
    private boolean isGameHistorySelected = true;
    private boolean isfirstcall = true;
    private boolean firstResume = true;
    /**
     * The minimum bid starts at 10 and the rate and win amounts at 0 until a stored or dashboard
     * value that parses to a positive whole number replaces them.
     */
    private int playStarMinBid = 10;
    private int playStarRateAmount = 0;
    private int playStarWinAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        timerMinutesText = findViewById(R.id.timerMinutesText);
        timerSecondsText = findViewById(R.id.timerSecondsText);
        walletbalance = findViewById(R.id.walletbalance);
        txt_lastwinningnumber = findViewById(R.id.txt_lastwinningnumber);    // ImageView
        txt_lastwinningnumber.setImageDrawable(null);
        // The timer reads 00:00 until the first live-round reply starts a countdown.
        updateTimerDisplay(0);

        txt_lastwinningid = findViewById(R.id.txt_lastwinningid);            // TextView
        current_play_id = findViewById(R.id.current_play_id);
        rechargenowbtn = findViewById(R.id.rechargenowbtn);

        gameHistoryTab = findViewById(R.id.gameHistoryTab);
        myHistoryTab = findViewById(R.id.myHistoryTab);
        historyRecyclerView = findViewById(R.id.historyRecyclerView);
        progressBar = findViewById(R.id.progress);

        ImageButton backButton = findViewById(R.id.playLotteryBackButton);
        ImageView playButton = findViewById(R.id.playButton);

        RecyclerView betRecyclerView = findViewById(R.id.betRecyclerView);

        backButton.setOnClickListener(view -> onBackPressed());

        // Fills betItems before the adapter is built, so the grid starts with all ten number
        // cells.
        addNumbers();

        // Five columns lay the ten numbers out as two rows of five.
        betRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        betAdapter = new LotteryBetAdapter(betItems);
        betRecyclerView.setAdapter(betAdapter);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        gameHistoryTab.setOnClickListener(view -> showGameHistory());
        myHistoryTab.setOnClickListener(view -> showMyHistory());

        // The wallet is cached in preferences under "wallet". A missing or blank value is shown as
        // ₹0 rather than an empty label.
        String walletValue = ShareprefManager.getExamData("wallet", this);
        if (walletValue == null || walletValue.trim().isEmpty()) {
            walletValue = "0";
        }
        walletbalance.setText("₹" + walletValue);

        // Cached limits are loaded first, so the minimum bid is enforced even before the dashboard
        // reply, or if it never comes.
        loadCachedPlayStarSettings();
        progressBar.setVisibility(View.VISIBLE);

        // Validation errors from createBetJson arrive as JSONException messages and become a
        // toast; in that case runplayapi is never called and nothing is sent.
        playButton.setOnClickListener( view -> {
            try {
                String mobile = "XXXXXXXXX";
                String authToken = "YOUR_AUTH_TOKEN";
                long gameId = 202608000000L;

                List<Bet> result = createBetJson(mobile, authToken, gameId);

                runplayapi(result);

            } catch (JSONException e) {
                String message = e.getMessage();

                // An exception without text still gets a readable message instead of an empty
                // toast.
                if (message == null || message.trim().isEmpty()) {
                    message = "Enter an amount for at least one number";
                }

                Toast.makeText(
                        PlayStarLotteryActivity.this,
                        message,
                        Toast.LENGTH_SHORT
                ).show();
            }
        });

        rechargenowbtn.setOnClickListener(view -> {
            startActivity(new Intent(PlayStarLotteryActivity.this, AddPoint.class));
        });
    }

    /**
     * Each stored string goes through parsePositiveInt with the current field as the default, so a
     * missing, blank, zero, negative or malformed value leaves the field as it was.
     */
    private void loadCachedPlayStarSettings() {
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
    }

    /**
     * Runs on every resume. Without a stored TOKEN and USERNAME it returns at once and the cached
     * limits stay in force.
     */
    private void loadPlayStarSettingsFromDashboard() {
        String token = ShareprefManager.getExamData("TOKEN", this);
        String username = ShareprefManager.getExamData("USERNAME", this);

        if (username == null || username.trim().isEmpty()
                || token == null || token.trim().isEmpty()) {
            return;
        }

        String versionName = "";

        // If the package lookup fails the version name stays empty and the request is still sent.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }

        RetrofitClient.getRetrofit()
                .create(api.class)
                .Dashboard(new Basic_SendData(
                        username,
                        token,
                        getString(R.string.subdomain),
                        "Galidisswar",
                        versionName
                ))
                .enqueue(new Callback<DashboardResponse>() {
                    @Override
                    public void onResponse(
                            Call<DashboardResponse> call,
                            Response<DashboardResponse> response
                    ) {
                        // Any unusable reply keeps the current limits unchanged.
                        if (!response.isSuccessful()
                                || response.body() == null
                                || !response.body().isStatus()
                                || response.body().getData() == null
                                || response.body().getData().isEmpty()) {
                            Log.e("PlayStarSettings", "Dashboard Play Star settings unavailable");
                            return;
                        }

                        // Only the first data entry is read; any further entries are ignored.
                        DashboardResponseData data = response.body().getData().get(0);

                        // Each server value falls back to the current field, so a blank or
                        // non-positive server value keeps the local one. For example an empty min
                        // bid keeps 10.
                        int serverMinBid = parsePositiveInt(
                                data.getPlaystarMinBid(),
                                playStarMinBid
                        );

                        int serverRate = parsePositiveInt(
                                data.getPlaystarRateAmount(),
                                playStarRateAmount
                        );

                        int serverWin = parsePositiveInt(
                                data.getPlaystarWinAmount(),
                                playStarWinAmount
                        );

                        playStarMinBid = serverMinBid;
                        playStarRateAmount = serverRate;
                        playStarWinAmount = serverWin;

                        // The minimum bid is always positive here, so it is always stored. Rate
                        // and win amounts are stored only when positive, so a zero never
                        // overwrites a cached value.
                        ShareprefManager.setExamData(
                                PREF_PLAYSTAR_MIN_BID,
                                String.valueOf(playStarMinBid),
                                PlayStarLotteryActivity.this
                        );

                        if (playStarRateAmount > 0) {
                            ShareprefManager.setExamData(
                                    PREF_PLAYSTAR_RATE_AMOUNT,
                                    String.valueOf(playStarRateAmount),
                                    PlayStarLotteryActivity.this
                            );
                        }

                        if (playStarWinAmount > 0) {
                            ShareprefManager.setExamData(
                                    PREF_PLAYSTAR_WIN_AMOUNT,
                                    String.valueOf(playStarWinAmount),
                                    PlayStarLotteryActivity.this
                            );
                        }

                        Log.d(
                                "PlayStarSettings",
                                "min=" + playStarMinBid
                                        + ", rate=" + playStarRateAmount
                                        + ", win=" + playStarWinAmount
                        );
                    }

                    @Override
                    public void onFailure(
                            Call<DashboardResponse> call,
                            Throwable t
                    ) {
                        Log.e("PlayStarSettings", "Dashboard Play Star settings request failed", t);
                    }
                });
    }

    /**
     * Trims the text, parses it as a double and floors it: "12.9" gives 12, while "0.5" floors to
     * 0 and returns the default, as do "-3", "abc", null and blank. Very large values saturate at
     * Integer.MAX_VALUE through the int cast.
     */
    private int parsePositiveInt(String value, int defaultValue) {
        if (value == null || value.trim().isEmpty()) {
            return defaultValue;
        }

        try {
            double numberValue = Double.parseDouble(value.trim());
            int intValue = (int) Math.floor(numberValue);
            return intValue > 0 ? intValue : defaultValue;
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    /**
     * Sends the bets for the round currently in gameid. On success it clears the entered amounts,
     * updates the wallet on screen and in preferences, and reloads history so the new bet appears
     * under My History.
     */
    private void runplayapi(List<Bet> bets) {
        progressBar.setVisibility(View.VISIBLE);

        String token = ShareprefManager.getExamData("TOKEN", this);
        String username = ShareprefManager.getExamData("USERNAME", this);

        RetrofitClient.getRetrofit()
                .create(api.class)
                .PlayLottery(new LotteryResultSendData(token, username, gameid, bets))
                .enqueue(new Callback<GameResultResponse>() {
                    @Override
                    public void onResponse(
                            Call<GameResultResponse> call,
                            Response<GameResultResponse> response
                    ) {
                        // The progress bar is hidden on every reply, success or not.
                        progressBar.setVisibility(View.GONE);

                        if (!response.isSuccessful() || response.body() == null) {
                            Toast.makeText(
                                    PlayStarLotteryActivity.this,
                                    "Unable to place bet",
                                    Toast.LENGTH_SHORT
                            ).show();
                            return;
                        }

                        GameResultResponse result = response.body();

                        if (result.isStatus()) {
                            clearRoundAmounts();

                            String walletBalance = result.getWallet_balance();
                            // A blank wallet value in the reply keeps the balance already shown.
                            if (walletBalance != null && !walletBalance.trim().isEmpty()) {
                                walletbalance.setText("₹" + walletBalance);
                                ShareprefManager.setExamData(
                                        "wallet",
                                        walletBalance,
                                        PlayStarLotteryActivity.this
                                );
                            }

                            Toast.makeText(
                                    PlayStarLotteryActivity.this,
                                    "Bet Placed Successfully!",
                                    Toast.LENGTH_SHORT
                            ).show();

                            gethistory();
                        } else {
                            // A rejected bet keeps the entered amounts so the user can correct and
                            // resend them.
                            String message = result.getMessage();
                            if (message == null || message.trim().isEmpty()) {
                                message = "Bet failed";
                            }

                            Toast.makeText(
                                    PlayStarLotteryActivity.this,
                                    message,
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    }
                    @Override
                    public void onFailure(
                            Call<GameResultResponse> call,
                            Throwable t
                    ) {
                        progressBar.setVisibility(View.GONE);

                        // Network failures show the exception text when there is one.
                        String message = "Network error";
                        if (t != null && t.getMessage() != null) {
                            message = t.getMessage();
                        }
                        Toast.makeText(
                                PlayStarLotteryActivity.this,
                                message,
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                });
    }

    /**
     * Polls the result for lastgamid, falling back to gameid. Every not-ready outcome reloads
     * history and asks retryLiveResult for another attempt, while a published result ends the flow
     * and shows the summary.
     */
    private void getliveresult() {

        String roundId = "";
        if (lastgamid != null && !lastgamid.trim().isEmpty()) {
            roundId = lastgamid.trim();
        } else if (gameid != null) {
            roundId = gameid.trim();
        }
        Log.d("GameId", "Checking finished round: " + roundId);
        // With no round id at all the attempt still counts, going through the normal retry path.
        if (roundId.isEmpty()) {
            gethistory();
            retryLiveResult();
            return;
        }

        String token = ShareprefManager.getExamData("TOKEN", this);
        String username = ShareprefManager.getExamData("USERNAME", this);

        // Final copy for the callback, since lastgamid can change before the reply arrives.
        final String resultGameId = roundId;

        RetrofitClient.getRetrofit()
                .create(api.class)
                .LIVE_RESULT_WIN_RESPONSE_CALL(
                        new Live_Result_SendData(username, token, roundId)
                )
                .enqueue(new Callback<Live_Result_WinResponse>() {
                    @Override
                    public void onResponse(
                            Call<Live_Result_WinResponse> call,
                            Response<Live_Result_WinResponse> response
                    ) {
                        // An HTTP error or an empty body is treated as "not ready yet" and
                        // retried, not as a failure.
                        if (!response.isSuccessful() || response.body() == null) {
                            Log.d("LiveResult", "Result not ready yet for round " + resultGameId);
                            gethistory();
                            retryLiveResult();
                            return;
                        }

                        Live_Result_WinResponse body = response.body();

                        if (!body.isSuccess() || body.getData() == null) {
                            Log.d("LiveResult", "Winner/result not published yet for round " + resultGameId);
                            gethistory();
                            retryLiveResult();
                            return;
                        }

                        // The flow is marked finished before the UI work, so the next finished
                        // round can start its own flow.
                        resultRetryCount = 0;
                        resultFlowRunning = false;

                        // The reply carries the balance after payout, which replaces both the
                        // shown and the cached wallet.
                        String walletbal = body.getData().getWalletbalance();

                        if (walletbal != null && !walletbal.trim().isEmpty()) {
                            walletbalance.setText("₹" + walletbal);
                            ShareprefManager.setExamData(
                                    "wallet",
                                    walletbal,
                                    PlayStarLotteryActivity.this
                            );
                        }

                        try {
                            int outcome = body.getData().getResult();

                            // Out-of-range results leave the last icon and round id on screen. The
                            // summary dialog below still runs and maps them to FALLBACK_WINNING_NUMBER.
                            if (outcome >= 0 && outcome <= 9) {
                                latestLiveResultNumber = outcome;
                                latestLiveResultGameId = resultGameId;
                                keepFreshLiveResult = false;

                                updateLatestResultIcon(outcome);
                                if (txt_lastwinningid != null && !resultGameId.isEmpty()) {
                                    txt_lastwinningid.setText(resultGameId);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("LiveResult", "Unable to update latest result icon", e);
                        }

                        // History is reloaded and the preparing dialog closed before the summary
                        // dialog opens; with no summary, any older result dialog is closed
                        // instead.
                        gethistory();
                        dismissPreparingPopup();
                        // The raw result is passed on; showRoundResult maps an out-of-range number
                        // itself.
                        if (body.getData().getSummary() != null) {
                            showRoundResult(
                                    body.getData().getSummary(),
                                    body.getData().getResult()
                            );
                        } else {
                            dismissRoundResultPopup();
                        }
                    }

                    @Override
                    public void onFailure(
                            Call<Live_Result_WinResponse> call,
                            Throwable t
                    ) {
                        Log.e("LiveResult", "Live result request failed", t);
                        gethistory();
                        retryLiveResult();
                    }
                });
    }

    /**
     * Schedules one more result attempt 2 s later. After MAX_RESULT_RETRIES it gives up, closes
     * the preparing popup and reloads the live game to resync. Once the screen is hidden or the
     * flow has ended it only marks the flow as ended.
     */
    private void retryLiveResult() {
        if (!activityVisible || !resultFlowRunning || isFinishing() || isDestroyed()) {
            // The flow ends here, so the next finished round can start its own.
            resultFlowRunning = false;
            return;
        }

        if (resultRetryCount >= MAX_RESULT_RETRIES) {
            Log.e("LiveResult", "Result polling timed out for round " + lastgamid);
            resultRetryCount = 0;
            resultFlowRunning = false;
            dismissPreparingPopup();
            gethistory();
            // After a timeout, reloading the live round resyncs the countdown with the server.
            getlivegame();
            return;
        }

        // Counted before the wait, so the 30th scheduled retry is the last. The call after it sees
        // 30 and times out.
        resultRetryCount = resultRetryCount + 1;

        timerHandler.postDelayed(() -> {
            // The guard is repeated because the screen can be hidden, or the flow ended, during
            // the two-second wait.
            if (!activityVisible || !resultFlowRunning || isFinishing() || isDestroyed()) {
                resultFlowRunning = false;
                return;
            }

            getliveresult();
        }, RESULT_RETRY_DELAY_MS);
    }

    /**
     * Requests the history for the current gameid, replaces both lists, shows the newest round id
     * and, if published, its result icon, then redraws the visible list. A failed reply changes
     * nothing on screen. The refresh loop calls it every 3 seconds.
     */
    private void gethistory() {
        String token = ShareprefManager.getExamData("TOKEN", this);
        String username = ShareprefManager.getExamData("USERNAME", this);

        RetrofitClient.getRetrofit()
                .create(api.class)
                .HISTORY_LOTTERY_RESPONSE_CALL(
                        new Live_Result_SendData(username, token, gameid)
                )
                .enqueue(new Callback<History_Lottery_Response>() {
                    @Override
                    public void onResponse(
                            Call<History_Lottery_Response> call,
                            Response<History_Lottery_Response> response
                    ) {
                        if (!response.isSuccessful()
                                || response.body() == null
                                || !response.body().isSuccess()
                                || response.body().getData() == null) {
                            return;
                        }

                        List<CompleteHistory_Lottery_Response> newGameHistory =
                                response.body().getData().getGame_results();

                        List<MyHistory_Lottery_Response> newMyHistory =
                                response.body().getData().getUser_bets();

                        gameHistory = newGameHistory == null ? new ArrayList<>() : newGameHistory;
                        myHistory = newMyHistory == null ? new ArrayList<>() : newMyHistory;

                        // Always show the latest round, not just result available rounds.
                        if (!gameHistory.isEmpty()) {
                            CompleteHistory_Lottery_Response latestGame = null;
                            String latestGameId = "";

                            // Keeps the entry with the highest numeric round id, skipping null or
                            // blank ids; ties keep the earlier entry. For example "G102" beats
                            // "G99" because compareRoundIds compares 102 with 99.
                            for (CompleteHistory_Lottery_Response item : gameHistory) {
                                if (item == null || item.getGame_number() == null) {
                                    continue;
                                }

                                String currentGameId = item.getGame_number().trim();

                                if (currentGameId.isEmpty()) {
                                    continue;
                                }

                                if (latestGame == null
                                        || compareRoundIds(currentGameId, latestGameId) > 0) {
                                    latestGame = item;
                                    latestGameId = currentGameId;
                                }
                            }

                            // If no entry has a usable round id, the first entry is used.
                            if (latestGame == null) {
                                latestGame = gameHistory.get(0);
                            }

                            String latestRoundId = latestGame.getGame_number();

                            // Show newest round id even before result comes.
                            if (latestRoundId != null && !latestRoundId.trim().isEmpty()) {
                                txt_lastwinningid.setText(latestRoundId.trim());
                            }

                            try {
                                String resultValue = latestGame.getResult();

                                // A blank result means the round is not published, so the current
                                // icon stays. Text that is not a number is caught below, and
                                // numbers outside 0 to 9 are ignored.
                                if (resultValue != null && !resultValue.trim().isEmpty()) {
                                    int latestNumber = Integer.parseInt(resultValue.trim());

                                    if (latestNumber >= 0 && latestNumber <= 9) {
                                        latestLiveResultNumber = latestNumber;
                                        updateLatestResultIcon(latestNumber);

                                        Log.d(
                                                "LatestResult",
                                                "round=" + latestRoundId + ", result=" + latestNumber
                                        );
                                    }
                                }

                            } catch (Exception e) {
                                Log.e("HistoryResponse", "Invalid latest result", e);
                            }
                        } else {
                            // An empty history clears both the result icon and the round id.
                            if (txt_lastwinningnumber != null) {
                                txt_lastwinningnumber.setImageDrawable(null);
                            }

                            if (txt_lastwinningid != null) {
                                txt_lastwinningid.setText("");
                            }
                        }

                        // Runs on every successful reply, so the list on the selected tab is
                        // rebuilt every refresh.
                        refreshVisibleHistoryAdapter();
                    }

                    @Override
                    public void onFailure(Call<History_Lottery_Response> call, Throwable t) {
                        Log.e("HistoryResponseError", "History request failed", t);
                    }
                });
    }

    /**
     * Loads the live round and restarts the countdown from the server's remaining time. It is
     * called by the refresh loop every 15 seconds, 4 seconds into each result flow and after a
     * polling timeout, and each call with time left cancels and restarts the timer, which corrects
     * local drift.
     */
    private void getlivegame() {
        progressBar.setVisibility(View.VISIBLE);

        RetrofitClient.getRetrofit()
                .create(api.class)
                .LIVE_GAME_RESPONSE_CALL()
                .enqueue(new Callback<GameResultResponse>() {
                    @Override
                    public void onResponse(
                            Call<GameResultResponse> call,
                            Response<GameResultResponse> response
                    ) {
                        progressBar.setVisibility(View.GONE);

                        // Any unusable reply switches to the local minute countdown, which also
                        // turns off the result flow.
                        if (!response.isSuccessful() || response.body() == null) {
                            Log.e("RoundTimer", "Unable to load live game response");
                            startFallbackMinuteTimer();
                            return;
                        }

                        GameResultResponse result = response.body();

                        if (!result.isSuccess()) {
                            String message = result.getMessage();
                            if (message == null || message.trim().isEmpty()) {
                                message = "Live game is not available";
                            }
                            Log.e("RoundTimer", "Live game unavailable: " + message);
                            startFallbackMinuteTimer();
                            return;
                        }

                        Live_Game_Response liveData = result.getData();
                        if (liveData == null) {
                            Log.e("RoundTimer", "Live game data is null");
                            startFallbackMinuteTimer();
                            return;
                        }

                        // A blank round id keeps the previous gameid and label.
                        String newGameId = liveData.getGame_number();
                        if (newGameId != null && !newGameId.trim().isEmpty()) {
                            gameid = newGameId.trim();
                            if (current_play_id != null) {
                                current_play_id.setText("Round ID: " + gameid);
                            }
                        }

                        String rawRemaining = liveData.getRemaining_seconds();
                        int remainingSeconds = parseRemainingToSeconds(rawRemaining);

                        Log.d(
                                "RoundTimer",
                                "game=" + gameid + ", rawRemaining=" + rawRemaining + ", parsedSeconds=" + remainingSeconds
                        );

                        // "00:42" gives 42 and a 42-second countdown. Zero with a round id means
                        // the round has ended and its result is awaited. The -1 from unparseable
                        // text, or zero without a round id, falls back to the local timer.
                        if (remainingSeconds > 0) {
                            usingServerTimer = true;
                            startRoundTimer(remainingSeconds);
                        } else if (remainingSeconds == 0 && newGameId != null && !newGameId.trim().isEmpty()) {
                            usingServerTimer = true;
                            updateTimerDisplay(0);
                            if (current_play_id != null) {
                                current_play_id.setText("Waiting For Result");
                            }
                            // startResultFlowOnce ignores this while a flow is already running, so
                            // repeated zero replies during polling do not restart it.
                            startResultFlowOnce();
                        } else {
                            startFallbackMinuteTimer();
                        }
                    }

                    @Override
                    public void onFailure(Call<GameResultResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);

                        String message = "Network error";
                        if (t != null && t.getMessage() != null) {
                            message = t.getMessage();
                        }

                        Log.e("RoundTimer", "Live game request failed: " + message, t);
                        startFallbackMinuteTimer();
                    }
                });
    }

    /**
     * Compares round ids by their digits only, as arbitrary-size integers: "R-1002" against "999"
     * compares 1002 with 999 and returns a positive value. An id with no digits counts as zero,
     * and if parsing throws, the raw strings are compared as text.
     */
    private int compareRoundIds(String leftRoundId, String rightRoundId) {
        String left = leftRoundId == null ? "" : leftRoundId;
        String right = rightRoundId == null ? "" : rightRoundId;

        String cleanLeft = left.replaceAll("[^0-9]", "");
        String cleanRight = right.replaceAll("[^0-9]", "");

        try {
            BigInteger leftValue = cleanLeft.isEmpty() ? BigInteger.ZERO : new BigInteger(cleanLeft);
            BigInteger rightValue = cleanRight.isEmpty() ? BigInteger.ZERO : new BigInteger(cleanRight);

            return leftValue.compareTo(rightValue);
        } catch (Exception ignored) {
            return left.compareTo(right);
        }
    }

    /**
     * Maps 0 to 9 onto the result_number drawables; any other value returns without changing the
     * icon.
     */
    private void updateLatestResultIcon(int resultNumber) {
        if (txt_lastwinningnumber == null) {
            return;
        }

        int resId;
        switch (resultNumber) {
            case 0:
                resId = R.drawable.result_number_0;
                break;
            case 1:
                resId = R.drawable.result_number_1;
                break;
            case 2:
                resId = R.drawable.result_number_2;
                break;
            case 3:
                resId = R.drawable.result_number_3;
                break;
            case 4:
                resId = R.drawable.result_number_4;
                break;
            case 5:
                resId = R.drawable.result_number_5;
                break;
            case 6:
                resId = R.drawable.result_number_6;
                break;
            case 7:
                resId = R.drawable.result_number_7;
                break;
            case 8:
                resId = R.drawable.result_number_8;
                break;
            case 9:
                resId = R.drawable.result_number_9;
                break;
            default:
                return;
        }

        txt_lastwinningnumber.setImageDrawable(null);
        txt_lastwinningnumber.setImageResource(resId);
        txt_lastwinningnumber.setVisibility(View.VISIBLE);
        txt_lastwinningnumber.invalidate();

        Log.d("LatestResult", "Icon updated to result number: " + resultNumber);
    }

    /**
     * The array index equals the bet number, so each item gets its matching number drawable. These
     * are the number_ images, which differ from the result_number_ ones used for the latest-result
     * icon.
     */
    private void addNumbers() {
        int[] numberDrawables = new int[]{
                R.drawable.number_0,
                R.drawable.number_1,
                R.drawable.number_2,
                R.drawable.number_3,
                R.drawable.number_4,
                R.drawable.number_5,
                R.drawable.number_6,
                R.drawable.number_7,
                R.drawable.number_8,
                R.drawable.number_9
        };

        for (int number = 0; number <= 9; number++) {
            betItems.add(new LotteryBetItem(number, numberDrawables[number]));
        }
    }

    /**
     * Accepts "mm:ss", "hh:mm:ss" or plain seconds: "01:30" gives 90, "1:02:03" gives 3723 and
     * "45.7" gives 45. Negative totals clamp to 0, and any other shape, such as four colon parts,
     * falls through to the number parse and ends in -1.
     */
    private int parseRemainingToSeconds(String remainingText) {
        if (remainingText == null) {
            return 0;
        }

        String raw = remainingText.trim();
        if (raw.isEmpty()) {
            return 0;
        }

        try {
            if (raw.contains(":")) {
                String[] parts = raw.split(":");

                if (parts.length == 2) {
                    int minutes = Integer.parseInt(parts[0].trim());
                    int seconds = Integer.parseInt(parts[1].trim());
                    return Math.max(0, minutes * 60 + seconds);
                }

                if (parts.length == 3) {
                    int hours = Integer.parseInt(parts[0].trim());
                    int minutes = Integer.parseInt(parts[1].trim());
                    int seconds = Integer.parseInt(parts[2].trim());
                    return Math.max(0, hours * 3600 + minutes * 60 + seconds);
                }
            }

            double seconds = Double.parseDouble(raw);
            return Math.max(0, (int) Math.floor(seconds));
        } catch (Exception e) {
            Log.e("RoundTimer", "Invalid remaining time: " + raw, e);
            // -1 stays distinct from 0, so getlivegame treats bad text as a fallback case rather
            // than as the end of a round.
            return -1;
        }
    }

    /**
     * Counts down to the next whole minute of the device clock and then repeats. It clears
     * usingServerTimer, so no preparing dialog or result flow starts while this timer runs.
     */
    private void startFallbackMinuteTimer() {
        usingServerTimer = false;

        if (roundTimer != null) {
            roundTimer.cancel();
            roundTimer = null;
        }

        if (timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
            timerRunnable = null;
        }

        // At second 42 of the current minute this gives 60 - 42 = 18 seconds left; at second 0 it
        // gives a full 60.
        int seconds = (int) ((System.currentTimeMillis() / 1000L) % 60L);
        localRemainingSeconds = 60 - seconds;

        // Seconds of the minute run from 0 to 59, so the result is already between 1 and 60; the
        // check only keeps that range.
        if (localRemainingSeconds <= 0 || localRemainingSeconds > 60) {
            localRemainingSeconds = 60;
        }

        updateTimerDisplay(localRemainingSeconds);

        timerRunnable = new Runnable() {
            @Override
            public void run() {
                // Once the screen is hidden the runnable stops rescheduling itself. The next
                // getlivegame after resume starts a new countdown.
                if (!activityVisible || isFinishing() || isDestroyed()) {
                    return;
                }

                localRemainingSeconds = localRemainingSeconds - 1;

                // Reaching zero wraps straight to 60; the fallback timer never ends a round.
                if (localRemainingSeconds <= 0) {
                    localRemainingSeconds = 60;
                }

                updateTimerDisplay(localRemainingSeconds);
                timerHandler.postDelayed(this, 1000L);
            }
        };

        timerHandler.postDelayed(timerRunnable, 1000L);
    }

    /**
     * Stops any earlier loop first, so repeated resumes never run two refresh loops side by side.
     */
    private void startAutoRefresh() {
        stopAutoRefresh();
        activityVisible = true;

        refreshRunnable = new Runnable() {
            // The counter belongs to each new runnable, so every resume starts at 0 and loads the
            // live round on its first tick.
            private int tickCount = 0;

            @Override
            public void run() {
                if (!activityVisible || isFinishing() || isDestroyed()) {
                    return;
                }

                gethistory();

                // Ticks 0, 5, 10 and so on fall every 15 seconds at the 3-second interval.
                if (tickCount % 5 == 0) {
                    getlivegame();
                }

                tickCount++;
                refreshHandler.postDelayed(this, 3000L);
            }
        };

        // Posted without delay, so history and the live round load as soon as the screen resumes.
        refreshHandler.post(refreshRunnable);
    }

    private void stopAutoRefresh() {
        if (refreshRunnable != null) {
            refreshHandler.removeCallbacks(refreshRunnable);
            refreshRunnable = null;
        }
    }

    private void startRoundTimer(int remainingSeconds) {
        usingServerTimer = true;

        if (roundTimer != null) {
            roundTimer.cancel();
            roundTimer = null;
        }

        if (timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
            timerRunnable = null;
        }

        // A negative input becomes 0, which goes straight to the result flow below.
        localRemainingSeconds = Math.max(0, remainingSeconds);
        updateTimerDisplay(localRemainingSeconds);

        if (localRemainingSeconds <= 0) {
            startResultFlowOnce();
            return;
        }

        // One extra second is added so the first tick shows the full count. For 30 seconds the
        // total is 31000 ms, the first tick sees 31000, ceil gives 31 and subtracting one shows
        // 30.
        long totalMillis = (localRemainingSeconds + 1L) * 1000L;

        roundTimer = new CountDownTimer(totalMillis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                int secondsLeft = (int) Math.ceil(millisUntilFinished / 1000.0);
                secondsLeft = Math.max(0, secondsLeft - 1);

                localRemainingSeconds = secondsLeft;
                updateTimerDisplay(localRemainingSeconds);

                // The preparing dialog is requested on each tick from 5 down to 1 seconds;
                // showPreparingPopupIfNeeded skips it when the same round's dialog is already
                // open.
                if (usingServerTimer
                        && gameid != null
                        && !gameid.trim().isEmpty()
                        && secondsLeft <= 5
                        && secondsLeft > 0) {
                    showPreparingPopupIfNeeded();
                }
            }

            @Override
            public void onFinish() {
                localRemainingSeconds = 0;
                updateTimerDisplay(0);

                if (current_play_id != null) {
                    current_play_id.setText("Waiting For Result");
                }

                // Starts the result flow for the round that just ended; the guard inside prevents
                // a second flow.
                startResultFlowOnce();
            }
        };

        roundTimer.start();
    }
    /**
     * Splits seconds into two-digit parts: 125 shows "02" and "05". Negative input shows 00:00,
     * and Locale.US keeps the digits ASCII whatever the device locale.
     */
    private void updateTimerDisplay(int seconds) {
        int safeSeconds = Math.max(0, seconds);

        int minutesPart = safeSeconds / 60;
        int secondsPart = safeSeconds % 60;

        if (timerMinutesText != null) {
            timerMinutesText.setText(String.format(Locale.US, "%02d", minutesPart));
        }

        if (timerSecondsText != null) {
            timerSecondsText.setText(String.format(Locale.US, "%02d", secondsPart));
        }
    }

    private void startResultFlowOnce() {
        // Runs only for a server-timed round with a known id, when no flow is already running and
        // the activity is alive.
        if (!usingServerTimer || gameid == null || gameid.trim().isEmpty() || resultFlowRunning || isFinishing() || isDestroyed())
            return;
        resultFlowRunning = true;
        resultRetryCount = 0;
        if (gameid != null && !gameid.trim().isEmpty()) {
            // Freezes the finished round id before getlivegame, 4 seconds later, moves gameid to
            // the next round.
            lastgamid = gameid.trim();
        }
        showPreparingPopupIfNeeded();

        // Timeline after the round ends: at 1.5 s the first result poll and a history reload, at 4
        // s a live-round reload that starts the next countdown, and at 6 s the preparing dialog
        // closes even if no result has arrived.
        timerHandler.postDelayed(() -> {
            if (isFinishing() || isDestroyed()) return;
            getlivegame();
        }, 4000);

        timerHandler.postDelayed(()->{
            if (isFinishing() || isDestroyed()) return;
            dismissPreparingPopup();
        },6000);

        timerHandler.postDelayed(() -> {
            if (isFinishing() || isDestroyed()) return;
            // Skips the first poll if the flow already ended in the meantime.
            if (!resultFlowRunning) return;
            getliveresult();
            gethistory();
            isfirstcall = false;
        }, 1500);
    }
    /**
     * Shows the round summary in a non-cancelable dialog that closes itself after 5 seconds. Both
     * older dialogs are closed first, so only this one is on screen.
     */
    private void showRoundResult(Live_Summary_Result_Response summary, int winnerNumber) {
        if (summary == null || isFinishing() || isDestroyed()) {
            return;
        }

        dismissPreparingPopup();
        dismissRoundResultPopup();

        View view = getLayoutInflater().inflate(R.layout.dialog_game_result, null);

        ImageView winningNumberImage = view.findViewById(R.id.winningNumberImage);
        TextView resultTitleText = view.findViewById(R.id.resultTitleText);
        TextView resultAmountText = view.findViewById(R.id.resultAmountText);

        int[] numberResources = new int[]{
                R.drawable.number_0,
                R.drawable.number_1,
                R.drawable.number_2,
                R.drawable.number_3,
                R.drawable.number_4,
                R.drawable.number_5,
                R.drawable.number_6,
                R.drawable.number_7,
                R.drawable.number_8,
                R.drawable.number_9
        };

        int safeWinnerNumber = winnerNumber;
        // An out-of-range winner shows the FALLBACK_WINNING_NUMBER image instead of overrunning
        // the array.
        if (safeWinnerNumber < 0 || safeWinnerNumber > 9) {
            safeWinnerNumber = FALLBACK_WINNING_NUMBER;
        }

        winningNumberImage.setImageResource(numberResources[safeWinnerNumber]);

        // Any status other than "lost", compared without case, counts as a win, including a null
        // status.
        boolean isWin = !"lost".equalsIgnoreCase(summary.getTotalStatus());

        // String.valueOf shows the amount in whatever form the summary returns it.
        String amountText = String.valueOf(isWin
                ? summary.getTotalWinAmount()
                : summary.getTotalLoseAmount());

        int resultColor = isWin
                ? Color.rgb(10, 125, 53)
                : Color.rgb(220, 55, 55);

        resultTitleText.setText(isWin ? "YOU WIN" : "YOU LOSS");
        resultAmountText.setText("₹" + amountText);

        resultTitleText.setTextColor(resultColor);
        resultAmountText.setTextColor(resultColor);

        roundResultDialog = new Dialog(this);
        roundResultDialog.setContentView(view);
        roundResultDialog.setCancelable(false);

        if (roundResultDialog.getWindow() != null) {
            roundResultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        roundResultDialog.show();

        // Posted on the dialog's view; after 5 seconds it closes the dialog only if the field
        // still holds an open one.
        view.postDelayed(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }

            if (roundResultDialog != null && roundResultDialog.isShowing()) {
                roundResultDialog.dismiss();
                roundResultDialog = null;
            }
        }, 5000);
    }

    /**
     * Exceptions from dismissing are ignored, and the field is always cleared so later checks see
     * no dialog.
     */
    private void dismissRoundResultPopup() {
        try {
            if (roundResultDialog != null && roundResultDialog.isShowing()) {
                roundResultDialog.dismiss();
            }
        } catch (Exception ignored) {
        }

        roundResultDialog = null;
    }

    /**
     * Opens the non-cancelable preparing dialog for the current round unless a result dialog is
     * open, the countdown is local, or that round's dialog is already showing.
     */
    private void showPreparingPopupIfNeeded() {
        if (!usingServerTimer) {
            return;
        }

        if (gameid == null || gameid.trim().isEmpty()) {
            return;
        }

        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (roundResultDialog != null && roundResultDialog.isShowing()) {
            return;
        }

        // While polling is still running for an earlier round and gameid has moved on, no dialog
        // is opened for the new round.
        if (resultFlowRunning
                && lastgamid != null
                && !lastgamid.trim().isEmpty()
                && !gameid.trim().equals(lastgamid.trim())) {
            return;
        }

        String currentGameId = gameid.trim();

        if (preparingResultDialog != null
                && preparingResultDialog.isShowing()
                && currentGameId.equals(preparingPopupGameId)) {
            return;
        }

        // A dialog left from another round is closed before the new one is built.
        dismissPreparingPopup();
        preparingPopupGameId = currentGameId;

        View view = getLayoutInflater().inflate(R.layout.dialog_preparing_result, null);

        preparingResultDialog = new Dialog(this);
        preparingResultDialog.setContentView(view);
        preparingResultDialog.setCancelable(false);

        if (preparingResultDialog.getWindow() != null) {
            preparingResultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        preparingResultDialog.show();

        // The width is set after show; it takes 88% of the screen width, with the height fitted to
        // the content.
        if (preparingResultDialog.getWindow() != null) {
            int popupWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.88f);
            preparingResultDialog.getWindow().setLayout(
                    popupWidth,
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT
            );
        }
    }

    /**
     * Same pattern as the result dialog: errors are ignored and the field is always cleared.
     */
    private void dismissPreparingPopup() {
        try {
            if (preparingResultDialog != null && preparingResultDialog.isShowing()) {
                preparingResultDialog.dismiss();
            }
        } catch (Exception ignored) {
        }

        preparingResultDialog = null;
    }

    private void showpreparingresultpopup() {
        showPreparingPopupIfNeeded();
    }

    /**
     * Returns the amount of the first item with this number and a non-blank amount. Negative
     * values clamp to zero, and unparseable text or no match gives zero.
     */
    private BigDecimal getAmountForNumber(int number) {
        for (LotteryBetItem item : betItems) {
            if (item.getNumber() == number && !item.getAmount().isEmpty()) {
                try {
                    return new BigDecimal(item.getAmount()).max(BigDecimal.ZERO);
                } catch (NumberFormatException ignored) {
                    return BigDecimal.ZERO;
                }
            }
        }
        return BigDecimal.ZERO;
    }

    /**
     * Blanks every amount after a bet is accepted and redraws the grid, so the same bets are not
     * resent by accident.
     */
    private void clearRoundAmounts() {
        for (LotteryBetItem item : betItems) {
            item.setAmount("");
        }

        if (betAdapter != null) {
            betAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a fresh layout manager and adapter on each call and fills it from whichever list the
     * selected tab names.
     */
    private void refreshVisibleHistoryAdapter() {
        if (historyRecyclerView == null) {
            return;
        }

        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (isGameHistorySelected) {
            historyAdapter = new LotteryHistoryAdapter();
            historyAdapter.submitList(gameHistory);
            historyRecyclerView.setAdapter(historyAdapter);
        } else {
            myhistoryAdapter = new MyLotteryHistoryAdapter();
            myhistoryAdapter.submitList(myHistory);
            historyRecyclerView.setAdapter(myhistoryAdapter);
        }
    }

    /**
     * The selected tab gets the selected background and white text, and the other tab the
     * unselected look.
     */
    private void showGameHistory() {
        isGameHistorySelected = true;

        refreshVisibleHistoryAdapter();

        gameHistoryTab.setBackgroundResource(R.drawable.tab_selected);
        gameHistoryTab.setTextColor(Color.WHITE);
        myHistoryTab.setBackgroundResource(R.drawable.tab_unselected);
        myHistoryTab.setTextColor(Color.rgb(6, 76, 34));
    }

    private void showMyHistory() {
        isGameHistorySelected = false;

        refreshVisibleHistoryAdapter();

        myHistoryTab.setBackgroundResource(R.drawable.tab_selected);
        myHistoryTab.setTextColor(Color.WHITE);
        gameHistoryTab.setBackgroundResource(R.drawable.tab_unselected);
        gameHistoryTab.setTextColor(Color.rgb(6, 76, 34));
    }

    /**
     * Collects the bets to submit. Blank and non-positive amounts are skipped. One amount below
     * playStarMinBid stops the whole submission: with a minimum of 10 and "5" on number 3, the
     * message is "Minimum play amount is ₹10 for number 3". It also throws when no number has a
     * valid amount, and on an amount that is not a whole number. Each message is meant for the
     * toast.
     */
    private List<Bet> createBetJson(String mobile, String auth, long gameId) throws JSONException {
        JSONObject rootObject = new JSONObject();
        rootObject.put("mobile", mobile);
        rootObject.put("token", auth);
        rootObject.put("game_id", gameId);

        List<Bet>bets = new ArrayList<>();
        // Items are walked in betItems order, so the bets come out sorted by number 0 to 9.
        for (LotteryBetItem item : betItems) {
            String amount = item.getAmount();
            // A blank or null amount simply means no bet on that number.
            if (amount == null || amount.trim().isEmpty()) {
                continue;
            }
            try {
                BigDecimal enteredAmount = new BigDecimal(amount);

                if (enteredAmount.compareTo(BigDecimal.ZERO) <= 0) {
                    continue;
                }

                // This JSONException is not caught by the NumberFormatException handler below, so
                // it passes straight out to the play button.
                if (enteredAmount.compareTo(BigDecimal.valueOf(playStarMinBid)) < 0) {
                    throw new JSONException(
                            "Minimum play amount is ₹"
                                    + playStarMinBid
                                    + " for number " + item.getNumber()
                    );
                }

                // An amount such as "12.50" passes the minimum check as a BigDecimal but fails
                // Integer.parseInt and lands in the handler below.
                bets.add(new Bet(
                        item.getNumber(),
                        Integer.parseInt(amount)
                ));
            } catch (NumberFormatException e) {
                // Text that is not a number, or an amount with decimals or too large for a bet,
                // stops the submission instead of being dropped.
                throw new JSONException("Enter a whole amount for number " + item.getNumber());
            }
        }

        // Reached when every amount was blank, zero or negative.
        if (bets.isEmpty()) {
            throw new JSONException("Enter an amount for at least one number");
        }
        rootObject.put("bets", bets);
        return bets;
    }


    @Override
    protected void onResume() {
        super.onResume();

        activityVisible = true;

        // The wallet is re-read whenever the screen returns; a blank cached value keeps what is
        // already shown.
        if (walletbalance != null) {
            String walletValue = ShareprefManager.getExamData("wallet", this);
            if (walletValue != null && !walletValue.trim().isEmpty()) {
                walletbalance.setText("₹" + walletValue);
            }
        }

        // The limits are refreshed in the background, and bets placed before the reply use the
        // cached values.
        loadPlayStarSettingsFromDashboard();
        // Starts the loop that loads history and the live round, which in turn starts the
        // countdown.
        startAutoRefresh();
    }


    @Override
    protected void onPause() {
        // Cleared first, so retries still queued on timerHandler see the screen hidden and end the
        // result flow.
        activityVisible = false;

        stopAutoRefresh();

        // Both dialogs are closed, and both countdowns are cancelled and cleared below.
        dismissPreparingPopup();
        dismissRoundResultPopup();

        if (roundTimer != null) {
            roundTimer.cancel();
            roundTimer = null;
        }

        if (timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
            timerRunnable = null;
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (roundTimer != null) {
            roundTimer.cancel();
        }

        if (timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }

        // Passing null drops every queued runnable on both handlers, so pending result-flow steps,
        // retries and refresh ticks never run after destruction.
        timerHandler.removeCallbacksAndMessages(null);
        refreshHandler.removeCallbacksAndMessages(null);
        dismissPreparingPopup();
        dismissRoundResultPopup();

        super.onDestroy();
    }
}
