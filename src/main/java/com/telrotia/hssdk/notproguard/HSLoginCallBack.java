package com.telrotia.hssdk.notproguard;

/**
 * 登录回调
 */
public abstract class HSLoginCallBack {
    public abstract void onSuccess(HSLoginInfo loginInfo);

    /**
     * The login dialog was closed.
     */
    public void onDismiss() {
    }
}
