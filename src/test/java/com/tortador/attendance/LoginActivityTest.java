/*
 * Checks the login screen under Robolectric. The screen either shows its form or, with a stored
 * user, forwards to Home. Empty fields, a wrong password, a login from a second device and an old
 * app version are each stopped without storing a user. Logging out from Home after confirming
 * clears the store and returns to login. The login helper fills both fields and presses the
 * button. dialogMessage and startedNext are package-visible so that other tests can read the top
 * dialog and the next started activity.
 */
package com.tortador.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;


import com.tortador.attendance.realm.helper.DBHelper;
import com.tortador.attendance.ui.activity.HomeActivity;
import com.tortador.attendance.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 1 (start and log in) and job 8 (log out). */
public class LoginActivityTest extends AppTestBase {

    /**
     * Opens a fresh login screen on each call, so errors and text from an earlier attempt don't
     * carry over.
     */
    private LoginActivity login(String userName, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.userId)).setText(userName);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        click(login, R.id.loginButton);
        return login;
    }

    /** The message of the dialog on top ("" while it is the loader). */
    static String dialogMessage() {
        // The loader dialog has no standard message view, so null comes back and the helper
        // returns "".
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    static void startedNext(Activity activity, Class<?> type) {
        // Consumes the next started intent from the activity's shadow and compares its component
        // class name with the expected type.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launcherShowsFormAndStoredUserGoesHome() {
        LoginActivity login = open(LoginActivity.class, null);
        assertTrue(login.findViewById(R.id.userId).isShown() && login.findViewById(R.id.password).isShown());
        assertEquals("Login", text(login, R.id.loginButton));
        // With no stored user, nothing is started.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Once a user is stored, the launcher forwards to Home and finishes itself.
        signIn("ravi");
        LoginActivity again = open(LoginActivity.class, null);
        startedNext(again, HomeActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginChecksFieldsThenPasswordThenOpensHome() {
        // The user id is checked before the password, and a password of a single space counts as
        // empty.
        LoginActivity login = login("", "ravi@123");
        assertEquals("Please enter user id", ((EditText) login.findViewById(R.id.userId)).getError().toString());
        login = login("ravi", " ");
        assertEquals("Please enter password", ((EditText) login.findViewById(R.id.password)).getError().toString());
        // No dialog appeared, so failed field checks never reach the loader or the network.
        assertNull("nothing was sent", ShadowDialog.getLatestDialog());

        // A wrong password only toasts: the screen stays open and the store stays empty.
        login = login("ravi", "wrong");
        waitForToast("Invalid user name or password.");
        assertFalse(login.isFinishing());
        assertNull(DBHelper.getUser());

        LoginActivity success = login("ravi", "ravi@123");
        waitFor(success::isFinishing);
        assertEquals(501, DBHelper.getUser().getUserId());
        Intent next = shadowOf(success).getNextStartedActivity();
        // Home needs a location, so one at the office is given before Home opens.
        locate(OFFICE_LAT, OFFICE_LON);
        HomeActivity home = open(HomeActivity.class, next);
        assertEquals("ravi", text(home, R.id.userName));
    }

    @Test
    public void otherDeviceAndOlderAppAreStopped() {
        // A login for ravi from another device id is sent straight to the server first, so the
        // app's own login then counts as a new device and gets the new-device message.
        server.call("POST", "/API/V1/Login", "", "{\"userName\":\"ravi\",\"password\":\"ravi@123\",\"IMEI\":\"first-phone\"}");
        LoginActivity login = login("ravi", "ravi@123");
        waitFor(() -> dialogMessage().equals(app.getString(R.string.new_device_msg)));
        assertNull(DBHelper.getUser());

        // Raising the server's app version makes the next login show a dialog naming that version
        // instead of signing in.
        server.setAppVersion("5.0", 7);
        login = login("meena", "meena@123");
        waitFor(() -> dialogMessage().contains("5.0"));
        assertNull(DBHelper.getUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void logoutAfterConfirmClearsStoreAndShowsLogin() {
        signIn("ravi");
        locate(OFFICE_LAT, OFFICE_LON);
        HomeActivity home = openHome().get();
        click(home, R.id.logout);
        // Logout acts only after the confirm dialog is accepted.
        confirmDialog();
        assertNull(DBHelper.getUser());
        startedNext(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        // A fresh login screen no longer forwards to Home, because the stored user is gone.
        assertNull(shadowOf(open(LoginActivity.class, null)).getNextStartedActivity());
    }
}
