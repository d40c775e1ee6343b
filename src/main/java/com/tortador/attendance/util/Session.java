/*
 * Wraps a private SharedPreferences file named by PREF_NAME. The constructor opens the file and an
 * editor, and isLoggedIn reads a flag that defaults to false when absent. HEIGHT and WIDTH are
 * static, so every instance shares them.
 */
package com.tortador.attendance.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {

    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    private static final String PREF_NAME = "UserSessionPref";
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String IS_LOGIN = "IsLoggedIn";

    public static int HEIGHT;
    public static int WIDTH;

    public Session(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }


}
