/*
 * Sends each HttpUtil request's result to the caller on the UI thread. Subclasses must implement
 * onSuccess, while onFailed has default handling keyed on the server status code. On an expired
 * session it clears stored credentials and tears down login state, on a ban notice it shows a
 * dialog, and otherwise it shows a toast. getSdkLoginInfo is an empty hook that HttpUtil calls
 * after a successful login response.
 */
package com.telrotia.hssdk.http;

import android.app.DialogFragment;
import android.content.Context;
import android.view.Gravity;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.HandleUtil;
import com.telrotia.hssdk.view.ActivityFloat;
import com.telrotia.hssdk.view.ShowDialogDia;
import com.qiyukf.unicorn.api.Unicorn;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpCallBack {
    public abstract void onSuccess(String data, String msg);

    public void onFailed(String code, String msg, String data) {
        // code is the server's "status" string, or "0" for a network failure and "1" for an
        // unparsable response from HttpUtil; both of those reach the default branch and toast msg.
        switch (code) {
            case "201"://登录过期
                // Only acts while a user is logged in, so further 201 responses after the first
                // logout stay silent.
                if (!HSUserInfo.isLogin())
                    return;
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("登录已过期，请重新登录");
                // Wipes the whole "HSSDK" prefs file, which holds the token and uid that
                // HttpUtil.post attaches; commit writes synchronously, so the next request no
                // longer sends the expired token.
                HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).edit().clear().commit();
                Unicorn.logout();
                HandleUtil.unInit();
                SPUtils.getInstance().put("isAnonymity",false);
                if (HSSDK.getHssdkCallBack() != null) {
                    HSSDK.getHssdkCallBack().onLogOutBtnClick();
                }
                if (ActivityFloat.getInstance() != null) {
                    ActivityFloat.getInstance().dismiss();
                }
                break;
            // Does the same storage, Unicorn and HandleUtil teardown as 201, but shows the
            // server's msg and skips the login check, anonymity reset, logout callback and float
            // dismissal.
            case "203":
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort(msg);
                HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).edit().clear().commit();
                Unicorn.logout();
                HandleUtil.unInit();
                break;
            case "404":
                if (msg == null)
                    return;
                // A ban is recognised by text in msg rather than by its own code; data is expected
                // to be JSON with a "uid", kept as tempUid, and a missing uid only prints the
                // JSONException after the dialog is already shown.
                if (msg.contains("封禁"))
                {
                    userBanned(msg);
                    if (data != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String tempUid = jsonObject.getString("uid");
                            SPUtils.getInstance().put("tempUid",tempUid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                else {
                    // 404 messages carrying the non-paying marker are only logged, not toasted.
                    if (!msg.contains("非付费"))
                        ToastUtils.showShort(msg);
                    else
                        LogUtils.e(msg);
                }

                break;
            default:
                if (msg != null) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort(msg);
                }
        }
    }

    //用户被封禁
    public void userBanned(String tip) {
        // The dialog cannot be cancelled, so back or outside taps do not dismiss the ban notice;
        // it attaches to the fragment manager of HSSDK.getActivity().
        ShowDialogDia showDialogDia = new ShowDialogDia();
        showDialogDia.setCancelable(false);
        showDialogDia.setMessage("账号异常", tip, 2);
        showDialogDia.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        showDialogDia.shows(HSSDK.getActivity().getFragmentManager(), "");

    }

    /**
     * Does nothing by default; HttpUtil calls it only for login and registration endpoints whose
     * 200 response includes sdkLoginInfo.
     */
    public  void  getSdkLoginInfo(HSLoginInfo info){

    }
}
