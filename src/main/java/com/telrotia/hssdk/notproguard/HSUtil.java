/*
 * Converts dp to px and back, rounding by adding 0.5 before truncating. At density 1.5, 10 dp
 * gives 15 px.
 */
package com.telrotia.hssdk.notproguard;

import android.content.Context;
import android.content.res.Resources;

public class HSUtil {
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
