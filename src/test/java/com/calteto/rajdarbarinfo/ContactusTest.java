/*
 * Checks that the contact screen shows the call numbers, email and WhatsApp values stored in
 * preferences, and that the call icons dial. open writes the four preferences before building the
 * activity. Without CALL_PHONE, a tap only requests that permission. Once it is granted, img1 and
 * img2 start ACTION_CALL intents with tel: URIs for the first and second numbers. An empty or null
 * number neither starts anything nor asks for the permission.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.calteto.rajdarbarinfo.storage.ShareprefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ContactusTest {

    private static Contactus open(String call, String call2) {
        // Written before buildActivity, so the activity finds the values when it is created.
        ShareprefManager.setExamData("call", call, Backend.app());
        ShareprefManager.setExamData("call2", call2, Backend.app());
        ShareprefManager.setExamData("email", "help@rajdarbar.example", Backend.app());
        ShareprefManager.setExamData("whatsapp", "9000000003", Backend.app());
        return Robolectric.buildActivity(Contactus.class).setup().get();
    }

    private static String text(Contactus c, int id) {
        return ((TextView) c.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStoredContactsAndCallsBothNumbers() {
        Contactus contact = open("9000000001", "9000000002");
        assertEquals("9000000001", text(contact, R.id.call));
        assertEquals("9000000002", text(contact, R.id.call2));
        assertEquals("help@rajdarbar.example", text(contact, R.id.email));
        assertEquals("9000000003", text(contact, R.id.whatsapp));

        // Without the permission a tap only asks for it.
        ShadowActivity shadow = shadowOf(contact);
        contact.findViewById(R.id.img1).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Whatever the tap started, it is not a call.
        assertNotEquals(Intent.ACTION_CALL, shadow.getNextStartedActivity().getAction());

        // The grant is made on the application, and the same activity is tapped again without
        // being rebuilt.
        shadowOf((Application) Backend.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        contact.findViewById(R.id.img1).performClick();
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000000001", call.getDataString());
        contact.findViewById(R.id.img2).performClick();
        assertEquals("tel:9000000002", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyNumberPlacesNoCall() {
        shadowOf((Application) Backend.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The first number is empty and the second is null, so both no-number cases are covered in
        // one test.
        Contactus contact = open("", null);
        contact.findViewById(R.id.img1).performClick();
        contact.findViewById(R.id.img2).performClick();
        // Even with the permission granted, neither tap starts an activity or requests the
        // permission.
        assertNull(shadowOf(contact).getNextStartedActivity());
        assertNull(shadowOf(contact).getLastRequestedPermission());
    }
}
