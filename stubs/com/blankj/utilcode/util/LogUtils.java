/* Small stand-in for the utility library's LogUtils: joins the given values and writes them to
 * android.util.Log at debug or error level. */
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(Object... contents) {
        dTag(TAG, contents);
    }

    public static void e(Object... contents) {
        eTag(TAG, contents);
    }

    public static void dTag(String tag, Object... contents) {
        Log.d(tag, join(contents));
    }

    public static void eTag(String tag, Object... contents) {
        Log.e(tag, join(contents));
    }

    private static String join(Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object o : contents) {
            sb.append(sb.length() == 0 ? "" : " ").append(o);
        }
        return sb.toString();
    }
}
