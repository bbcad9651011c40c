/*
 * Lists completed lottery rounds from CompleteHistory_Lottery_Response objects, showing the game
 * number, the result and a formatted time. submitList copies the given list into the adapter's own
 * list and redraws every row. The amount and status fields are blanked on each bind. The time
 * shown is the first non-empty of three timestamps, passed through formatDateTime, which tries a
 * fixed list of patterns and falls back to the raw text.
 */
package com.calteto.rajdarbarinfo.playstar.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.R;
import com.calteto.rajdarbarinfo.model.CompleteHistory_Lottery_Response;

import java.util.ArrayList;
import java.util.List;

public class LotteryHistoryAdapter extends RecyclerView.Adapter<LotteryHistoryAdapter.HistoryViewHolder> {

    /**
     * Owned by the adapter; later changes to the caller's list do not show until submitList is
     * called again.
     */
    private final List<CompleteHistory_Lottery_Response> items = new ArrayList<>();

    public void submitList(List<CompleteHistory_Lottery_Response> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Refreshes the whole list because no diff of old and new rows is computed. A null list
        // leaves the adapter empty.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        CompleteHistory_Lottery_Response item = items.get(position);

        holder.roundId.setText(safe(item.getGame_number()));
        holder.number.setText(safe(item.getResult()));

        // This response type supplies no amount or status, so both fields are set blank on every
        // bind.
        holder.amount.setText("");
        holder.status.setText("");

        // Prefer completion time, then betting close time, then start time.
        String dateTime = item.getCompleted_at();
        if (isEmpty(dateTime)) {
            dateTime = item.getBetting_close_time();
        }
        if (isEmpty(dateTime)) {
            dateTime = item.getStart_time();
        }
        holder.dateTime.setText(formatDateTime(dateTime));
    }

    /**
     * The literal text "null" in any case also counts as empty, so such a value falls through to
     * the next timestamp.
     */
    private boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty() || value.equalsIgnoreCase("null");
    }

    /**
     * Null becomes an empty string, and other values are trimmed, so " 42 " shows as "42".
     */
    private String safe(String value) {
        return value == null ? "" : value.trim();
    }

    private String formatDateTime(String raw) {
        if (isEmpty(raw)) {
            return "";
        }

        String value = raw.trim();
        // parse() ignores trailing text, so order matters. For example, "2024-03-05 14:07:09"
        // matches the first pattern and shows as "05-03-2024" over "02:07 PM". Non-lenient parsing
        // rejects out-of-range fields. The zoned ISO forms come first, so a trailing "Z" (UTC) or
        // offset is not cut off by a shorter pattern.
        String[] patterns = new String[]{
                "yyyy-MM-dd'T'HH:mm:ss.SSSX",
                "yyyy-MM-dd'T'HH:mm:ssX",
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd HH:mm",
                "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd'T'HH:mm:ss.SSS",
                "HH:mm:ss",
                "HH:mm"
        };

        for (String inPattern : patterns) {
            try {
                // A new formatter is built for each pattern, and non-lenient parsing rejects
                // fields out of range.
                java.text.SimpleDateFormat inputFormat =
                        new java.text.SimpleDateFormat(inPattern, java.util.Locale.US);
                inputFormat.setLenient(false);

                // A non-matching pattern throws ParseException, which the catch swallows so that
                // the loop tries the next pattern.
                java.util.Date parsed = inputFormat.parse(value);
                if (parsed != null) {
                    // Date patterns show the date over the time. Time-only patterns show just the
                    // time, so "14:07" matches "HH:mm" and gives "02:07 PM".
                    if (inPattern.startsWith("yyyy")) {
                        // Formats in the device's default time zone, so an input ending in "Z" or
                        // an offset appears converted to local time.
                        return new java.text.SimpleDateFormat("dd-MM-yyyy\nhh:mm a", java.util.Locale.US).format(parsed);
                    }
                    return new java.text.SimpleDateFormat("hh:mm a", java.util.Locale.US).format(parsed);
                }
            } catch (Exception ignored) {
            }
        }

        // When no pattern matches, the trimmed raw text is shown rather than nothing.
        return value;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the five views of item_history once per holder, with the same ids as
     * MyLotteryHistoryAdapter's holder.
     */
    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        final TextView roundId;
        final TextView number;
        final TextView amount;
        final TextView dateTime;
        final TextView status;

        HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            roundId = itemView.findViewById(R.id.roundIdText);
            number = itemView.findViewById(R.id.numberText);
            amount = itemView.findViewById(R.id.amountText);
            dateTime = itemView.findViewById(R.id.dateTimeText);
            status = itemView.findViewById(R.id.statusText);
        }
    }
}
