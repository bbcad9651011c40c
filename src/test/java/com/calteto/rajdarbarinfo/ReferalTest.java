/*
 * Checks how the home screen splits markets into an open list and a closed list by comparing each
 * market's open and close times with the current minute. It also checks what a PLAY tap starts.
 * setUp fixes the clock through Backend and rewrites five fixture markets so their windows fall on
 * either side of now, covering both boundaries and two overnight windows. It then starts the
 * backend before the activity is built. state() turns one laid-out row into a single string, so
 * each assertion covers the title, close time, results and the label shown.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

/** The home screen's market rows (Adapter/Referal): open rows offer PLAY, closed rows show CLOSED. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ReferalTest {
    /**
     * Zone handed back by Backend.middayClock() in setUp. tearDown restores it as the default so
     * later tests see the zone they started with.
     */
    private TimeZone zone;
    private String now;

    @Before
    public void setUp() throws Exception {
        zone = Backend.middayClock();
        // Read after the clock is set, so markets 1 and 3 use the same minute the screen compares
        // against. A market opening at now lands in the open list, and one closing at now lands in
        // the closed list.
        now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        JsonObject data = Backend.data();
        JsonArray markets = data.getAsJsonArray("game");
        // Market 0 is in neither list: each list holds exactly two rows, and all four are
        // asserted.
        market(markets, 0, "10:00", "15:00", "13");
        market(markets, 1, now, "15:00", "26"); // opens this minute
        market(markets, 2, "11:00", "10:00", ""); // overnight, open
        market(markets, 3, "10:00", now, "42"); // closes this minute
        market(markets, 4, "20:00", "02:00", ""); // overnight, closed
        Backend.start(data);
        Backend.signIn("9000066666");
    }

    @After
    public void tearDown() {
        Backend.stop();
        TimeZone.setDefault(zone);
    }

    /**
     * Overwrites one fixture market in place. time2 is set equal to close_time because the row's
     * time2 view supplies the "Close: HH:mm" text. result2 is emptied so every row's second result
     * shows as XX.
     */
    private static void market(JsonArray markets, int i, String open, String close, String result) {
        JsonObject m = markets.get(i).getAsJsonObject();
        m.addProperty("open_time", open);
        m.addProperty("close_time", close);
        m.addProperty("time2", close);
        m.addProperty("result", result);
        m.addProperty("result2", "");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Joins title, close time and both results with a dot. It appends PLAY or CLOSED only when
     * exactly one label and its matching background are visible, so a row showing both or neither
     * gets no suffix and fails the comparison. For example, market 1 yields "Close: 15:00 26.XX
     * PLAY" after its title, with the empty result shown as XX.
     */
    private static String state(View row) {
        boolean play = row.findViewById(R.id.playLabel).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.playButtonDesign).getVisibility() == View.VISIBLE;
        boolean closed = row.findViewById(R.id.closeLabel).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.closedButtonDesign).getVisibility() == View.VISIBLE;
        return text(row, R.id.tv_title) + " " + text(row, R.id.time2) + " " + text(row, R.id.result1) + "." + text(row, R.id.result2)
                + (play && !closed ? " " + text(row, R.id.playLabel) : "") + (closed && !play ? " " + text(row, R.id.closeLabel) : "");
    }

    @Test
    public void openAndClosedRowsByTheirWindowsAndPlayOpensThatMarket() {
        Main_Screen home = Robolectric.buildActivity(Main_Screen.class).setup().get();
        RecyclerView open = home.findViewById(R.id.recycler_view);
        RecyclerView closed = home.findViewById(R.id.recycler_view2);
        // Rows arrive asynchronously from the backend. Waiting for the closed adapter to reach 2
        // items, then idling the main looper for 100 ms, lets both RecyclerViews lay out their
        // children before getChildCount is read.
        Backend.waitFor(() -> closed.getAdapter() != null && closed.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(2, open.getChildCount());
        assertEquals("Delhi Darbar Close: 15:00 26.XX PLAY", state(open.getChildAt(0)));
        assertEquals("Faridabad Close: 10:00 XX.XX PLAY", state(open.getChildAt(1)));
        assertEquals(2, closed.getChildCount());
        assertEquals("Gaziyabad Close: " + now + " 42.XX CLOSED", state(closed.getChildAt(0)));
        assertEquals("Night King Close: 02:00 XX.XX CLOSED", state(closed.getChildAt(1)));

        // Tapping PLAY on the overnight market (11:00 to 10:00) must start GameFinal with that
        // market's own times. maxtime and gamenamehindi are not set by market(), so they come from
        // the fixture's other fields.
        open.getChildAt(1).findViewById(R.id.playLabel).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(GameFinal.class.getName(), intent.getComponent().getClassName());
        assertEquals("Faridabad", intent.getStringExtra("gamename"));
        assertEquals("11:00", intent.getStringExtra("opentime"));
        assertEquals("10:00", intent.getStringExtra("closetime"));
        assertEquals("17:00", intent.getStringExtra("maxtime"));
        assertEquals("3000", intent.getStringExtra("gamenamehindi"));
    }
}
