/*
 * Calls two helpers directly: DateTool's day names and time conversions, and DBHelper's backup
 * location. The date test switches the default zone to UTC partway through, after the base class
 * has set its own zone, so its expected times depend on that order.
 */
package com.tortador.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.tortador.attendance.realm.helper.DBHelper;
import com.tortador.attendance.util.DateTool;

import org.junit.Test;

import java.io.File;
import java.util.TimeZone;

/** Date and store helpers that no screen calls yet. */
public class HelpersTest extends AppTestBase {

    @Test
    public void badDateGivesNoDayNameAndTimesTakeTheGivenZone() {
        // 2026-12-17 is a Thursday. Text in any other layout, even with the pattern passed in,
        // gives an empty string rather than an exception.
        assertEquals("Thursday", DateTool.getDayName("2026-12-17"));
        assertEquals("", DateTool.getDayName("17 Dec 2026"));
        assertEquals("", DateTool.getDayName("2026/12/17", DateTool.YYYY_MM_DD));
        // The expected 15:30 is 10:00 read in UTC and moved 5 hours 30 minutes into the IST zone
        // that all three calls format to.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        String server = DateTool.YYYY_MM_DD_HH_MM_SS;
        assertEquals("15:30", DateTool.formatDateServerToUser("2026-12-17 10:00:00", server, "HH:mm", DateTool.IST));
        assertEquals("15:30", DateTool.formatDateTime("2026-12-17 10:00:00", server, "HH:mm", DateTool.IST));
        assertEquals("15:30", DateTool.formatDate("2026-12-17 10:00:00", server, "HH:mm", DateTool.IST));
    }

    @Test
    public void backupStaysInTheAppsOwnFolder() {
        signIn("ravi");
        DBHelper.backup();
        // The backup must be non-empty in the app's files directory and must not exist in the
        // public Documents folder.
        assertTrue(new File(app.getFilesDir(), "Attandence.realm").length() > 0);
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Attandence.realm").exists());
    }
}
