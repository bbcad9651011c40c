/*
 * Checks that the chart icon on a market row of GaliDesawar opens Chart for that market and lists
 * its results. setUp renames the first "game2" market and gives it three days of results, one of
 * which has an empty second digit. The expected digit column joins the first and second values and
 * shows "--" when the second is empty. A final rebind checks that a recycled row does not keep the
 * previous date's digits.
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

/**
 * The h1600dp qualifier gives a tall screen so the RecyclerViews lay out every row, because
 * getChildAt below sees only laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ChartTest {

    @Before
    public void setUp() throws Exception {
        JsonObject data = Backend.data();
        JsonArray chart = new JsonArray();
        chart.add(Backend.json("date", "01 Dec 2026", "one", "4", "two", "5", "three", "54"));
        chart.add(Backend.json("date", "02 Dec 2026", "one", "6", "two", "", "three", ""));
        chart.add(Backend.json("date", "03 Dec 2026", "one", "7", "two", "8", "three", "87"));
        JsonObject market = data.getAsJsonArray("game2").get(0).getAsJsonObject();
        market.addProperty("game_name", "Desawar");
        market.add("chart", chart);
        Backend.start(data);
        Backend.signIn("9000044444");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms, running tasks that were posted with a short
        // delay, such as layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void chartIconOfAMarketRowShowsThatMarketsResults() {
        GaliDesawar markets = Robolectric.buildActivity(GaliDesawar.class).setup().get();
        RecyclerView rows = markets.findViewById(R.id.recycler_view);
        // The adapter is set only once the market reply has been handled.
        Backend.waitFor(() -> rows.getAdapter() != null);
        idle();
        rows.getChildAt(0).findViewById(R.id.chart).performClick();
        Intent intent = shadowOf(markets).getNextStartedActivity();
        assertEquals(Chart.class.getName(), intent.getComponent().getClassName());

        Chart chart = Robolectric.buildActivity(Chart.class, intent).setup().get();
        idle();
        // The title is read through the decor view.
        assertEquals("Desawar RESULT CHART", text(chart.getWindow().getDecorView(), R.id.name));
        assertEquals(View.GONE, chart.findViewById(R.id.progress).getVisibility());
        RecyclerView days = chart.findViewById(R.id.recycler_view);
        assertEquals(3, days.getChildCount());
        // Digits join the first and second values: "4" and "5" give "45", "7" and "8" give "78",
        // and "6" with an empty second value gives "--"; the third value is not shown.
        String[][] expected = {{"01 Dec 2026", "45"}, {"02 Dec 2026", "--"}, {"03 Dec 2026", "78"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(days.getChildAt(i), R.id.date));
            assertEquals(expected[i][1], text(days.getChildAt(i), R.id.digit));
        }
        // A row recycled for a date without its second digits keeps none of the last date's.
        RecyclerView.ViewHolder row = days.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) days.getAdapter()).bindViewHolder(row, 1);
        assertEquals("--", text(row.itemView, R.id.digit));
    }
}
