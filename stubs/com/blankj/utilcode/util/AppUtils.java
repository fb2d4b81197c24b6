/* Small stand-in for the utility library's AppUtils: the running app's label and icon. */
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public final class AppUtils {

    public static String getAppName() {
        PackageManager pm = Utils.getApp().getPackageManager();
        return Utils.getApp().getApplicationInfo().loadLabel(pm).toString();
    }

    public static Drawable getAppIcon() {
        PackageManager pm = Utils.getApp().getPackageManager();
        return Utils.getApp().getApplicationInfo().loadIcon(pm);
    }
}
