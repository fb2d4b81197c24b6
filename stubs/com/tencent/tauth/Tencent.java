/* Small stand-in for the QQ sign-in SDK entry point. There is no QQ app here: createInstance hands
 * out one instance per app id, and login answers the listener at once with a sign-in answer
 * computed from the app id and the device's Android ID (JSON with access_token and openid); that
 * answer is the instance's session until logout. An answer that reaches the game activity as an
 * activity result (its "key_response" extra) is handed on by onActivityResultData. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {
    private static final Map<String, Tencent> INSTANCES = new HashMap<>();
    private final String appId;
    private String session;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return INSTANCES.computeIfAbsent(appId, Tencent::new);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (data == null || data.getStringExtra("key_response") == null) {
            return false;
        }
        listener.onComplete(data.getStringExtra("key_response"));
        return true;
    }

    public boolean isSessionValid() {
        return session != null;
    }

    public void logout(Context context) {
        session = null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openid = UUID.nameUUIDFromBytes((appId + ":" + device).getBytes()).toString().replace("-", "").toUpperCase();
        session = "{\"access_token\":\"qq-" + openid + "\",\"openid\":\"" + openid + "\"}";
        listener.onComplete(session);
        return 0;
    }
}
