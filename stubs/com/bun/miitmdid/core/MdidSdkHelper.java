/* Small stand-in for the device identifier SDK. No identifier service here: the listener is told
 * at once that the device is unsupported (no supplier) and the "device not supported" code is
 * returned. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return 1008612;
    }
}
