/*
 * Three string keys: an id, an attendance date, a setting name.
 */
package com.tortador.attendance.util;

public interface FormKey {
    String ID = "id";
    String ATT_DATE = "attDate";
    String SETTING_NAME = "settingName";
}
