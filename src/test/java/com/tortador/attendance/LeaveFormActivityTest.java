/*
 * Drives the leave form under Robolectric against the test base's fake server. One test reaches
 * the form from Home's action dialog, picks a type from the list dialog, saves a reason, and
 * checks the posted record and Home's refreshed texts. The other opens the form directly and shows
 * that a bad reason or a missing type blocks saving for two users. Helpers load the day's daily
 * data into the local store before the form opens, pick a list item, fill and save, and read a
 * field's error.
 */
package com.tortador.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tortador.attendance.network.response.DailyResponse;
import com.tortador.attendance.realm.helper.DBHelper;
import com.tortador.attendance.ui.activity.HomeActivity;
import com.tortador.attendance.ui.activity.LeaveFormActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Job 6: apply for leave. */
public class LeaveFormActivityTest extends AppTestBase {

    /**
     * Signs in, fetches today's daily data for the given user path with that user's token, and
     * saves it through DBHelper before the form opens, so the store already holds that response
     * when the form reads it.
     */
    private LeaveFormActivity form(String name, String userPath) {
        signIn(name);
        String daily = server.call("GET", "/API/V1/Daily-Data/" + today() + userPath, DBHelper.getUser().getToken(), "");
        DBHelper.saveDailyResponse(new Gson().fromJson(daily, DailyResponse.class));
        return open(LeaveFormActivity.class, null);
    }

    /**
     * Records the dialog's items as text before clicking, because the click closes the list. It
     * then idles the main looper so the click's handler has run before the caller reads the type
     * field. Picking index 1 of "[Casual Leave(CL), Sick Leave(SL)]" selects Sick Leave.
     */
    private static String pick(LeaveFormActivity form, int item) {
        click(form, R.id.leaveType);
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        String items = Arrays.toString(list.getItems());
        list.clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        return items;
    }

    /**
     * Only sets the reason and presses save; callers that need the result wait for the form to
     * finish.
     */
    private static void submit(LeaveFormActivity form, String reason) {
        ((EditText) form.findViewById(R.id.remarks)).setText(reason);
        click(form, R.id.saveButton);
    }

    /**
     * Gives null when no error is set, which shows that a check did not run.
     */
    private static CharSequence error(LeaveFormActivity form, int id) {
        return ((TextView) form.findViewById(id)).getError();
    }

    @Test
    public void leaveFromHomeIsStoredAndHomeShowsIt() {
        signIn("ravi");
        locate(OFFICE_LAT, OFFICE_LON);
        ActivityController<HomeActivity> controller = openHome();
        HomeActivity home = controller.get();
        // The action button opens a dialog whose leave entry starts the form; that intent is
        // checked and then used to open the form itself.
        click(home, R.id.actionButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.actionLeave).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LeaveFormActivity.class.getName(), next.getComponent().getClassName());

        LeaveFormActivity form = open(LeaveFormActivity.class, next);
        assertEquals("[Casual Leave(CL), Sick Leave(SL)]", pick(form, 1));
        assertEquals("Sick Leave(SL)", text(form, R.id.leaveType));
        submit(form, "Sick today");
        // Saving is asynchronous, so the form finishing marks the point where the server holds
        // user 501's leave record.
        waitFor(form::isFinishing);
        JsonObject leave = server.records(501).get(0);
        assertEquals(today(), leave.get("attDate").getAsString());
        assertEquals("Leave", leave.get("dayType").getAsString());
        assertEquals("Sick today", leave.get("startRemarks").getAsString());

        // Home shows the leave only after a pause and resume.
        controller.pause().resume();
        assertEquals("Leave submitted successfully.", text(home, R.id.actionText));
        assertEquals("On Leave", text(home, R.id.totalWorkTime));
    }

    @Test
    public void reasonThenTypeAreCheckedAndNoTypesBlockSaving() {
        LeaveFormActivity form = form("ravi", "/501/TORT");
        // The reason is checked before the type: "Sick toda", one character shorter than the
        // accepted "Sick today", is refused, and the type field gets no error yet.
        submit(form, "Sick toda");
        assertEquals("Please enter valid leave reason", error(form, R.id.remarks).toString());
        assertNull(error(form, R.id.leaveType));
        submit(form, "Sick today");
        assertEquals("Please select Leave Type", error(form, R.id.leaveType).toString());

        // A user whose daily data offers no leave types sees one placeholder item, and picking it
        // still leaves the type unset.
        form = form("arun", "/701/SOLO");
        assertEquals("[No Leave Type Available]", pick(form, 0));
        submit(form, "Family function");
        assertEquals("Please select Leave Type", error(form, R.id.leaveType).toString());
        // Neither user got any record on the server.
        assertTrue(server.records(501).isEmpty() && server.records(701).isEmpty());
    }
}
