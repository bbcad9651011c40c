/*
 * Robolectric tests of Main_Screen against Backend. open starts the server with a dataset, signs a
 * fixed mobile in and optionally deposits points. It then builds the screen and waits for its
 * progress view to go GONE. reload either keeps the session or restarts with new data, presses
 * refresh and waits until pull-to-refresh stops. Market times come from the device clock, so which
 * market counts as open is decided at run time; the exact minute rule is checked separately by
 * calling the private marketOpenAt through reflection. tearDown stops the server after every test.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calteto.rajdarbarinfo.model.DashboardGame;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String MOBILE = "9000022222";
    private Main_Screen home;

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static String hhmm(int hoursFromNow) {
        // LocalTime wraps past midnight, so at 23:30 hhmm(1) is "00:30" and such a window becomes
        // an overnight one.
        return LocalTime.now().plusHours(hoursFromNow).format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    private static JsonObject market(String name, String open, String close) {
        // The close value also fills max_time and time2. game_name_hindi "1000" is read back later
        // from the play intent.
        return Backend.json("game_name", name, "game_name_hindi", "1000", "open_time", open, "close_time", close,
                "max_time", close, "time2", close, "result", "12");
    }

    /**
     * Replaces the default dataset's game array with the given markets in order; with no arguments
     * the array is empty, which reload(data()) uses for the no-markets state.
     */
    private static JsonObject data(JsonObject... markets) throws Exception {
        JsonObject d = Backend.data();
        JsonArray game = new JsonArray();
        for (JsonObject m : markets) {
            game.add(m);
        }
        d.add("game", game);
        return d;
    }

    /** Starts the stand-in with the data, signs in and opens home as Login does; waits for the dashboard. */
    private void open(JsonObject data, int wallet) throws Exception {
        // Each start is a new session, so signIn must follow it, and deposit needs the token it
        // returns.
        Backend.start(data);
        String token = Backend.signIn(MOBILE);
        // A wallet of 0 skips the deposit entirely.
        if (wallet > 0) {
            Backend.deposit(MOBILE, token, wallet);
        }
        // Clearing recorded dialogs means later checks see only what this screen shows, such as
        // the notice popup.
        ShadowDialog.reset();
        home = Robolectric.buildActivity(Main_Screen.class, new Intent(Backend.app(), Main_Screen.class)).setup().get();
        // The progress view turning GONE is the signal that the dashboard load finished.
        Backend.waitFor(() -> home.findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    /** Swaps the stand-in's data (a new session) and reloads with the refresh button. */
    private void reload(JsonObject data) throws Exception {
        // With null, the server and session stay as they are and refresh re-reads the same data.
        // With a dataset, the server restarts and signIn runs again.
        if (data != null) {
            Backend.start(data);
            Backend.signIn(MOBILE);
        }
        ShadowDialog.reset();
        home.findViewById(R.id.refreshbtn).performClick();
        SwipeRefreshLayout pull = home.findViewById(R.id.pullToRefresh);
        Backend.waitFor(() -> !pull.isRefreshing());
    }

    private Intent started() {
        return shadowOf(home).getNextStartedActivity();
    }

    private String text(int id) {
        return text(home.getWindow().getDecorView(), id);
    }

    /**
     * The static form takes any root view, so it also reads dialog windows and list rows.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> names(List<DashboardGame> games) {
        List<String> out = new ArrayList<>();
        for (DashboardGame g : games) {
            out.add(g.getGame_name());
        }
        return out;
    }

    private void closeNotice() {
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.closeBtn).performClick();
    }

    @Test
    public void loadsDashboardAndOpensMarketsLinksAndLogout() throws Exception {
        String before = hhmm(-1), after = hhmm(1);
        open(data(market("Later Bazar", hhmm(1), hhmm(2)), market("Alpha", before, after),
                market("Beta", hhmm(-2), hhmm(2))), 700);
        // The notice popup appears on first load and is closed before the screen itself is used.
        closeNotice();
        assertEquals("700", text(R.id.points));

        // Alpha, not Beta, is expected in the featured slot, while Beta goes to the open list
        // checked below; Later Bazar has not opened yet.
        assertEquals("Alpha", text(R.id.tv_title));
        // Dashboard settings are expected to be cached under these keys after loading; the key is
        // the assertion message, so a failure names it.
        String[][] cached = {{"MB", "10"}, {"MAB", "5000"}, {"MT", "10"}, {"MAT", "10000"}, {"MD", "100"},
                {"MDA", "50000"}, {"MW", "500"}, {"MAW", "25000"}, {"WOPEN", "00:00"}, {"WCLOSE", "23:59"},
                {"digit44", "960"}, {"call", "9000000001"}, {"MerchantUpi", "rajdarbar@upi"}};
        for (String[] c : cached) {
            assertEquals(c[0], c[1], ShareprefManager.getExamData(c[0], home));
        }

        home.findViewById(R.id.tv_play).performClick();
        Intent play = started();
        assertEquals(GameFinal.class.getName(), play.getComponent().getClassName());
        // The play intent is expected to carry the featured market's fields, with game "1" and
        // disabled "enable".
        assertEquals("1", play.getStringExtra("game"));
        assertEquals("Alpha", play.getStringExtra("gamename"));
        assertEquals("1000", play.getStringExtra("gamenamehindi"));
        assertEquals(before, play.getStringExtra("opentime"));
        assertEquals(after, play.getStringExtra("closetime"));
        assertEquals(after, play.getStringExtra("maxtime"));
        assertEquals("enable", play.getStringExtra("disabled"));

        RecyclerView open = home.findViewById(R.id.recycler_view);
        // Measuring and laying out the list by hand at 1080 px wide creates its row views, so
        // getChildAt(0) exists.
        open.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        open.layout(0, 0, 1080, open.getMeasuredHeight());
        assertEquals("Beta", text(open.getChildAt(0), R.id.tv_title));
        open.getChildAt(0).findViewById(R.id.playLabel).performClick();
        assertEquals("Beta", started().getStringExtra("gamename"));

        home.findViewById(R.id.b3).performClick();
        // The share button starts a chooser, so the ACTION_SEND intent is unwrapped from its
        // EXTRA_INTENT.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://rajdarbar.example/app"));

        int[] links = {R.id.imginsta, R.id.imgyoutube, R.id.imgTelegram, R.id.imgfacebook};
        String[] urls = {"https://instagram.example/rajdarbar", "https://youtube.example/rajdarbar",
                "https://telegram.example/rajdarbar", "https://facebook.example/rajdarbar"};
        // links and urls are parallel arrays, and each click must start an ACTION_VIEW for the
        // matching URL.
        for (int i = 0; i < links.length; i++) {
            home.findViewById(links[i]).performClick();
            Intent link = started();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(urls[i], link.getDataString());
        }

        home.findViewById(R.id.howtoplayclick).performClick();
        Intent howTo = started();
        assertEquals(HowToPlayPage.class.getName(), howTo.getComponent().getClassName());
        // Home passes the video URLs on to HowToPlayPage under the keys HowToPlayPageTest also
        // sets.
        assertEquals("https://rajdarbar.example/deposit-video", howTo.getStringExtra("depositevideourl"));
        assertEquals("https://rajdarbar.example/withdraw-video", howTo.getStringExtra("withdrowvideourl"));

        home.findViewById(R.id.section15).performClick();
        Intent logout = started();
        assertEquals(Login.class.getName(), logout.getComponent().getClassName());
        // Logout returns to Login and leaves the stored token empty.
        assertEquals("", ShareprefManager.getExamData("TOKEN", home));
    }

    @Test
    public void splitsFeaturedOpenAndClosedMarketsByTheClock() throws Exception {
        // Now is open right now and All Day spans 00:00-24:00. Later has not opened, Never opens
        // at 24:00 and closes at 00:00, Equal opens and closes at the same time, and Bad has an
        // unparsable open time.
        open(data(market("Later", hhmm(1), hhmm(2)), market("Now", hhmm(-1), hhmm(1)),
                market("All Day", "00:00", "24:00"), market("Never", "24:00", "00:00"),
                market("Equal", "10:00", "10:00"), market("Bad", "9am", "12:00")), 0);
        // Now takes the featured slot and is not repeated in playlist. The four markets that are
        // not open land in closedList in input order.
        assertEquals("Now", text(R.id.tv_title));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_play).getVisibility());
        assertEquals(Arrays.asList("All Day"), names(home.playlist));
        assertEquals(Arrays.asList("Later", "Never", "Equal", "Bad"), names(home.closedList));
        assertEquals(View.VISIBLE, home.findViewById(R.id.lastResultHeading).getVisibility());

        // With only a not-yet-open market, the featured slot shows this text and both play and the
        // open list are hidden.
        reload(data(market("Later", hhmm(1), hhmm(2))));
        assertEquals("No Market Live Running", text(R.id.tv_title));
        assertEquals(View.GONE, home.findViewById(R.id.tv_play).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.recycler_view).getVisibility());

        // With no markets at all, the title changes again and the last-result heading is hidden
        // too.
        reload(data());
        assertEquals("No markets available", text(R.id.tv_title));
        assertEquals(View.GONE, home.findViewById(R.id.lastResultHeading).getVisibility());
    }

    /** The clock is the device's, so windows at fixed minutes are checked on the rule itself. */
    @Test
    public void marketWindowsOvernightMidnightEqualAndUnparsable() throws Exception {
        // marketOpenAt is private and static, so it is invoked with a null target. It takes open
        // time, close time and minutes since midnight.
        Method openAt = Main_Screen.class.getDeclaredMethod("marketOpenAt", String.class, String.class, int.class);
        openAt.setAccessible(true);
        // Each row is open, close, minute, expected. 22:00-02:00 is overnight: open at 22:00,
        // 23:00 and 01:00, closed at 02:00 and 10:00, so open is inclusive and close exclusive.
        // 24:00 closes at day's end (1439 open) but opens at midnight (0 open). Equal times and
        // 24:00-00:00 are never open. Seconds are accepted (21:45:10 is open at 1305). 24:30,
        // "10:", "x" and null all count as closed, and so does "10:00:00"-"10:00", since it
        // matches the equal-times case.
        Object[][] cases = {
                {"22:00", "02:00", 23 * 60, true}, {"22:00", "02:00", 60, true}, {"22:00", "02:00", 120, false},
                {"22:00", "02:00", 600, false}, {"22:00", "02:00", 22 * 60, true}, {"09:30", "17:00", 1020, false},
                {"20:00", "24:00", 1439, true}, {"20:00", "24:00", 0, false}, {"24:00", "02:00", 0, true},
                {"24:00", "00:00", 0, false}, {"10:00", "10:00", 600, false}, {"10:00:00", "10:00", 600, false},
                {"24:30", "02:00", 60, false}, {"10:", "12:00", 660, false}, {"x", "12:00", 660, false},
                {"21:45:10", "22:00", 1305, true}, {null, "12:00", 660, false}};
        for (Object[] c : cases) {
            assertEquals(c[0] + "-" + c[1] + " at " + c[2], c[3], openAt.invoke(null, c[0], c[1], c[2]));
        }
    }

    @Test
    public void noticeShowsOncePerPopupId() throws Exception {
        // The default data carries a popup id, so the notice appears on the first load.
        open(Backend.data(), 0);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Welcome to Raj Darbar", text(notice.getWindow().getDecorView(), R.id.msgdesc));
        closeNotice();
        assertFalse(notice.isShowing());

        reload(null);
        // reload cleared the dialog record, so null here means the already-seen popup id was not
        // shown again.
        assertNull(ShadowDialog.getLatestDialog());

        JsonObject next = Backend.data();
        // A new popupid makes the notice show again, and the new poptext confirms the dialog is
        // the new one.
        next.getAsJsonObject("settings").addProperty("popupid", "2");
        next.getAsJsonObject("settings").addProperty("poptext", "Holiday on Sunday");
        reload(next);
        assertEquals("Holiday on Sunday", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.msgdesc));
    }

    @Test
    public void updateDialogOnlyWhenVersionStatusIsTrue() throws Exception {
        open(Backend.data(), 0);
        closeNotice();
        reload(null);
        // With the default settings, reloading shows no update dialog.
        assertNull(ShadowDialog.getLatestDialog());

        JsonObject newer = Backend.data();
        // Setting latest_version to "6.1" is what makes the update dialog appear on the next
        // reload.
        newer.getAsJsonObject("settings").addProperty("latest_version", "6.1");
        reload(newer);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The update dialog is taken as the last shown dialog rather than the latest reference.
        AlertDialog update = (AlertDialog) shown.get(shown.size() - 1);
        assertEquals("A new version is available", text(update.getWindow().getDecorView(), android.R.id.message));
        // The positive button opens the app link and dismisses the dialog.
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("https://rajdarbar.example/app", started().getDataString());
        assertFalse(update.isShowing());
    }

    @Test
    public void deniedNotificationsAreAskedAgainOnlyWhileTheSystemStillPrompts() throws Exception {
        open(Backend.data(), 0);
        // Building the screen is expected to request POST_NOTIFICATIONS straight away.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        // While the system would still show a rationale, a denial leads to a new request object.
        // Once it would not, a denial leaves the last request unchanged.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        denyPermission();
        ShadowActivity.PermissionsRequest again = shadowOf(home).getLastRequestedPermission();
        assertNotSame(asked, again);

        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, false);
        denyPermission();
        assertSame(again, shadowOf(home).getLastRequestedPermission());
    }

    /** Answers the pending permission request as the system does when the user denies it. */
    private void denyPermission() {
        // Robolectric queues the permission prompt as a started-for-result intent with
        // ACTION_REQUEST_PERMISSIONS, so other queued results are skipped until that one.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
            request = shadowOf(home).getNextStartedActivityForResult();
        }
        // Sending RESULT_CANCELED with no data back for that intent stands for the user's denial.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void invalidTokenLoadsNothing() throws Exception {
        Backend.start(Backend.data());
        Backend.signIn(MOBILE);
        // The session exists, but the stored token is overwritten with one signIn did not return.
        ShareprefManager.setExamData("TOKEN", "stale", Backend.app());
        ShadowToast.reset();
        ShadowDialog.reset();
        home = Robolectric.buildActivity(Main_Screen.class).setup().get();
        Backend.waitFor(() -> home.findViewById(R.id.progress).getVisibility() == View.GONE);
        // A rejected token is expected to fail quietly: points 0, no settings cached, no dialog,
        // no toast and both lists empty.
        assertEquals("0", text(R.id.points));
        assertNull(ShareprefManager.getExamData("MB", home));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
        assertTrue(home.playlist.isEmpty() && home.closedList.isEmpty());
    }
}
