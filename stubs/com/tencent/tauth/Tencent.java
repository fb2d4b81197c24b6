/* Small stand-in for the QQ sign-in SDK entry point. There is no QQ app here: there is never a
 * session and login answers onError saying so. A sign-in answer that reaches the game activity
 * as an activity result (its "key_response" extra, JSON with access_token and openid) is handed
 * to the listener by onActivityResultData. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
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
        listener.onError(new UiError(-1, "QQ sign-in not available", "QQ is not installed"));
        return -1;
    }
}
