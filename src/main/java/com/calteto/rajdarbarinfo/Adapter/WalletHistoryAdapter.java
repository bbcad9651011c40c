/*
 * Shows wallet statement rows from PaymentResponseData. Each bind trims the mode, remark, amount
 * and tid, then classifies the row by mode and remark keywords. It applies one of five style
 * helpers and fills in the remark, signed amount, badge and optional round ID. Checks run in a
 * fixed order: Play Star bet, Play Star win, deposit, game, then a withdraw-style fallback, so a
 * row matching several keywords takes the first. cleanAmount strips signs and the rupee symbol so
 * the sign comes only from the branch, and formatDateTime renders 24-hour times as 12-hour text
 * after the date.
 */
package com.calteto.rajdarbarinfo.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.R;
import com.calteto.rajdarbarinfo.model.PaymentResponseData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.UserViewHolder> {

    private Context mCtx;
    private List<PaymentResponseData> userList;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onViewClick(int position, String view, int amt) ;
    }

    public WalletHistoryAdapter(Context mCtx, List<PaymentResponseData> userList) {
        this.mCtx = mCtx;
        this.userList = userList;

    }


    public void set_list(List<PaymentResponseData> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;

    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.wallet_data, parent, false);

        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {

        PaymentResponseData payment = userList.get(position);

        // Null fields become empty strings, and a null amount becomes "0", so the keyword checks
        // and cleanAmount never receive null.
        String rawMode = payment.getMode() == null ? "" : payment.getMode().trim();
        String rawRemark = payment.getRemark() == null ? "" : payment.getRemark().trim();
        String rawAmount = payment.getAmount() == null ? "0" : payment.getAmount().trim();
        String roundId = payment.getTid() == null ? "" : payment.getTid().trim();

        // Matching ignores case; the mode must equal the code exactly, while the remark only needs
        // to contain the phrase.
        boolean isPlayStarBet = rawMode.toLowerCase(Locale.ROOT).equals("play_star_bet")
                || rawRemark.toLowerCase(Locale.ROOT).contains("play star lottery bet");

        boolean isPlayStarWin = rawMode.toLowerCase(Locale.ROOT).equals("play_star_win")
                || rawRemark.toLowerCase(Locale.ROOT).contains("play star lottery win");

        // The game keywords are broad, so any remark containing "game" or "market" counts. That is
        // why withdrawals are excluded at the game branch below.
        boolean isGame = rawMode.toLowerCase(Locale.ROOT).equals("bid")
                || rawRemark.toLowerCase(Locale.ROOT).contains("gali")
                || rawRemark.toLowerCase(Locale.ROOT).contains("disawar")
                || rawRemark.toLowerCase(Locale.ROOT).contains("jodi")
                || rawRemark.toLowerCase(Locale.ROOT).contains("crossing")
                || rawRemark.toLowerCase(Locale.ROOT).contains("game")
                || rawRemark.toLowerCase(Locale.ROOT).contains("market");

        boolean isDeposit = rawMode.toLowerCase(Locale.ROOT).equals("deposit")
                || rawRemark.toLowerCase(Locale.ROOT).contains("deposit");

        boolean isWithdraw = rawMode.toLowerCase(Locale.ROOT).equals("withdraw")
                || rawRemark.toLowerCase(Locale.ROOT).contains("withdraw");

        // Holders are recycled, so the round ID is cleared first. Only the two Play Star branches
        // show it again, and only when tid is non-empty.
        holder.TextRoundId.setVisibility(View.GONE);
        holder.TextRoundId.setText("");

        // Order settles overlaps. "Deposit via market" is both deposit and game and shows as a
        // deposit. "Withdraw game balance" is game and withdraw, skips the game branch and lands
        // in the fallback.
        if (isPlayStarBet) {
            setPlayStarBetStyle(holder);
            holder.TextRemark.setText("Play Star Lottery Bet");
            holder.TextAmount.setText("-₹" + cleanAmount(rawAmount));
            holder.statusBadge.setText("Bet");

            if (!TextUtils.isEmpty(roundId)) {
                holder.TextRoundId.setVisibility(View.VISIBLE);
                holder.TextRoundId.setText("Round ID: " + roundId);
            }

        } else if (isPlayStarWin) {
            setPlayStarWinStyle(holder);
            holder.TextRemark.setText("Play Star Lottery Win");
            holder.TextAmount.setText("+₹" + cleanAmount(rawAmount));
            holder.statusBadge.setText("Win");

            if (!TextUtils.isEmpty(roundId)) {
                holder.TextRoundId.setVisibility(View.VISIBLE);
                holder.TextRoundId.setText("Round ID: " + roundId);
            }

        } else if (isDeposit) {
            setDepositStyle(holder);
            holder.TextAmount.setText("+₹" + cleanAmount(rawAmount));
            // The Crossing to Jodi swap is case-sensitive, so a lower-case "crossing" stays as
            // written.
            holder.TextRemark.setText(TextUtils.isEmpty(rawRemark) ? "Deposit Amount" : rawRemark.replace("Crossing", "Jodi"));
            holder.statusBadge.setText("Success");

        } else if (isGame && !isWithdraw) {
            setGameStyle(holder);
            holder.TextAmount.setText("-₹" + cleanAmount(rawAmount));
            holder.TextRemark.setText(rawRemark.replace("Crossing", "Jodi"));
            holder.statusBadge.setText("Game Play");

        } else {
            // Covers withdrawals and any row that matched none of the checks, such as an unknown
            // mode with an empty remark: red style, minus sign and "Wallet Transaction" as the
            // text.
            setWithdrawStyle(holder);
            holder.TextAmount.setText("-₹" + cleanAmount(rawAmount));
            holder.TextRemark.setText(TextUtils.isEmpty(rawRemark) ? "Wallet Transaction" : rawRemark.replace("Crossing", "Jodi"));

            // The badge reads "Declined" when the remark contains "decline" in any case, otherwise
            // "Withdraw".
            if (rawRemark.toLowerCase(Locale.ROOT).contains("decline")
                    || rawRemark.toLowerCase(Locale.ROOT).contains("declined")) {
                holder.statusBadge.setText("Declined");
            } else {
                holder.statusBadge.setText("Withdraw");
            }
        }

        // A date of exactly "1" hides the date line. Any other value, including null, shows it,
        // and visibility is set both ways because of recycling.
        if ("1".equals(payment.getDate())) {
            holder.TextDate.setVisibility(View.GONE);
        } else {
            holder.TextDate.setVisibility(View.VISIBLE);

            String date = payment.getDate() == null ? "" : payment.getDate().trim();
            String time = payment.getTime() == null ? "" : payment.getTime().trim();
            holder.TextDate.setText(formatDateTime(date, time));
        }
    }

    /**
     * Each style helper sets all six visual properties (card, circle, icon, amount colour, badge
     * background and badge colour), so nothing from a previous row survives reuse. The bet and
     * game styles set identical values, and win differs from deposit only in its icon.
     */
    private void setPlayStarBetStyle(UserViewHolder holder) {
        holder.div.setBackgroundResource(R.drawable.bg_statement_game_card);
        holder.iconCircle.setBackgroundResource(R.drawable.bg_statement_purple_circle);
        holder.transactionIcon.setImageResource(R.drawable.ic_statement_game);

        holder.TextAmount.setTextColor(Color.parseColor("#E11D1D"));
        holder.statusBadge.setBackgroundResource(R.drawable.bg_statement_game_status);
        holder.statusBadge.setTextColor(Color.parseColor("#4934C7"));
    }

    private void setPlayStarWinStyle(UserViewHolder holder) {
        holder.div.setBackgroundResource(R.drawable.bg_statement_deposit_card);
        holder.iconCircle.setBackgroundResource(R.drawable.bg_statement_green_circle);
        holder.transactionIcon.setImageResource(R.drawable.ic_statement_game);

        holder.TextAmount.setTextColor(Color.parseColor("#078A25"));
        holder.statusBadge.setBackgroundResource(R.drawable.bg_statement_success);
        holder.statusBadge.setTextColor(Color.parseColor("#078A25"));
    }

    private void setDepositStyle(UserViewHolder holder) {
        holder.div.setBackgroundResource(R.drawable.bg_statement_deposit_card);
        holder.iconCircle.setBackgroundResource(R.drawable.bg_statement_green_circle);
        holder.transactionIcon.setImageResource(R.drawable.ic_statement_deposit);

        holder.TextAmount.setTextColor(Color.parseColor("#078A25"));
        holder.statusBadge.setBackgroundResource(R.drawable.bg_statement_success);
        holder.statusBadge.setTextColor(Color.parseColor("#078A25"));
    }

    private void setWithdrawStyle(UserViewHolder holder) {
        holder.div.setBackgroundResource(R.drawable.bg_statement_withdraw_card);
        holder.iconCircle.setBackgroundResource(R.drawable.bg_statement_red_circle);
        holder.transactionIcon.setImageResource(R.drawable.ic_statement_withdraw);

        holder.TextAmount.setTextColor(Color.parseColor("#E11D1D"));
        holder.statusBadge.setBackgroundResource(R.drawable.bg_statement_declined);
        holder.statusBadge.setTextColor(Color.parseColor("#E33434"));
    }

    private void setGameStyle(UserViewHolder holder) {
        holder.div.setBackgroundResource(R.drawable.bg_statement_game_card);
        holder.iconCircle.setBackgroundResource(R.drawable.bg_statement_purple_circle);
        holder.transactionIcon.setImageResource(R.drawable.ic_statement_game);

        holder.TextAmount.setTextColor(Color.parseColor("#E11D1D"));
        holder.statusBadge.setBackgroundResource(R.drawable.bg_statement_game_status);
        holder.statusBadge.setTextColor(Color.parseColor("#4934C7"));
    }

    /**
     * Removes every rupee sign, plus and minus, then drops a zero fraction. "-250.00" becomes
     * "250" and "12.5" stays "12.5". Text that is not a number, including an empty string, comes
     * back stripped but otherwise unchanged.
     */
    private String cleanAmount(String amount) {
        if (amount == null) return "0";

        amount = amount.replace("₹", "").replace("+", "").replace("-", "").trim();

        try {
            double value = Double.parseDouble(amount);
            // Whole numbers are printed through a long cast to avoid the ".0" that
            // String.valueOf(double) adds.
            if (value == Math.floor(value)) {
                return String.valueOf((long) value);
            }
        } catch (Exception ignored) {
        }

        return amount;
    }

    /**
     * An empty time returns the date alone. Otherwise the time is tried as HH:mm:ss, then HH:mm,
     * and each success is printed as "hh:mm a" after a " • " separator, so "14:05:30" gives "date
     * • 02:05 PM". If neither parses, the raw time is appended.
     */
    private String formatDateTime(String date, String time) {
        if (TextUtils.isEmpty(date) && TextUtils.isEmpty(time)) {
            return "";
        }

        if (TextUtils.isEmpty(time)) {
            return date;
        }

        try {
            // Locale.US keeps the AM/PM markers in English whatever the device locale.
            SimpleDateFormat inputSeconds = new SimpleDateFormat("HH:mm:ss", Locale.US);
            SimpleDateFormat output = new SimpleDateFormat("hh:mm a", Locale.US);

            Date parsedSeconds = inputSeconds.parse(time);
            if (parsedSeconds != null) {
                return date + " • " + output.format(parsedSeconds);
            }
        } catch (ParseException ignored) {
        }

        // Reached when the seconds pattern fails, as with "14:05", which has no seconds field.
        try {
            SimpleDateFormat inputMinutes = new SimpleDateFormat("HH:mm", Locale.US);
            SimpleDateFormat output = new SimpleDateFormat("hh:mm a", Locale.US);

            Date parsedMinutes = inputMinutes.parse(time);
            if (parsedMinutes != null) {
                return date + " • " + output.format(parsedMinutes);
            }
        } catch (ParseException ignored) {
        }

        return date + " • " + time;
    }

    @Override
    public int getItemCount() {
        return userList == null ? 0 : userList.size();
    }

    /**
     * Looks up each view once per inflated row so binds reuse the fields.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {

        TextView TextRemark, TextDate, TextAmount, TextRoundId, statusBadge;
        RelativeLayout div;
        FrameLayout iconCircle;
        ImageView transactionIcon;

        public UserViewHolder(View itemView) {
            super(itemView);

            TextRemark = itemView.findViewById(R.id.remark);
            TextDate = itemView.findViewById(R.id.date);
            TextAmount = itemView.findViewById(R.id.amount);
            TextRoundId = itemView.findViewById(R.id.round_id);

            div = itemView.findViewById(R.id.div);
            iconCircle = itemView.findViewById(R.id.iconCircle);
            transactionIcon = itemView.findViewById(R.id.transactionIcon);
            statusBadge = itemView.findViewById(R.id.status_badge);
        }
    }
}
