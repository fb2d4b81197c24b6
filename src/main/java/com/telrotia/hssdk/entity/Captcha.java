/*
 * Image captcha issued by the server: the key it was stored under and the picture (base64 PNG),
 * plus the code the user typed for it, which the SMS and registration requests send back.
 */
package com.telrotia.hssdk.entity;

public class Captcha {
    private String imgkey;
    private String img;
    private String code;

    public String getImgkey() {
        return imgkey;
    }

    public String getImg() {
        return img;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
