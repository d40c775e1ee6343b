/*
 * Container for an attendance reply: a status plus one attendance, one scan record, or a list of
 * attendances. Any field may be absent, in which case its getter returns null.
 */
package com.tortador.attendance.network.response;

import com.tortador.attendance.realm.model.AttendanceMaster;
import com.tortador.attendance.realm.model.ScanMaster;

import java.util.List;

public class AttendanceResponse {
    private APIResponse response;

    private AttendanceMaster attendance;

    private ScanMaster scan;

    /**
     * Holds multiple records, separate from the single attendance field.
     */
    private List<AttendanceMaster> attendances;

    /**
     * A public no-argument constructor, so an instance can be built empty and filled through the
     * setters.
     */
    public AttendanceResponse() {
    }

    public APIResponse getResponse() {
        return response;
    }

    public void setResponse(APIResponse response) {
        this.response = response;
    }

    public AttendanceMaster getAttendance() {
        return attendance;
    }

    public void setAttendance(AttendanceMaster attendance) {
        this.attendance = attendance;
    }

    public ScanMaster getScan() {
        return scan;
    }

    public void setScan(ScanMaster scan) {
        this.scan = scan;
    }

    public List<AttendanceMaster> getAttendances() {
        return attendances;
    }

    public void setAttendances(List<AttendanceMaster> attendances) {
        this.attendances = attendances;
    }
}
