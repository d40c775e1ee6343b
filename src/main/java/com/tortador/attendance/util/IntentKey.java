/*
 * A single key string whose value equals its own name.
 */
package com.tortador.attendance.util;

public interface IntentKey {
    String SCAN_TYPE = "SCAN_TYPE";
}
