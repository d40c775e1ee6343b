/*
 * Realm-stored record of the signed-in user, keyed by userId so no two stored users share an id.
 * It has getters only, so name, company code and token are set through Realm and not here.
 */
package com.tortador.attendance.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The logged-in user. The token goes with every request after login.
 */
public class UserMaster extends RealmObject {

    @PrimaryKey
    private long userId;
    private String userName;
    private String companyCode;
    private String token;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getToken() {
        return token;
    }
}
