/*
 * Robolectric tests of PlayStarLotteryActivity, a timed game where amounts are bid on numbers.
 * openRound sets a 10-second round and a minimum bid, signs in, deposits, starts the screen and
 * waits for a round ID. It then moves the server clock to 300 ms after that round's start. Tests
 * fill amounts into grid rows, press play and read the toast. They push the server clock and main
 * looper forward to reach the preparing and result dialogs, and read history rows after a layout
 * frame. Private helpers are called through reflection, and the history adapter is bound directly
 * under a fixed zone.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.model.Live_Summary_Result_Response;
import com.calteto.rajdarbarinfo.model.MyHistory_Lottery_Response;
import com.calteto.rajdarbarinfo.playstar.ui.MyLotteryHistoryAdapter;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough for the history list below the grid
public class PlayStarLotteryActivityTest {
    private static final String MOBILE = "9000044444";
    private PlayStarLotteryActivity activity;

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Opens the screen on a round of 10 s and sets the stand-in's clock back to just after that
     * round's start, so a bet lands in it however long the screen took to start.
     */
    private String openRound(String minBid, int deposit) throws Exception {
        JsonObject data = Backend.data();
        data.getAsJsonObject("settings").addProperty("playstar_round_seconds", "10");
        data.getAsJsonObject("settings").addProperty("playstar_min_bid", minBid);
        Backend.start(data);
        String token = Backend.signIn(MOBILE);
        if (deposit > 0) {
            Backend.deposit(MOBILE, token, deposit);
        }
        activity = Robolectric.buildActivity(PlayStarLotteryActivity.class).setup().get();
        TextView round = activity.findViewById(R.id.current_play_id);
        // Both the round label and the cached PLAYSTAR_MIN_BID must match before returning, so
        // later bet checks use the configured minimum.
        Backend.waitFor(() -> round.getText().toString().startsWith("Round ID: ")
                && minBid.equals(ShareprefManager.getExamData("PLAYSTAR_MIN_BID", activity)));
        // The round ID is the round's start time as yyyyMMddHHmmss in the device zone. If it
        // started 2000 ms ago, the clock moves by 300 - 2000 = -1700 ms, back into the round.
        String id = round.getText().toString().substring("Round ID: ".length());
        long start = LocalDateTime.parse(id, DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Backend.server().advanceClock(start + 300 - Instant.now().toEpochMilli());
        return id;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void bet(int number, String amount) {
        // The grid position equals the bet number, so bet(3, ...) fills row 3. Only laid-out rows
        // have view holders, which is why the class asks for a tall screen.
        RecyclerView grid = activity.findViewById(R.id.betRecyclerView);
        ((EditText) grid.findViewHolderForAdapterPosition(number).itemView.findViewById(R.id.amountEditText)).setText(amount);
    }

    private String toastAfterPlay() {
        ShadowToast.reset();
        activity.findViewById(R.id.playButton).performClick();
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private TextView historyRow(int position, int id) {
        RecyclerView list = activity.findViewById(R.id.historyRecyclerView);
        // Idling 20 ms lets the main looper run a layout pass, so the requested row's view holder
        // exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // one layout frame
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static boolean hasText(View view, String text) {
        // This is a depth-first search that stops at the first TextView whose text equals the
        // given string exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void betsOnTwoNumbersThenShowsTheRoundResultAndHistory() throws Exception {
        String roundId = openRound("10", 100);
        // A 10-second round shows "00" minutes, and the seconds left say how long to idle before
        // the round ends.
        assertEquals("00", text(R.id.timerMinutesText));
        int left = Integer.parseInt(text(R.id.timerSecondsText));

        bet(3, "10");
        // Two bets of 10 from a deposit of 100 leave ₹80.
        bet(7, "10");
        assertEquals("Bet Placed Successfully!", toastAfterPlay());
        assertEquals("₹80", text(R.id.walletbalance));

        // The next result is forced to 3 and the server clock jumps a full round, so on the server
        // the round with the bets is already over.
        Backend.server().setNextPlayStarResult(3);
        Backend.server().advanceClock(10_000);
        // Idling until two seconds before zero brings the countdown to 2 or less, where the
        // preparing dialog shows; max(0, ...) keeps the duration from going negative.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Math.max(0, left - 2)));
        assertTrue(Integer.parseInt(text(R.id.timerSecondsText)) <= 2);
        Dialog preparing = ShadowDialog.getLatestDialog();
        assertTrue(preparing.isShowing());
        assertTrue(hasText(preparing.getWindow().getDecorView(), "Preparing result..."));

        // Five more seconds pass the round's end, and the result dialog is recognised by having a
        // resultTitleText view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Backend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.resultTitleText) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("YOU WIN", ((TextView) result.findViewById(R.id.resultTitleText)).getText().toString());
        // With 3 winning, the 10 on 3 pays 90 and the 10 on 7 is lost, so the wallet goes from 80
        // to 170 and the dialog shows ₹90.
        assertEquals("₹90", ((TextView) result.findViewById(R.id.resultAmountText)).getText().toString());
        assertEquals("₹170", text(R.id.walletbalance));
        assertEquals(roundId, text(R.id.txt_lastwinningid));

        // The round history fills after the result, and its first row is this round with winning
        // number 3.
        Backend.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.historyRecyclerView)).getAdapter().getItemCount() > 0);
        assertEquals(roundId, historyRow(0, R.id.roundIdText).getText().toString());
        assertEquals("3", historyRow(0, R.id.numberText).getText().toString());

        activity.findViewById(R.id.myHistoryTab).performClick();
        // My history is expected to hold the two bets, with 7 (LOSS) in row 0 and 3 (WIN) in row
        // 1.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.historyRecyclerView)).getAdapter().getItemCount());
        assertEquals("7", historyRow(0, R.id.numberText).getText().toString());
        assertEquals("LOSS", historyRow(0, R.id.statusText).getText().toString());
        assertEquals("3", historyRow(1, R.id.numberText).getText().toString());
        assertEquals("WIN", historyRow(1, R.id.statusText).getText().toString());

        activity.findViewById(R.id.rechargenowbtn).performClick();
        assertEquals(AddPoint.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesBetsBelowTheDashboardMinimumOrWithoutAmountOrFunds() throws Exception {
        // The minimum is 20 and nothing is deposited, so each check fails at a different step. A
        // low amount names the number, and a decimal is refused as not whole. A valid amount fails
        // on balance, and an empty grid asks for at least one amount.
        openRound("20", 0);
        bet(3, "15");
        assertEquals("Minimum play amount is ₹20 for number 3", toastAfterPlay());
        bet(3, "25.5");
        assertEquals("Enter a whole amount for number 3", toastAfterPlay());
        bet(3, "20");
        assertEquals("Insufficient wallet balance", toastAfterPlay());
        bet(3, "");
        assertEquals("Enter an amount for at least one number", toastAfterPlay());
    }

    @Test
    public void parsesTheRemainingTime() throws Exception {
        Method parse = PlayStarLotteryActivity.class.getDeclaredMethod("parseRemainingToSeconds", String.class);
        parse.setAccessible(true);
        // parseRemainingToSeconds is a private instance method, so an activity is built but not
        // created to call it on.
        PlayStarLotteryActivity a = Robolectric.buildActivity(PlayStarLotteryActivity.class).get();
        String[] in = {"1:30", "1:02:03", "45.7", "", "  ", null, "-5", "abc", "1:2:3:4", "1:x"};
        // Traced pairs: "1:30" is minutes and seconds (90), "1:02:03" is hours, minutes and
        // seconds (3723) and "45.7" drops the fraction (45). Blank, null and negative values give
        // 0; non-numeric text, four fields or a bad field give -1.
        int[] out = {90, 3723, 45, 0, 0, 0, 0, -1, -1, -1};
        for (int i = 0; i < in.length; i++) {
            assertEquals("\"" + in[i] + "\"", out[i], (int) (Integer) parse.invoke(a, in[i]));
        }
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void ownBetTimesMarkedAsUtcShowInTheDevicesZone() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is JVM-wide, so it is set to +05:30 for this test and restored in
        // finally to keep it from leaking into other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        try {
            MyLotteryHistoryAdapter adapter = new MyLotteryHistoryAdapter();
            // Both rows are the same UTC instant, one with milliseconds; each should show 10:00
            // UTC shifted by 5:30, i.e. 03:30 PM, in dd-MM-yyyy form.
            adapter.submitList(Arrays.asList(new MyHistory_Lottery_Response("1", "3", "10", "3", "WIN", "90", "2026-12-16T10:00:00Z"),
                    new MyHistory_Lottery_Response("1", "4", "10", "3", "LOSS", "0", "2026-12-16T10:00:00.250Z")));
            // The raw type lets the test call createViewHolder and bindViewHolder without naming
            // the adapter's holder type; the FrameLayout only serves as a parent.
            RecyclerView.Adapter rows = adapter;
            for (int i = 0; i < 2; i++) {
                RecyclerView.ViewHolder row = rows.createViewHolder(new FrameLayout(Backend.app()), 0);
                rows.bindViewHolder(row, i);
                assertEquals("16-12-2026\n03:30 PM", ((TextView) row.itemView.findViewById(R.id.dateTimeText)).getText().toString());
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void resultDialogShowsLossOnlyForLostStatus() throws Exception {
        // The activity is only created, not resumed, so showRoundResult runs on a screen with no
        // round in progress.
        activity = Robolectric.buildActivity(PlayStarLotteryActivity.class).create().get();
        Method show = PlayStarLotteryActivity.class.getDeclaredMethod("showRoundResult", Live_Summary_Result_Response.class, int.class);
        show.setAccessible(true);
        // Only "LOST" gives the loss title and the lose amount; a missing status and lowercase
        // "won" both show the win title and the win amount.
        String[] status = {"LOST", null, "won"};
        String[] title = {"YOU LOSS", "YOU WIN", "YOU WIN"};
        String[] amount = {"₹20", "₹90", "₹90"};
        for (int i = 0; i < status.length; i++) {
            JsonObject s = Backend.json("total_win_amount", 90, "total_lose_amount", 20);
            if (status[i] != null) {
                s.addProperty("total_status", status[i]);
            }
            // The winning number picks the image: the test expects number_2 for 12 and number_5
            // for 5.
            show.invoke(activity, new Gson().fromJson(s, Live_Summary_Result_Response.class), i == 0 ? 12 : 5);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            assertEquals(title[i], ((TextView) d.findViewById(R.id.resultTitleText)).getText().toString());
            assertEquals(amount[i], ((TextView) d.findViewById(R.id.resultAmountText)).getText().toString());
            ImageView number = d.findViewById(R.id.winningNumberImage);
            assertEquals(i == 0 ? R.drawable.number_2 : R.drawable.number_5, shadowOf(number.getDrawable()).getCreatedFromResId());
        }
    }
}
