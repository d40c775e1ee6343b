/*
 * Realm-persisted record storing a setting as a string name and a string value, tagged with a
 * numeric id and a company code.
 */
package com.tortador.attendance.realm.model;

import io.realm.RealmObject;

public class AppSetting extends RealmObject {

    /**
     * Not a primary key, so Realm lets several rows share one settingId, and copyToRealmOrUpdate
     * cannot be used on this class.
     */
    private long settingId;
    private String companyCode;

    public long getSettingId() {
        return settingId;
    }

    public void setSettingId(long settingId) {
        this.settingId = settingId;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getSettingName() {
        return settingName;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    public String getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }

    private String settingName;
    private String settingValue;

}
