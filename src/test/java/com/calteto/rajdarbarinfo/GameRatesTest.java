/*
 * Tests that GameRates shows the rates stored in preferences as soon as it is created, and that on
 * resume it refreshes the Play Star values from the backend's settings. start sets those settings,
 * stores the given preference pairs and only creates the activity. So the first assertions see
 * stored values, and controller.start().resume() then triggers the refresh. A value from the
 * server is stored only when it is positive. A decimal win amount is stored as its whole part, and
 * anything else leaves the cached value as it was.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calteto.rajdarbarinfo.storage.ShareprefManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameRatesTest {
    /**
     * The controller is kept so a test can move the activity from created to resumed after
     * checking the values shown at creation.
     */
    private ActivityController<GameRates> controller;
    private GameRates screen;

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** Starts the stand-in with these Play Star settings, signs in and stores values as Main_Screen does. */
    private void start(String minBid, String rate, String win, String... stored) throws Exception {
        JsonObject data = Backend.data();
        JsonObject settings = data.getAsJsonObject("settings");
        settings.addProperty("playstar_min_bid", minBid);
        settings.addProperty("playstar_rate_amount", rate);
        settings.addProperty("playstar_win_amount", win);
        Backend.start(data);
        Backend.signIn("9000055555");
        // Arguments after win are key/value pairs, stored the same way Main_Screen stores them,
        // before the activity exists.
        for (int i = 0; i < stored.length; i += 2) {
            ShareprefManager.setExamData(stored[i], stored[i + 1], Backend.app());
        }
        Intent intent = new Intent(Backend.app(), GameRates.class).putExtra("games", "0");
        controller = Robolectric.buildActivity(GameRates.class, intent).create();
        screen = controller.get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStoredPairsAndRefreshesPlayStarRatesFromTheDashboard() throws Exception {
        start("20", "10", "95", "digit1", "10", "digit11", "95", "digit2", "10", "digit22", "950",
                "panna1", "10", "panna11", "1400",
                "PLAYSTAR_MIN_BID", "15", "PLAYSTAR_RATE_AMOUNT", "5", "PLAYSTAR_WIN_AMOUNT", "40");
        // Each pair is shown as "first - second": digit1 10 with digit11 95 gives "10 - 95", and
        // panna1 with panna11 gives "10 - 1400".
        assertEquals("10 - 95", text(R.id.put1));
        assertEquals("10 - 950", text(R.id.put2));
        assertEquals("10 - 1400", text(R.id.put3));
        assertEquals("₹5 - ₹40", text(R.id.put4));
        assertEquals("Minimum Play: ₹15", text(R.id.playStarMinBidText));

        controller.start().resume();
        // The refreshed texts come from a backend call, so the test waits for put4 to change
        // before checking the stored values.
        Backend.waitFor(() -> text(R.id.put4).equals("₹10 - ₹95"));
        assertEquals("Minimum Play: ₹20", text(R.id.playStarMinBidText));
        assertEquals("20", ShareprefManager.getExamData("PLAYSTAR_MIN_BID", screen));
        assertEquals("10", ShareprefManager.getExamData("PLAYSTAR_RATE_AMOUNT", screen));
        assertEquals("95", ShareprefManager.getExamData("PLAYSTAR_WIN_AMOUNT", screen));

        screen.findViewById(R.id.back).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(Main_Screen.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void keepsCachedValuesWhenTheServerSendsNoPositiveOnes() throws Exception {
        // Keys that were never stored show as 0, as in "0 - 95" and "0 - 0". With no rate stored,
        // put4 reads "Not Set".
        start("0", "-3", "120.9", "digit11", "95", "PLAYSTAR_MIN_BID", "15");
        assertEquals("0 - 95", text(R.id.put1));
        assertEquals("0 - 0", text(R.id.put2));
        assertEquals("Not Set", text(R.id.put4));

        controller.start().resume();
        // 120.9 is the one positive value and is stored as "120". Min bid 0 leaves the cached 15
        // in place, and rate −3 leaves the rate unstored. So put4 still reads "Not Set" even
        // though a win amount now exists.
        Backend.waitFor(() -> "120".equals(ShareprefManager.getExamData("PLAYSTAR_WIN_AMOUNT", screen)));
        assertEquals("Minimum Play: ₹15", text(R.id.playStarMinBidText));
        assertEquals("15", ShareprefManager.getExamData("PLAYSTAR_MIN_BID", screen));
        assertNull(ShareprefManager.getExamData("PLAYSTAR_RATE_AMOUNT", screen));
        assertEquals("Not Set", text(R.id.put4));
    }
}
