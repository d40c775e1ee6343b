/*
 * Realm-stored day counts as three ints with getters only, so outside Realm nothing in this class
 * changes them.
 */
package com.tortador.attendance.realm.model;

import io.realm.RealmObject;

/**
 * This month's day counts as the server counted them.
 */
public class WorkSummary extends RealmObject {

    private int totalWorkingDays;
    private int totalLeaveDays;
    private int totalAbsentDays;

    public int getTotalWorkingDays() {
        return totalWorkingDays;
    }

    public int getTotalLeaveDays() {
        return totalLeaveDays;
    }

    public int getTotalAbsentDays() {
        return totalAbsentDays;
    }
}
