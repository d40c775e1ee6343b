/*
 * Resolves the launcher activity through the package manager, runs it through Robolectric's
 * create, start and resume steps, drains the main looper, then walks the window's view tree
 * depth-first and prints each visible TextView indented two spaces per level. The test asserts
 * nothing and fails only when a step throws.
 */
package com.tortador.attendance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start command: opens the manifest's launcher activity and prints what its screen shows. */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // Runs the tasks that setup left queued on the main looper, such as posted callbacks, so
        // the printed tree already reflects them.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("API stand-in up; launcher: " + type.getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // isShown is false when this view or any ancestor is hidden, so a hidden group drops its
        // whole subtree from the output.
        if (!view.isShown())
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in brackets. For example, an empty EditText hinted Name
            // prints EditText: [Name], and with no hint it prints [null].
            System.out.println(indent + view.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
