/*
 * Realm-persisted record keyed by dayId that holds a userId, start and end latLon strings,
 * addresses, remarks and times, shift timing strings and several numeric counters. Each field is
 * reached only through its plain getter and setter, and the class does no validation or
 * computation. On a managed instance every setter must run inside a Realm write transaction, and
 * the object may only be used on the thread that owns its Realm.
 */
package com.tortador.attendance.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AttendanceMaster extends RealmObject {

    /**
     * Unique per stored row: adding a second object with an existing dayId through copyToRealm or
     * createObject fails, and the value cannot be changed once the object is managed.
     */
    @PrimaryKey
    private long dayId;
    /**
     * Dates and times here are plain strings with no enforced format, so Realm sorting and range
     * filters on them compare text; that matches chronological order only if every writer uses one
     * fixed-width, most-significant-first format.
     */
    private String attDate;
    private long userId;
    private String companyCode;
    private long qrId;
    /**
     * Kept as single strings rather than numeric fields, so any parsing of these values happens
     * outside this class.
     */
    private String startLatLon;
    private String endLatLon;
    private String startAddress;
    private String endAddress;
    private String dayType;
    private String startRemarks;
    private String endRemarks;
    private String entryDate;
    private String startTime;
    private String endTime;
    /**
     * The int and long counters below default to 0 when never set, so a stored 0 cannot be told
     * apart from an unset value.
     */
    private int dayStatus;
    private int lateInMin;
    private int beforeOutMin;
    /**
     * A bare number rather than a Realm link, so nothing stops it from pointing at a ShiftMaster
     * row that does not exist.
     */
    private long shiftId;
    private long officeId;
    private long isCompleted;
    /**
     * Stored separately from any ShiftMaster row, so changing a shift's times does not alter
     * values already saved here.
     */
    private String shiftStartTime;
    private String shiftEndTime;
    private int totalLoginTime;

    public void setDayId(long dayId) {
        this.dayId = dayId;
    }

    public long getDayId() {
        return dayId;
    }

    public void setAttDate(String attDate) {
        this.attDate = attDate;
    }

    public String getAttDate() {
        return attDate;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setQrId(long qrId) {
        this.qrId = qrId;
    }

    public long getQrId() {
        return qrId;
    }

    public void setStartLatLon(String startLatLon) {
        this.startLatLon = startLatLon;
    }

    public String getStartLatLon() {
        return startLatLon;
    }

    public void setEndLatLon(String endLatLon) {
        this.endLatLon = endLatLon;
    }

    public String getEndLatLon() {
        return endLatLon;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setDayType(String dayType) {
        this.dayType = dayType;
    }

    public String getDayType() {
        return dayType;
    }

    public void setStartRemarks(String startRemarks) {
        this.startRemarks = startRemarks;
    }

    public String getStartRemarks() {
        return startRemarks;
    }

    public void setEndRemarks(String endRemarks) {
        this.endRemarks = endRemarks;
    }

    public String getEndRemarks() {
        return endRemarks;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getOfficeId() {
        return officeId;
    }

    public void setOfficeId(long officeId) {
        this.officeId = officeId;
    }

    public long getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(long isCompleted) {
        this.isCompleted = isCompleted;
    }

    public int getLateInMin() {
        return lateInMin;
    }

    public void setLateInMin(int lateInMin) {
        this.lateInMin = lateInMin;
    }

    public int getBeforeOutMin() {
        return beforeOutMin;
    }

    public void setBeforeOutMin(int beforeOutMin) {
        this.beforeOutMin = beforeOutMin;
    }

    public int getDayStatus() {
        return dayStatus;
    }

    public void setDayStatus(int dayStatus) {
        this.dayStatus = dayStatus;
    }

    public int getTotalLoginTime() {
        return totalLoginTime;
    }

    public void setTotalLoginTime(int totalLoginTime) {
        this.totalLoginTime = totalLoginTime;
    }

    public long getShiftId() {
        return shiftId;
    }

    public void setShiftId(long shiftId) {
        this.shiftId = shiftId;
    }

    public String getShiftStartTime() {
        return shiftStartTime;
    }

    public void setShiftStartTime(String shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
    }

    public String getShiftEndTime() {
        return shiftEndTime;
    }

    public void setShiftEndTime(String shiftEndTime) {
        this.shiftEndTime = shiftEndTime;
    }
}
