/*
 * Tests that History picks its entries by its extras: "types" chooses bids or winnings, and "para"
 * chooses the main markets ("0") or the Gali Desawar ones ("1"). setUp funds a wallet and places
 * bets directly on the backend through game.php: two on the first main market and one on the first
 * Gali Desawar market. open builds the screen from extra pairs and waits until its progress view
 * is gone. remarks then reads each laid-out row's remark.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private static final String MOBILE = "9000077777";

    @Before
    public void setUp() throws Exception {
        // One main market and one Gali Desawar market open from an hour ago to an hour on.
        JsonObject data = Backend.data();
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
        // Both market groups get a window from an hour ago to an hour ahead, so the bets placed
        // through game.php fall inside it whatever the time the test runs.
        for (String group : new String[] {"game", "game2"}) {
            JsonObject market = data.getAsJsonArray(group).get(0).getAsJsonObject();
            market.addProperty("open_time", LocalTime.now().minusHours(1).format(hhmm));
            market.addProperty("close_time", LocalTime.now().plusHours(1).format(hhmm));
        }
        Backend.start(data);
        String token = Backend.signIn(MOBILE);
        Backend.deposit(MOBILE, token, 500);
        // Each comma-separated part is one bet in type-number-amount form. The remarks checked
        // later read "Sadar Bazar Jodi 12" and "Sadar Bazar Andar 3" for these two bets.
        bet(token, "Sadar Bazar", "1-12-10,2-3-20");
        bet(token, "Desawar", "0-45-30");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Fails the setup at once if the backend refuses a bet, so the history tests never run against
     * a missing bid.
     */
    private static void bet(String token, String market, String bets) {
        assertEquals(true, Backend.post("game.php", Backend.json("token", token, "mobile", MOBILE,
                "amount", bets, "game", market)).get("status").getAsBoolean());
    }

    /**
     * Extras go in as key/value pairs, and no extra means the intent simply lacks it.
     */
    private static History open(String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        History h = Robolectric.buildActivity(History.class, intent).setup().get();
        Backend.waitFor(() -> h.findViewById(R.id.progress).getVisibility() == View.GONE);
        Backend.waitFor(() -> true);
        return h;
    }

    private static String remarks(History h) {
        RecyclerView list = h.findViewById(R.id.recycler_view);
        StringBuilder s = new StringBuilder();
        // Only rows that have been laid out as children are read. Each remark ends with ';', so an
        // empty list gives "".
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(((TextView) list.getChildAt(i).findViewById(R.id.remark)).getText()).append(';');
        }
        return s.toString();
    }

    @Test
    public void homeBidHistoryListsTheMainMarketsBids() {
        History h = open("type", "Bid History", "types", "bid", "para", "0");
        assertEquals("Bid History", ((TextView) h.findViewById(R.id.title)).getText().toString());
        // With para "0", only the main market's bids are listed, and the later Andar bet comes
        // before the Jodi bet.
        assertEquals("Sadar Bazar Andar 3;Sadar Bazar Jodi 12;", remarks(h));
        View row = ((RecyclerView) h.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("Game Play", ((TextView) row.findViewById(R.id.status_badge)).getText().toString());
    }

    @Test
    public void galiDesawarHistoriesAndTheWholeHistoryByTheirExtras() {
        assertEquals("Desawar Jodi 45;", remarks(open("type", "Bid History", "types", "bid", "para", "1")));

        History wins = open("type", "Winning History", "types", "winning", "para", "1");
        assertEquals(View.VISIBLE, wins.findViewById(R.id.nodata).getVisibility());
        assertEquals("", remarks(wins));

        // Without "types" or "para", the screen lists the whole history: four entries, with the
        // Desawar bid first. "Desawar Jodi 45;" is exactly 16 characters long.
        History all = open("xyz", "0", "type", "");
        assertEquals(4, ((RecyclerView) all.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("Desawar Jodi 45;", remarks(all).substring(0, 16));
    }
}
