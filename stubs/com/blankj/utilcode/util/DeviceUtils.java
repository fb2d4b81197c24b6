/* Small stand-in for the utility library's DeviceUtils: maker, model, OS version, Android ID,
 * Wi-Fi MAC ("" when hidden) and a stored per-install unique id. */
package com.blankj.utilcode.util;

import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.UUID;

public final class DeviceUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        // This stub only trims the model's ends, whereas the utility library also removes the
        // spaces inside it.
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidID() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        // 9774d56d682e549c is the one value shared by many old devices.
        return id == null || "9774d56d682e549c".equals(id) ? "" : id;
    }

    public static String getMacAddress() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                sb.append(String.format("%02x:", b));
            }
            String address = sb.substring(0, sb.length() - 1);
            return "02:00:00:00:00:00".equals(address) ? "" : address;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUniqueDeviceId() {
        return getUniqueDeviceId("");
    }

    public static String getUniqueDeviceId(String prefix) {
        SPUtils sp = SPUtils.getInstance();
        String id = sp.getString("KEY_UDID");
        if (id.isEmpty()) {
            String androidId = getAndroidID();
            UUID uuid = androidId.isEmpty() ? UUID.randomUUID() : UUID.nameUUIDFromBytes(androidId.getBytes());
            id = uuid.toString().replace("-", "");
            sp.put("KEY_UDID", id, true);
        }
        return prefix + id;
    }
}
