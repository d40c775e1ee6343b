/*
 * Carries a login attempt through setters only: credentials, fcmId, app name and version text,
 * Android version text, device name, screen height and width, and an IMEI value. It is filled one
 * field at a time and read by reflection-based serialization. Unset strings stay null and the two
 * ints stay 0.
 */
package com.tortador.attendance.network.form;

public class AppLoginForm {
    private String userName;
    private String password;
    private String fcmId;
    private String appName;
    private String androidVersion;
    private String appVersion;
    private String appVersionCode;
    private String deviceName;
    private int height;
    private int width;
    /**
     * The tests' login body fills this key with Utility.generateKey's random per-installation key.
     */
    private String IMEI;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }
}
