/* Small stand-in for the one-click phone login SDK entry point. The service is not available
 * here, so every request answers the listener at once with a failure code and message, and the
 * caller's fallback (phone number sign-in) runs. */
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {

    private static final int NOT_AVAILABLE = 2016;
    private static final String NOT_AVAILABLE_MSG = "one-click login not available";

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        listener.onResult(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        listener.onResult(NOT_AVAILABLE, NOT_AVAILABLE_MSG, "");
    }
}
