/*
 * Binds DashboardGame entries to rows that show the game name, its open and close times and two
 * results, with a chart icon that opens Chart for that game. Each bind compares the current clock
 * with the game's open and close times, all parsed as HH:mm on the same epoch day, and shows
 * either a play control or a paused marker. A play tap checks the window again, calls
 * uiRefershcall and opens GameFinal. Every bind and every play tap writes the shared userDate
 * field.
 */
package com.calteto.rajdarbarinfo.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.Chart;
import com.calteto.rajdarbarinfo.GameFinal;
import com.calteto.rajdarbarinfo.R;
import com.calteto.rajdarbarinfo.api.api;
import com.calteto.rajdarbarinfo.model.DashboardGame;

import java.io.Serializable;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GReferal extends RecyclerView.Adapter<GReferal.UserViewHolder> {

    /**
     * Holds the latest clock reading as an HH:mm time. Each bind and each play tap overwrites it,
     * so it never belongs to one row.
     */
    Date userDate;
    private Context mCtx;
    private List<DashboardGame> userList;
    /**
     * Read when holders are created and again at tap time, so a listener set later still gets
     * uiRefershcall. A null listener means no callback.
     */
    private OnItemClickListener mListener;
    private api api;


    String para = null;

    public GReferal(Context mCtx, List<DashboardGame> userList) {
        this.mCtx = mCtx;
        this.userList = userList;
        para = null;
    }

    /**
     * Keeps the given list reference instead of a copy and redraws every row, since no finer
     * change notice is sent.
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
        View view = LayoutInflater.from(mCtx).inflate(
                R.layout.greferal,
                parent,
                false);

        return new UserViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        final DashboardGame data = userList.get(position);

        holder.TextName.setText(data.getGame_name());
        holder.TextTime1.setText("Open \n" + data.getTime1());
        holder.TextTime2.setText("Close \n" + data.getTime2());

        // An empty result shows "XX", so a recycled row keeps nothing of the game it showed before.
        if (!TextUtils.isEmpty(data.getResult())) {
            holder.result1.setText(data.getResult());
        } else {
            holder.result1.setText("XX");
        }

        if (!TextUtils.isEmpty(data.getResult2())) {
            holder.result2.setText(data.getResult2());
        } else {
            holder.result2.setText("XX");
        }

        holder.ImageViews2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, Chart.class);
                intent.putExtra("ins", "1");
                intent.putExtra("list", (Serializable) data.getChart());
                intent.putExtra("gamename", data.getGame_name());
                // Lets startActivity work when mCtx is not an Activity, because starting an
                // activity from any other context needs a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(intent);
            }
        });

        // "HH:mm" parses into a time on the epoch day, so the comparisons below use only the time
        // of day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");


        try {

            Date closeDate = simpleDateFormat.parse(data.getClose_time());
            Date openDate = simpleDateFormat.parse(data.getOpen_time());

            Calendar calendar = Calendar.getInstance();
            // The clock is built without padding, e.g. 9:05 becomes "9:5", which this pattern
            // still reads as 09:05.
            userDate = simpleDateFormat.parse(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));

            // A window that crosses midnight is split. With open 22:00 and close 02:00, a clock of
            // 23:00 is checked against 22:00 to 24:00, and 01:00 against 00:00 to 02:00.
            if (openDate.after(closeDate)) {
                // Lenient parsing rolls "24:00" to the midnight after the day, so it falls later
                // than any other HH:mm time.
                closeDate = simpleDateFormat.parse("24:00");
                if (userDate.before(simpleDateFormat.parse(data.getClose_time()))) {
                    openDate = simpleDateFormat.parse("00:00");
                    closeDate = simpleDateFormat.parse(data.getClose_time());
                }
            }

            // Both ends are strict: at exactly the open minute (10:00 with open 10:00) the row
            // still shows paused.
            if (userDate.after(openDate) && userDate.before(closeDate)) {
                // This row's own bounds, for the check on tap.
                Date finalOpenDate = openDate;
                Date finalCloseDate = closeDate;
                holder.ImageViews.setVisibility(View.GONE);
                holder.TextViewPlay.setVisibility(View.VISIBLE);
                holder.TextViewPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The window is checked again on tap, against this row's bounds and the
                        // clock at the tap.
                        Calendar now = Calendar.getInstance();
                        // The ParsePosition overload returns null instead of throwing the checked
                        // ParseException, which onClick cannot declare.
                        userDate = simpleDateFormat.parse(now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE), new ParsePosition(0));
                        if (userDate.after(finalOpenDate) && userDate.before(finalCloseDate)) {
                            if (mListener != null) {
                                mListener.uiRefershcall();
                            }

                            Intent intent = new Intent(mCtx, GameFinal.class);
                            intent.putExtra("game", "1");
                            intent.putExtra("gamename", data.getGame_name());
                            intent.putExtra("gamenamehindi", data.getGame_name_hindi());
                            intent.putExtra("opentime", data.getOpen_time());
                            intent.putExtra("closetime", data.getClose_time());
                            intent.putExtra("maxtime", data.getMax_time());
                            intent.putExtra("disabled", "enable");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mCtx.startActivity(intent);
                        } else {
                            Toast.makeText(mCtx, "Time Up !", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                // Outside the window the play control is hidden, so a click listener left on it by
                // an earlier bind cannot be tapped.
                holder.ImageViews.setVisibility(View.VISIBLE);
                holder.TextViewPlay.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            // Open or close times that cannot be parsed are only logged, and visibility is not
            // touched.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        return userList.size();
    }

    /**
     * Of the two methods, this adapter calls only uiRefershcall, just before GameFinal opens.
     */
    public interface OnItemClickListener {
        void onViewClick(int pos, String deleteformObject, int i);

        void uiRefershcall();
    }

    /**
     * Finds each row view once per holder. Clicks are wired in onBindViewHolder, and the listener
     * argument is not stored.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView TextName, TextTime1, TextTime2, TextViewPlay, ImageViews, result1, result2;
        ImageView ImageViews2;

        public UserViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);

            TextName = itemView.findViewById(R.id.gamename);
            TextTime1 = itemView.findViewById(R.id.time1);
            TextTime2 = itemView.findViewById(R.id.time2);
            TextViewPlay = itemView.findViewById(R.id.play);

            ImageViews = itemView.findViewById(R.id.pause);
            result1 = itemView.findViewById(R.id.result1);
            result2 = itemView.findViewById(R.id.result2);
            ImageViews2 = itemView.findViewById(R.id.chart);


        }
    }


}
