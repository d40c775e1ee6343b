/*
 * Status codes 100 to 105; ALL reuses ACTIVE's value, 100.
 */
package com.tortador.attendance.util;

public interface Status {
    int ACTIVE = 100;
    int INACTIVE = 101;
    int DRAFT = 102;
    int IGNORE = 103;
    int CANCELED = 104;
    int DELETED = 105;
    int ALL = ACTIVE;
}
