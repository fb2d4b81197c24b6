/*
 * Holds the logged-in account and persists it in the private "HSSDK" SharedPreferences file of the
 * SDK's current activity. save writes the fields and then starts the post-login steps: real-name
 * config, closing the floating activity view, a bind-phone check unless the login was anonymous,
 * PhoneDataUtil.mobileData and new-registration tips. getCurrentUser and isLogin read the same
 * file back, so all three need HSSDK.getActivity() to return an activity.
 */
package com.telrotia.hssdk.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.PhoneDataUtil;
import com.telrotia.hssdk.util.MyUtil;
import com.telrotia.hssdk.util.RealNameUtil;
import com.telrotia.hssdk.view.ActivityFloat;

public class HSUserInfo {
    private String uid;
    private String showName;
    private String userName;
    private String token;
    private String headPic;
    private String password;
    /**
     * Defaults to "0" and, like time, is never written by save or restored by getCurrentUser, so
     * it lives only on this object.
     */
    private String reg = "0";
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void save(String loginType){
        SharedPreferences.Editor editor = HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).edit();
        editor.putString("uid",uid);
        editor.putString("showName",showName);
        editor.putString("userName",userName);
        editor.putString("token",token);
        editor.putString("headPic",headPic);
        // The password is stored, but getCurrentUser does not read it back.
        editor.putString("password",this.password);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the steps below and any isLogin call already see the new values. A null field is stored
        // as a removal: with uid null, save deletes the key and isLogin returns false.
        editor.apply();
        //实名认证
        RealNameUtil.getIdCardConfigByApp(false);
        // Closes the floating view only if an instance exists, since getInstance can return null
        // here.
        if (ActivityFloat.getInstance()!=null){
            ActivityFloat.getInstance().dismiss();
        }
        //判断是否匿名登录  如果匿名登录 不去检测绑定手机号
        if (!SPUtils.getInstance().getBoolean(Constant.IS_ANOYMITY,false)){
            LogUtils.e("0-----0");
            MyUtil.checkBindPhone();
        }
        new PhoneDataUtil(HSSDK.getActivity()).mobileData();
        MyUtil.getNewRegActIconTips();
    }

    public static HSUserInfo getCurrentUser(){
        SharedPreferences sharedPreferences = HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE);
        HSUserInfo info = new HSUserInfo();
        // Missing keys yield "" rather than null, so a user who was never saved comes back with
        // empty strings; password, reg and time are not restored.
        info.setUid(sharedPreferences.getString("uid",""));
        info.setShowName(sharedPreferences.getString("showName",""));
        info.setUserName(sharedPreferences.getString("userName",""));
        info.setToken(sharedPreferences.getString("token",""));
        info.setHeadPic(sharedPreferences.getString("headPic",""));
        return info;
    }
    public static boolean isLogin(){
        SharedPreferences sharedPreferences = HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE);
        // Checks only that the uid key exists, not its value, so a saved empty uid still counts as
        // logged in.
        return sharedPreferences.contains("uid");
    }
}
