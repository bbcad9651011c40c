/*
 * Renders DashboardGame entries as market cards. Each bind fills in the name, closing time, two
 * result slots and logo. It then checks the open and close times against the device clock to
 * decide whether the market is open right now. isMarketOpen reduces the three times to a time of
 * day and tests the current minute against the window. applyMarketUi then switches the card
 * between a green play state and a red closed state. Taps on any of the three play views go to the
 * single registered OnItemClickListener with the row's current adapter position, and set_list
 * swaps the list and rebinds every row.
 */
package com.calteto.rajdarbarinfo.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.R;
import com.calteto.rajdarbarinfo.Utility;
import com.calteto.rajdarbarinfo.model.DashboardGame;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Referal extends RecyclerView.Adapter<Referal.UserViewHolder> {

    private final Context mCtx;
    /**
     * Holds the caller's list by reference, not a copy; it may be null, in which case getItemCount
     * reports zero rows.
     */
    private List<DashboardGame> userList;
    private OnItemClickListener mListener;

    private static final int OPEN_GREEN = Color.parseColor("#00A86B");
    private static final int CLOSED_RED = Color.parseColor("#E11E30");

    /**
     * Callback for the host screen; taps in this adapter call onViewClick with the row position,
     * an empty string and 0.
     */
    public interface OnItemClickListener {
        void onViewClick(int position, String view, int id);

        void uiRefersh();
    }

    public Referal(Context mCtx, List<DashboardGame> userList) {
        this.mCtx = mCtx;
        this.userList = userList;
    }

    /**
     * Replaces the backing list and rebinds every row; passing null shows an empty list.
     */
    public void set_list(List<DashboardGame> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.referal, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        DashboardGame user = userList.get(position);

        holder.TextName.setText(user.getGame_name());
        // The opening-time slot is hidden on every bind, so only the closing time appears.
        holder.TextTime1.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(user.getTime2())) {
            holder.TextTime2.setText("Close: " + user.getTime2());
        } else {
            holder.TextTime2.setText("Close: --");
        }

        // A missing result shows "XX" in its slot instead of blank text.
        String resultLeft = TextUtils.isEmpty(user.getResult()) ? "XX" : user.getResult();
        String resultRight = TextUtils.isEmpty(user.getResult2()) ? "XX" : user.getResult2();

        holder.result1.setText(resultLeft);
        holder.result2.setText(resultRight);

        Utility.loadImage(mCtx, user.getGame_logo(), holder.gameLogo);

        // Open state comes from the clock at bind time, so a card changes state only when it is
        // bound again, for example after set_list.
        boolean isOpen = isMarketOpen(user.getOpen_time(), user.getClose_time());
        applyMarketUi(holder, isOpen);

        // One listener is shared by the three play views. The position is read at tap time instead
        // of capturing position, because rows can move after binding. NO_POSITION means the row is
        // being removed or the data reset, and the tap is dropped.
        View.OnClickListener clickListener = v -> {
            if (mListener != null) {
                int adapterPosition = holder.getBindingAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    mListener.onViewClick(adapterPosition, "", 0);
                }
            }
        };

        holder.playButtonDesign.setOnClickListener(clickListener);
        holder.playnew.setOnClickListener(clickListener);
        holder.playLabel.setOnClickListener(clickListener);
    }

    /**
     * Both branches set every visibility, text and colour because holders are recycled, so a card
     * last bound as closed loses its red state when reused for an open market.
     */
    private void applyMarketUi(UserViewHolder holder, boolean isOpen) {
        if (isOpen) {
            holder.playButtonDesign.setVisibility(View.VISIBLE);
            holder.playnew.setVisibility(View.VISIBLE);
            holder.playLabel.setVisibility(View.VISIBLE);
            holder.playLabel.setText("PLAY");

            holder.closedButtonDesign.setVisibility(View.GONE);
            holder.closebutton.setVisibility(View.GONE);
            holder.closeLabel.setVisibility(View.GONE);

            holder.result1.setTextColor(OPEN_GREEN);
            holder.result2.setTextColor(OPEN_GREEN);
            holder.resultDot.setTextColor(OPEN_GREEN);
            holder.resultLine.setBackgroundResource(R.drawable.rd_result_line_green);
        } else {
            holder.playButtonDesign.setVisibility(View.GONE);
            holder.playnew.setVisibility(View.GONE);
            holder.playLabel.setVisibility(View.GONE);

            holder.closedButtonDesign.setVisibility(View.VISIBLE);
            holder.closebutton.setVisibility(View.VISIBLE);
            holder.closeLabel.setVisibility(View.VISIBLE);
            holder.closeLabel.setText("CLOSED");

            holder.result1.setTextColor(CLOSED_RED);
            holder.result2.setTextColor(CLOSED_RED);
            holder.resultDot.setTextColor(CLOSED_RED);
            holder.resultLine.setBackgroundResource(R.drawable.rd_result_line_red);
        }
    }

    /**
     * Returns false when either time is empty or unparseable, or when open and close are the same
     * minute; times are read as 24-hour HH:mm.
     */
    private boolean isMarketOpen(String openTime, String closeTime) {
        if (TextUtils.isEmpty(openTime) || TextUtils.isEmpty(closeTime)) {
            return false;
        }

        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        format.setLenient(false);

        try {
            Date open = format.parse(openTime);
            Date close = format.parse(closeTime);

            Calendar now = Calendar.getInstance();
            // The current time is formatted as HH:mm and parsed with the same format so all three
            // Dates fall on the same day and compare by time of day only; a plain new Date() would
            // also carry today's date.
            String currentTime = String.format(
                    Locale.getDefault(),
                    "%02d:%02d",
                    now.get(Calendar.HOUR_OF_DAY),
                    now.get(Calendar.MINUTE)
            );

            Date current = format.parse(currentTime);

            if (open == null || close == null || current == null) {
                return false;
            }

            // The window includes the opening minute and excludes the closing one: for 10:00 to
            // 18:00, 10:00 is open and 18:00 is closed. When open is after close the window spans
            // midnight: for 22:00 to 02:00, 23:30 and 01:00 are open and 10:00 is not.
            if (open.before(close)) {
                return !current.before(open) && current.before(close);
            } else if (open.after(close)) {
                // Market hours wrap past midnight
                return !current.before(open) || current.before(close);
            }

            // Reached only when open and close are equal, which counts as closed.
            return false;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return userList == null ? 0 : userList.size();
    }

    /**
     * Looks up each view once per inflated card so binds reuse the fields.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView TextName, TextTime1, TextTime2;
        RelativeLayout playButtonDesign, closedButtonDesign;
        TextView result1, result2, resultDot;
        View resultLine;

        ImageView playnew, closebutton;
        TextView playLabel, closeLabel;

        ImageView btnclose;
        CircleImageView gameLogo;

        LinearLayout pause, TextViewPlay;

        UserViewHolder(View itemView) {
            super(itemView);

            TextName = itemView.findViewById(R.id.tv_title);
            TextTime1 = itemView.findViewById(R.id.time1);
            TextTime2 = itemView.findViewById(R.id.time2);

            result1 = itemView.findViewById(R.id.result1);
            result2 = itemView.findViewById(R.id.result2);
            resultDot = itemView.findViewById(R.id.resultDot);
            resultLine = itemView.findViewById(R.id.resultLine);

            playButtonDesign = itemView.findViewById(R.id.playButtonDesign);
            playnew = itemView.findViewById(R.id.playnew);
            playLabel = itemView.findViewById(R.id.playLabel);

            closedButtonDesign = itemView.findViewById(R.id.closedButtonDesign);
            closebutton = itemView.findViewById(R.id.closebutton);
            closeLabel = itemView.findViewById(R.id.closeLabel);

            gameLogo = itemView.findViewById(R.id.gamelogo);

            TextViewPlay = itemView.findViewById(R.id.play);
            btnclose = itemView.findViewById(R.id.btnclose);
            pause = itemView.findViewById(R.id.pause);
        }
    }
}
