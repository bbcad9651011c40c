/*
 * Shows one row per DashboardGameResult with its date and its result digits, using the chart_new
 * layout. The list comes in through the constructor or set_list. Each bind sets both text views,
 * so a recycled row shows only its current entry.
 */
package com.calteto.rajdarbarinfo.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.R;
import com.calteto.rajdarbarinfo.api.api;
import com.calteto.rajdarbarinfo.model.DashboardGameResult;

import java.util.List;

public class GameResult extends RecyclerView.Adapter<GameResult.UserViewHolder> {
    private Context mCtx;
    private List<DashboardGameResult> userList;
    private OnItemClickListener mListener;
    private api api;
    String ins;

    /**
     * ins is stored exactly as given.
     */
    public GameResult(Context mCtx, List<DashboardGameResult> userList, String ins) {
        this.mCtx = mCtx;
        this.userList = userList;
        this.ins = ins;
    }

    /**
     * Keeps the new list reference and redraws every row, since no item-level change notice is
     * sent.
     */
    public void set_list(List<DashboardGameResult> userList) {

        this.userList = userList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public UserViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(
                R.layout.chart_new,
                parent,
                false);

        // Hands over the listener as it is set at this moment, but the holder constructor does not
        // keep it.
        return new UserViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, int position) {
        final DashboardGameResult data = userList.get(position);
        holder.TextDate.setText(data.getDate());
        // Digits are shown only when the second part is present, and then both parts are joined as
        // text: "12" and "3" give "123". Otherwise "--" shows, also on a recycled row.
        if (!TextUtils.isEmpty(data.getTwo())) {
            holder.Textone.setText(data.getOne() + data.getTwo());
        } else {
            holder.Textone.setText("--");
        }

    }

    @Override
    public int getItemCount() {

        return userList.size();
    }

    public interface OnItemClickListener {
        void onViewClick(int pos, String deleteformObject, int i);
    }

    /**
     * Finds the date and digit views once per holder, so each bind only sets their text.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView Textone, TextDate;
        ImageView ImageViews;

        public UserViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);

            TextDate = itemView.findViewById(R.id.date);
            Textone = itemView.findViewById(R.id.digit);

        }
    }


}
