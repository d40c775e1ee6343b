/*
 * An empty interface that declares no constants or methods.
 */
package com.tortador.attendance.util;

public interface DBKey {
}
