/*
 * Tests the withdraw form: amount checks, the choice of bank or UPI method with its details, and
 * the daily window in which withdrawals are allowed. setUp funds the account with 1000 points and
 * stores the limits, window and saved payment details the form reads from preferences. Tests
 * override single keys before start() builds the activity. Local refusals are read with submit()
 * right after the click. A request that reaches the server uses submitAndWait() and is then
 * checked through the payment statement.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calteto.rajdarbarinfo.storage.ShareprefManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class WithdrawPointTest {
    private static final String MOBILE = "9000033333";
    private String token;
    private WithdrawPoint w;

    @Before
    public void setUp() throws Exception {
        Backend.start(Backend.data());
        token = Backend.signIn(MOBILE);
        Backend.deposit(MOBILE, token, 1000);
        // The settings and payment details Main_Screen caches from the dashboard.
        store("MW", "500", "MAW", "25000", "isUpiIdamt", "1", "wallet", "1000", "WOPEN", "00:00", "WCLOSE", "23:59",
                "bankname", "Ravi Kumar", "bankaccount", "12345678", "wbank", "SBIN0001", "wgoogle", "ravi@okaxis");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Takes key/value pairs and writes each pair as one preference, so the argument count must be
     * even.
     */
    private static void store(String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            ShareprefManager.setExamData(pairs[i], pairs[i + 1], Backend.app());
        }
    }

    /**
     * Returns a clock time as HH:mm, wrapping around midnight. At 23:30, at(60) gives 00:30; at
     * 00:30, at(-60) gives 23:30.
     */
    private static String at(int minutesFromNow) {
        return LocalTime.now().plusMinutes(minutesFromNow).format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    private void start() {
        w = Robolectric.buildActivity(WithdrawPoint.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) w.findViewById(id)).setText(text);
    }

    /**
     * Reads the toast straight after the click with no wait, so it suits messages raised without a
     * server round trip.
     */
    private String submit() {
        ShadowToast.reset();
        w.findViewById(R.id.submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private String submitAndWait() {
        ShadowToast.reset();
        w.findViewById(R.id.submit).performClick();
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * An empty type asks payment.php for the whole history along with the current wallet balance.
     * data[0] is the newest entry.
     */
    private JsonObject statement() {
        return Backend.post("payment.php", Backend.json("token", token, "mobile", MOBILE, "type", ""));
    }

    @Test
    public void storedBankDetailsWithdrawThroughPayment() {
        start();
        // The balance label shows the cached wallet preference.
        assertEquals("₹1000", ((TextView) w.findViewById(R.id.submitadd)).getText().toString());
        type(R.id.name, "600");
        // Choosing the bank method reveals screen2 with the saved account prefilled, including the
        // confirm field.
        w.findViewById(R.id.bankMethodCard).performClick();
        assertEquals(View.VISIBLE, w.findViewById(R.id.screen2).getVisibility());
        assertEquals("12345678", ((EditText) w.findViewById(R.id.account2)).getText().toString());

        // Worked example: 1000 minus the 600 requested leaves 400. The remark joins method,
        // holder, account and IFSC in that order, and on success the form goes to Main_Screen.
        assertEquals("Withdraw request of 600 points submitted", submitAndWait());
        assertEquals(Main_Screen.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        JsonObject s = statement();
        assertEquals("400", s.get("wallet_balance").getAsString());
        assertEquals("Withdraw request - Bank - Ravi Kumar - 12345678 SBIN0001",
                s.getAsJsonArray("data").get(0).getAsJsonObject().get("remark").getAsString());
    }

    @Test
    public void fieldsAreCheckedInOrderBeforeTheWindow() {
        String open = at(60), close = at(120);
        // The window runs one to two hours ahead, so the clock is outside it, and UPI here needs
        // an amount of at least 700.
        store("WOPEN", open, "WCLOSE", close, "isUpiIdamt", "700");
        start();
        // Every refusal below comes before the window check, so the window message appears only
        // once all fields pass.
        assertEquals("Fill Amount", submit());
        type(R.id.name, "5x");
        // "5x" is not a number, 499 is one under the stored minimum, and 25001 is one over the
        // stored maximum.
        assertEquals("Enter Valid Amount", submit());
        type(R.id.name, "499");
        assertEquals("Minimum Amount Withdraw is 500 Rs", submit());
        type(R.id.name, "25001");
        assertEquals("Maximum Amount Withdraw is 25000 Rs", submit());
        type(R.id.name, "600");
        assertEquals("Select Method", submit());
        // Under isUpiIdamt the UPI way is hidden and unchecked.
        assertEquals(View.GONE, w.findViewById(R.id.upiMethodCard).getVisibility());
        // At 700 the amount reaches isUpiIdamt and UPI can be picked. Choosing it without an app,
        // then the other-app option without an ID, gives the next two refusals.
        type(R.id.name, "700");
        w.findViewById(R.id.upiMethodCard).performClick();
        assertEquals("Select UPI App", submit());
        w.findViewById(R.id.upiOther).performClick();
        assertEquals("Enter UPI ID", submit());

        // Bank fields are emptied one at a time to show their order: holder name, account, confirm
        // account, their match, then IFSC.
        w.findViewById(R.id.bankMethodCard).performClick();
        type(R.id.accountname, "");
        assertEquals("Fill Account Holder Name", submit());
        type(R.id.accountname, "Ravi");
        type(R.id.account1, "");
        assertEquals("Fill Account Number", submit());
        type(R.id.account1, "111");
        type(R.id.account2, "");
        assertEquals("Fill Confirm Account Number", submit());
        type(R.id.account2, "112");
        assertEquals("Account Number & Confirm Account Number Not Match", submit());
        type(R.id.account2, "111");
        type(R.id.ifsc, "");
        assertEquals("Fill IFSC Code", submit());
        type(R.id.ifsc, "X1");
        // With every field valid, the closed window is the last refusal. Nothing is started and
        // the balance stays at 1000.
        assertEquals("Withdraw Will be possible from " + open + " to " + close, submit());
        Backend.waitFor(() -> true);
        assertNull(shadowOf(w).getNextStartedActivity());
        assertEquals("1000", statement().get("wallet_balance").getAsString());
    }

    @Test
    public void windowAcrossMidnightOrClosedByTheClock() {
        // Closed: the window starts an hour from now (across midnight or not).
        String open = at(60), close = at(-60);
        // The open time is later than the close time, so the window wraps midnight and now lies in
        // the gap between close and open.
        store("WOPEN", open, "WCLOSE", close);
        start();
        type(R.id.name, "500");
        w.findViewById(R.id.upiMethodCard).performClick();
        // The upiGoogle choice fills the UPI ID from the saved wgoogle preference.
        w.findViewById(R.id.upiGoogle).performClick();
        assertEquals("ravi@okaxis", ((EditText) w.findViewById(R.id.upiid)).getText().toString());
        assertEquals("Withdraw Will be possible from " + open + " to " + close, submit());

        // Open: from an hour ago to an hour on, read again at submit.
        store("WOPEN", at(-60), "WCLOSE", at(60));
        // 500 equals the stored minimum and is accepted, so the minimum is inclusive. The activity
        // is not rebuilt between the two submits.
        assertEquals("Withdraw request of 500 points submitted", submitAndWait());
        assertEquals("Withdraw request - Google - ravi@okaxis",
                statement().getAsJsonArray("data").get(0).getAsJsonObject().get("remark").getAsString());
    }
}
