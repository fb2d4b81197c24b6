/*
 * WeChat's access-token answer: the token and the openid used to read the user's profile.
 */
package com.telrotia.hssdk.entity;

public class WXData {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
