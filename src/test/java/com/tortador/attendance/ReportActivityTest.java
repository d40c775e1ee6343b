/*
 * Checks the attendance report screen for user 501. Tests seed the fake server through their own
 * Day-Start, Day-End and Submit-Leave calls, then open the report from Home or directly. Each
 * timeline row and each calendar day icon is compared with the expected day kind. Rows are laid
 * out on a very tall window so every adapter position has a bound view, and month paging is
 * detected by the recycler receiving a new adapter. check derives a day's date text, kind label,
 * card colour, info visibility and icon from one index into KINDS.
 */
package com.tortador.attendance;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.repsly.library.timelineview.LineType;
import com.repsly.library.timelineview.TimelineView;
import com.tortador.attendance.realm.helper.DBHelper;
import com.tortador.attendance.ui.activity.HomeActivity;
import com.tortador.attendance.ui.activity.ReportActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job 7: the attendance report's calendar marks and timeline. */
public class ReportActivityTest extends AppTestBase {
    /**
     * The order matters: check uses a kind's index here to pick its colour and icon from arrays
     * kept in this same order.
     */
    private static final List<String> KINDS = Arrays.asList("Working", "Half Day", "Leave", "Sunday", "Absent");

    /**
     * Posts to the given call for user 501 with the stored user's token and parses the answer as
     * an object, so a user must be signed in first.
     */
    private JsonObject post(String call, JsonObject body) {
        String answer = server.call("POST", "/API/V1/" + call + "/501/TORT", DBHelper.getUser().getToken(), body.toString());
        return JsonParser.parseString(answer).getAsJsonObject();
    }

    /**
     * Moves to the first of the month before adding months, so a day such as the 31st can't roll
     * over into the following month. With add -1 it gives the first of last month.
     */
    private static Calendar month(int add) {
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, add);
        return month;
    }

    /**
     * Builds a year-month-day string from the month's year and month plus a zero-padded day; day 3
     * ends in "-03".
     */
    private static String date(Calendar month, int day) {
        return String.format("%1$tY-%1$tm-%2$02d", month, day);
    }

    /**
     * Starts a working day at 09:30 with the given minutes late. It then ends the day at end using
     * the dayId from the start's answer. A null end leaves the day started and open, as today's
     * row in the first test needs.
     */
    private void work(String date, int late, String end) {
        JsonObject day = new JsonObject();
        day.addProperty("attDate", date);
        day.addProperty("startTime", "09:30:00");
        day.addProperty("endTime", "00:00:00");
        day.addProperty("lateInMin", late);
        day.addProperty("dayType", "Working");
        day.addProperty("isCompleted", 101);
        JsonObject done = new JsonObject();
        done.add("dayId", post("Day-Start", day).getAsJsonObject("attendance").get("dayId"));
        done.addProperty("endTime", end);
        if (end != null)
            post("Day-End", done);
    }

    private void leave(String date) {
        JsonObject form = new JsonObject();
        form.addProperty("date", date);
        form.addProperty("leaveTypeId", 11);
        form.addProperty("remarks", "Family function");
        form.addProperty("startTime", "09:00:00");
        post("Submit-Leave", form);
    }

    /**
     * The recycler gets its adapter only once the report's data has arrived, so the adapter's
     * presence marks loading as done.
     */
    private static ReportActivity loaded(ReportActivity report) {
        waitFor(() -> ((RecyclerView) report.findViewById(R.id.recycler)).getAdapter() != null);
        return report;
    }

    private static List<View> rows(ReportActivity report) {
        // Measures and lays out the whole window at 480 by 20000 pixels so the recycler binds a
        // holder for every position. With a screen-sized height, holders past the bottom would be
        // null here.
        View root = report.getWindow().getDecorView();
        root.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(20000, EXACTLY));
        root.layout(0, 0, 480, 20000);
        RecyclerView recycler = report.findViewById(R.id.recycler);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++)
            rows.add(recycler.findViewHolderForAdapterPosition(i).itemView);
        return rows;
    }

    private static List<View> page(ReportActivity report, int button) {
        // Keeps the current adapter and waits until the recycler holds a different one, meaning
        // the new month's data is bound, then returns its rows.
        RecyclerView recycler = report.findViewById(R.id.recycler);
        RecyclerView.Adapter<?> before = recycler.getAdapter();
        click(report, button);
        waitFor(() -> recycler.getAdapter() != before);
        return rows(report);
    }

    // Day of month -> icon (0: none) on the calendar page in view.
    private static Map<Integer, Integer> marks(ReportActivity report, Calendar month) {
        // Only the grid whose left edge equals the pager's scroll offset is the page in view; the
        // loop condition skips the other pages. Cells from neighbouring months are dropped by
        // comparing the month. Each kept icon is recorded as the resource id its drawable came
        // from.
        ViewGroup pager = report.findViewById(R.id.calendarViewPager);
        Map<Integer, Integer> marks = new HashMap<>();
        for (int p = 0; p < pager.getChildCount(); p++) {
            GridView grid = (GridView) pager.getChildAt(p);
            for (int i = 0; grid.getLeft() == pager.getScrollX() && i < grid.getChildCount(); i++) {
                Calendar day = Calendar.getInstance();
                day.setTime((Date) grid.getItemAtPosition(i));
                ImageView icon = grid.getChildAt(i).findViewById(R.id.dayIcon);
                if (day.get(Calendar.MONTH) == month.get(Calendar.MONTH))
                    marks.put(day.get(Calendar.DAY_OF_MONTH), icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }
        return marks;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Object line(View row) {
        return ((TimelineView) row.findViewById(R.id.timeline)).getLineType();
    }

    // Kind null: Sunday or Absent by the calendar. Returns the kind's icon.
    private int check(View row, Calendar month, int d, String kind) {
        // Clones the month so that setting the day leaves the caller's calendar unchanged.
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, d);
        // A day with no record is expected as Sunday when it falls on a Sunday and as Absent
        // otherwise.
        if (kind == null)
            kind = day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? "Sunday" : "Absent";
        int k = KINDS.indexOf(kind);
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(day.getTime()), text(row, R.id.tv_name));
        assertEquals(kind, text(row, R.id.tv_address));
        // k selects Working's green through Absent's red, plus the matching icon. Info shows only
        // for Working and Half Day, at indexes 0 and 1.
        int[] colours = {R.color.md_green_100, R.color.md_blue_100, R.color.md_orange_100, R.color.md_teal_100, R.color.md_red_100};
        assertEquals(app.getColor(colours[k]), ((CardView) row.findViewById(R.id.card_view)).getCardBackgroundColor().getDefaultColor());
        assertEquals(k < 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.info).getVisibility());
        return new int[]{R.drawable.ic__16_p, R.drawable.ic_h, R.drawable.ic_l, R.drawable.ic_s, R.drawable.ic_a}[k];
    }

    @Test
    public void reportFromHomeShowsThisMonthAndPagesBack() {
        signIn("ravi");
        Calendar now = month(0), prev = month(-1);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Today is started and left open, and a leave is placed on the 3rd of last month.
        work(today(), 0, null);
        leave(date(prev, 3));
        locate(OFFICE_LAT, OFFICE_LON);
        HomeActivity home = openHome().get();
        click(home, R.id.report);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());

        ReportActivity report = loaded(open(ReportActivity.class, next));
        List<View> rows = rows(report);
        Map<Integer, Integer> marks = marks(report, now);
        // This month lists one row per day up to today only.
        assertEquals(today, rows.size());
        for (int d = 1; d <= now.getActualMaximum(Calendar.DAY_OF_MONTH); d++)
            assertEquals(d > today ? 0 : check(rows.get(d - 1), now, d, d == today ? "Working" : null), (int) marks.get(d));
        assertEquals("09:30 AM", text(rows.get(today - 1), R.id.tv_startTime));
        // The open day shows its start time and a placeholder end.
        assertEquals("--:-- --", text(rows.get(today - 1), R.id.tv_endTime));

        // Paging back lists every day of last month, with the 3rd at index 2 shown as Leave on
        // both the timeline and the calendar.
        rows = page(report, R.id.previousButton);
        assertEquals(prev.getActualMaximum(Calendar.DAY_OF_MONTH), rows.size());
        assertEquals(R.drawable.ic_l, check(rows.get(2), prev, 3, "Leave"));
        assertEquals(R.drawable.ic_l, (int) marks(report, prev).get(3));
    }

    @Test
    public void pastMonthShowsEveryDayWithKindTimesLateLabelAndLineType() {
        signIn("ravi");
        Calendar prev = month(-1);
        // Last month's first five days: 10, 11, 60 and 125 minutes late, an early end at 11:00
        // that is expected as Half Day on the 2nd, and a leave on the 5th.
        work(date(prev, 1), 10, "18:30:00");
        work(date(prev, 2), 11, "11:00:00");
        work(date(prev, 3), 60, "18:30:00");
        work(date(prev, 4), 125, "18:30:00");
        leave(date(prev, 5));
        ReportActivity report = loaded(open(ReportActivity.class, null));
        List<View> rows = page(report, R.id.previousButton);
        Map<Integer, Integer> marks = marks(report, prev);
        String[] kinds = {"Working", "Half Day", "Working", "Working", "Leave"};
        // Ten minutes late shows no label and eleven does. 125 minutes is shown as hours and
        // minutes, 02:05.
        String[] late = {null, "11 Minutes Late", "60 Minutes Late", "02:05 Hours Late", null};
        int n = prev.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(n, rows.size());
        for (int d = 1; d <= n; d++) {
            View row = rows.get(d - 1);
            assertEquals(check(row, prev, d, d <= 5 ? kinds[d - 1] : null), (int) marks.get(d));
            // The line begins on the first row, ends on the last, and is normal between them.
            assertEquals(d == 1 ? LineType.BEGIN : d == n ? LineType.END : LineType.NORMAL, line(row));
            String label = d <= 5 ? late[d - 1] : null;
            assertEquals(label == null ? View.GONE : View.VISIBLE, row.findViewById(R.id.tv_late).getVisibility());
            assertEquals(label == null ? "" : label, text(row, R.id.tv_late));
        }
        assertEquals("09:30 AM", text(rows.get(0), R.id.tv_startTime));
        assertEquals("06:30 PM", text(rows.get(0), R.id.tv_endTime));
        assertEquals("11:00 AM", text(rows.get(1), R.id.tv_endTime));
        // A holder that showed a late day, reused for an on-time day, drops the late label.
        RecyclerView recycler = report.findViewById(R.id.recycler);
        // Position 1 is the 11-minute late day and position 0 the 10-minute one, which has no
        // label.
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(1);
        ((RecyclerView.Adapter) recycler.getAdapter()).bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_late).getVisibility());
    }

    @Test
    public void monthWithOneRowIsOnlyOneOnTheLine() {
        signIn("ravi");
        // Next month gets a single leave on its first day, so its report has exactly one row,
        // marked ONLYONE.
        Calendar next = month(1);
        leave(date(next, 1));
        ReportActivity report = loaded(open(ReportActivity.class, null));
        List<View> rows = page(report, R.id.forwardButton);
        assertEquals(1, rows.size());
        check(rows.get(0), next, 1, "Leave");
        assertEquals(LineType.ONLYONE, line(rows.get(0)));
    }
}
