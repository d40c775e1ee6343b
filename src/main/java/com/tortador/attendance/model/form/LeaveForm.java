/*
 * Collects a leave request through setters only: date, company code, user id, the leave type as a
 * name, a code and a numeric id, remarks and a start time. With no getters, the fields can be read
 * only by reflection-based serialization, and any unset field stays null or 0.
 */
package com.tortador.attendance.model.form;

public class LeaveForm {
    private String date;
    private String companyCode;
    private long userId;
    private String leaveType;
    private String leaveCode;
    private long leaveTypeId;
    private String remarks;
    private String startTime;

    public void setDate(String date) {
        this.date = date;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public void setLeaveCode(String leaveCode) {
        this.leaveCode = leaveCode;
    }

    public void setLeaveTypeId(long leaveTypeId) {
        this.leaveTypeId = leaveTypeId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
