package com.tortador.attendance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.tortador.attendance.network.response.AppLoginResponse;
import com.tortador.attendance.realm.helper.DBHelper;
import com.tortador.attendance.ui.activity.HomeActivity;
import com.tortador.attendance.util.Utility;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Starts the API stand-in, resets it, and sets a clock zone in which it is about noon. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final double OFFICE_LAT = 12.9716, OFFICE_LON = 77.5946;
    protected ApiServer server;
    protected Application app;

    @Before
    public void setUpServer() {
        long now = System.currentTimeMillis();
        int minutes = (int) ((12 * 3600000L - now % 86400000L) / 60000);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
        server = ApiServer.start();
        server.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Waits, running the main looper, until the condition holds (Volley answers on the main looper). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Logs in through the API and stores the user with the app's own code, as the login screen does. */
    protected void signIn(String name) {
        String body = "{\"userName\":\"" + name + "\",\"password\":\"" + name + "@123\",\"IMEI\":\"" + Utility.generateKey(app) + "\"}";
        DBHelper.saveLoginResponse(new Gson().fromJson(server.call("POST", "/API/V1/Login", "", body), AppLoginResponse.class));
    }

    /** Grants location and puts the device at the given place. */
    protected void locate(double lat, double lon) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Opens Home and waits until its daily sync has answered (its loader closes). */
    protected static ActivityController<HomeActivity> openHome() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog loader = ShadowDialog.getLatestDialog();
        waitFor(() -> !loader.isShowing());
        return home;
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive button of the dialog on top. */
    protected static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A time of today relative to now, as the app and the server write it. */
    protected static String minutesFromNow(int minutes) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    protected static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
