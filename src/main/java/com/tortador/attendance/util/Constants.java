/*
 * Holds app-wide constants: storage folder paths built on the device's external storage directory,
 * preference key strings, and integer codes for scan types, day types and a record limit.
 */
package com.tortador.attendance.util;

import android.os.Environment;

import java.io.File;

public interface Constants {
    String ROOT_PATH = Environment.getExternalStorageDirectory()+ File.separator+"Delivery"+File.separator;
    /**
     * Ends with a separator like ROOT_PATH, so file names can be appended directly.
     */
    String CONFIG_PATH = ROOT_PATH+".CONFIG"+ File.separator;

    String SHARED_PREF = "TORTADOR_CLOUD";
    String APP_VERSION = "APP_VERSION";
    String SHARED_PREF_FCM_TOKEN = "FCM_TOKEN";

   int SCAN_TYPE_DAY_START = 1;
   int SCAN_TYPE_DAY_END = 2;
   int SCAN_TYPE_DAY_IN = 4;
   int SCAN_TYPE_DAY_OUT = 3;
   int DAY_TYPE_FULL_DAY = 1;
   int DAY_TYPE_HALF_DAY = 2;
   int DAY_TYPE_LEAVE = 3;
   int RECORD_LIMIT = 10;
}
