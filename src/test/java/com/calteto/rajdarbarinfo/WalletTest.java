/*
 * Tests the wallet screen, which shows the balance cached under the "wallet" preference and links
 * to four other screens. The first test checks that each menu item starts its screen and that back
 * finishes the activity. The second takes the activity through stop and restart to show the
 * balance is read again on return.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() throws Exception {
        Backend.start(Backend.data());
        Backend.signIn("9000066666");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static String balance(Wallet w) {
        return ((TextView) w.findViewById(R.id.balance)).getText().toString();
    }

    @Test
    public void showsTheBalanceAndOpensEachWalletScreen() {
        ShareprefManager.setExamData("wallet", "1250", Backend.app());
        Wallet w = Robolectric.buildActivity(Wallet.class).setup().get();
        assertEquals("₹ 1250", balance(w));
        // The two arrays pair up by index, so the i-th item must start the i-th screen.
        // getNextStartedActivity consumes each start, so every loop pass sees only its own.
        int[] items = {R.id.addpoint, R.id.withdraw, R.id.statement, R.id.bank};
        Class<?>[] screens = {AddPoint.class, WithdrawPoint.class, WithdrawStatement.class, Bank.class};
        for (int i = 0; i < items.length; i++) {
            w.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        }
        w.findViewById(R.id.back).performClick();
        assertTrue(w.isFinishing());
    }

    @Test
    public void balanceIsReadAgainOnReturn() {
        ActivityController<Wallet> c = Robolectric.buildActivity(Wallet.class).setup();
        // No wallet value is stored in this test, so the screen shows 0.
        assertEquals("₹ 0", balance(c.get()));
        // Changing the preference while the activity is stopped shows the balance comes from the
        // restart path, not only from creation.
        c.pause().stop();
        ShareprefManager.setExamData("wallet", "700", Backend.app());
        c.restart().start().resume();
        assertEquals("₹ 700", balance(c.get()));
    }
}
