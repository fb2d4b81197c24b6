package com.telrotia.hssdk.notproguard;

import android.content.Intent;

/**
 * Receives the game activity's onActivityResult, for the QQ sign-in.
 */
public interface OnTencentResult {
    void result(int requestCode, int resultCode, Intent data);
}
