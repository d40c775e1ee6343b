/*
 * Realm-persisted record describing a leave type, keyed by leaveTypeId, with its name, code,
 * default count, status flag and company code; it has only plain accessors.
 */
package com.tortador.attendance.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LeaveTypeMaster extends RealmObject {

    /**
     * Unique across stored rows: inserting a duplicate id fails, and the id cannot be reassigned
     * once the object is managed.
     */
    @PrimaryKey
    private long leaveTypeId;
    private String leaveType;
    /**
     * Primitive ints default to 0, so a row saved without these set has a count and status of 0
     * rather than null.
     */
    private int defaultCount;
    private String companyCode;
    private int leaveTypeStatus;
    private String leaveCode;

    public long getLeaveTypeId() {
        return leaveTypeId;
    }

    public void setLeaveTypeId(long leaveTypeId) {
        this.leaveTypeId = leaveTypeId;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public int getDefaultCount() {
        return defaultCount;
    }

    public void setDefaultCount(int defaultCount) {
        this.defaultCount = defaultCount;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public int getLeaveTypeStatus() {
        return leaveTypeStatus;
    }

    public void setLeaveTypeStatus(int leaveTypeStatus) {
        this.leaveTypeStatus = leaveTypeStatus;
    }

    public String getLeaveCode() {
        return leaveCode;
    }

    public void setLeaveCode(String leaveCode) {
        this.leaveCode = leaveCode;
    }
}
