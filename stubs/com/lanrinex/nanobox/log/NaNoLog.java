/* Stand-in for the aggregator framework's logger. */
package com.lanrinex.nanobox.log;

import android.util.Log;

public class NaNoLog {
    public static void d(String msg) {
        Log.d("NaNoSDK", msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
