/*
 * Lists PaymentResponseData entries as rows with a remark and a date, using the notification_data
 * layout. The list is handed in through the constructor or set_list. A listener can be set and is
 * passed to each new holder, but the holder keeps nothing of it, so rows respond to no taps here.
 */
package com.calteto.rajdarbarinfo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.R;
import com.calteto.rajdarbarinfo.api.api;
import com.calteto.rajdarbarinfo.model.PaymentResponseData;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.UserViewHolder> {
    private Context mCtx;
    private List<PaymentResponseData> userList;
    private api api;
    private OnItemClickListener mListener;


    public NotificationsAdapter(Context mCtx, List<PaymentResponseData> userList) {
        this.mCtx = mCtx;
        this.userList = userList;
    }

    /**
     * Swaps in the new list reference and redraws every row at once.
     */
    public void set_list(List<PaymentResponseData> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(
                R.layout.notification_data,
                parent,
                false);

        return new UserViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        final PaymentResponseData data = userList.get(position);
        // Both fields are set on every bind, so a recycled row shows only the current entry.
        holder.TextRemark.setText(data.getRemark());
        holder.TextDate.setText(data.getDate());


    }

    @Override
    public int getItemCount() {

        return userList.size();
    }

    public interface OnItemClickListener {
        void onViewClick(int pos, String deleteformObject, int i);
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView TextRemark, TextDate;

        /**
         * Looks up the remark and date views once, so binding only sets text.
         */
        public UserViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);


            TextRemark = itemView.findViewById(R.id.remark);
            TextDate = itemView.findViewById(R.id.date);


        }
    }


}
