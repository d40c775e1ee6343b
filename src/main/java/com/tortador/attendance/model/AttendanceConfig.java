/*
 * Carries a radius, the shift's start and end times as text, and an int start margin, each through
 * a plain getter and setter. Nothing is checked on set, so an unset field reads as 0 or null.
 */
package com.tortador.attendance.model;

/**
 * The value of the ATTENDANCE_CONFIG setting, stored as JSON.
 */
public class AttendanceConfig {
    private long radius;
    /**
     * Kept as text; this class does no parsing and no format check on either time.
     */
    private String startTime;
    private String endTime;
    private int maxStartMarginTime;

    public long getRadius() {
        return radius;
    }

    public void setRadius(long radius) {
        this.radius = radius;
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

    public int getMaxStartMarginTime() {
        return maxStartMarginTime;
    }

    public void setMaxStartMarginTime(int maxStartMarginTime) {
        this.maxStartMarginTime = maxStartMarginTime;
    }
}
