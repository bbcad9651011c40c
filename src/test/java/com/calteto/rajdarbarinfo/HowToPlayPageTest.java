/*
 * Robolectric tests that start HowToPlayPage with the same extras its caller supplies and then
 * inspect the resulting views. open builds the intent and runs the activity through setup. The
 * tests check three things: the instruction text is shown, each link button starts an ACTION_VIEW
 * intent for its own URL, and a link given as null or empty is hidden. A further check confirms
 * that back closes the page without starting anything.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HowToPlayPageTest {

    /** The extras Main_Screen's how-to-play button puts in. */
    private static HowToPlayPage open(String page, String deposit, String withdraw) {
        // The extra keys must match the spellings HowToPlayPage reads, exactly as written here;
        // any other spelling would leave that link unset.
        Intent intent = new Intent(Backend.app(), HowToPlayPage.class);
        intent.putExtra("howtoplaypage", page);
        intent.putExtra("howtoplay", "Pick an open market and bid.");
        intent.putExtra("withdrowvideourl", withdraw);
        intent.putExtra("depositevideourl", deposit);
        return Robolectric.buildActivity(HowToPlayPage.class, intent).setup().get();
    }

    @Test
    public void showsTextAndOpensEachLink() {
        HowToPlayPage page = open("https://rajdarbar.example/how-to-play", "https://rajdarbar.example/deposit-video",
                "https://rajdarbar.example/withdraw-video");
        assertEquals("Pick an open market and bid.", ((TextView) page.findViewById(R.id.howtoplay)).getText().toString());
        int[] buttons = {R.id.howtoplaypage, R.id.depositvideo, R.id.withdrawvideo};
        String[] urls = {"https://rajdarbar.example/how-to-play", "https://rajdarbar.example/deposit-video",
                "https://rajdarbar.example/withdraw-video"};
        // buttons and urls are parallel arrays, and getNextStartedActivity removes one intent per
        // call, so each pass checks only the intent its own click started.
        for (int i = 0; i < buttons.length; i++) {
            page.findViewById(buttons[i]).performClick();
            Intent view = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
    }

    @Test
    public void linksNotGivenAreHidden() {
        // null for the page link and "" for the deposit link cover both kinds of missing value,
        // while the withdraw link stays set as the control.
        HowToPlayPage page = open(null, "", "https://rajdarbar.example/withdraw-video");
        assertEquals(View.GONE, page.findViewById(R.id.howtoplaypage).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.depositvideo).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.withdrawvideo).getVisibility());
        page.findViewById(R.id.back).performClick();
        // No started intent plus isFinishing shows the back button closes the page rather than
        // navigating.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(true, page.isFinishing());
    }
}
