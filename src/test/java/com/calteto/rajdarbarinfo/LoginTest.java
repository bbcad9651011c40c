/*
 * Robolectric tests drive the Login activity against Backend, which setUp starts before building
 * the screen and tearDown stops after every test. They cover registration, sign-in, the OTP
 * password reset and the validation toasts. Each step types into fields and clicks a button, then
 * polls with Backend.waitFor until a toast or a started activity appears instead of asserting
 * right after the click. The reset test captures standard output to read the OTP the backend
 * prints.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Login login;

    @Before
    public void setUp() throws Exception {
        // The server is running before Login is built, so every click in a test reaches it.
        Backend.start(Backend.data());
        login = Robolectric.buildActivity(Login.class).setup().get();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private String toastAfterClick(int id) {
        // Resetting first makes the toast read afterwards the one this click produced, not one
        // left from an earlier step.
        ShadowToast.reset();
        login.findViewById(id).performClick();
        // The wait also ends if the click started an activity, because some outcomes navigate
        // instead of toasting.
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(login).getNextStartedActivity() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registersThenSignsInAndOpensHome() {
        type(R.id.name, "Ravi");
        type(R.id.mobile, "9000011111");
        type(R.id.password, "pass1");
        assertEquals("Registration successful, please login", toastAfterClick(R.id.register));

        // A wrong password has to be rejected before the right one is accepted, which shows the
        // account really stored "pass1".
        type(R.id.password, "wrong");
        assertEquals("Wrong password", toastAfterClick(R.id.login));

        type(R.id.password, "pass1");
        login.findViewById(R.id.login).performClick();
        // The one-element array lets the lambda keep the intent it polled; getNextStartedActivity
        // removes it from the queue, so a second call would return null.
        Intent[] started = new Intent[1];
        Backend.waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(Main_Screen.class.getName(), started[0].getComponent().getClassName());
        // A successful sign-in is expected to cache the mobile under USERNAME and a token under
        // TOKEN.
        assertEquals("9000011111", ShareprefManager.getExamData("USERNAME", login));
        assertNotNull(ShareprefManager.getExamData("TOKEN", login));
    }

    @Test
    public void resetsPasswordWithTheOtpThenSignsInWithTheNewOne() {
        // The account is created directly through the backend's register endpoint, so this test
        // starts from an existing user without using the screen.
        Backend.post("resgiter.php", Backend.json("name", "Asha", "mobile", "9000044444", "password", "old1"));
        // System.out is swapped for a buffer because the OTP is read from printed output. The
        // finally restores it even if the click or wait throws, so later output is not lost.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        String sent;
        try {
            type(R.id.mobile, "9000044444");
            sent = toastAfterClick(R.id.forgot);
        } finally {
            System.setOut(out);
        }
        assertEquals("OTP sent to 9000044444", sent);
        assertEquals(View.VISIBLE, login.findViewById(R.id.otp).getVisibility());
        // The printed line has the form "OTP for <mobile>: <digits>", and group 1 is the code the
        // server expects.
        Matcher m = Pattern.compile("OTP for 9000044444: (\\d+)").matcher(log.toString());
        assertTrue(m.find());

        // A wrong OTP keeps the request for another try.
        type(R.id.otp, m.group(1).equals("000000") ? "111111" : "000000");
        type(R.id.password, "new2");
        assertEquals("Wrong OTP", toastAfterClick(R.id.forgot));
        assertEquals(View.VISIBLE, login.findViewById(R.id.otp).getVisibility());

        type(R.id.otp, m.group(1));
        // Once the OTP field is showing, the forgot button submits the OTP and the new password;
        // success hides the field again.
        assertEquals("Password changed, please login", toastAfterClick(R.id.forgot));
        assertEquals(View.GONE, login.findViewById(R.id.otp).getVisibility());

        // The old password now fails and the new one opens Main_Screen, which shows the reset
        // replaced it.
        type(R.id.password, "old1");
        assertEquals("Wrong password", toastAfterClick(R.id.login));
        type(R.id.password, "new2");
        login.findViewById(R.id.login).performClick();
        Intent[] started = new Intent[1];
        Backend.waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(Main_Screen.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndUnknownMobileShowToasts() {
        assertEquals("Fill Mobile Number and Password", toastAfterClick(R.id.login));
        type(R.id.mobile, "9000055555");
        // Sign-in gives the same toast with both fields empty and with only the mobile filled;
        // register additionally needs a name.
        assertEquals("Fill Mobile Number and Password", toastAfterClick(R.id.login));
        type(R.id.password, "pass5");
        assertEquals("Fill Name, Mobile Number and Password", toastAfterClick(R.id.register));
        type(R.id.mobile, "");
        // Forgot needs only the mobile, so clearing it gives the shortest message.
        assertEquals("Fill Mobile Number", toastAfterClick(R.id.forgot));

        type(R.id.mobile, "9000055555");
        // An unregistered mobile is refused and the OTP field stays hidden.
        assertEquals("Mobile number is not registered", toastAfterClick(R.id.forgot));
        assertEquals(View.GONE, login.findViewById(R.id.otp).getVisibility());

        Backend.post("resgiter.php", Backend.json("name", "Om", "mobile", "9000055555", "password", "pass5"));
        // The first click sends the OTP; the second, with OTP and new password still empty, is
        // refused. What the button does therefore depends on whether an OTP has been sent.
        assertEquals("OTP sent to 9000055555", toastAfterClick(R.id.forgot));
        assertEquals("Fill OTP and New Password", toastAfterClick(R.id.forgot));
    }
}
