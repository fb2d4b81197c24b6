/* Small stand-in for the utility library's ViewUtils: runs a task on the main thread, at once
 * when already there, otherwise posted to the main Looper. */
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;

public final class ViewUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
