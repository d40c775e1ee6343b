/*
 * Sets up each day's state on the test server by posting directly as the stored user, then opens
 * Home, waits for its sync and reads text off the screen. Times come from one captured instant
 * plus minute offsets, and the base class's zone puts that instant near noon so the offsets stay
 * within today. It covers month counts, losing the session, location permission, the
 * reset-location map intent, pressing back twice to exit, lateness text, and completed and leave
 * days.
 */
package com.tortador.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.tortador.attendance.realm.helper.DBHelper;
import com.tortador.attendance.realm.model.UserMaster;
import com.tortador.attendance.ui.activity.HomeActivity;
import com.tortador.attendance.ui.activity.LoginActivity;
import com.tortador.attendance.util.Utility;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/** Job 2 (Home and daily sync) and job 9 (reset location). */
public class HomeActivityTest extends AppTestBase {
    /**
     * Captured once, so every at() call shares one instant; Home reads its own clock later, so
     * some assertions accept the next minute too.
     */
    private final long now = System.currentTimeMillis();

    private String at(int minutes, String pattern) {
        // Formats now plus the offset: with now at 12:00:00, at(-90) gives 10:30:00.
        return new SimpleDateFormat(pattern).format(new Date(now + minutes * 60000L));
    }

    private String at(int minutes) {
        return at(minutes, "HH:mm:ss");
    }

    /** Posts to the stand-in as the stored user. */
    private void post(String call, String json) {
        UserMaster user = DBHelper.getUser();
        // The company segment is fixed at TORT, and a post counts as successful only if the reply
        // contains 1002.
        assertTrue(server.call("POST", "/API/V1/" + call + "/" + user.getUserId() + "/TORT", user.getToken(), json).contains("1002"));
    }

    private void startDay(int start, int lateInMin, String dayType) {
        // Records today's start at now plus start minutes with isCompleted 101 and the given
        // lateness and day type.
        post("Day-Start", "{\"attDate\":\"" + today() + "\",\"startTime\":\"" + at(start)
                + "\",\"dayType\":\"" + dayType + "\",\"isCompleted\":101,\"lateInMin\":" + lateInMin + "}");
    }

    private HomeActivity home() {
        // Each call builds a new Home, so it syncs again and shows the server's state after each
        // change.
        return openHome().get();
    }

    private static void back(HomeActivity home) {
        // Sends the key straight to onKeyDown, then drains the looper so the snackbar or finish
        // takes effect.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void syncDrawsTodayAndMonthSummary() {
        LocalDate day = LocalDate.now();
        int absent = 0;
        // Expected absences are the non-Sunday days from the 1st up to yesterday: if days 1 to 3
        // include one Sunday, absent is 2.
        for (LocalDate d = day.withDayOfMonth(1); d.isBefore(day); d = d.plusDays(1))
            absent += d.getDayOfWeek() == DayOfWeek.SUNDAY ? 0 : 1;
        // The shift began 95 minutes ago and ends 385 minutes from now.
        server.setShift(at(-95), at(385));
        signIn("ravi");
        locate(OFFICE_LAT, OFFICE_LON);
        HomeActivity home = home();
        assertEquals("ravi", text(home, R.id.userName));
        assertEquals("Click to start your day.", text(home, R.id.actionText));
        assertEquals("0", text(home, R.id.workingDays));
        assertEquals("" + absent, text(home, R.id.absentDays));

        // Start the day 90 minutes ago, 5 minutes after the shift began.
        startDay(-90, 0, "Working");
        home = home();
        assertEquals("Click to complete your day.", text(home, R.id.actionText));
        assertEquals(at(-90, "hh:mm a"), text(home, R.id.startTime));
        assertEquals("--:-- --", text(home, R.id.endTime));
        // Worked time is now minus the start: 90 minutes reads 01:30, or 01:31 if a minute
        // boundary passes first.
        assertTrue(text(home, R.id.totalWorkTime).matches("01:3[01] Hours"));
        assertEquals("Thank you for be on time.", text(home, R.id.lateInfo));
        // Once started, today counts as a working day while the absent count stays the same.
        assertEquals("1", text(home, R.id.workingDays));
        assertEquals("0", text(home, R.id.leaveDays));
        assertEquals("" + absent, text(home, R.id.absentDays));
    }

    @Test
    public void tokenReplacedByLoginElsewhereEndsSession() {
        signIn("ravi");
        // The test expects a second login with the same key to make the stored token fail: Home
        // then finishes, the user is cleared and login starts.
        server.call("POST", "/API/V1/Login", "", "{\"userName\":\"ravi\",\"password\":\"ravi@123\",\"IMEI\":\"" + Utility.generateKey(app) + "\"}");
        HomeActivity home = home();
        assertTrue(home.isFinishing());
        assertNull(DBHelper.getUser());
        LoginActivityTest.startedNext(home, LoginActivity.class);
    }

    @Test
    public void locationNeedsPermissionThenShowsFix() {
        signIn("ravi");
        HomeActivity home = home();
        // Without the grant, Home shows the prompt text and asks for fine location first.
        assertEquals("Location permission is needed.", text(home, R.id.status));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse("onCreate stopped before the handlers", home.findViewById(R.id.resetLocation).performClick());

        locate(OFFICE_LAT, OFFICE_LON);
        // After the grant a new Home shows the coordinates, so no address was found for this fix.
        home = home();
        assertEquals("12.971600, 77.594600", text(home, R.id.status));
        // A new simulated fix reaches the registered listener, which rewrites the same status
        // view.
        locate(13.0, 77.5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13.000000, 77.500000", text(home, R.id.status));
    }

    @Test
    public void resetLocationOpensStoredFixOnMap() {
        signIn("ravi");
        locate(OFFICE_LAT, OFFICE_LON);
        HomeActivity home = home();
        click(home, R.id.resetLocation);
        assertEquals(home.getString(R.string.reset_location_msg), LoginActivityTest.dialogMessage());
        confirmDialog();
        // Confirming opens a map at the stored fix written to six decimals, and Home finishes.
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:12.971600,77.594600", map.getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() {
        signIn("ravi");
        locate(OFFICE_LAT, OFFICE_LON);
        HomeActivity home = home();
        back(home);
        assertEquals(home.getString(R.string.click_back_again_to_exit), text(home, com.google.android.material.R.id.snackbar_text));
        // Waiting 2100 ms lets the two-second window lapse, so the next back counts as the first
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(home);
        assertFalse(home.isFinishing());
        // This press falls within two seconds of the one before, so Home exits.
        back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void lateMessageAllowsMarginThenShowsLateness() {
        signIn("ravi");
        locate(OFFICE_LAT, OFFICE_LON);
        startDay(0, 11, "Working");
        // lateInMin stays 11 in both cases. A shift start 10 minutes before the start time still
        // reads on time, but 11 minutes before reads late by 11, so Home allows a gap of 10.
        server.setShift(at(-10), at(480));
        assertEquals("Thank you for be on time.", text(home(), R.id.lateInfo));
        server.setShift(at(-11), at(480));
        // Expected text copied exactly as the app writes it, double space included.
        assertEquals("You are late by 11 Mins  today.", text(home(), R.id.lateInfo));

        // reset clears the server's state, so the user signs in again before the next start.
        server.reset();
        signIn("ravi");
        startDay(0, 75, "Working");
        server.setShift(at(-75), at(480));
        // A 75-minute gap reads in hours, as 01:15.
        assertEquals("You are late by 01:15 Hours today.", text(home(), R.id.lateInfo));
    }

    @Test
    public void completedDayShowsHoursAndLeaveDayShowsLeave() {
        signIn("ravi");
        locate(OFFICE_LAT, OFFICE_LON);
        // Started 525 minutes ago as a work-from-home day, so ending it now gives about 8:45.
        startDay(-525, 0, "Working-WFH");
        HomeActivity home = home();
        click(home, R.id.actionButton);
        waitFor(() -> "Working Completed.".equals(text(home, R.id.actionText)));
        assertEquals(at(-525, "hh:mm a"), text(home, R.id.startTime));
        // The end time is the one the server stored, since Home set it when the button was
        // clicked.
        String end = server.records(501).get(0).get("endTime").getAsString();
        assertEquals(LocalTime.parse(end).format(DateTimeFormatter.ofPattern("hh:mm a")), text(home, R.id.endTime));
        // 525 minutes reads 08:45, or 08:46 if a minute boundary passes.
        assertTrue(text(home, R.id.totalWorkTime).matches("08:4[56] Hours"));
        assertFalse("no action once completed", home.findViewById(R.id.actionButton).performClick());

        DBHelper.logout();
        signIn("meena");
        // A second user with a leave submitted for today shows the leave state instead of a
        // working day.
        post("Submit-Leave", "{\"leaveTypeId\":11,\"date\":\"" + today() + "\",\"startTime\":\"" + at(0) + "\",\"remarks\":\"family function\"}");
        HomeActivity leave = home();
        assertEquals("Leave submitted successfully.", text(leave, R.id.actionText));
        assertEquals("--:-- --", text(leave, R.id.startTime));
        assertEquals("--:-- --", text(leave, R.id.endTime));
        assertEquals("On Leave", text(leave, R.id.totalWorkTime));
        assertEquals("1", text(leave, R.id.leaveDays));
        assertEquals("0", text(leave, R.id.workingDays));
        // Once on leave, the action button has no click handler.
        assertFalse(leave.findViewById(R.id.actionButton).performClick());
    }
}
