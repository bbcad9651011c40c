/*
 * Lists the user's own bets from MyHistory_Lottery_Response objects: game id, bet number, amount,
 * status and creation time. submitList copies the given list and redraws every row. Binding trims
 * each text field, colours the status text by outcome and formats the timestamp through
 * formatDateTime. That method tries full date-time patterns first, then a fixed-position cut of
 * the date and minutes, and finally returns the raw text.
 */
package com.calteto.rajdarbarinfo.playstar.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.R;
import com.calteto.rajdarbarinfo.model.MyHistory_Lottery_Response;

import java.util.ArrayList;
import java.util.List;

public class MyLotteryHistoryAdapter extends RecyclerView.Adapter<MyLotteryHistoryAdapter.HistoryViewHolder> {

    /**
     * Owned by the adapter, and replaced in full by submitList.
     */
    private final List<MyHistory_Lottery_Response> items = new ArrayList<>();

    public void submitList(List<MyHistory_Lottery_Response> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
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
        MyHistory_Lottery_Response item = items.get(position);
        holder.roundId.setText(safeText(item.getGame_id()));
        holder.number.setText(safeText(item.getBet_number()));
        holder.amount.setText(safeText(item.getAmount()));
        holder.status.setText(safeText(item.getStatus()));
        holder.dateTime.setText(formatDateTime(item.getCreated_at()));

        // Color code WIN and RESULT in dark green, others in red.
        String status = item.getStatus();
        // Both branches set a colour on every bind, because a reused holder keeps the previous
        // row's colour. Calling equalsIgnoreCase on the constant handles a null status, which
        // falls to red.
        if ("WIN".equalsIgnoreCase(status) || "RESULT".equalsIgnoreCase(status)) {
            holder.status.setTextColor(android.graphics.Color.rgb(10, 125, 53)); // dark green
        } else {
            holder.status.setTextColor(android.graphics.Color.rgb(211, 47, 47)); // red
        }
    }

    private String safeText(String value) {
        return value == null ? "" : value.trim();
    }

    private String formatDateTime(String raw) {
        // Unlike the check in LotteryHistoryAdapter, this one does not treat the text "null" as
        // empty. Such a value fails every pattern, is too short for the fallback and is returned
        // as it is.
        if (raw == null || raw.trim().isEmpty()) {
            return "";
        }
        String value = raw.trim();

        // parse() ignores trailing text, so an earlier pattern that matches a prefix wins. The
        // zoned ISO forms come first: X reads a trailing "Z" as UTC, or an offset such as +05:30.
        String[] patterns = new String[]{
                "yyyy-MM-dd'T'HH:mm:ss.SSSX",
                "yyyy-MM-dd'T'HH:mm:ssX",
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd HH:mm",
                "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd'T'HH:mm:ss.SSS"
        };

        // Each pattern gets a new non-lenient formatter. parse ignores trailing text, so the first
        // pattern that matches a prefix wins, and a ParseException moves the loop on to the next
        // pattern.
        for (String pattern : patterns) {
            try {
                java.text.SimpleDateFormat input = new java.text.SimpleDateFormat(pattern, java.util.Locale.US);
                input.setLenient(false);
                java.util.Date parsed = input.parse(value);
                if (parsed != null) {
                    // Output uses the device's default time zone, so zoned inputs are shown in
                    // local time.
                    java.text.SimpleDateFormat output = new java.text.SimpleDateFormat("dd-MM-yyyy\nhh:mm a", java.util.Locale.US);
                    return output.format(parsed);
                }
            } catch (Exception ignored) {
            }
        }

        // Fallback: parse only the leading date and HH:mm of a yyyy-MM-dd... value
        try {
            // The length and dash positions are checked before cutting. Characters 0-9 are the
            // date, character 10 may be any separator, and 11-15 are HH:mm. For example,
            // "2024-03-05/14:07" fails every pattern above but becomes "05-03-2024" over "02:07
            // PM", with seconds and zone dropped.
            if (value.length() >= 16 && value.charAt(4) == '-' && value.charAt(7) == '-') {
                String datePart = value.substring(0, 10);
                String timePart = value.substring(11, 16);
                java.text.SimpleDateFormat input = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US);
                java.util.Date parsed = input.parse(datePart + " " + timePart);
                if (parsed != null) {
                    java.text.SimpleDateFormat output = new java.text.SimpleDateFormat("dd-MM-yyyy\nhh:mm a", java.util.Locale.US);
                    return output.format(parsed);
                }
            }
        } catch (Exception ignored) {
        }

        // When nothing parses, the trimmed raw text is shown.
        return value;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the five views of the shared item_history layout once per holder.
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
