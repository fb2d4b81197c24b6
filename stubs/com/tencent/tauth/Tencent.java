/* Small stand-in for the QQ sign-in SDK entry point. There is no QQ app here and never a session:
 * login answers the listener at once with a sign-in answer computed from the app id and the
 * device's Android ID (JSON with access_token and openid). An answer that reaches the game
 * activity as an activity result (its "key_response" extra) is handed on by onActivityResultData. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.UUID;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (data == null || data.getStringExtra("key_response") == null) {
            return false;
        }
        listener.onComplete(data.getStringExtra("key_response"));
        return true;
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openid = UUID.nameUUIDFromBytes((appId + ":" + device).getBytes()).toString().replace("-", "").toUpperCase();
        listener.onComplete("{\"access_token\":\"qq-" + openid + "\",\"openid\":\"" + openid + "\"}");
        return 0;
    }
}
