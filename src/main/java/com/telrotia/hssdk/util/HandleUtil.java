package com.telrotia.hssdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler that delayed checks are posted to; unInit drops those still waiting,
 * so a logged-out user gets none of them.
 */
public class HandleUtil {
    private static Handler handler;

    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void unInit() {
        getHandler().removeCallbacksAndMessages(null);
    }
}
