/*
 * Shows one month of the logged-in user's attendance as calendar icons and as a timeline list.
 * onCreate sets up the header and the calendar paging listeners, then loads the current month, and
 * each page change loads that page's month. dataAsync fetches the month's records from the server
 * and passes them to processAttendance. processAttendance turns each record into a calendar event
 * and a list item, and adds Sunday or Absent entries for past days that have no record. Each
 * successful load replaces the calendar events and the list adapter.
 */
package com.tortador.attendance.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.CalendarWeekDay;
import com.applandeo.materialcalendarview.EventDay;
import com.tortador.attendance.R;
import com.tortador.attendance.adapter.TimelineAdapter;
import com.tortador.attendance.config.AppConfig;
import com.tortador.attendance.databinding.ActivityReportBinding;
import com.tortador.attendance.model.ListItem;
import com.tortador.attendance.network.CheckInternetConnection;
import com.tortador.attendance.network.request.StringDataRequest;
import com.tortador.attendance.network.response.AttendanceResponse;
import com.tortador.attendance.realm.model.AttendanceMaster;
import com.tortador.attendance.util.Constants;
import com.tortador.attendance.util.DateTool;
import com.tortador.attendance.util.EndPoint;
import com.tortador.attendance.util.ResponseCode;
import com.tortador.attendance.util.UITool;
import com.tortador.attendance.util.Utility;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ReportActivity extends BaseActivity {
    public static final String TAG = "ReportActivity";
    /**
     * Intent extra key for the timeline list orientation; processAttendance uses
     * LinearLayoutManager.VERTICAL when the extra is absent.
     */
    public static final String ORIENTATION = "orientation";
    private CalendarView calendarView;
    private ActivityReportBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        validateSession();
        CheckInternetConnection checkInternetConnection = new CheckInternetConnection(this);
        // Runs the connectivity check before the first dataAsync call, which reads
        // CheckInternetConnection.isInternetConnected() and skips the request when offline.
        checkInternetConnection.checkConnection();
        int year = DateTool.getCurrentYear();
        int month = DateTool.getCurrentMonth();
        binding.header.heading.setText("Attendance Report");
        binding.header.actionIcon.setVisibility(View.VISIBLE);
        binding.header.actionIcon.setImageResource(R.drawable.ic_close);
        binding.header.actionIcon.setOnClickListener(v -> {
            finish();
        });
        calendarView = findViewById(R.id.calendarView);
        calendarView.setOnPreviousPageChangeListener(() -> {
            Calendar currentMonth = calendarView.getCurrentPageDate();
            int currentYear = currentMonth.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so adding 1 gives the 1-based month that the URL and
            // processAttendance expect; a March page yields 3.
            int currentMonthValue = currentMonth.get(Calendar.MONTH) + 1;
            // Backward paging only requests pages in 2021 or later; earlier pages send no request,
            // so the calendar and list keep what the last load set.
            if (currentYear >= 2021) {
                dataAsync(currentMonthValue, currentYear);
            }
        });
        calendarView.setOnForwardPageChangeListener(() -> {
            Calendar currentMonth = calendarView.getCurrentPageDate();
            int currentYear = currentMonth.get(Calendar.YEAR);
            int currentMonthValue = currentMonth.get(Calendar.MONTH) + 1;
            // Forward paging has no year limit; each new page triggers a fresh request.
            dataAsync(currentMonthValue, currentYear);
        });
        dataAsync(month, year);
    }
    /**
     * Builds calendar events and timeline items for one month. Each server record gives one event
     * and one item, keyed by its day of month. Then every day from 1 to totalDays that has no
     * record and is not after today gets a Sunday or Absent entry. Any exception, for example a
     * date without three dash-separated parts, is printed and leaves the calendar and list as they
     * were.
     */
    private void processAttendance(List<AttendanceMaster> attendances, int month, int year) {
        int totalDays = DateTool.getTotalDay(month, year);
        List<EventDay> events = new ArrayList<>();
        try {
            ListItem item;
            String[] dateParts;
            List<Integer> days = new ArrayList<>();
            List<ListItem> itemList = new ArrayList<>();
            for (AttendanceMaster attendance : attendances) {
                // attDate is split as year-month-day; dateParts[2] is the day of month, used both
                // as the item index and as the key for the gap-filling loop.
                dateParts = attendance.getAttDate().split("-");
                item = new ListItem();
                item.index = Utility.getInt(dateParts[2]);
                item.startTime = attendance.getStartTime();
                item.endTime = attendance.getEndTime();
                item.date = attendance.getAttDate();
                // info 100 marks a record-backed working or half day; Leave records and gap-filled
                // days use 101.
                item.info = 100;
                item.lateInMin = attendance.getLateInMin();
                item.beforeOutMin = attendance.getBeforeOutMin();
                days.add(Utility.getInt(dateParts[2]));
                Calendar calendar = Calendar.getInstance();
                // Calendar months are zero-based, hence the -1; the time-of-day fields keep the
                // current clock values.
                calendar.set(Utility.getInt(dateParts[0]), Utility.getInt(dateParts[1]) - 1, Utility.getInt(dateParts[2]));
                // Leave is matched on the dayType text; all other records are split by dayStatus
                // into half day or present.
                if ("Leave".equals(attendance.getDayType())) {
                    events.add(new EventDay(calendar, R.drawable.ic_l));
                    item.dayIcon = R.drawable.ic_l;
                    item.cardColor = R.color.md_orange_100;
                    item.dayType = "Leave";
                    item.info = 101;
                }else{
                    if(attendance.getDayStatus() == Constants.DAY_TYPE_HALF_DAY) {
                        events.add(new EventDay(calendar, R.drawable.ic_h));
                        item.dayIcon = R.drawable.ic_h;
                        item.cardColor = R.color.md_blue_100;
                        item.dayType = "Half Day";
                    } else {
                        events.add(new EventDay(calendar, R.drawable.ic__16_p));
                        item.dayIcon = R.drawable.ic__16_p;
                        item.cardColor = R.color.md_green_100;
                        item.dayType = "" + attendance.getDayType();
                    }
                }

                itemList.add(item);
            }
            for (int i = 1; i <= totalDays; i++) {
                item = new ListItem();
                item.info = 101;
                item.index = i;
                // Zero-pads month and day so the string matches yyyy-MM-dd; month 3 and day 5 give
                // the suffix -03-05.
                item.date = year + "-" + (month < 10 ? "0" + month : month) + "-" + (i < 10 ? "0" + i : i);
                Date date1 = DateTool.stringToDate(item.date, "yyyy-MM-dd");
                // A day gets a filler entry only when no record covered it and today is not before
                // it. Future days of the current month therefore stay blank, while today itself
                // can show as Absent.
                if (!days.contains(i) && !DateTool.stringToDate(DateTool.getCurrentDate(), "yyyy-MM-dd").before(date1)) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month - 1, i);
                    // DAY_OF_WEEK 1 is Calendar.SUNDAY; uncovered Sundays show as Sunday, and
                    // every other uncovered day up to today shows as Absent.
                    if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
                        events.add(new EventDay(calendar, R.drawable.ic_s));
                        item.dayIcon = R.drawable.ic_s;
                        item.cardColor = R.color.md_teal_100;
                        item.dayType = "Sunday";
                    } else {
                        events.add(new EventDay(calendar, R.drawable.ic_a));
                        item.dayIcon = R.drawable.ic_a;
                        item.cardColor = R.color.md_red_100;
                        item.dayType = "Absent";
                        item.lateInMin = 0;
                        item.beforeOutMin = 0;
                    }
                    itemList.add(item);
                }
            }
            calendarView.setFirstDayOfWeek(CalendarWeekDay.MONDAY);
            calendarView.setCalendarDayLayout(R.layout.custom_calendar_day_row);
            // setEvents replaces the previous load's events, so only this month's icons remain.
            calendarView.setEvents(events);
            int orientation = getIntent().getIntExtra(ORIENTATION, LinearLayoutManager.VERTICAL);
            RecyclerView recyclerView = findViewById(R.id.recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, orientation, false));
            // Records and filler items were added in two separate passes, so this sort in
            // ListItem's natural order is what interleaves them.
            Collections.sort(itemList);
            TimelineAdapter adapter = new TimelineAdapter(this, orientation, itemList);
            recyclerView.setAdapter(adapter);
        }   catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the attendance report for a 1-based month and a year. When offline it only shows a
     * toast. On success, an INVALID_TOKEN code ends the session and any other code passes the
     * records to processAttendance. Parse failures go to processException and network errors to
     * UITool.processResponseError; the loader is dismissed on every path.
     */
    private void dataAsync(int month, int year) {
        if (!CheckInternetConnection.isInternetConnected()) {
            UITool.showErrorToast(this, "No Internet Connection");
            return;
        }
        final KProgressHUD hud = UITool.initLoader(this);
        // The path segments after the ATTENDANCE_REPORT base are user id, month, year and company
        // code; the month is not zero-padded here.
        String url = EndPoint.ATTENDANCE_REPORT + user.getUserId() + "/" + month + "/" + year + "/" + user.getCompanyCode();
        StringDataRequest request = new StringDataRequest(url, user.getToken(),
                response -> {
                    hud.dismiss();
                    try {
                        AttendanceResponse aResponse = gson.fromJson(response, AttendanceResponse.class);
                        if (aResponse.getResponse().code != ResponseCode.INVALID_TOKEN) {
                            processAttendance(aResponse.getAttendances(), month, year);
                        } else {
                            sessionOut(this);
                        }
                    } catch (Exception e) {
                        processException(this, e);
                    } finally {
                        hud.dismiss();
                    }
                }, error -> {
            hud.dismiss();
            UITool.processResponseError(this, error);
        });
        // Tagging with TAG marks this screen's requests in the shared AppConfig queue.
        request.setTag(TAG);
        AppConfig.getInstance().addToRequestQueue(request, TAG);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and returns false instead of passing the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
