/* Stand-in for the aggregator framework's entry object (the host that loads the channel plug-in):
 * it keeps the game activity and the channel settings, forwards the activity's lifecycle to the
 * plug-in's callback and hands the plug-in's results to the game's listener. */
package com.lanrinex.nanobox;

import android.app.Activity;
import android.content.Intent;

import com.lanrinex.nanobox.param.SDKParams;
import com.lanrinex.nanobox.verify.VerifyToken;

public class NaNoSDK {

    /** What the game hears from the host. */
    public interface Listener {
        void onResult(int code, String msg);

        void onLoginResult(VerifyToken token);

        void onLogout();
    }

    private static NaNoSDK instance;
    private Activity activity;
    private SDKParams sdkParams;
    private Listener listener;
    private ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();
    private String userId;

    public static NaNoSDK getInstance() {
        if (instance == null) {
            instance = new NaNoSDK();
        }
        return instance;
    }

    public void init(Activity activity, SDKParams params, Listener listener) {
        this.activity = activity;
        this.sdkParams = params;
        this.listener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void onResult(int code, String msg) {
        listener.onResult(code, msg);
    }

    public void onLoginResult(VerifyToken token) {
        userId = token.getUserId();
        listener.onLoginResult(token);
    }

    public void onLogout() {
        userId = null;
        listener.onLogout();
    }

    public String getUserId() {
        return userId;
    }

    public void onStart() {
        activityCallback.onStart();
    }

    public void onPause() {
        activityCallback.onPause();
    }

    public void onResume() {
        activityCallback.onResume();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        CheckPermissionUtils.getInstance().onRequestPermissionResult(activity);
        activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
