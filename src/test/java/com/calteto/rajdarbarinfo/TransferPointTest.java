/*
 * Tests the point transfer screen with a sender funded to 1000 points and a second registered
 * number. setUp hands the screen the dashboard's notification list as an Intent extra, and
 * transfer() fills both fields, taps transfer and waits for the toast. A successful transfer moves
 * points and clears the amount. Each refused one leaves both the amount field and the balance as
 * they were.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calteto.rajdarbarinfo.model.DashboardResponse;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

@RunWith(RobolectricTestRunner.class)
public class TransferPointTest {
    private static final String MOBILE = "9000088888";
    private static final String FRIEND = "9000088889";
    private String token;
    private TransferPoint t;

    @Before
    public void setUp() throws Exception {
        Backend.start(Backend.data());
        // FRIEND signs in first only to become registered. MOBILE signs in last and is the account
        // the screen acts for, as the own-number refusal confirms.
        Backend.signIn(FRIEND);
        token = Backend.signIn(MOBILE);
        Backend.deposit(MOBILE, token, 1000);
        // Main_Screen passes the dashboard's notifications as it got them.
        DashboardResponse home = new Gson().fromJson(
                Backend.post("dashboard.php", Backend.json("username", MOBILE, "token", token)), DashboardResponse.class);
        // The notification list is cast to Serializable to fit putExtra under the key "list".
        t = Robolectric.buildActivity(TransferPoint.class,
                new Intent().putExtra("list", (Serializable) home.getNotifications())).setup().get();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private String transfer(String mobile, String amount) {
        ((EditText) t.findViewById(R.id.tmobile)).setText(mobile);
        ((EditText) t.findViewById(R.id.amount)).setText(amount);
        // Reset before the click so the wait sees only this transfer's toast.
        ShadowToast.reset();
        t.findViewById(R.id.transfer).performClick();
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsNoticesAndTransfersPointsToARegisteredMobile() {
        RecyclerView notices = t.findViewById(R.id.recycler_view);
        // The dashboard fixture carries two notices, and each row shows its remark and date.
        assertEquals(2, notices.getChildCount());
        assertEquals("Deposits are credited within minutes",
                ((TextView) notices.getChildAt(0).findViewById(R.id.remark)).getText().toString());
        assertEquals("2026-12-05", ((TextView) notices.getChildAt(1).findViewById(R.id.date)).getText().toString());

        // Worked example: 1000 deposited minus 200 sent leaves 800, read back from the server.
        assertEquals("200 points transferred to " + FRIEND, transfer(FRIEND, "200"));
        assertEquals("", ((EditText) t.findViewById(R.id.amount)).getText().toString());
        assertEquals("800", Backend.wallet(MOBILE, token));
    }

    @Test
    public void refusedTransfersKeepTheAmountAndTheBalance() {
        // The refusals come in this order: a blank mobile (a single space counts as blank), then
        // an unregistered number, then the user's own number, and finally the balance check. 1001
        // exceeds the 1000 held by one point.
        assertEquals("Fill Mobile Number and Points", transfer(" ", "100"));
        assertEquals("Mobile number 9111111111 is not registered", transfer("9111111111", "100"));
        assertEquals("Cannot transfer to your own number", transfer(MOBILE, "100"));
        assertEquals("Insufficient wallet balance", transfer(FRIEND, "1001"));
        assertEquals("1001", ((EditText) t.findViewById(R.id.amount)).getText().toString());
        assertEquals("1000", Backend.wallet(MOBILE, token));
    }
}
