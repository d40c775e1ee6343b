/*
 * Realm-persisted record of a single scan, keyed by scanId, storing the dayId and userId as plain
 * numbers alongside latLon, address, remarks and time strings.
 */
package com.tortador.attendance.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ScanMaster extends RealmObject {

    @PrimaryKey
    private long scanId;
    /**
     * A bare long rather than a Realm link, so finding the matching AttendanceMaster row means
     * querying on this dayId, and deleting that row leaves its scans behind.
     */
    private long dayId;
    private long userId;
    private String latLon;
    private String scanAddress;
    private String scanRemarks;
    /**
     * Stored as text, so ordering scans by this field compares strings rather than times.
     */
    private String scanTime;

    public void setScanId(long scanId) {
        this.scanId = scanId;
    }

    public long getScanId() {
        return scanId;
    }

    public void setDayId(long dayId) {
        this.dayId = dayId;
    }

    public long getDayId() {
        return dayId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void setLatLon(String latLon) {
        this.latLon = latLon;
    }

    public String getLatLon() {
        return latLon;
    }

    public void setScanAddress(String scanAddress) {
        this.scanAddress = scanAddress;
    }

    public String getScanAddress() {
        return scanAddress;
    }

    public void setScanRemarks(String scanRemarks) {
        this.scanRemarks = scanRemarks;
    }

    public String getScanRemarks() {
        return scanRemarks;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public String getScanTime() {
        return scanTime;
    }
}
