/*
 * Tests GameFinal's three ways of entering bets, and how it checks each bet against limits and the
 * market window before sending it to the backend. The limits come from the MB, MAB, MT and MAT
 * preferences: jodi minimum and maximum, then Andar/Bahar huruf minimum and maximum. Before the
 * market's max time, the jodi maximum is the value passed as gamenamehindi. The three ways are the
 * grid of boxes, crossing (filter2) and pair mode (filter3). Every test starts from the same
 * funded account, and results are checked through the toast, the bid statement and the wallet.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calteto.rajdarbarinfo.storage.ShareprefManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class GameFinalTest {
    private static final String MOBILE = "9000022222";
    private static final String PLACED = "Bet Placed Successfully!";
    private TimeZone zone;
    private String token;
    private GameFinal game;

    @Before
    public void setUp() throws Exception {
        // middayClock returns the zone that was the default before, which tearDown restores.
        zone = Backend.middayClock();
        JsonObject data = Backend.data();
        JsonObject market = data.getAsJsonArray("game").get(0).getAsJsonObject();
        market.addProperty("game_name", "Sadar Bazar");
        market.addProperty("game_name_hindi", "5000");
        market.addProperty("open_time", "10:00");
        market.addProperty("close_time", "15:00");
        // max_time 14:00 is after midday, so a market opened from home is still in the period
        // where its own jodi maximum of 5000 applies.
        market.addProperty("max_time", "14:00");
        Backend.start(data);
        token = Backend.signIn(MOBILE);
        // Every test starts from a wallet of 1000, so wallet() values are 1000 minus the bets
        // placed.
        Backend.deposit(MOBILE, token, 1000);
    }

    @After
    public void tearDown() {
        Backend.stop();
        TimeZone.setDefault(zone);
    }

    /** Starts the screen as Main_Screen's and GReferal's PLAY do; the grid is inflated 100 ms later. */
    private void open(String openTime, String closeTime, String maxTime) {
        start(new Intent(Backend.app(), GameFinal.class).putExtra("game", "1")
                .putExtra("gamename", "Sadar Bazar").putExtra("gamenamehindi", "5000")
                .putExtra("opentime", openTime).putExtra("closetime", closeTime)
                .putExtra("maxtime", maxTime).putExtra("disabled", "enable"));
    }

    /**
     * The 100 ms idle lets the delayed grid inflate, so findViewById on the boxes finds them.
     */
    private void start(Intent intent) {
        game = Robolectric.buildActivity(GameFinal.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The four values become the limits that the refusal messages quote. With ("10", "500", "5",
     * "100"), a jodi of 5 gets "Jodi Minimum Bid  is 10 Rs" and an Andar of 101 gets "Andar Huruf
     * Maximum Bid  is 100 Rs".
     */
    private void limits(String mb, String mab, String mt, String mat) {
        ShareprefManager.setExamData("MB", mb, Backend.app());
        ShareprefManager.setExamData("MAB", mab, Backend.app());
        ShareprefManager.setExamData("MT", mt, Backend.app());
        ShareprefManager.setExamData("MAT", mat, Backend.app());
    }

    private void type(int id, String text) {
        ((EditText) game.findViewById(id)).setText(text);
    }

    private String total() {
        return ((TextView) game.findViewById(R.id.amount)).getText().toString();
    }

    /**
     * Resetting first means the returned toast belongs to this action. The wait is needed because
     * a play answer arrives only after the backend call returns.
     */
    private String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private String play() {
        return toastAfter(() -> game.findViewById(R.id.play).performClick());
    }

    /** The ADD button under the digits and amount fields. */
    private void add() {
        ((ViewGroup) game.findViewById(R.id.layout2)).getChildAt(3).performClick();
    }

    /** Rows of the confirmation table, header left out: "number amount". */
    private List<String> table() {
        // The table's first child holds the rows, and row 0 is the header. Rows that are not
        // VISIBLE are skipped, so a deleted row that is hidden instead of removed does not count.
        ViewGroup rows = (ViewGroup) ((ViewGroup) game.findViewById(R.id.tabledata)).getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int i = 1; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE) {
                out.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText());
            }
        }
        return out;
    }

    private void delete(int rowId) {
        ((ViewGroup) game.findViewById(rowId)).getChildAt(2).performClick();
    }

    /** The stand-in's bid statement, oldest first: "remark amount". */
    private List<String> bids() {
        List<String> out = new ArrayList<>();
        // The backend returns the bid statement under "data". Reversing it gives the oldest-first
        // order the assertions use.
        for (JsonElement e : Backend.post("payment.php", Backend.json("token", token, "mobile", MOBILE, "type", "bid")).getAsJsonArray("data")) {
            out.add(e.getAsJsonObject().get("remark").getAsString() + " " + e.getAsJsonObject().get("amount").getAsString());
        }
        Collections.reverse(out);
        return out;
    }

    private String wallet() {
        return Backend.wallet(MOBILE, token);
    }

    @Test
    public void placesGridBetsFromHomePlayAndChargesWallet() {
        Main_Screen home = Robolectric.buildActivity(Main_Screen.class).setup().get();
        TextView title = home.findViewById(R.id.tv_title);
        Backend.waitFor(() -> title.getText().toString().equals("Sadar Bazar"));
        home.findViewById(R.id.tv_play).performClick();
        start(shadowOf(home).getNextStartedActivity());

        // Grid boxes map to numbers: id5 becomes Jodi 05, id100 Jodi 00, ida1 Andar 0 and idb10
        // Bahar 9. The total is 20 + 30 + 10 + 15 = 75.
        type(R.id.id5, "20");
        type(R.id.id100, "30");
        type(R.id.ida1, "10");
        type(R.id.idb10, "15");
        assertEquals("75", total());
        assertEquals(PLACED, play());

        Intent back = shadowOf(game).getNextStartedActivity();
        assertEquals(Main_Screen.class.getName(), back.getComponent().getClassName());
        // The return home clears the task, unlike the CLEAR_TOP back buttons of the other screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        assertEquals(Arrays.asList("Sadar Bazar Jodi 05 20", "Sadar Bazar Jodi 00 30", "Sadar Bazar Andar 0 10",
                "Sadar Bazar Bahar 9 15"), bids());
        assertEquals("925", wallet());
    }

    @Test
    public void gridRefusesEmptyAndOutOfLimitBids() {
        // maxtime 11:00 is before the midday clock, so the MAB limit of 500 applies to jodi
        // instead of the market's 5000.
        limits("10", "500", "5", "100");
        open("10:00", "15:00", "11:00");
        // Nothing typed yet, so play refuses with "Add Game Amount".
        assertEquals("Add Game Amount", play());

        type(R.id.id1, "5");
        assertEquals("Jodi Minimum Bid  is 10 Rs", play());
        type(R.id.id1, "600");
        assertEquals("Jodi Maximum Bid  is 500 Rs", play());
        // Each box is cleared after its check so the next refusal comes from the box under test.
        // Neither the bid list nor the wallet changes.
        type(R.id.id1, "");
        type(R.id.ida3, "4");
        assertEquals("Andar Huruf Minimum Bid  is 5 Rs", play());
        type(R.id.ida3, "101");
        assertEquals("Andar Huruf Maximum Bid  is 100 Rs", play());
        type(R.id.ida3, "");
        type(R.id.idb3, "4");
        assertEquals("Bahar Huruf Minimum Bid  is 5 Rs", play());
        type(R.id.idb3, "101");
        assertEquals("Bahar Huruf Maximum Bid  is 100 Rs", play());
        assertEquals(Collections.emptyList(), bids());
        assertEquals("1000", wallet());
    }

    @Test
    public void untilMaxTimeTheMarketsOwnJodiMaximumApplies() {
        limits("10", "500", "5", "100");
        open("10:00", "15:00", "14:00");
        // Until max time, limittext is shown and the market's 5000 replaces the 500 from MAB. So
        // 6000 is refused and 600 is accepted.
        assertEquals(View.VISIBLE, game.findViewById(R.id.limittext).getVisibility());
        type(R.id.id7, "6000");
        assertEquals("Jodi Maximum Bid  is 5000 Rs", play());
        type(R.id.id7, "600");
        assertEquals(PLACED, play());
        assertEquals(Collections.singletonList("Sadar Bazar Jodi 07 600"), bids());
    }

    @Test
    public void crossingBetsEveryOrderedPairOfDigitsLessDeletedRows() {
        limits("10", "500", "5", "100");
        open("10:00", "15:00", "11:00");
        // Crossing bets every ordered pair of the typed digits. "123" gives 3 × 3 = 9 pairs, so an
        // amount of 5 totals 45, and each pair is checked against the jodi minimum of 10.
        game.findViewById(R.id.filter2).performClick();
        type(R.id.first, "123");
        type(R.id.amounts, "5");
        assertEquals("45", total());
        assertEquals("Jodi Minimum Bid  is 10 Rs", play());
        type(R.id.amounts, "600");
        assertEquals("Jodi Maximum Bid  is 500 Rs", play());

        type(R.id.amounts, "20");
        assertEquals(Arrays.asList("11 20", "12 20", "13 20", "21 20", "22 20", "23 20", "31 20", "32 20", "33 20"), table());
        assertEquals("180", total());
        // Deleting the view with id 11 drops the "22" pair: 180 − 20 = 160, leaving 1000 − 160 =
        // 840.
        delete(11);
        assertEquals("160", total());
        assertEquals(PLACED, play());
        assertEquals(Arrays.asList("Sadar Bazar Jodi 11 20", "Sadar Bazar Jodi 12 20", "Sadar Bazar Jodi 13 20",
                "Sadar Bazar Jodi 21 20", "Sadar Bazar Jodi 23 20", "Sadar Bazar Jodi 31 20", "Sadar Bazar Jodi 32 20",
                "Sadar Bazar Jodi 33 20"), bids());
        assertEquals("840", wallet());
    }

    @Test
    public void crossingWithoutAmountBetsNothingAndAnEmptyMinimumIsNoLimit() {
        // An empty MB means no minimum, so a single pair at 5 is placed.
        limits("", "500", "5", "100");
        open("10:00", "15:00", "11:00");
        game.findViewById(R.id.filter2).performClick();
        type(R.id.first, "12");
        type(R.id.amounts, "5");
        // "12" gives four pairs at 5, totalling 20. An empty amount or empty digits bring the
        // total back to "0".
        assertEquals("20", total());
        type(R.id.amounts, "");
        assertEquals("0", total());
        assertEquals("Add Game Amount", play());
        type(R.id.amounts, "5");
        type(R.id.first, "");
        assertEquals("0", total());
        assertEquals("Add Game Amount", play());

        type(R.id.first, "1");
        assertEquals(PLACED, play());
        assertEquals(Collections.singletonList("Sadar Bazar Jodi 11 5"), bids());
    }

    @Test
    public void pairModeBetsNeighbouringDigitsWithOrWithoutPalti() {
        limits("10", "500", "5", "100");
        open("10:00", "15:00", "11:00");
        // Pair mode reads the digits two at a time, so their count must be even. It then needs an
        // amount and a palti choice before add builds rows.
        game.findViewById(R.id.filter3).performClick();
        type(R.id.first, "123");
        type(R.id.amounts, "10");
        assertEquals("Fill Digit Based on Even ( 2 )", toastAfter(this::add));
        type(R.id.first, "1234");
        type(R.id.amounts, "");
        assertEquals("Fill Amount", toastAfter(this::add));
        type(R.id.amounts, "10");
        assertEquals("Select Pati", toastAfter(this::add));

        // pay2 adds only the pairs as typed: "1234" gives 12 and 34. pay1 also adds each reversed
        // pair: 12, 21, 34, 43.
        game.findViewById(R.id.pay2).performClick();
        add();
        assertEquals(Arrays.asList("12 10", "34 10"), table());
        assertEquals("20", total());
        game.findViewById(R.id.pay1).performClick();
        assertEquals(PLACED, play()); // the shown table, built before palti was chosen
        type(R.id.amounts, "600");
        add();
        assertEquals("Jodi Maximum Bid  is 500 Rs", play());

        type(R.id.amounts, "10");
        add();
        assertEquals(Arrays.asList("12 10", "21 10", "34 10", "43 10"), table());
        // Deleting the view with id 12 drops "21", leaving 12, 34 and 43 at 10 each, which totals
        // 30.
        delete(12);
        assertEquals("30", total());
        assertEquals(PLACED, play());
        assertEquals(Arrays.asList("Sadar Bazar Jodi 12 10", "Sadar Bazar Jodi 34 10",
                "Sadar Bazar Jodi 12 10", "Sadar Bazar Jodi 34 10", "Sadar Bazar Jodi 43 10"), bids());
    }

    @Test
    public void betsOnlyInsideTheMarketsWindowIncludingOvernight() {
        limits("10", "500", "5", "100");
        // At midday, 10:00 to 12:00 is refused, and so is the overnight 20:00 to 02:00 window.
        // Neither attempt reaches the bid list.
        open("10:00", "12:00", "11:00");
        type(R.id.id1, "20");
        assertEquals("Time Up !", play());
        open("20:00", "02:00", "01:00");
        type(R.id.id1, "20");
        assertEquals("Time Up !", play());
        assertEquals(Collections.emptyList(), bids());

        // Close before open makes a window that wraps past midnight: 11:00 through to 10:00 takes
        // in midday, so this bet is placed.
        open("11:00", "10:00", "09:00");
        type(R.id.id1, "20");
        assertEquals(PLACED, play());
        assertEquals(Collections.singletonList("Sadar Bazar Jodi 01 20"), bids());
    }
}
