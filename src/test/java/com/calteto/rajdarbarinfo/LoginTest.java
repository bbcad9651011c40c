package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Login login;

    @Before
    public void setUp() throws Exception {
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
        ShadowToast.reset();
        login.findViewById(id).performClick();
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(login).getNextStartedActivity() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registersThenSignsInAndOpensHome() {
        type(R.id.name, "Ravi");
        type(R.id.mobile, "9000011111");
        type(R.id.password, "pass1");
        assertEquals("Registration successful, please login", toastAfterClick(R.id.register));

        type(R.id.password, "wrong");
        assertEquals("Wrong password", toastAfterClick(R.id.login));

        type(R.id.password, "pass1");
        login.findViewById(R.id.login).performClick();
        Intent[] started = new Intent[1];
        Backend.waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(Main_Screen.class.getName(), started[0].getComponent().getClassName());
        assertEquals("9000011111", ShareprefManager.getExamData("USERNAME", login));
        assertNotNull(ShareprefManager.getExamData("TOKEN", login));
    }
}
