/* Small stand-in for the utility library's ToastUtils: a kept gravity (setGravity) applied to
 * every short android.widget.Toast shown on the main thread. */
package com.blankj.utilcode.util;

import android.widget.Toast;

public final class ToastUtils {

    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;
    private static Toast toast;

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void showShort(final CharSequence text) {
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(Utils.getApp(), text == null ? "null" : text, Toast.LENGTH_SHORT);
                if (gravity != -1) {
                    toast.setGravity(gravity, xOffset, yOffset);
                }
                toast.show();
            }
        });
    }
}
