package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ChartNewTest {
    private TimeZone zone;
    private YearMonth month;

    @Before
    public void setUp() throws Exception {
        // The old zone is kept so tearDown can restore it. Setting the clock to 12:xx means the
        // test sees the same local time of day whatever the real hour is.
        zone = Backend.middayClock();
        // This is read after the zone change, so it agrees with the local date the app sees.
        month = YearMonth.now();
        YearMonth last = month.minusMonths(1);
        JsonObject data = Backend.data();
        JsonArray markets = data.getAsJsonArray("game");
        // Sadar Bazar, Delhi Darbar, Faridabad, Gaziyabad, Night King
        chart(markets, 0, day(month, 3, "46"), day(month, 10, "37"), day(last, 3, "11"));
        chart(markets, 1, day(month, 10, "28"));
        // Faridabad's day 17 has an empty result, yet it still yields the "17" row, where every
        // cell shows "-".
        chart(markets, 2, day(month, 17, ""));
        chart(markets, 3, day(month, 3, "64"));
        chart(markets, 4, day(month, 24, "19"), day(last, 5, "22"));
        Backend.start(data);
        Backend.signIn("9000055555");
    }

    @After
    public void tearDown() {
        Backend.stop();
        TimeZone.setDefault(zone);
    }

    /**
     * Builds one chart entry. Only the third value varies; the date uses the English "dd MMM yyyy"
     * form.
     */
    private static JsonObject day(YearMonth m, int day, String three) {
        String date = m.atDay(day).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
        return Backend.json("date", date, "one", "1", "two", "0", "three", three);
    }

    private static void chart(JsonArray markets, int i, JsonObject... days) {
        JsonArray chart = new JsonArray();
        for (JsonObject d : days) {
            chart.add(d);
        }
        // Replaces the i-th market's chart array with these entries.
        markets.get(i).getAsJsonObject().add("chart", chart);
    }

    /** Home loads the markets (and their charts), then its chart button opens the monthly chart. */
    private ChartNew openFromHome() {
        Main_Screen home = Robolectric.buildActivity(Main_Screen.class).setup().get();
        TextView title = home.findViewById(R.id.tv_title);
        // The title showing the first market's name marks the moment the market list has arrived
        // and been handled.
        Backend.waitFor(() -> title.getText().toString().equals("Sadar Bazar"));
        home.findViewById(R.id.chartnew).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChartNew.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the exact intent the home screen started, so whatever extras
        // it carries reach ChartNew.
        return Robolectric.buildActivity(ChartNew.class, intent).setup().get();
    }

    /** Each table as rows of cell texts joined by "|", header first. */
    private static List<List<String>> tables(ChartNew chart) {
        ViewGroup container = chart.findViewById(R.id.mainContainer);
        List<List<String>> out = new ArrayList<>();
        for (int t = 0; t < container.getChildCount(); t++) {
            // Each child of the container is a group. The group's first child is a table when
            // results exist, and its second child is the title read in the last test.
            View wrapper = ((ViewGroup) container.getChildAt(t)).getChildAt(0);
            List<String> rows = new ArrayList<>();
            if (wrapper instanceof TableLayout) {
                TableLayout table = (TableLayout) wrapper;
                for (int r = 0; r < table.getChildCount(); r++) {
                    if (table.getChildAt(r) instanceof TableRow) {
                        TableRow row = (TableRow) table.getChildAt(r);
                        StringBuilder line = new StringBuilder();
                        for (int c = 0; c < row.getChildCount(); c++) {
                            // "|" goes before every cell except the first, so an empty padding
                            // cell shows as a trailing "|".
                            line.append(c == 0 ? "" : "|").append(((TextView) row.getChildAt(c)).getText());
                        }
                        rows.add(line.toString());
                    }
                }
            } else {
                // Marks a group that holds no table.
                rows.add("empty");
            }
            out.add(rows);
        }
        return out;
    }

    @Test
    public void opensOnThisMonthWithTablesOfFourMarkets() {
        ChartNew chart = openFromHome();
        Spinner months = chart.findViewById(R.id.spinnerMonth);
        Spinner years = chart.findViewById(R.id.spinnerYear);
        // The month spinner is zero-based, so month value 3 is position 2.
        assertEquals(month.getMonthValue() - 1, months.getSelectedItemPosition());
        assertEquals(6, years.getCount());
        // Six years with the current year selected. The search test's formula, 5 minus the year
        // gap, shows that position 5 is the current year and earlier years come before it.
        assertEquals(String.valueOf(month.getYear()), years.getSelectedItem());

        // Night King fills the second table alone, padded with three empty header cells. Its only
        // day, 24, gives "19", while the dates 03, 10 and 17 come from the other markets.
        assertEquals(Arrays.asList(
                Arrays.asList("Date|Sadar\nBazar|Delhi\nDarbar|Faridabad|Gaziyabad",
                        "03|46|-|-|64", "10|37|28|-|-", "17|-|-|-|-", "24|-|-|-|-"),
                Arrays.asList("Date|Night King|||", "03|-|||", "10|-|||", "17|-|||", "24|19|||")),
                tables(chart));
    }

    @Test
    public void searchShowsOnlyMarketsWithResultsInTheChosenMonth() {
        ChartNew chart = openFromHome();
        Spinner months = chart.findViewById(R.id.spinnerMonth);
        Spinner years = chart.findViewById(R.id.spinnerYear);
        YearMonth last = month.minusMonths(1);
        months.setSelection(last.getMonthValue() - 1);
        years.setSelection(5 - (month.getYear() - last.getYear()));
        chart.findViewById(R.id.btnSearch).performClick();
        // Last month only Sadar Bazar (day 03, result 11) and Night King (day 05, result 22) have
        // entries, so only their columns remain, padded to four.
        assertEquals(Arrays.asList(Arrays.asList("Date|Sadar\nBazar|Night King||", "03|11|-||", "05|-|22||")), tables(chart));

        YearMonth earlier = month.minusMonths(2);
        months.setSelection(earlier.getMonthValue() - 1);
        years.setSelection(5 - (month.getYear() - earlier.getYear()));
        chart.findViewById(R.id.btnSearch).performClick();
        // No market has entries two months back, so the one group holds no table.
        assertEquals(Arrays.asList(Arrays.asList("empty")), tables(chart));
        TextView title = (TextView) ((ViewGroup) ((ViewGroup) chart.findViewById(R.id.mainContainer)).getChildAt(0)).getChildAt(1);
        assertEquals("No result available", title.getText().toString());
    }
}
