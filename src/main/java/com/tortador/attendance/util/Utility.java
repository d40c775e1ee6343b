/*
 * Static helpers for login and device details: version code and name from the package manager (0
 * or empty text on failure), non-blank field checks that mark the EditText, Android version and
 * device name text, a per-installation random key, and lenient int parsing.
 */
package com.tortador.attendance.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.widget.EditText;

import java.util.UUID;

public class Utility {

    private static final String DEVICE_KEY = "DEVICE_KEY";

    public static int getAppVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static PackageInfo packageInfo(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static boolean validateUserName(String userName, EditText field) {
        return validate(userName, field, "Please enter user id");
    }

    public static boolean validatePassword(String password, EditText field) {
        return validate(password, field, "Please enter password");
    }

    private static boolean validate(String value, EditText field, String error) {
        // Null or whitespace-only counts as blank; the field gets the error and the focus, so the
        // user lands on it.
        if (value == null || value.trim().isEmpty()) {
            field.setError(error);
            field.requestFocus();
            return false;
        }
        return true;
    }

    public static String getAndroidVersion() {
        // For example, release 13 with SDK level 33 gives 13 (33).
        return Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
    }

    public static String getDeviceName() {
        // Avoids repeating the maker when the model already begins with it: maker Acme with model
        // Acme X1 gives Acme X1, and with model X1 it gives Acme X1. The check is case-sensitive.
        if (Build.MODEL.startsWith(Build.MANUFACTURER))
            return Build.MODEL;
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * A random key made on first use and kept in the app's preferences, so it stays the same for
     * this installation.
     */
    public static String generateKey(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        String key = preferences.getString(DEVICE_KEY, null);
        if (key == null) {
            key = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the value is already in memory, so later
            // reads in this process return the same key.
            preferences.edit().putString(DEVICE_KEY, key).apply();
        }
        return key;
    }

    public static int getInt(String value) {
        try {
            // Trims first. Null, blank, non-numeric or out-of-range text gives 0: " 12 " gives 12
            // and "12.5" gives 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
