/*
 * Static date and time helpers built on SimpleDateFormat and Calendar, plus lookup tables of month
 * names, day names and selectable years that the static block fills once at class load. Each
 * method makes its own formatter, so no formatter is shared between calls. Parse failures are
 * caught and printed. Most methods then fall back to the current moment, getDayName returns an
 * empty string, and the three-argument getBeforDate returns its input unchanged. CURRENT_MONTH and
 * CURRENT_YEAR are shared mutable fields: set at load and overwritten by getCurrentMonth and
 * getCurrentYear.
 */
package com.tortador.attendance.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DateTool {
    public static final String DEFAULT_TIME = "00:00:00";
    public static final String DEFAULT_DATE = "1900-01-01";
    public static final String HH_mm_ss = "HH:mm:ss";
    public static final String HH_mm_a = "hh:mm a";
    public static final String DD_MMM = "dd-MMM";
    public static final String DD_MMM_YY = "dd-MMM-yy";
    public static final String DD_MMM_YYYY = "dd-MMM-yyyy";
    public static final String MM_DD = "MM-dd";
    public static final String MMM_DD = "MMM-dd";
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String UTC = "-05:00";
    public static final String IST = "Asia/Calcutta";
    /**
     * MONTH and MONTH_SN are keyed 1 to 12, not zero-based like Calendar.MONTH.
     */
    public static Map<Integer,String> MONTH = new HashMap<>();
    public static Map<Integer,String> MONTH_SN = new HashMap<>();
    /**
     * Index 0 is Sunday, so Calendar.DAY_OF_WEEK minus one indexes this list.
     */
    public static List<String> DAYS = new ArrayList<>();
    public static int CURRENT_MONTH = 1;
    public static int CURRENT_YEAR = 0;
    /**
     * Order after loading is the current year, then the next year only in November or December,
     * then the five previous years descending; with current year Y in November that is Y, Y+1,
     * Y-1, Y-2, Y-3, Y-4, Y-5.
     */
    public static ArrayList<Integer> YEAR;
    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static final String DD_MMM_YYYY_HH_MM_12 = "dd-MMM-yyyy hh:mm a";
    public static final String DD_MMM_YYYY_HH_MM = "dd-MMM-yyyy HH:mm:ss";
    public static final String E_DD_MMM_YYYY_HH_MM_SS_Z = "E, dd MMM yyyy HH:mm:ss z";
    public static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm:ss";
    public static final String YYYY_MM_DD_HH_MM_SS_S = "yyyy-MM-dd HH:mm:ss.S";
    public static final String E_DD_MMM_YYYY_HH_MM_a = "E, dd MMM yyyy HH:mm a";


    static {
        MONTH.put(1,"January");
        MONTH.put(2,"February");
        MONTH.put(3,"March");
        MONTH.put(4,"April");
        MONTH.put(5,"May");
        MONTH.put(6,"June");
        MONTH.put(7,"July");
        MONTH.put(8,"August");
        MONTH.put(9,"September");
        MONTH.put(10,"October");
        MONTH.put(11,"November");
        MONTH.put(12,"December");
        MONTH_SN.put(1,"Jan");
        MONTH_SN.put(2,"Feb");
        MONTH_SN.put(3,"Mar");
        MONTH_SN.put(4,"Apr");
        MONTH_SN.put(5,"May");
        MONTH_SN.put(6,"Jun");
        MONTH_SN.put(7,"Jul");
        MONTH_SN.put(8,"Aug");
        MONTH_SN.put(9,"Sep");
        MONTH_SN.put(10,"Oct");
        MONTH_SN.put(11,"Nov");
        MONTH_SN.put(12,"Dec");
        DAYS.add("Sunday");
        DAYS.add("Monday");
        DAYS.add("Tuesday");
        DAYS.add("Wednesday");
        DAYS.add("Thursday");
        DAYS.add("Friday");
        DAYS.add("Saturday");

        YEAR = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int current_year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to keep the 1 to 12 range used by MONTH.
        CURRENT_MONTH = calendar.get(Calendar.MONTH) + 1;
        CURRENT_YEAR = current_year;


        YEAR.add(current_year);
        // Months 11 and 12 pass this test, so the following year becomes selectable near year end.
        if(CURRENT_MONTH > 10)
            YEAR.add(current_year+1);

        // Runs from current_year - 1 down to current_year - 5 inclusive, adding exactly five
        // years.
        for(int i = current_year - 1; i >= current_year - 5 ; i --){
            YEAR.add(i);
        }
    }

    /**
     * Reads the clock again on each call and overwrites the shared CURRENT_MONTH as a side effect.
     */
    public static int getCurrentMonth(){
        Calendar calendar = Calendar.getInstance();
        CURRENT_MONTH = calendar.get(Calendar.MONTH) + 1;
        return CURRENT_MONTH;
    }

    /**
     * Like getCurrentMonth, this refreshes the shared CURRENT_YEAR field before returning it.
     */
    public static int getCurrentYear(){
        Calendar calendar = Calendar.getInstance();
        CURRENT_YEAR = calendar.get(Calendar.YEAR);
        return CURRENT_YEAR;
    }


    /**
     * Formats in the device default time zone and locale.
     */
    public static String getCurrentDate(String dateFormat) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(c.getTime());
    }

    public static String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YYYY_MM_DD);
        return simpleDateFormat.format(c.getTime());
    }

    /**
     * On a parse failure this returns the moment of the call rather than null.
     */
    public static Date stringToDate(String date, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date startDate = new Date();
        try {
            startDate = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startDate;
    }

    /**
     * Returns true for any non-null, non-empty string; the text is not checked against a date
     * pattern.
     */
    public static boolean validateDate(String dateStr) {
        if (dateStr != null && !"".equals(dateStr)) {
            return true;
        }
        return false;
    }


    /**
     * Converts the 1-based month to Calendar's zero-based month; for example month 2 of a leap
     * year gives 29.
     */
    public static int getTotalDay(int month, int year) {
        Calendar cal1 = new GregorianCalendar(year, month - 1, 1);
        return cal1.getActualMaximum(Calendar.DATE);
    }

    public static String getDayName(String date) {
        Date d = null;
        try {
            d = new SimpleDateFormat(YYYY_MM_DD).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Day names are always English regardless of device locale; an unparseable date gives an
        // empty string.
        return d == null ? "" : new SimpleDateFormat("EEEE", Locale.ENGLISH).format(d);
    }

    public static String getDayName(String date, String format) {
        Date d = null;
        try {
            d = new SimpleDateFormat(format).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d == null ? "" : new SimpleDateFormat("EEEE", Locale.ENGLISH).format(d);
    }

    /**
     * Subtracts d days from today, so a negative d moves forward; d = 1 gives yesterday in the
     * given format.
     */
    public static String getBeforDate(int d, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -d);
        return simpleDateFormat.format(cal.getTime());
    }

    /**
     * dateValue must be in yyyy-MM-dd form whatever format is; format only shapes the output, and
     * any exception returns dateValue as given.
     */
    public static String getBeforDate(String dateValue, int d, String format) {
        try {
            Date date = new SimpleDateFormat(YYYY_MM_DD).parse(dateValue);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, -d);
            return simpleDateFormat.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateValue;
    }

    /**
     * Mirror of the two-argument getBeforDate, adding d days instead of subtracting them.
     */
    public static String getAfterDate(int d, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, d);
        return simpleDateFormat.format(cal.getTime());
    }

    /**
     * Parses in the device default time zone and formats in toTimeZone. If parsing fails, the
     * current time is formatted instead.
     */
    public static String formatDate(String inpDate, String fromPattern, String toPattern, String toTimeZone) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromPattern);
        Date startDate = new Date();
        try {
            startDate = simpleDateFormat.parse(inpDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(toPattern);
        // Only the output formatter gets the zone, which shifts the instant; TimeZone.getTimeZone
        // falls back to GMT for an unknown ID.
        simpleDateFormat2.setTimeZone(TimeZone.getTimeZone(toTimeZone));
        return simpleDateFormat2.format(startDate);
    }


    /**
     * Converts yyyy-MM-dd to dd-MMM-yyyy, with the month abbreviation taken from the default
     * locale.
     */
    public static String formatDate(String inpDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YYYY_MM_DD);
        Date startDate = new Date();
        try {
            startDate = simpleDateFormat.parse(inpDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(DD_MMM_YYYY);
        return simpleDateFormat2.format(startDate);
    }

    /**
     * Converts 24-hour time to 12-hour with marker, e.g. "14:30:00" becomes "02:30 PM" in an
     * English locale; a parse failure formats the current time.
     */
    public static String formatTime(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(HH_mm_ss);
        Date startDate = new Date();
        try {
            startDate = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(HH_mm_a);
        return simpleDateFormat2.format(startDate);
    }

    /**
     * Same steps as the four-argument formatDate.
     */
    public static String formatDateServerToUser(String inpDate, String fromPattern, String toPattern, String toTimeZone) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromPattern);
        Date startDate = new Date();
        try {
            startDate = simpleDateFormat.parse(inpDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(toPattern);
        simpleDateFormat2.setTimeZone(TimeZone.getTimeZone(toTimeZone));
        return simpleDateFormat2.format(startDate);
    }

    /**
     * Reads only the device clock in its default zone; no server is contacted.
     */
    public static String getServerCurrentDate(String format) {
        return getCurrentDate(format);
    }

    /**
     * Same parse-then-shift steps as the four-argument formatDate.
     */
    public static String formatDateTime(String inpDateTime, String fromPattern, String toPattern, String toTimeZone) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromPattern);
        Date startDate = new Date();
        try {
            startDate = simpleDateFormat.parse(inpDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(toPattern);
        simpleDateFormat2.setTimeZone(TimeZone.getTimeZone(toTimeZone));
        return simpleDateFormat2.format(startDate);
    }

    /**
     * Both formatters use the default time zone, so only the text pattern changes, not the
     * instant.
     */
    public static String formatDate(String inpDate, String fromPattern, String toPattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromPattern);
        Date startDate = new Date();
        try {
            startDate = simpleDateFormat.parse(inpDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(toPattern);
        return simpleDateFormat2.format(startDate);
    }

    // Month numbers 13 to 15 wrap around to January to March.
    public static String getMonthFullName(int monthNumber){
        if(monthNumber == 13)
            monthNumber = 1;
        if(monthNumber == 14)
            monthNumber = 2;
        if(monthNumber == 15)
            monthNumber = 3;

        // Any number outside 1 to 15 returns null because the map has no such key.
        return MONTH.get(monthNumber);
    }

    /**
     * Same 13 to 15 wrap as getMonthFullName; other numbers outside 1 to 12 return null.
     */
    public static String getMonthShortName(int monthNumber){
        if(monthNumber == 13)
            monthNumber = 1;
        if(monthNumber == 14)
            monthNumber = 2;
        if(monthNumber == 15)
            monthNumber = 3;

        return MONTH_SN.get(monthNumber);
    }

    /**
     * Returns end minus start in whole minutes, negative when end is earlier.
     */
    public static long getTimeDifferance(String startDate, String endDate, String dateFormat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        Date d1 = new Date();
        Date d2 = new Date();
        try {
             d1 = simpleDateFormat.parse(startDate);
              d2 = simpleDateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure returns 0, the same value as two equal times.
            return 0L;
        }
        // Each timestamp is truncated to minutes before subtracting, so 10:00:59 to 10:01:00 gives
        // 1 although only a second passes.
        long diff = d2.getTime() / 60000 - d1.getTime() / 60000;
        return diff;
    }

}
