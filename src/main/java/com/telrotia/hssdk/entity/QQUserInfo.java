/*
 * The QQ user profile, completed with openid and unionid and sent as JSON for the third-party
 * login.
 */
package com.telrotia.hssdk.entity;

public class QQUserInfo {
    private String nickname;
    private String figureurl_qq_2;
    private String openid;
    private String unionid;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
