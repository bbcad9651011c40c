/*
 * Tests the Gali Desawar market list, the GGameStage option screen and the bets placed from it
 * through GameFinal. setUp pins the clock with Backend.middayClock, which returns the previous
 * default zone; tearDown restores that zone. The expectations place the clock after 11:00 and
 * before 14:00. The game2 markets are reshaped into four windows: one open, one not yet open, one
 * open across midnight and one closed. Every test then signs in one mobile number, and the bet
 * tests fund that wallet before betting.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.storage.ShareprefManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * A tall screen lets all four market rows be laid out at once, and the tests read them through
 * getChildAt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GaliDesawarTest {
    private static final String MOBILE = "9000033333";
    private TimeZone zone;
    private String token;

    @Before
    public void setUp() throws Exception {
        zone = Backend.middayClock();
        JsonObject data = Backend.data();
        JsonArray markets = data.getAsJsonArray("game2");
        // Appends a copy of the third market so there is a fourth entry for market() to overwrite;
        // the list test expects four items.
        markets.add(markets.get(2).deepCopy());
        market(markets, 0, "Desawar", "10:00", "15:00", "68", "");
        market(markets, 1, "Gali", "14:00", "16:00", "", "");
        // The close time is earlier than the open time, so this window runs from 11:00 through
        // midnight to 10:00 and is open at midday. Its result2 "5" is the only second result
        // shown.
        market(markets, 2, "Morning Star", "11:00", "10:00", "84", "5");
        // The 20:00 to 02:00 window also wraps past midnight but does not include midday, so this
        // row stays paused.
        market(markets, 3, "Night Star", "20:00", "02:00", "", "");
        Backend.start(data);
        token = Backend.signIn(MOBILE);
    }

    @After
    public void tearDown() {
        Backend.stop();
        TimeZone.setDefault(zone);
    }

    /**
     * Overwrites every field the screens read, so nothing from the default data leaks into the
     * expectations. time1 and time2 mirror the open and close times. game_name_hindi and max_time
     * come back as the gamenamehindi and maxtime extras of the play intent.
     */
    private static void market(JsonArray markets, int i, String name, String open, String close, String result, String result2) {
        JsonObject m = markets.get(i).getAsJsonObject();
        m.addProperty("game_name", name);
        m.addProperty("game_name_hindi", "2500");
        m.addProperty("open_time", open);
        m.addProperty("close_time", close);
        m.addProperty("max_time", "09:30");
        m.addProperty("time1", open);
        m.addProperty("time2", close);
        m.addProperty("result", result);
        m.addProperty("result2", result2);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent clicked(Activity activity, View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The adapter is set only after the markets load, so the test waits for it. The extra 100 ms
     * on the main looper lets the rows be laid out before getChildAt is used.
     */
    private RecyclerView markets(GaliDesawar screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        Backend.waitFor(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    @Test
    public void showsStoredRatesHistoryLinksAndItsMarkets() {
        // Each rate is stored as a pair of keys, such as digit3 and digit33, and shown joined by a
        // hyphen: "10-95".
        ShareprefManager.setExamData("digit3", "10", Backend.app());
        ShareprefManager.setExamData("digit33", "95", Backend.app());
        ShareprefManager.setExamData("digit4", "10", Backend.app());
        ShareprefManager.setExamData("digit44", "960", Backend.app());
        ShareprefManager.setExamData("digit5", "5", Backend.app());
        ShareprefManager.setExamData("digit55", "480", Backend.app());
        GaliDesawar screen = Robolectric.buildActivity(GaliDesawar.class).setup().get();
        assertEquals("10-95", text(screen.getWindow().getDecorView(), R.id.put1));
        assertEquals("10-960", text(screen.getWindow().getDecorView(), R.id.put2));
        assertEquals("5-480", text(screen.getWindow().getDecorView(), R.id.put3));

        // Both history links pass para "1", the same extra HistoryTest uses to list Gali Desawar
        // entries instead of the main markets.
        Intent win = clicked(screen, screen.findViewById(R.id.win));
        assertEquals(History.class.getName(), win.getComponent().getClassName());
        assertEquals("Winning History", win.getStringExtra("type"));
        assertEquals("winning", win.getStringExtra("types"));
        assertEquals("1", win.getStringExtra("para"));
        Intent bid = clicked(screen, screen.findViewById(R.id.bid));
        assertEquals("Bid History", bid.getStringExtra("type"));
        assertEquals("bid", bid.getStringExtra("types"));
        assertEquals("1", bid.getStringExtra("para"));

        RecyclerView list = markets(screen);
        assertEquals(4, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Desawar", text(row, R.id.gamename));
        assertEquals("Open \n10:00", text(row, R.id.time1));
        assertEquals("Close \n15:00", text(row, R.id.time2));
        assertEquals("68", text(row, R.id.result1));
        // An empty result2 is shown as "XX". The third row's "5" shows that a set value is shown
        // as it is.
        assertEquals("XX", text(row, R.id.result2));
        assertEquals("5", text(list.getChildAt(2), R.id.result2));

        Intent home = clicked(screen, screen.findViewById(R.id.back));
        assertEquals(Main_Screen.class.getName(), home.getComponent().getClassName());
        // assertEquals on getFlags checks that CLEAR_TOP is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void marketRowsOfferPlayOnlyInsideTheirWindowAndOpenTheBetScreen() {
        GaliDesawar screen = Robolectric.buildActivity(GaliDesawar.class).setup().get();
        RecyclerView list = markets(screen);
        // Indexed like the markets in setUp. At midday Desawar (10:00 to 15:00) and Morning Star
        // (11:00 overnight to 10:00) are open, while Gali has not opened and Night Star is shut.
        boolean[] open = {true, false, true, false};
        for (int i = 0; i < open.length; i++) {
            View row = list.getChildAt(i);
            assertEquals("row " + i, open[i] ? View.VISIBLE : View.GONE, row.findViewById(R.id.play).getVisibility());
            assertEquals("row " + i, open[i] ? View.GONE : View.VISIBLE, row.findViewById(R.id.pause).getVisibility());
        }

        // Morning Star's row passes its own times unchanged, even with close before open, along
        // with its max_time and its game_name_hindi value.
        Intent play = clicked(screen, list.getChildAt(2).findViewById(R.id.play));
        assertEquals(GameFinal.class.getName(), play.getComponent().getClassName());
        assertEquals("1", play.getStringExtra("game"));
        assertEquals("Morning Star", play.getStringExtra("gamename"));
        assertEquals("2500", play.getStringExtra("gamenamehindi"));
        assertEquals("11:00", play.getStringExtra("opentime"));
        assertEquals("10:00", play.getStringExtra("closetime"));
        assertEquals("09:30", play.getStringExtra("maxtime"));
        assertEquals("enable", play.getStringExtra("disabled"));

        // A tap checks the clock at the tap against its own row's window: Desawar closed at 15:00.
        TimeZone.setDefault(new SimpleTimeZone(TimeZone.getDefault().getRawOffset() + 4 * 3_600_000, "GMT+4h"));
        // Resetting makes sure the toast read next comes from this tap alone.
        ShadowToast.reset();
        // A null intent means the tap started no activity.
        assertNull(clicked(screen, list.getChildAt(0).findViewById(R.id.play)));
        assertEquals("Time Up !", ShadowToast.getTextOfLatestToast());

        // A row recycled for a market without results keeps none of the last market's.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(row, 1);
        assertEquals("Gali", text(row.itemView, R.id.gamename));
        assertEquals("XX", text(row.itemView, R.id.result1));
    }

    /**
     * Builds the stage with a name and a window only. option and bet read everything else from the
     * intents it starts.
     */
    private GGameStage stage(String open, String close) {
        return Robolectric.buildActivity(GGameStage.class, new Intent(Backend.app(), GGameStage.class)
                .putExtra("gamename", "Gali").putExtra("opentime", open).putExtra("closetime", close)).setup().get();
    }

    /** The bet screen's "game", "disable" and time window extras, or the toast when nothing was opened. */
    private static String option(GGameStage stage, int id) {
        // A click that starts nothing leaves a null intent, and the toast becomes the result.
        // Otherwise the extras are joined as "game disable open-close", for example "8 enable
        // 00:00-16:00".
        ShadowToast.reset();
        Intent intent = clicked(stage, stage.findViewById(id));
        if (intent == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        assertEquals(GameFinal.class.getName(), intent.getComponent().getClassName());
        assertEquals("Gali", intent.getStringExtra("gamename"));
        return intent.getStringExtra("game") + " " + intent.getStringExtra("disable") + " "
                + intent.getStringExtra("opentime") + "-" + intent.getStringExtra("closetime");
    }

    /** Opens the bet screen by the option, bets the amount on one grid box and returns the toast. */
    private static String bet(GGameStage stage, int option, int box, String amount) {
        // GameFinal is built from the very intent the option starts, so it receives the stage's
        // game and window extras. The grid appears 100 ms after setup, hence the idle before
        // typing into a box.
        GameFinal game = Robolectric.buildActivity(GameFinal.class, clicked(stage, stage.findViewById(option))).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) game.findViewById(box)).setText(amount);
        ShadowToast.reset();
        game.findViewById(R.id.play).performClick();
        // The toast arrives only once the backend has answered the bet, so the test waits for it
        // rather than reading it at once.
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        shadowOf(game).getNextStartedActivity(); // home, after a placed bet
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void stageOptionsOpenTheBetScreenByTheTimeOfDay() {
        // Before Gali opens at 14:00, single and img2 allow bets from 00:00 until close. img7
        // allows them from 00:00 until open.
        GGameStage beforeOpen = stage("14:00", "16:00");
        assertEquals("Gali", text(beforeOpen.getWindow().getDecorView(), R.id.namee));
        assertEquals("8 enable 00:00-16:00", option(beforeOpen, R.id.single));
        assertEquals("9 enable 00:00-16:00", option(beforeOpen, R.id.img2));
        assertEquals("10 enable 00:00-14:00", option(beforeOpen, R.id.img7));
        // 100 minus the two bets of 20 and 30 leaves the wallet at "50".
        Backend.deposit(MOBILE, token, 100);
        assertEquals("Bet Placed Successfully!", bet(beforeOpen, R.id.img7, R.id.id1, "20"));
        assertEquals("Bet Placed Successfully!", bet(beforeOpen, R.id.single, R.id.id2, "30"));
        assertEquals("50", Backend.wallet(MOBILE, token));

        // Once the market is running, single and img2 still open the bet screen but pass
        // "disable". img7 is refused, because its window ended at the 10:00 open.
        GGameStage running = stage("10:00", "15:00");
        assertEquals("8 disable 00:00-15:00", option(running, R.id.single));
        assertEquals("9 disable 00:00-15:00", option(running, R.id.img2));
        assertEquals("Time Up !", option(running, R.id.img7));

        // After the 11:00 close, every option answers "Time Up !" and starts nothing.
        GGameStage closed = stage("09:00", "11:00");
        assertEquals("Time Up !", option(closed, R.id.single));
        assertEquals("Time Up !", option(closed, R.id.img2));
    }
}
