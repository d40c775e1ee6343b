package com.tortador.attendance.realm.model;

import io.realm.RealmObject;

/**
 * A day (yyyy-MM-dd) on which the user may work from home.
 */
public class WorkFromHomeMaster extends RealmObject {

    private String allowDate;
}
