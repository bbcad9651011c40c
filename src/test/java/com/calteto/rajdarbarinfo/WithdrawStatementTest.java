/*
 * Tests the wallet history list, first through the statement screen fed by the backend, then by
 * binding WalletHistoryAdapter directly to hand-made rows. Each row shows a remark, a signed
 * amount, a status badge, a date line and a round ID. The second test pins how the adapter derives
 * each of these from the mode, remark, amount, date and time fields, including empty, null and
 * malformed values.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.Adapter.WalletHistoryAdapter;
import com.calteto.rajdarbarinfo.model.PaymentResponseData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WithdrawStatementTest {
    private static final String MOBILE = "9000044444";

    @Before
    public void setUp() throws Exception {
        Backend.start(Backend.data());
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsThePaymentHistoryNewestFirst() {
        String token = Backend.signIn(MOBILE);
        Backend.deposit(MOBILE, token, 1000);
        // This withdraw is posted after the deposit, so it is the newer entry and must be listed
        // first.
        Backend.post("payment.php", Backend.json("token", token, "mobile", MOBILE, "type", "withdraw",
                "amount", "600", "status", "Paytm", "remark", "Paytm - ravi@paytm"));

        WithdrawStatement s = Robolectric.buildActivity(WithdrawStatement.class).setup().get();
        RecyclerView list = s.findViewById(R.id.recycler_view);
        // Rows load asynchronously, so waiting for two laid-out children ensures both entries are
        // shown.
        Backend.waitFor(() -> list.getChildCount() == 2);
        View withdraw = list.getChildAt(0), deposit = list.getChildAt(1);
        // The row remark gains a "Withdraw request - " prefix the posted remark lacked.
        // Withdrawals carry a minus sign and deposits a plus.
        assertEquals("Withdraw request - Paytm - ravi@paytm", text(withdraw, R.id.remark));
        assertEquals("-₹600", text(withdraw, R.id.amount));
        assertEquals("Withdraw", text(withdraw, R.id.status_badge));
        assertEquals("Deposit", text(deposit, R.id.remark));
        assertEquals("+₹1000", text(deposit, R.id.amount));
        assertEquals("Success", text(deposit, R.id.status_badge));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void adapterKindsByModeAndRemark() {
        // The constructor arguments act as amount, mode, remark, date, time and round ID, as the
        // expected values below show.
        List<PaymentResponseData> rows = Arrays.asList(
                new PaymentResponseData("20", "play_star_bet", "Play Star 1 number 4", "2026-12-01", "14:05:30", "R7"),
                new PaymentResponseData("180.00", "", "Play Star Lottery Win on 4", "2026-12-01", "14:05", ""),
                new PaymentResponseData("250.50", "", "Deposit from game", "2026-12-01", "", ""),
                new PaymentResponseData("10", "bid", "Gali Crossing 12", "1", "10:00:00", ""),
                new PaymentResponseData("-₹300", "", "Market withdraw declined", "2026-12-01", "bad", ""),
                new PaymentResponseData(null, "transfer", "", "", "", null));
        @SuppressWarnings("rawtypes")
        RecyclerView.Adapter adapter = new WalletHistoryAdapter(Backend.app(), rows);
        // Each row needs a parent to inflate into. A fresh holder per row stops one row's state
        // from carrying into the next.
        FrameLayout parent = new FrameLayout(Backend.app());
        // Worked cases: play_star_bet replaces the remark and turns 14:05:30 into 02:05 PM. A Win
        // remark gives a plus sign and a Win badge, with 180.00 shown as 180, while 250.50 keeps
        // its decimals. An empty time shows the date alone. bid renames Crossing to Jodi, and a
        // date of "1" hides the date line. An already-signed amount keeps its sign, declined sets
        // the badge, and a bad time is shown as given. A null amount with transfer mode and an
        // empty remark becomes a generic title with -₹0.
        String[][] expected = {
                {"Play Star Lottery Bet", "-₹20", "Bet", "2026-12-01 • 02:05 PM"},
                {"Play Star Lottery Win", "+₹180", "Win", "2026-12-01 • 02:05 PM"},
                {"Deposit from game", "+₹250.50", "Success", "2026-12-01"},
                {"Gali Jodi 12", "-₹10", "Game Play", null},
                {"Market withdraw declined", "-₹300", "Declined", "2026-12-01 • bad"},
                {"Wallet Transaction", "-₹0", "Withdraw", ""}};
        for (int i = 0; i < rows.size(); i++) {
            RecyclerView.ViewHolder h = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(h, i);
            assertEquals(expected[i][0], text(h.itemView, R.id.remark));
            assertEquals(expected[i][1], text(h.itemView, R.id.amount));
            assertEquals(expected[i][2], text(h.itemView, R.id.status_badge));
            View date = h.itemView.findViewById(R.id.date);
            assertEquals(expected[i][3] == null ? View.GONE : View.VISIBLE, date.getVisibility());
            if (expected[i][3] != null) {
                assertEquals(expected[i][3], text(h.itemView, R.id.date));
            }
            // Only the first row has a round ID; a null or empty one leaves the line blank.
            assertEquals(i == 0 ? "Round ID: R7" : "", text(h.itemView, R.id.round_id));
        }
    }
}
