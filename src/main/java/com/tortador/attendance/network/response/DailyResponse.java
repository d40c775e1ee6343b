/*
 * Daily reply bundling the user, status, today's attendance, shift, work summary, settings, leave
 * types, work-from-home entry and app version data. DBHelper.saveDailyResponse reads every part
 * except the user and version fields, and replaces the matching stored tables in one transaction.
 * A part left null empties its table.
 */
package com.tortador.attendance.network.response;

import com.tortador.attendance.realm.model.AppSetting;
import com.tortador.attendance.realm.model.AttendanceMaster;
import com.tortador.attendance.realm.model.LeaveTypeMaster;
import com.tortador.attendance.realm.model.ShiftMaster;
import com.tortador.attendance.realm.model.UserMaster;
import com.tortador.attendance.realm.model.WorkFromHomeMaster;
import com.tortador.attendance.realm.model.WorkSummary;

import java.util.List;

public class DailyResponse {
    private UserMaster user;

    private APIResponse response;

    private AttendanceMaster attendance;

    private ShiftMaster shift;

    private WorkSummary summary;

    /**
     * Each entry becomes a stored AppSetting row. DBHelper.getSetting and getAttendanceConfig look
     * rows up by settingName.
     */
    private List<AppSetting> settings;

    private String appVersion;

    /**
     * A primitive, so it reads 0 when never set, not null.
     */
    private int appCodeVersion;

    /**
     * Capitalised unlike its siblings; the setter assigns it without "this." because the parameter
     * name differs in case.
     */
    private List<LeaveTypeMaster> LeaveTypes;

    /**
     * A single entry, not a list. DBHelper.getWFH later finds it by its allowDate.
     */
    private WorkFromHomeMaster wfh;

    public AttendanceMaster getAttendance() {
        return attendance;
    }

    public void setAttendance(AttendanceMaster attendance) {
        this.attendance = attendance;
    }

    public UserMaster getUser() {
        return user;
    }

    public void setUser(UserMaster user) {
        this.user = user;
    }

    public APIResponse getResponse() {
        return response;
    }

    public void setResponse(APIResponse response) {
        this.response = response;
    }

    public ShiftMaster getShift() {
        return shift;
    }

    public void setShift(ShiftMaster shift) {
        this.shift = shift;
    }

    public WorkSummary getSummary() {
        return summary;
    }

    public void setSummary(WorkSummary summary) {
        this.summary = summary;
    }

    public List<AppSetting> getSettings() {
        return settings;
    }

    public void setSettings(List<AppSetting> settings) {
        this.settings = settings;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getAppCodeVersion() {
        return appCodeVersion;
    }

    public void setAppCodeVersion(int appCodeVersion) {
        this.appCodeVersion = appCodeVersion;
    }

    public List<LeaveTypeMaster> getLeaveTypes() {
        return LeaveTypes;
    }

    /**
     * Stores the caller's list reference as given.
     */
    public void setLeaveTypes(List<LeaveTypeMaster> leaveTypes) {
        LeaveTypes = leaveTypes;
    }

    public WorkFromHomeMaster getWfh() {
        return wfh;
    }

    public void setWfh(WorkFromHomeMaster wfh) {
        this.wfh = wfh;
    }
}
