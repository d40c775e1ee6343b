/*
 * Request URLs: ROOT_URL appends the versioned API path to DOMAIN, and each constant appends an
 * endpoint name to ROOT_URL.
 */
package com.tortador.attendance.util;

public interface EndPoint {
    String DOMAIN = "https://api.attendance.example";
    String ROOT_URL = DOMAIN + "/API/V1/";
    String LOGIN_URL = ROOT_URL + "Login";
    String DAY_START = ROOT_URL + "Day-Start/";
    String DAY_IN_SCAN = ROOT_URL + "Day-In-Working/";
    String DAY_END = ROOT_URL + "Day-End/";
    String DAILY_DATA_SYNC_URL = ROOT_URL + "Daily-Data/";
    String ATTENDANCE_REPORT = ROOT_URL + "/Attendance-Report/";
    String SUBMIT_LEAVE_URL = ROOT_URL + "/Submit-Leave/";

}
