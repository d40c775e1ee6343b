/*
 * Realm-persisted definition of a shift, keyed by shiftId, with a name, start and end time
 * strings, remarks, a status flag, an entry date and a company code. Its accessors read and write
 * the fields directly with no checks.
 */
package com.tortador.attendance.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ShiftMaster extends RealmObject {

    /**
     * Unique per stored row: a duplicate id on insert fails, and the key cannot change after the
     * object is managed.
     */
    @PrimaryKey
    private long shiftId;
    private String companyCode;
    private String shiftName;
    /**
     * Times are free-form strings, so nothing here checks that endTime follows startTime or parses
     * either value.
     */
    private String startTime;
    private String endTime;
    private String remarks;
    /**
     * Defaults to 0 when never set.
     */
    private int shiftStatus;
    private String entryDate;

    public void setShiftId(long shiftId) {
        this.shiftId = shiftId;
    }

    public long getShiftId() {
        return shiftId;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public String getShiftName() {
        return shiftName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setShiftStatus(int shiftStatus) {
        this.shiftStatus = shiftStatus;
    }

    public int getShiftStatus() {
        return shiftStatus;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getEntryDate() {
        return entryDate;
    }
}
