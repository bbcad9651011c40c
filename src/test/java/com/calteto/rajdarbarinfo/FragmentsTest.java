/*
 * Robolectric tests that attach each fragment to a bare FragmentActivity and check what its views
 * show and what its buttons do. setUp starts the backend with the default data before the host
 * activity is built, and tearDown stops it, so each test sees a fresh backend. login writes
 * key/value pairs into the "Login" preferences that the fragments read, so it has to run before
 * add. add commits the fragment synchronously, so its view tree exists as soon as add returns.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smarteist.autoimageslider.SliderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {
    /**
     * A new host is built for every test, so fragments from one test never share a FragmentManager
     * with another.
     */
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        Backend.start(Backend.data());
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Takes keys and values in alternating order: login("TOKEN", "REF123") stores TOKEN=REF123. An
     * odd count throws ArrayIndexOutOfBoundsException at pairs[i + 1].
     */
    private static void login(String... pairs) {
        SharedPreferences.Editor e = Backend.app().getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < pairs.length; i += 2) {
            e.putString(pairs[i], pairs[i + 1]);
        }
        // commit writes synchronously, so the values are in place before the fragment that reads
        // them is added.
        e.commit();
    }

    /** No screen of the app creates these fragments; they take no arguments. */
    private View add(Fragment fragment) {
        // commitNow runs the transaction before returning, so onCreateView has already happened.
        // After a plain commit, requireView would throw because the view would not exist yet.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView();
    }

    @Test
    public void frag1ShowsTheSliderAndClosesTheMembershipCard() {
        // The slide URLs are built from the server base that the test run passes in as the
        // "rajdarbar.server" system property.
        String server = System.getProperty("rajdarbar.server");
        login("url1", server + "slide1.png", "url2", server + "slide2.png");
        View root = add(new Frag1());
        SliderView slider = root.findViewById(R.id.slider);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // cycles through the empty third slide
        assertEquals(1, slider.getChildCount());
        assertNotNull(slider.getChildAt(0).findViewById(R.id.myimage));
        assertEquals(View.GONE, root.findViewById(R.id.progress).getVisibility());

        // The first tap only raises a toast. Tapping close is what brings the grid back and hides
        // card_login.
        root.findViewById(R.id.gold_button).performClick();
        assertEquals("Please Don't Try To Back And Exit !", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.close).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.grid).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.card_login).getVisibility());
    }

    @Test
    public void frag2CopiesAndSharesTheReferral() {
        // "Member" set to "1" is what makes the fragment show the "first" block and hide buttn.
        // The test without login expects the opposite.
        login("TOKEN", "REF123", "link", "https://rajdarbar.example/app", "tc", "Invite friends", "tcc", "Earn points",
                "Member", "1");
        View root = add(new Frag2());
        assertEquals(View.VISIBLE, root.findViewById(R.id.first).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.buttn).getVisibility());
        assertEquals("REF123", ((TextView) root.findViewById(R.id.reffercode)).getText().toString());
        assertEquals("Invite friends", ((TextView) root.findViewById(R.id.part1)).getText().toString());

        root.findViewById(R.id.copy).performClick();
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("REF123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        root.findViewById(R.id.share).performClick();
        // The share tap starts a chooser. The ACTION_SEND intent it wraps sits in EXTRA_INTENT and
        // carries the stored "link" value as its text.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://rajdarbar.example/app", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void frag2WithoutMembershipShowsTheButtonInstead() {
        // login is not called, so the Login preferences hold none of the keys, "Member" included.
        View root = add(new Frag2());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.first).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.buttn).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.visi).getVisibility());
    }

    @Test
    public void frag11ListsVertically() {
        View root = add(new Frag11());
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // LinearLayout.VERTICAL has the same value as LinearLayoutManager.VERTICAL, so it can be
        // compared against getOrientation directly.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
    }
}
