/*
 * The game registers this through HSSDK.setCallBack. logout calls onLogOutBtnClick after clearing
 * the stored user.
 */
package com.telrotia.hssdk.notproguard;

/**
 * 悬浮窗里退出游戏和切换账号的回调
 */
public interface HSSDKCallBack {
    void onExistBtnClick();

    void onLogOutBtnClick();
}
