/*
 * Shows LotteryBetItem rows in a RecyclerView, each with the number's icon and an amount field,
 * and writes typed amounts back into the items. The adapter holds the caller's list itself rather
 * than a copy, so entered amounts land in the very objects the caller keeps. Each view holder
 * installs one text watcher when it is created. Binding points the field's tag at the current
 * item, and the watcher stores the trimmed text into whichever item the tag names. Collecting the
 * bets therefore means reading the items, not the views.
 */
package com.calteto.rajdarbarinfo.playstar.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.R;
import com.calteto.rajdarbarinfo.playstar.model.LotteryBetItem;

import java.util.List;

public class LotteryBetAdapter extends RecyclerView.Adapter<LotteryBetAdapter.BetViewHolder> {

    /**
     * Same list object the caller passed in; binding and getItemCount read it directly.
     */
    private final List<LotteryBetItem> items;

    public LotteryBetAdapter(List<LotteryBetItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public BetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bet_number, parent, false);
        return new BetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BetViewHolder holder, int position) {
        LotteryBetItem item = items.get(position);
        holder.numberImage.setImageResource(item.getIconResId());
        // Tag first so the text watcher writes into this item, not the previously bound one.
        holder.amountEditText.setTag(item);
        // setText fires the watcher, which, because the tag already names this item, writes the
        // same amount back into it trimmed.
        holder.amountEditText.setText(item.getAmount());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BetViewHolder extends RecyclerView.ViewHolder {
        final ImageView numberImage;
        final EditText amountEditText;

        BetViewHolder(@NonNull View itemView) {
            super(itemView);
            numberImage = itemView.findViewById(R.id.numberImage);
            amountEditText = itemView.findViewById(R.id.amountEditText);
            // Added once per holder here, because adding it on every bind would stack watchers on
            // recycled fields.
            amountEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Holders are reused for different rows, so the target item is looked up on
                    // each change rather than captured when the holder was built. The instanceof
                    // test also skips a null tag before the first bind.
                    Object tag = amountEditText.getTag();
                    if (tag instanceof LotteryBetItem) {
                        ((LotteryBetItem) tag).setAmount(s.toString().trim());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }
}
