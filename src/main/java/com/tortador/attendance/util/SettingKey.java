/*
 * Setting name strings plus a "_USER" suffix string.
 */
package com.tortador.attendance.util;

public interface SettingKey {
    String ATTENDANCE_CONFIG = "ATTENDANCE_CONFIG";
    String ATTENDANCE_GEO_FANCEING = "ATTENDANCE_GEO_FANCEING";
    String Setting_POSTFIX = "_USER";
}
