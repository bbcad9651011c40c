/*
 * Starts whatever activity the manifest marks as launcher and dumps the visible text of its view
 * tree to standard output. Each text view prints as one line, indented by its depth. launch
 * resolves the launcher class through the package manager, builds it with Robolectric and hands
 * the content view to the recursive print.
 */
package com.calteto.rajdarbarinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: the manifest's launcher activity under Robolectric, against the
 * backend at the rajdarbar.server address, and prints what the screen shows. Run by the README's
 * command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The class comes from the manifest's launcher entry rather than a fixed name; the
        // unchecked cast assumes that entry names an Activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen =
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        // Only reports the rajdarbar.server property, or its default when unset; nothing in this
        // method passes the value on.
        System.out.println("Started " + screen.getSimpleName() + " against " + System.getProperty("rajdarbar.server", "http://127.0.0.1:8080/"));
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // Returning here also skips every child, so nothing inside a hidden or GONE group is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is tested first because it is a TextView subclass; in the other order, fields
        // would print without their hint. Fields print as "[hint: text]".
        if (view instanceof EditText) {
            System.out.println(indent + "[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        }
        // Each level adds two spaces, so a view nested three groups deep prints with six.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
