/*
 * The user's bound Alipay account as the server returns it: account, real name and ID card number.
 */
package com.telrotia.hssdk.entity;

public class PayEntry {
    private String account;
    private String real_name;
    private String idcard;

    public String getAccount() {
        return account;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getIdcard() {
        return idcard;
    }
}
