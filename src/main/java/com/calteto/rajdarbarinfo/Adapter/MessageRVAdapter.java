/*
 * Shows a chat history in which each MessageModel's sender picks the row layout: user messages use
 * user_msg and bot messages use bot_msg. getItemViewType maps the sender to a view type, and
 * onCreateViewHolder maps that type to a holder. onBindViewHolder then casts the holder according
 * to the same sender, so all three switches must stay in step.
 */
package com.calteto.rajdarbarinfo.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.R;
import com.calteto.rajdarbarinfo.model.MessageModel;

import java.util.ArrayList;

public class MessageRVAdapter extends RecyclerView.Adapter {

    private ArrayList<MessageModel> messageModalArrayList;
    private Context context;

    public MessageRVAdapter(ArrayList<MessageModel> messageModalArrayList, Context context) {
        this.messageModalArrayList = messageModalArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Only types 0 and 1 get a holder. The -1 that getItemViewType returns for any other
        // sender falls through to null.
        switch (viewType) {
            case 0: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_msg, parent, false);
                return new UserViewHolder(view);
            }

            case 1: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bot_msg, parent, false);
                return new BotViewHolder(view);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageModel modal = messageModalArrayList.get(position);
        switch (modal.getSender()) {
            case "user":
                ((UserViewHolder) holder).userTV.setText(Html.fromHtml(modal.getMessage()));
                break;
            case "Tellpals Bot":
                ((BotViewHolder) holder).botTV.setText(modal.getMessage());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return messageModalArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Sender strings must match exactly, case included. Any other value gets -1.
        switch (messageModalArrayList.get(position).getSender()) {
            case "user":
                return 0;
            case "Tellpals Bot":
                return 1;
        }
        return -1;
    }

    /**
     * Declared static, so a holder keeps no reference to the adapter.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        TextView userTV;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            userTV = itemView.findViewById(R.id.idTVUser);

        }
    }

    public static class BotViewHolder extends RecyclerView.ViewHolder {
        // creating variable for our text view.
        TextView botTV;

        public BotViewHolder(View itemView) {
            super(itemView);

            botTV = itemView.findViewById(R.id.idTVBot);
        }
    }
}
