/* Small stand-in for the one-click phone login SDK entry point. There is no operator service
 * here: the device's own phone number (when the phone state can be read) stands for the
 * operator's login token, with code 6000; without one every request answers a failure code, and
 * the caller's fallback (phone number sign-in) runs. */
package cn.jiguang.verifysdk.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class JVerificationInterface {

    private static final int SUCCESS = 6000;
    private static final int NOT_AVAILABLE = 2016;
    private static final String NOT_AVAILABLE_MSG = "one-click login not available";

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        String number = phoneNumber(context);
        listener.onResult(number.isEmpty() ? NOT_AVAILABLE : 7000, number.isEmpty() ? NOT_AVAILABLE_MSG : "preLogin success");
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        String number = phoneNumber(context);
        if (number.isEmpty()) {
            listener.onResult(NOT_AVAILABLE, NOT_AVAILABLE_MSG, "");
        } else {
            listener.onResult(SUCCESS, number, "device");
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String phoneNumber(Context context) {
        try {
            String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }
}
