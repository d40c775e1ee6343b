/*
 * Integer result codes: 100x for general outcomes, 200x for session and account problems.
 */
package com.tortador.attendance.util;

public interface ResponseCode {
    int ERROR = 1001;
    int SUCCESS = 1002;
    int WARNING = 1003;
    int DATA_EXIST = 1004;

    int SESSION_EXPIRED = 2001;
    int ACCOUNT_SUSPENDED = 2002;
    int INVALID_DETAILS = 2003;
    int INVALID_TOKEN = 2004;

}
