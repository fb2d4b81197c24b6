/*
 * The member info the server returns for the current user; bindPhone is 1 once a phone is bound.
 */
package com.telrotia.hssdk.entity;

public class UserData {
    private int bindPhone;

    public int getBindPhone() {
        return bindPhone;
    }
}
