/*
 * Builds a monthly result chart from the shared in-memory game list. Month and year spinners pick
 * a period, and each game keeps only the chart entries whose "dd MMM yyyy" date falls in that
 * period. The remaining games are drawn as card-wrapped tables with up to four market columns and
 * one row per day. onCreate fills the spinners and preselects the current month and year before
 * the first load. The search button reruns the same load, which clears mainContainer and rebuilds
 * every table. When nothing matches, a placeholder card is shown instead.
 */
package com.calteto.rajdarbarinfo;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.calteto.rajdarbarinfo.model.DashboardGame;
import com.calteto.rajdarbarinfo.model.DashboardGameResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChartNew extends AppCompatActivity {

    /**
     * Number of market columns per table. Short tables are padded with blank columns up to this
     * width, so every table has this many market columns plus the date column.
     */
    private static final int MARKETS_PER_TABLE = 4;

    /**
     * Tints for market columns, picked by column index modulo the array length. With four entries,
     * each column position keeps the same tint in every table and row.
     */
    private final String[] columnColors = {
            "#EAF5FF",
            "#FFF0F2",
            "#EAF9F5",
            "#EAF7FB"
    };

    private Spinner spinnerMonth;
    private Spinner spinnerYear;
    private ImageView btnSearch;
    private ImageView back;
    private LinearLayout mainContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);

        setContentView(R.layout.activity_chart_new);

        // With edge-to-edge drawing enabled, the root view is padded by the system bar insets so
        // content is not drawn under the status or navigation bars. The insets are then passed on
        // to child views.
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.main),
                (v, insets) -> {
                    Insets systemBars =
                            insets.getInsets(WindowInsetsCompat.Type.systemBars());

                    v.setPadding(
                            systemBars.left,
                            systemBars.top,
                            systemBars.right,
                            systemBars.bottom
                    );

                    return insets;
                }
        );

        mainContainer = findViewById(R.id.mainContainer);

        spinnerMonth = findViewById(R.id.spinnerMonth);
        spinnerYear = findViewById(R.id.spinnerYear);
        btnSearch = findViewById(R.id.btnSearch);
        back = findViewById(R.id.back);

        // Adapters must be attached before setSelection can pick an entry. Both selections are
        // made before the first load, so the first chart shows the current month of the current
        // year.
        setupMonthSpinner();
        setupYearSpinner();

        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based and the month array starts at January, so the value is the
        // spinner position itself; March, for example, is 2.
        spinnerMonth.setSelection(calendar.get(Calendar.MONTH));
        spinnerYear.setSelection(getYearIndex(spinnerYear));

        // Draws the chart once when the screen opens. After that, changing a spinner has no effect
        // until the search button is tapped.
        loadSelectedChart();

        btnSearch.setOnClickListener(v -> loadSelectedChart());

        back.setOnClickListener(v -> finish());
    }

    // ============================================
    // SPINNER SETUP
    // ============================================

    private void setupMonthSpinner() {

        // Month names in calendar order. loadSelectedChart turns the position plus one into the
        // month number, so this order must not change.
        String[] months = {
                "January",
                "February",
                "March",
                "April",
                "May",
                "June",
                "July",
                "August",
                "September",
                "October",
                "November",
                "December"
        };

        // Both views are overridden. getView styles the text in the closed spinner through
        // styleSpinnerText. getDropDownView gives list entries darker text, a 14sp size and larger
        // padding.
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_spinner_item,
                        months
                ) {

                    @Override
                    public View getView(
                            int position,
                            View convertView,
                            ViewGroup parent
                    ) {

                        TextView view =
                                (TextView) super.getView(
                                        position,
                                        convertView,
                                        parent
                                );

                        styleSpinnerText(view);

                        return view;
                    }

                    @Override
                    public View getDropDownView(
                            int position,
                            View convertView,
                            ViewGroup parent
                    ) {

                        TextView view =
                                (TextView) super.getDropDownView(
                                        position,
                                        convertView,
                                        parent
                                );

                        view.setTextColor(
                                Color.parseColor("#172A25")
                        );

                        view.setTextSize(14);

                        view.setPadding(
                                dp(14),
                                dp(13),
                                dp(14),
                                dp(13)
                        );

                        return view;
                    }
                };

        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
        );

        spinnerMonth.setAdapter(adapter);
    }

    private void setupYearSpinner() {

        List<String> years = new ArrayList<>();

        int currentYear =
                Calendar.getInstance().get(Calendar.YEAR);

        // Years run from five years before the current one up to the current one: six entries in
        // ascending order, with the current year last.
        for (int i = currentYear - 5;
             i <= currentYear;
             i++) {

            years.add(String.valueOf(i));
        }

        // Same styling split as the month adapter: compact bold text in the closed spinner, darker
        // padded entries in the dropdown.
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_spinner_item,
                        years
                ) {

                    @Override
                    public View getView(
                            int position,
                            View convertView,
                            ViewGroup parent
                    ) {

                        TextView view =
                                (TextView) super.getView(
                                        position,
                                        convertView,
                                        parent
                                );

                        styleSpinnerText(view);

                        return view;
                    }

                    @Override
                    public View getDropDownView(
                            int position,
                            View convertView,
                            ViewGroup parent
                    ) {

                        TextView view =
                                (TextView) super.getDropDownView(
                                        position,
                                        convertView,
                                        parent
                                );

                        view.setTextColor(
                                Color.parseColor("#172A25")
                        );

                        view.setTextSize(14);

                        view.setPadding(
                                dp(14),
                                dp(13),
                                dp(14),
                                dp(13)
                        );

                        return view;
                    }
                };

        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
        );

        spinnerYear.setAdapter(adapter);
    }

    /**
     * Styles the text of a closed spinner: bold, 13sp, vertically centered, with 3dp of horizontal
     * padding and no vertical padding.
     */
    private void styleSpinnerText(TextView view) {

        view.setTextColor(
                Color.parseColor("#18352C")
        );

        view.setTextSize(13);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        view.setPadding(
                dp(3),
                0,
                dp(3),
                0
        );
    }

    // ============================================
    // FILTER + CHART
    // ============================================

    private void loadSelectedChart() {

        // Covers a spinner with no selection, such as one with an empty adapter. In that case
        // nothing is cleared or drawn, and the tables already shown stay in place.
        if (spinnerMonth.getSelectedItem() == null ||
                spinnerYear.getSelectedItem() == null) {

            return;
        }

        // Spinner positions are zero-based, while filterByMonthYear compares against
        // Calendar.MONTH + 1. Adding one here makes them match; position 0, January, becomes 1.
        int month =
                spinnerMonth.getSelectedItemPosition() + 1;

        int year =
                Integer.parseInt(
                        spinnerYear.getSelectedItem().toString()
                );

        // Reads the static Main_Screen.gameList at the moment of the search, so the chart reflects
        // whatever that list holds then. A null list gives an empty result and the empty-state
        // card.
        List<DashboardGame> filteredList =
                filterByMonthYear(
                        Main_Screen.gameList,
                        month,
                        year
                );

        // Old tables are removed first, so a repeated search replaces the chart instead of
        // stacking new tables under the old ones.
        mainContainer.removeAllViews();

        createDynamicTable(filteredList);
    }

    /**
     * Returns the position whose text equals the current year, or 0 if no entry matches. With the
     * list built by setupYearSpinner, the match is the last of its six entries, position 5.
     */
    private int getYearIndex(Spinner spinner) {

        int currentYear =
                Calendar.getInstance().get(Calendar.YEAR);

        for (int i = 0;
             i < spinner.getCount();
             i++) {

            if (spinner.getItemAtPosition(i)
                    .toString()
                    .equals(String.valueOf(currentYear))) {

                return i;
            }
        }

        return 0;
    }

    /**
     * Returns new DashboardGame copies that hold only the chart entries dated in the given month
     * and year. Games with a null chart or no matching entry are left out. The order of games and
     * of entries is kept, and the input objects are not changed.
     */
    private List<DashboardGame> filterByMonthYear(
            List<DashboardGame> list,
            int month,
            int year
    ) {

        List<DashboardGame> filtered =
                new ArrayList<>();

        if (list == null) {
            return filtered;
        }

        for (DashboardGame game : list) {

            List<DashboardGameResult>
                    filteredChart =
                    new ArrayList<>();

            if (game.getChart() == null) {
                continue;
            }

            for (DashboardGameResult dayResult :
                    game.getChart()) {

                String dateText =
                        dayResult.getDate();

                if (dateText == null ||
                        dateText.trim().isEmpty()) {

                    continue;
                }

                // Entries with a blank or unparseable date are skipped. Parse errors are caught
                // per entry, so one bad date does not drop the rest of the game's entries.
                try {

                    // Expects the day, an English month abbreviation and a four-digit year,
                    // separated by spaces. Locale.ENGLISH makes the month text parse the same way
                    // on devices set to other languages.
                    SimpleDateFormat format =
                            new SimpleDateFormat(
                                    "dd MMM yyyy",
                                    Locale.ENGLISH
                            );

                    Date parsedDate =
                            format.parse(dateText);

                    if (parsedDate == null) {
                        continue;
                    }

                    Calendar cal =
                            Calendar.getInstance();

                    cal.setTime(parsedDate);

                    // Calendar.MONTH is zero-based, hence the plus one before comparing with the
                    // one-based month from the spinner.
                    int itemMonth =
                            cal.get(Calendar.MONTH) + 1;

                    int itemYear =
                            cal.get(Calendar.YEAR);

                    if (itemMonth == month &&
                            itemYear == year) {

                        filteredChart.add(dayResult);
                    }

                } catch (ParseException ignored) {
                }
            }

            // The copy carries every other field of the source game unchanged and swaps in only
            // the filtered chart. The table code therefore sees only entries from the selected
            // period.
            if (!filteredChart.isEmpty()) {

                DashboardGame filteredGame =
                        new DashboardGame(
                                game.getGame_name(),
                                game.getGame_name_hindi(),
                                game.getOpen_time(),
                                game.getClose_time(),
                                game.getMax_time(),
                                game.getTime(),
                                game.getTime1(),
                                game.getTime2(),
                                game.getMarket_status(),
                                game.getResult(),
                                game.getResult2(),
                                filteredChart
                        );

                filtered.add(filteredGame);
            }
        }

        return filtered;
    }

    // ============================================
    // DYNAMIC MATRIX TABLE
    // ============================================

    private void createDynamicTable(
            List<DashboardGame> list
    ) {

        // filterByMonthYear returns an empty list when nothing matches. In that case the
        // placeholder card is shown instead of tables.
        if (list == null ||
                list.isEmpty()) {

            showEmptyState();
            return;
        }

        // Collects distinct day labels across all markets from the first two characters of each
        // date string, so a day becomes a row if any market has an entry on it. The labels are
        // kept and sorted as text, which orders two-digit days numerically: "03" comes before
        // "10".
        List<String> dates =
                new ArrayList<>();

        for (DashboardGame game : list) {

            if (game.getChart() == null) {
                continue;
            }

            for (DashboardGameResult r :
                    game.getChart()) {

                if (r.getDate() != null &&
                        r.getDate().length() >= 2) {

                    String day =
                            r.getDate()
                                    .substring(0, 2);

                    if (!dates.contains(day)) {
                        dates.add(day);
                    }
                }
            }
        }

        Collections.sort(dates);

        // One table per block of four markets, rounded up. For example, 10 markets give ceil(10/4)
        // = 3 tables, covering indices 0-3, 4-7 and 8-9.
        int totalGroups =
                (int) Math.ceil(
                        list.size() /
                                (double) MARKETS_PER_TABLE
                );

        for (int group = 0;
             group < totalGroups;
             group++) {

            int start =
                    group * MARKETS_PER_TABLE;

            // end is exclusive and capped at the list size, so the last group may hold fewer than
            // four markets.
            int end =
                    Math.min(
                            start +
                                    MARKETS_PER_TABLE,
                            list.size()
                    );

            // Each table sits in a card wrapper with a shaped background. Clipping to the outline
            // keeps the cell backgrounds inside that shape. Elevation is set only from Lollipop
            // on.
            LinearLayout tableWrapper =
                    new LinearLayout(this);

            tableWrapper.setOrientation(
                    LinearLayout.VERTICAL
            );

            tableWrapper.setBackgroundResource(
                    R.drawable.bg_chart_table_card
            );

            tableWrapper.setClipToOutline(true);

            if (Build.VERSION.SDK_INT >=
                    Build.VERSION_CODES.LOLLIPOP) {

                tableWrapper.setElevation(
                        dp(2)
                );
            }

            LinearLayout.LayoutParams wrapperParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

            wrapperParams.setMargins(
                    0,
                    dp(7),
                    0,
                    dp(7)
            );

            tableWrapper.setLayoutParams(
                    wrapperParams
            );

            TableLayout table =
                    new TableLayout(this);

            // Stretching and shrinking all columns, together with the zero-width, weight-1 cells
            // from addCell, gives every column the same width regardless of text length.
            table.setStretchAllColumns(true);
            table.setShrinkAllColumns(true);

            tableWrapper.addView(
                    table,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    )
            );

            TableRow header =
                    new TableRow(this);

            header.setBackgroundColor(
                    Color.parseColor(
                            "#F8C928"
                    )
            );

            // Column 0 holds the "Date" heading, which addCell leaves unformatted.
            addCell(
                    header,
                    "Date",
                    true,
                    "#654E08",
                    "#F8C928",
                    0
            );

            // col counts the market columns added so far. After the loop, it tells how many blank
            // header cells are still needed to reach four.
            int col = 0;

            for (int g = start;
                 g < end;
                 g++) {

                String market =
                        list.get(g)
                                .getGame_name();

                if (market == null) {
                    market = "";
                }

                col++;

                addCell(
                        header,
                        market,
                        true,
                        "#654E08",
                        "#F8C928",
                        col
                );
            }

            // Pads short groups with blank headers so every table has five columns and lines up
            // with the others. A group of 2 markets, for example, gets 2 blank headers.
            while (col < MARKETS_PER_TABLE) {

                col++;

                addCell(
                        header,
                        "",
                        true,
                        "#654E08",
                        "#F8C928",
                        col
                );
            }

            table.addView(header);

            // TableLayout extends LinearLayout, so the generic divider helper can add a 1dp line
            // under the header.
            addHorizontalDivider(
                    table,
                    "#E3B81E",
                    1
            );

            // One row per collected day, in the same order in every table. A market with no entry
            // for that day shows "-".
            for (int d = 0;
                 d < dates.size();
                 d++) {

                String date =
                        dates.get(d);

                TableRow row =
                        new TableRow(this);

                addCell(
                        row,
                        date,
                        false,
                        "#303A37",
                        "#F7F6ED",
                        0
                );

                col = 0;

                for (int g = start;
                     g < end;
                     g++) {

                    String value =
                            getValueForDay(
                                    list.get(g),
                                    date
                            );

                    // The tint index is read before col is incremented. The first market column
                    // therefore uses columnColors[0], while addCell receives the one-based column
                    // number.
                    String bgColor =
                            columnColors[
                                    col %
                                            columnColors.length
                                    ];

                    col++;

                    addCell(
                            row,
                            value,
                            false,
                            "#07834E",
                            bgColor,
                            col
                    );
                }

                // Blank filler cells keep the column tints, so padded columns look like empty
                // market columns.
                while (col < MARKETS_PER_TABLE) {

                    String bgColor =
                            columnColors[
                                    col %
                                            columnColors.length
                                    ];

                    col++;

                    addCell(
                            row,
                            "",
                            false,
                            "#07834E",
                            bgColor,
                            col
                    );
                }

                table.addView(row);

                // Dividers go only between rows, never after the last one.
                if (d < dates.size() - 1) {

                    addTableDivider(table);
                }
            }

            mainContainer.addView(tableWrapper);
        }
    }

    /**
     * Builds the placeholder card (icon, title and hint) shown when the selected period has no
     * results. It is added to mainContainer, which loadSelectedChart has just cleared.
     */
    private void showEmptyState() {

        LinearLayout emptyWrapper =
                new LinearLayout(this);

        emptyWrapper.setGravity(Gravity.CENTER);
        emptyWrapper.setOrientation(LinearLayout.VERTICAL);
        emptyWrapper.setPadding(
                dp(20),
                dp(35),
                dp(20),
                dp(35)
        );

        emptyWrapper.setBackgroundResource(
                R.drawable.bg_chart_table_card
        );

        LinearLayout.LayoutParams wrapperParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

        wrapperParams.setMargins(
                0,
                dp(8),
                0,
                dp(8)
        );

        emptyWrapper.setLayoutParams(
                wrapperParams
        );

        ImageView icon =
                new ImageView(this);

        icon.setImageResource(
                R.drawable.ic_chart_calendar
        );

        icon.setColorFilter(
                Color.parseColor("#55A785")
        );

        emptyWrapper.addView(
                icon,
                new LinearLayout.LayoutParams(
                        dp(36),
                        dp(36)
                )
        );

        TextView emptyTitle =
                new TextView(this);

        emptyTitle.setText(
                "No result available"
        );

        emptyTitle.setTextColor(
                Color.parseColor("#24483B")
        );

        emptyTitle.setTextSize(15);
        emptyTitle.setTypeface(
                Typeface.DEFAULT,
                Typeface.BOLD
        );

        emptyTitle.setGravity(
                Gravity.CENTER
        );

        LinearLayout.LayoutParams titleParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

        titleParams.topMargin =
                dp(10);

        emptyWrapper.addView(
                emptyTitle,
                titleParams
        );

        TextView emptySubtitle =
                new TextView(this);

        emptySubtitle.setText(
                "Please select another month or year."
        );

        emptySubtitle.setTextColor(
                Color.parseColor("#71817B")
        );

        emptySubtitle.setTextSize(11);
        emptySubtitle.setGravity(
                Gravity.CENTER
        );

        LinearLayout.LayoutParams subtitleParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

        subtitleParams.topMargin =
                dp(4);

        emptyWrapper.addView(
                emptySubtitle,
                subtitleParams
        );

        mainContainer.addView(
                emptyWrapper
        );
    }

    /**
     * Finds the first chart entry whose date string starts with the two-character day label and
     * returns its getThree() value. A null chart, no matching entry, or a null or blank value all
     * give "-". Only the first match is examined, so a later entry for the same day is never used.
     */
    private String getValueForDay(
            DashboardGame game,
            String day
    ) {

        if (game.getChart() == null) {
            return "-";
        }

        for (DashboardGameResult r :
                game.getChart()) {

            if (r.getDate() != null &&
                    r.getDate().startsWith(day)) {

                if (r.getThree() != null &&
                        !r.getThree()
                                .trim()
                                .isEmpty()) {

                    return r.getThree();
                }

                return "-";
            }
        }

        return "-";
    }

    /**
     * Adds one centered cell to the row. Header cells other than the literal "Date" go through
     * formatMarketName and may use two lines; body cells are limited to one line. Colors are hex
     * strings passed to Color.parseColor, which throws on a malformed value.
     */
    private void addCell(
            TableRow row,
            String text,
            boolean isHeader,
            String textColor,
            String bgColor,
            int column
    ) {

        TextView tv =
                new TextView(this);

        // A null text is shown as an empty cell instead of failing.
        if (text == null) {
            text = "";
        }

        tv.setText(
                isHeader &&
                        !text.equalsIgnoreCase(
                                "Date"
                        )
                        ? formatMarketName(text)
                        : text
        );

        tv.setGravity(
                Gravity.CENTER
        );

        tv.setTextAlignment(
                View.TEXT_ALIGNMENT_CENTER
        );

        tv.setTextColor(
                Color.parseColor(
                        textColor
                )
        );

        tv.setBackgroundColor(
                Color.parseColor(
                        bgColor
                )
        );

        if (isHeader) {

            tv.setTextSize(10);
            tv.setTypeface(
                    Typeface.DEFAULT,
                    Typeface.BOLD
            );

            tv.setMinHeight(
                    dp(48)
            );

            tv.setPadding(
                    dp(3),
                    dp(6),
                    dp(3),
                    dp(6)
            );

            tv.setMaxLines(2);

        } else {

            tv.setTextSize(13);
            tv.setTypeface(
                    Typeface.DEFAULT,
                    Typeface.BOLD
            );

            tv.setMinHeight(
                    dp(43)
            );

            tv.setPadding(
                    dp(3),
                    dp(7),
                    dp(3),
                    dp(7)
            );

            tv.setMaxLines(1);
        }

        // Width 0 with weight 1 splits the row width evenly among its cells.
        TableRow.LayoutParams params =
                new TableRow.LayoutParams(
                        0,
                        TableRow.LayoutParams.WRAP_CONTENT,
                        1f
                );

        tv.setLayoutParams(
                params
        );

        row.addView(tv);
    }

    /**
     * Wraps a market name onto at most two lines for the narrow header cells. Names of nine
     * characters or fewer are returned trimmed but otherwise unchanged, and so are single words of
     * any length. Otherwise, words fill the first line while it stays within ten characters, and
     * the rest go to the second. For example, "GOLDEN STAR" (11 characters) becomes "GOLDEN" over
     * "STAR".
     */
    private String formatMarketName(
            String name
    ) {

        String cleanName =
                name.trim();

        if (cleanName.length() <= 9) {

            return cleanName;
        }

        String[] words =
                cleanName.split("\\s+");

        if (words.length <= 1) {

            return cleanName;
        }

        StringBuilder firstLine =
                new StringBuilder();

        StringBuilder secondLine =
                new StringBuilder();

        // Every word is tested against the first line, not just the words before the first
        // overflow. A short word after a long one can therefore still join the first line and end
        // up before it: "ALPHA BRAVO X" gives "ALPHA X" over "BRAVO".
        for (String word :
                words) {

            if (firstLine.length() == 0) {

                firstLine.append(
                        word
                );

            } else if (
                    firstLine.length() +
                            word.length() +
                            1 <= 10
            ) {

                firstLine.append(" ")
                    .append(word);

            } else {

                if (secondLine.length() >
                        0) {

                    secondLine.append(" ");
                }

                secondLine.append(
                        word
                );
            }
        }

        // The name stays on one line when all its words fit within ten characters. For example,
        // "ABCD EFGHI" is 10 characters: it gets past the nine-character check but fits on one
        // line.
        if (secondLine.length() == 0) {

            return firstLine.toString();
        }

        return firstLine + "\n" +
                secondLine;
    }

    /**
     * Adds a light 1dp line between body rows. TableLayout.LayoutParams makes it span the full
     * table width.
     */
    private void addTableDivider(
            TableLayout table
    ) {

        View divider =
                new View(this);

        divider.setBackgroundColor(
                Color.parseColor(
                        "#E4E7E5"
                )
        );

        table.addView(
                divider,
                new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        dp(1)
                )
        );
    }

    /**
     * Adds a full-width line of the given color, with its height given in dp and converted by
     * dp().
     */
    private void addHorizontalDivider(
            LinearLayout layout,
            String color,
            int height
    ) {

        View divider =
                new View(this);

        divider.setBackgroundColor(
                Color.parseColor(
                        color
                )
        );

        layout.addView(
                divider,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dp(height)
                )
        );
    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest pixel. For example,
     * 14dp at density 2.75 is 38.5, which rounds to 39.
     */
    private int dp(int value) {

        return Math.round(
                value *
                        getResources()
                                .getDisplayMetrics()
                                .density
        );
    }
}
