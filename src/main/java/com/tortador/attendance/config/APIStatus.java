/*
 * Shared integer status codes in the 9000 range, with 9000 meaning success, declared as interface
 * constants.
 */
package com.tortador.attendance.config;

public interface APIStatus {
    int SUCCESS = 9000;
    int NO_DATA = 9001;
    int DATA_DELETED = 9002;
    int ERROR = 9009;
    int WARNING = 9008;
    int INVALID_OTP = 9010;
    int INVALID_TOKEN = 9011;
    int INVALID_SESSION = 9012;
}
