/* Small stand-in for the device identifier SDK. There is no identifier service here: the OAID is
 * a UUID computed from the device's Android ID, and a device without one is unsupported (no
 * supplier, the "device not supported" code). */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            listener.OnSupport(false, null);
            return 1008612;
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes()).toString();
            }
        });
        return 0;
    }
}
