package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.calteto.rajdarbarinfo.storage.ShareprefManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BankTest {
    private static final String MOBILE = "9000055555";
    private String token;
    private Bank bank;

    @Before
    public void setUp() throws Exception {
        Backend.start(Backend.data());
        // The token is kept so the test can query dashboard.php directly as this account later.
        token = Backend.signIn(MOBILE);
        // The bank fields Login stores from its reply.
        ShareprefManager.setExamData("BANKNAME", "Old Name", Backend.app());
        ShareprefManager.setExamData("ACCOUNT", "111", Backend.app());
        ShareprefManager.setExamData("IFSC", "OLD0001", Backend.app());
        // The activity is built only after the preferences are written, because the first test
        // expects the confirm field to already show the stored "111".
        bank = Robolectric.buildActivity(Bank.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears the Firebase instances so the next test's Backend.start can run the init provider
        // again.
        Backend.stop();
    }

    private void type(int id, String text) {
        ((EditText) bank.findViewById(id)).setText(text);
    }

    private String submit() {
        // The reset makes the wait below see only a toast from this click; otherwise a toast from
        // an earlier submit would end the wait at once.
        ShadowToast.reset();
        bank.findViewById(R.id.submit).performClick();
        // waitFor idles the main looper up to 1000 times with 10 ms sleeps, so a server reply
        // posted back to the main thread is handled before the toast is read.
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void savesBankDetailsOnTheServerAndStoresThem() {
        assertEquals("111", ((EditText) bank.findViewById(R.id.account2)).getText().toString());
        type(R.id.accountname, "Ravi Kumar");
        type(R.id.account1, "987654");
        type(R.id.account2, "987654");
        type(R.id.ifsc, "HDFC0002");
        assertEquals("Bank details updated", submit());
        assertEquals("Ravi Kumar", ShareprefManager.getExamData("BANKNAME", bank));
        assertEquals("987654", ShareprefManager.getExamData("ACCOUNT", bank));
        assertEquals("HDFC0002", ShareprefManager.getExamData("IFSC", bank));
        JsonObject home = Backend.post("dashboard.php", Backend.json("username", MOBILE, "token", token));
        assertEquals("987654", home.get("accountno").getAsString());
        assertEquals("HDFC0002", home.get("ifsc").getAsString());

        bank.findViewById(R.id.back).performClick();
        Intent wallet = shadowOf(bank).getNextStartedActivity();
        assertEquals(Wallet.class.getName(), wallet.getComponent().getClassName());
        // The mask isolates the clear-top bit, so the check still passes if other flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, wallet.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void checksFieldsAndKeepsStoredValuesWhenTheServerRefuses() {
        // Each step fixes the field checked before it and breaks the next one, so the toast
        // sequence fixes the validation order: name, account, confirm, match, then IFSC.
        type(R.id.accountname, "");
        assertEquals("Fill Account Holder Name", submit());
        type(R.id.accountname, "Ravi");
        type(R.id.account1, "");
        assertEquals("Fill Account Number", submit());
        type(R.id.account1, "222");
        type(R.id.account2, "");
        assertEquals("Fill Confirm Account Number", submit());
        type(R.id.account2, "223");
        assertEquals("Account Number & Confirm Account Number Not Match", submit());
        type(R.id.account2, "222");
        type(R.id.ifsc, "");
        assertEquals("Fill IFSC Code", submit());

        type(R.id.ifsc, "HDFC0002");
        ShareprefManager.setExamData("TOKEN", "expired", bank);
        assertEquals("Invalid session, please login again", submit());
        assertEquals("111", ShareprefManager.getExamData("ACCOUNT", bank));
    }
}
