/*
 * Covers starting and ending the working day from Home. The action button opens a sheet whose
 * working choice leads to the scanner with SCAN_TYPE 1 for a start. An end opens the scanner with
 * type 2. Scanned text is handed straight to handleResult. QR payloads are made by AES-encrypting
 * a JSON office description with TextUtil's key and Base64-encoding it, and the server's shift is
 * placed relative to now to make a scan early or late. Tests read the records of user 501 or 502
 * on the server and Home's texts after a pause and resume.
 */
package com.tortador.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.Result;
import com.tortador.attendance.realm.helper.DBHelper;
import com.tortador.attendance.ui.activity.HomeActivity;
import com.tortador.attendance.ui.activity.ScannerActivity;
import com.tortador.attendance.util.TextUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** Jobs 3, 4, 5 and 10: the day started and ended by office QR scan or from home, and the scanner light. */
public class ScannerActivityTest extends AppTestBase {
    /**
     * Controller of the last Home opened, kept so tests can pause and resume it.
     */
    private ActivityController<HomeActivity> home;

    private HomeActivity home() {
        home = openHome();
        return home.get();
    }

    private static Dialog choose(int id) {
        // Fails if the view had no click listener, and idles the main looper so the click's work
        // has run before returning.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static ScannerActivity scanner(HomeActivity home, int type) {
        // Takes the intent Home started, checks its scan type, and builds the scanner from it
        // through full setup.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type, intent.getIntExtra("SCAN_TYPE", 0));
        return Robolectric.buildActivity(ScannerActivity.class, intent).setup().get();
    }

    private static ZXingScannerView view(ScannerActivity scanner) {
        // The scanner keeps its view in the private field mScannerView, read by reflection.
        return ReflectionHelpers.getField(scanner, "mScannerView");
    }

    /** Hands the text to the scanner as the camera does: the view drops its handler, then calls it. */
    private static void scan(ScannerActivity scanner, String text) {
        // Clearing the handler first lets resumed show afterwards whether the scanner registered
        // itself again.
        view(scanner).setResultHandler(null);
        scanner.handleResult(new Result(text, null, null, null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean resumed(ScannerActivity scanner) {
        // True when the scanner has set itself as the view's handler for the next scan.
        return ReflectionHelpers.getField(view(scanner), "mResultHandler") == scanner;
    }

    private static String qr(double lat, double lon, int radius) throws Exception {
        // Encrypts with the static KEY field of TextUtil; Locale.US keeps a decimal point in lat
        // and lon whatever the default locale.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ReflectionHelpers.<byte[]>getStaticField(TextUtil.class, "KEY"), "AES"));
        String json = String.format(Locale.US, "{\"qrId\":7,\"oId\":3,\"lat\":%f,\"lon\":%f,\"radius\":%d}", lat, lon, radius);
        return Base64.encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }

    /** Types the reason into the comment dialog on top and saves it. */
    private static Dialog reason(String heading, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(heading, ((TextView) dialog.findViewById(R.id.heading)).getText().toString());
        ((EditText) dialog.findViewById(R.id.text)).setText(text);
        choose(R.id.save);
        return dialog;
    }

    private static String hm(JsonObject record, String field) throws Exception {
        // Turns a 24-hour HH:mm:ss field into Home's 12-hour form; 14:05:00 gives 02:05 PM.
        return new SimpleDateFormat("hh:mm a").format(new SimpleDateFormat("HH:mm:ss").parse(record.get(field).getAsString()));
    }

    /** Sets the shift early in a clock minute, so that a scan right after falls in the same minute. */
    private void shift(int start, int end) throws Exception {
        // Waits in 200 ms steps while more than 45 seconds of the minute have passed. Otherwise a
        // scan could land in the next minute and shift the late or early count by one.
        while (System.currentTimeMillis() % 60000 > 45000)
            Thread.sleep(200);
        server.setShift(minutesFromNow(start), minutesFromNow(end));
    }

    /** Sets the shift, then goes from Home's button to the scanner of that type and scans the code. */
    private ScannerActivity scanFromHome(int start, int end, int type, String code) throws Exception {
        shift(start, end);
        HomeActivity h = home();
        click(h, R.id.actionButton);
        // Only a start goes through the sheet's working choice; for an end the action button opens
        // the scanner directly.
        if (type == 1)
            choose(R.id.actionWorking);
        ScannerActivity s = scanner(h, type);
        scan(s, code);
        return s;
    }

    @Test
    public void officeScanStartsTheDayWithLateReason() throws Exception {
        // The shift began 30 minutes ago, so the scan is at least 30 minutes late and asks for a
        // reason.
        server.setShift(minutesFromNow(-30), minutesFromNow(480));
        signIn("ravi");
        locate(OFFICE_LAT, OFFICE_LON);
        HomeActivity h = home();
        assertEquals("Click to start your day.", text(h, R.id.actionText));
        click(h, R.id.actionButton);
        choose(R.id.actionWorking);
        ScannerActivity s = scanner(h, 1);
        scan(s, qr(OFFICE_LAT, OFFICE_LON, 0));
        Dialog dialog = reason("Late Coming Reason", "late bus");
        // The short reason is refused inside the dialog, and nothing is posted.
        assertEquals("Please enter valid reason.", ((EditText) dialog.findViewById(R.id.text)).getError().toString());
        assertTrue(server.records(501).isEmpty());
        reason("Late Coming Reason", "The bus broke down on the way");
        waitFor(s::isFinishing);
        JsonObject r = server.records(501).get(0);
        assertEquals("Working", r.get("dayType").getAsString());
        assertEquals("The bus broke down on the way", r.get("startRemarks").getAsString());
        assertEquals(7, r.get("qrId").getAsInt());
        // At least 30 rather than exactly, because the clock may have moved on since the shift was
        // set.
        assertTrue(r.get("lateInMin").getAsInt() >= 30);
        home.pause().resume();
        assertEquals("Click to complete your day.", text(h, R.id.actionText));
        assertEquals(hm(r, "startTime"), text(h, R.id.startTime));
    }

    @Test
    public void officeScanEndsTheDayWithEarlyExitReason() throws Exception {
        // The shift ends in an hour, and a day started 125 minutes ago is posted straight to the
        // server. Home therefore offers to complete it, and the scan is an early exit.
        server.setShift(minutesFromNow(-480), minutesFromNow(60));
        signIn("ravi");
        server.call("POST", "/API/V1/Day-Start/501/TORT", DBHelper.getUser().getToken(), "{\"attDate\":\"" + today()
                + "\",\"dayType\":\"Working\",\"startTime\":\"" + minutesFromNow(-125) + "\",\"isCompleted\":101}");
        locate(OFFICE_LAT, OFFICE_LON);
        HomeActivity h = home();
        assertEquals("Click to complete your day.", text(h, R.id.actionText));
        click(h, R.id.actionButton);
        ScannerActivity s = scanner(h, 2);
        scan(s, qr(OFFICE_LAT, OFFICE_LON, 0));
        reason("Before Exit Reason", "Leaving early for a doctor visit");
        waitFor(s::isFinishing);
        JsonObject r = server.records(501).get(0);
        // isCompleted goes from 101 on a start to 100 on an end.
        assertEquals(100, r.get("isCompleted").getAsInt());
        assertEquals("Leaving early for a doctor visit", r.get("endRemarks").getAsString());
        home.pause().resume();
        assertEquals("Working Completed.", text(h, R.id.actionText));
        int worked = r.get("totalLoginTime").getAsInt();
        assertTrue(worked >= 125);
        // Worked minutes are shown as hours and minutes; 125 gives "02:05 Hours".
        assertEquals(String.format("%02d:%02d Hours", worked / 60, worked % 60), text(h, R.id.totalWorkTime));
        assertEquals(hm(r, "endTime"), text(h, R.id.endTime));
    }

    @Test
    public void workFromHomeStartsAndEndsOnHome() {
        signIn("ravi");
        locate(OFFICE_LAT, OFFICE_LON);
        HomeActivity h = home();
        click(h, R.id.actionButton);
        choose(R.id.actionWFH);
        // Work from home posts the start without a scanner, and the second press ends the day the
        // same way, so no activity is ever started.
        waitFor(() -> text(h, R.id.actionText).equals("Click to complete your day."));
        JsonObject r = server.records(501).get(0);
        assertEquals("Working-WFH", r.get("dayType").getAsString());
        assertEquals(101, r.get("isCompleted").getAsInt());
        click(h, R.id.actionButton);
        waitFor(() -> text(h, R.id.actionText).equals("Working Completed."));
        assertEquals(100, server.records(501).get(0).get("isCompleted").getAsInt());
        assertNull(shadowOf(h).getNextStartedActivity());
    }

    @Test
    public void lightButtonTogglesFlashAndIcon() {
        signIn("ravi");
        Intent intent = new Intent(app, ScannerActivity.class).putExtra("SCAN_TYPE", 1);
        // The scanner is built directly from an intent rather than from Home.
        ScannerActivity s = Robolectric.buildActivity(ScannerActivity.class, intent).setup().get();
        assertEquals(R.drawable.ic_torch_off, shadowOf(s.findViewById(R.id.lightButton).getBackground()).getCreatedFromResId());
        click(s, R.id.lightButton);
        assertEquals(R.drawable.ic_torch_on, shadowOf(s.findViewById(R.id.lightButton).getBackground()).getCreatedFromResId());
        assertEquals("Flashlight turned on", ShadowToast.getTextOfLatestToast());
        click(s, R.id.lightButton);
        assertEquals(R.drawable.ic_torch_off, shadowOf(s.findViewById(R.id.lightButton).getBackground()).getCreatedFromResId());
        assertEquals("Flashlight turned off", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badPayloadFarAwayAndNoWfhEntryPostNothing() throws Exception {
        // meena may not work from home. The sheet stays open with a toast, and its working choice
        // is used instead. Location permission is granted, but no location is set yet.
        server.setShift(minutesFromNow(-5), minutesFromNow(480));
        signIn("meena");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity h = home();
        click(h, R.id.actionButton);
        Dialog sheet = choose(R.id.actionWFH);
        waitForToast(h.getString(R.string.wfh_not_allowed));
        assertTrue(sheet.isShowing());
        choose(R.id.actionWorking);
        ScannerActivity s = scanner(h, 1);
        // With no location fix yet, a valid code only toasts, and the scanner waits for the next
        // scan.
        scan(s, qr(OFFICE_LAT, OFFICE_LON, 400));
        assertEquals("Waiting for location...", ShadowToast.getTextOfLatestToast());
        assertTrue(resumed(s));
        // Moving 0.0027 degrees of latitude puts the user about 300 metres from the office.
        locate(OFFICE_LAT + 0.0027, OFFICE_LON);
        // Text that does not decrypt into a code is refused as Invalid QR, and scanning resumes.
        scan(s, "bm90IGEgY29kZQ==");
        waitForToast("Invalid QR");
        assertTrue(resumed(s));
        // A code with radius 0 places the user outside the premises at that distance.
        scan(s, qr(OFFICE_LAT, OFFICE_LON, 0));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("You are not in your office premises."));
        assertTrue(resumed(s));
        assertTrue(server.records(502).isEmpty());
        // A 400 metre radius covers the distance, so the start is posted.
        scan(s, qr(OFFICE_LAT, OFFICE_LON, 400));
        waitFor(s::isFinishing);
        assertEquals(1, server.records(502).size());
    }

    @Test
    public void reasonIsAskedOnlyBeyondElevenMinutes() throws Exception {
        signIn("ravi");
        locate(OFFICE_LAT, OFFICE_LON);
        String code = qr(OFFICE_LAT, OFFICE_LON, 0);
        // Twelve minutes late asks for a reason; cancelling closes the dialog, resumes scanning
        // and posts nothing. At eleven minutes the start is posted without asking.
        ScannerActivity s = scanFromHome(-12, 480, 1, code);
        Dialog dialog = reason("Late Coming Reason", "");
        choose(R.id.cancel);
        assertTrue(!dialog.isShowing() && resumed(s) && server.records(501).isEmpty());
        s = scanFromHome(-11, 480, 1, code);
        waitFor(s::isFinishing);
        assertEquals(11, server.records(501).get(0).get("lateInMin").getAsInt());

        // On the end side, leaving 12 minutes before the shift ends asks for a reason, and
        // cancelling leaves the day open. Leaving 11 minutes early ends it with beforeOutMin -11.
        s = scanFromHome(-480, 12, 2, code);
        dialog = reason("Before Exit Reason", "");
        choose(R.id.cancel);
        assertTrue(!dialog.isShowing() && resumed(s));
        assertEquals(101, server.records(501).get(0).get("isCompleted").getAsInt());
        s = scanFromHome(-480, 11, 2, code);
        waitFor(s::isFinishing);
        assertEquals(-11, server.records(501).get(0).get("beforeOutMin").getAsInt());
    }
}
