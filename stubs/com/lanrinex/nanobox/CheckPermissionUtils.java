/* Stand-in for the aggregator framework's permission helper: asks for the runtime permissions the
 * SDK needs and calls back once all of them are held. */
package com.lanrinex.nanobox;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class CheckPermissionUtils {

    public interface PermissionSuccessCallBack {
        void onHasPermission();
    }

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static CheckPermissionUtils instance;
    private PermissionSuccessCallBack callBack;

    public static CheckPermissionUtils getInstance() {
        if (instance == null) {
            instance = new CheckPermissionUtils();
        }
        return instance;
    }

    public void toCheck(Activity activity, PermissionSuccessCallBack callBack) {
        this.callBack = callBack;
        if (allGranted(activity)) {
            onHasPermission();
        } else {
            activity.requestPermissions(PERMISSIONS, 1);
        }
    }

    void onRequestPermissionResult(Activity activity) {
        if (callBack != null && allGranted(activity)) {
            onHasPermission();
        }
    }

    private void onHasPermission() {
        PermissionSuccessCallBack held = callBack;
        callBack = null;
        held.onHasPermission();
    }

    private boolean allGranted(Activity activity) {
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
