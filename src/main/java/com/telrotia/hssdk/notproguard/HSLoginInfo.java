/*
 * The login result the server answers as sdkLoginInfo and the SDK hands to the game. save keeps
 * it in the "HSSDK" prefs, so getCurrentLoginInfo reads the last login back.
 */
package com.telrotia.hssdk.notproguard;

import android.content.Context;

import com.google.gson.Gson;

public class HSLoginInfo {
    private int uid;
    private String time;
    private String u_token;
    private String sign;
    private int age;

    public int getUid() {
        return uid;
    }

    public String getTime() {
        return time;
    }

    public String getU_token() {
        return u_token;
    }

    public String getSign() {
        return sign;
    }

    public int getAge() {
        return age;
    }

    public void save() {
        HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).edit().putString("loginInfo", new Gson().toJson(this)).apply();
    }

    public static HSLoginInfo getCurrentLoginInfo() {
        String json = HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).getString("loginInfo", "{}");
        return new Gson().fromJson(json, HSLoginInfo.class);
    }
}
