/*
 * Drives the AddPoint deposit screen under Robolectric against a local backend that is started
 * before each test and stopped after it. setUp signs a test mobile in and seeds the preferences
 * the dashboard would normally cache: deposit limits, the withdraw window, the wallet and the UPI
 * ids. It also registers a chooser activity so the UPI chooser intent can be started. The tests
 * then click amount chips and the submit button and feed UPI results back through receiveResult.
 * They check the toasts, the started activities and the backend's own payment statement.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.calteto.rajdarbarinfo.storage.ShareprefManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric provides the Android framework on the JVM, so activities can be built, clicked and
 * inspected.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPointTest {
    private static final String MOBILE = "9000022222";
    /**
     * The token the backend issued when the test mobile signed in. statement reuses it to query
     * the server directly.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // A new backend is started for each test and stopped in tearDown.
        Backend.start(Backend.data());
        token = Backend.signIn(MOBILE);
        // The settings Main_Screen caches from the dashboard.
        String[] stored = {"MD", "100", "MDA", "50000", "WOPEN", "00:00", "WCLOSE", "23:59", "wallet", "0",
                "upi", "darbar.collect@upi", "MerchantUpi", "rajdarbar@upi", "MerchantName", "Raj Darbar"};
        // stored holds key-value pairs: the even index is the key and the next index its value.
        // For example, i = 0 stores MD = "100", and i = 2 stores MDA = "50000".
        for (int i = 0; i < stored.length; i += 2) {
            ShareprefManager.setExamData(stored[i], stored[i + 1], Backend.app());
        }
        // The system's chooser, which the device has and Robolectric does not.
        shadowOf(Backend.app().getPackageManager()).addActivityIfNotPresent(new ComponentName("android", "Chooser"));
        // Registering this filter lets the ACTION_CHOOSER intent resolve to the chooser activity
        // added above.
        IntentFilter chooser = new IntentFilter(Intent.ACTION_CHOOSER);
        chooser.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(Backend.app().getPackageManager()).addIntentFilterForActivity(new ComponentName("android", "Chooser"), chooser);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private AddPoint open() {
        // setup() runs create, start and resume, so the returned screen is ready for clicks.
        return Robolectric.buildActivity(AddPoint.class, new Intent().putExtra("addfundtxt", "Minimum deposit is 100 points"))
                .setup().get();
    }

    private String toastAfterClick(Activity a, int id) {
        // Resetting first means the toast read afterwards is the one this click raised; the result
        // is null if the click raised none.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Chooses the first UPI app, picks the 500 chip and pays: returns the UPI chooser started. */
    private ShadowActivity.IntentForResult payBy(AddPoint a) {
        // amt5000 sets 500 points; the first test checks this as am=500.0 in the UPI URI.
        a.findViewById(R.id.amt5000).performClick();
        ((RadioButton) a.findViewById(R.id.pay1)).setChecked(true);
        a.findViewById(R.id.submit).performClick();
        // Returns the startActivityForResult call the submit made, or null if there was none.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private JsonObject statement() {
        // Asks the backend directly, not through the app, so the checks see the state the server
        // recorded.
        return Backend.post("payment.php", Backend.json("token", token, "mobile", MOBILE, "type", ""));
    }

    @Test
    public void upiPaymentReportedPaidCreditsTheWalletWithItsTxnId() {
        ShareprefManager.setExamData("WOPEN", "", Backend.app()); // the withdraw window takes no part
        AddPoint a = open();
        a.findViewById(R.id.amt20000).performClick();
        // The chip sets the amount field; amt20000 gives "2000", just as amt10000 gives "1000" in
        // a later test.
        assertEquals("2000", ((EditText) a.findViewById(R.id.amount)).getText().toString());

        // payBy clicks amt5000 after amt20000, so the later chip wins and 500 is paid, as the am
        // parameter shows.
        ShadowActivity.IntentForResult upi = payBy(a);
        // 1001 is the request code AddPoint uses when it starts the UPI chooser.
        assertEquals(1001, upi.requestCode);
        // The chooser wraps the UPI intent in EXTRA_INTENT. Its data URI carries pa from the
        // stored "upi", am as a decimal and tn set to the mobile.
        Uri uri = ((Intent) upi.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertEquals("darbar.collect@upi", uri.getQueryParameter("pa"));
        assertEquals("500.0", uri.getQueryParameter("am"));
        assertEquals(MOBILE, uri.getQueryParameter("tn"));

        // Simulates the UPI app reporting success with txnId T1.
        shadowOf(a).receiveResult(upi.intent, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=T1&responseCode=00&Status=SUCCESS&txnRef=R1"));
        // The credit goes through the network, so the test waits until the screen finishes before
        // checking the toast.
        Backend.waitFor(() -> a.isFinishing());
        assertEquals("500 points added to your wallet", ShadowToast.getTextOfLatestToast());
        assertEquals(Main_Screen.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        JsonObject s = statement();
        // The wallet began at "0" in setUp, so the server now holds exactly the 500 paid.
        assertEquals("500", s.get("wallet_balance").getAsString());
        // The first statement row carries the UPI txnId the app reported.
        assertEquals("T1", s.getAsJsonArray("data").get(0).getAsJsonObject().get("tid").getAsString());
    }

    @Test
    public void unpaidCancelledOrEmptyUpiRepliesCreditNothing() {
        AddPoint a = open();
        ShadowActivity.IntentForResult upi = payBy(a);

        ShadowToast.reset();
        // A FAILURE status with a non-00 response code is reported as failed.
        shadowOf(a).receiveResult(upi.intent, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=T2&responseCode=ZD&Status=FAILURE&txnRef=R2"));
        assertEquals("Transaction failed", ShadowToast.getTextOfLatestToast());

        // A cancelled result with no data gets the cancel message.
        shadowOf(a).receiveResult(upi.intent, Activity.RESULT_CANCELED, null);
        assertEquals("You have cancelled the payment please try again", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // An OK result without a "response" extra is treated as a failure as well.
        shadowOf(a).receiveResult(upi.intent, Activity.RESULT_OK, new Intent());
        assertEquals("Transaction failed", ShadowToast.getTextOfLatestToast());

        Backend.waitFor(() -> true);
        // Across all three replies the screen stays open and the server balance remains 0.
        assertFalse(a.isFinishing());
        assertEquals("0", statement().get("wallet_balance").getAsString());
    }

    @Test
    public void amountAndMethodAreCheckedBeforePaying() {
        AddPoint a = open();
        assertEquals("Fill points", toastAfterClick(a, R.id.submit));
        a.findViewById(R.id.amt500).performClick();
        // amt500 gives 50, which is below the MD limit of 100 seeded in setUp.
        assertEquals("Minimum Deposit Amount  is 100 Rs", toastAfterClick(a, R.id.submit));
        ((EditText) a.findViewById(R.id.amount)).setText("50001");
        // 50001 is one more than the MDA limit of 50000.
        assertEquals("Maximum Deposit Amount  is 50000 Rs", toastAfterClick(a, R.id.submit));
        ((EditText) a.findViewById(R.id.amount)).setText("100");
        // 100 equals MD and gets past both limits, so the minimum is inclusive; the only thing
        // missing now is a payment method.
        assertEquals("Please Select Method", toastAfterClick(a, R.id.submit));
        // None of the rejected clicks started another screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void withoutStoredUpiTheWebPaymentPageOpensForTheAmount() {
        // An empty stored "upi" sends the submit to the web payment page instead of a UPI app.
        ShareprefManager.setExamData("upi", "", Backend.app());
        AddPoint a = open();
        a.findViewById(R.id.amt10000).performClick();
        a.findViewById(R.id.submit).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivityes.class.getName(), web.getComponent().getClassName());
        assertEquals("1000", web.getStringExtra("amount"));
        // The "username" extra carries the signed-in mobile.
        assertEquals(MOBILE, web.getStringExtra("username"));

        WebViewActivityes page = Robolectric.buildActivity(WebViewActivityes.class, web).setup().get();
        Uri url = Uri.parse(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // The page URL is the server base followed by pay/index.php. The amount, the mobile (taken
        // from the "username" extra) and the stored token travel as query parameters.
        assertEquals(System.getProperty("rajdarbar.server") + "pay/index.php", url.buildUpon().clearQuery().build().toString());
        assertEquals("1000", url.getQueryParameter("amount"));
        assertEquals(MOBILE, url.getQueryParameter("mobile"));
        assertEquals(token, url.getQueryParameter("token"));
    }
}
