/*
 * Login reply carrying the user, status, token, app version data and a new-device flag.
 */
package com.tortador.attendance.network.response;

import com.tortador.attendance.realm.model.UserMaster;

public class AppLoginResponse {
    public UserMaster user;

    public APIResponse response;

    public String token;

    public String appVersion;

    public int appCodeVersion;

    public int isNewDevice;
}
