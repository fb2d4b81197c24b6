/*
 * Gathers device identifiers and reports them to the server. mobileData and mobileDataByJPush
 * first make sure phone-state permission is granted, then call reportData. reportData reads the
 * IMEIs, builds a device model name and waits for the MdidSdkHelper OAID callback. Inside that
 * callback it caches the OAID and IMEIs in SPUtils and posts everything through HttpUtil, ignoring
 * the reply. getImei picks its method by API level, and getSystemInfoJson supplies the Build
 * constants sent as the UA field.
 */
package com.telrotia.hssdk.notproguard;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.google.gson.Gson;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class PhoneDataUtil {

    private Context context;

    public PhoneDataUtil(Context context) {
        this.context = context;
    }

    /*
     * 获取双卡IMEI
     * **/
    private Pair<String, String> getImei() {
        String first = "";
        String second = "";
        // On API 29 and above it returns two empty strings without querying the TelephonyManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new Pair<>(first, second);
        }
        TelephonyManager telephonyManager = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        // On Android O and above it reads slots 0 and 1 through getImei(slot).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            first = telephonyManager.getImei(0);
            second = telephonyManager.getImei(1);
            return new Pair<>(first, second);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //具体手机的适配
            String imeiStr = getSystemPropertyByReflect("ril.gsm.imei");
            // The property may hold both IMEIs separated by a comma: "a,b" gives first a and
            // second b, a single value gives only first, and with more than two parts only the
            // first is kept.
            if (!TextUtils.isEmpty(imeiStr)) {
                String[] imeiArray = imeiStr.split(",");
                if (imeiArray.length == 2) {
                    first = imeiArray[0];
                    second = imeiArray[1];
                } else {
                    first = imeiArray[0];
                }
            } else {
                // Fallback: slot 0 comes from getDeviceId(), and slot 1 from a reflective
                // getDeviceId(int) call; if reflection fails, second stays "".
                String deviceId = telephonyManager.getDeviceId();
                String deviceId1 = "";
                try {
                    Method method = telephonyManager.getClass().getMethod("getDeviceId", int.class);
                    deviceId1 = (String) method.invoke(telephonyManager, 1);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // A non-null ID shorter than 15 characters is dropped and leaves "", while a null
                // ID is kept as null.
                if (deviceId == null || deviceId.length() >= 15) {
                    first = deviceId;
                }
                if (deviceId1 == null || deviceId1.length() >= 15) {
                    second = deviceId1;
                }
            }
        } else {
            // Below Lollipop only one slot is read, and it is kept only if it has at least 15
            // characters.
            String deviceId = telephonyManager.getDeviceId();
            if (deviceId != null && deviceId.length() >= 15) {
                first = deviceId;
            }
        }
        return new Pair<>(first, second);
    }

    /**
     * 反射调用SystemProperties.get获取系统属性
     */
    private String getSystemPropertyByReflect(String key) {
        // Returns "" when reflection fails or the property is unset, because "" is passed as the
        // default.
        String ret = "";
        try {
            Class<?> SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = SystemPropertiesClass.getMethod("get", new Class<?>[]{String.class, String.class});
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            ret = (String) getMethod.invoke(SystemPropertiesClass, key, "");
        } catch (Exception e) {
        }

        return ret;
    }

    private String getNetWorkType() {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        // 2G and every other network type not listed here map to "unknown".
        switch (networkType) {
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_4G:
                return "4g";
            case NETWORK_3G:
                return "3g";
            case NETWORK_ETHERNET:
                return "ethernet";
            default:
                return "unknown";
        }
    }

    public void mobileData() {
        // If READ_PHONE_STATE is already granted, it reports at once; otherwise it requests the
        // phone permission group and reports only once access is granted, and a denial sends
        // nothing.
        if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            reportData("https://www.game-sdk.example/mobile/activation/index");
            return;
        }
        PermissionUtils.permission("android.permission-group.PHONE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        reportData("https://www.game-sdk.example/mobile/activation/index");
                    }

                    @Override
                    public void onDenied() {

                    }
                }).request();
    }

    /**
     * Runs the same permission flow as mobileData, but passes an empty URL to reportData.
     */
    public void mobileDataByJPush() {
        if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            reportData("");
            return;
        }
        PermissionUtils.permission("android.permission-group.PHONE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        reportData("");
                    }

                    @Override
                    public void onDenied() {

                    }
                }).request();
    }

    private void reportData(String url) {
        final Pair<String, String> imeis = getImei();
        String model = android.os.Build.MODEL;
        // The manufacturer name is stripped from MODEL, and BRAND is prefixed when it differs from
        // the manufacturer. Example: MODEL "Acme X1", manufacturer "Acme", BRAND "Bolt" gives "
        // X1" and then "Bolt  X1".
        if (model.contains(DeviceUtils.getManufacturer())) {
            model = model.replace(DeviceUtils.getManufacturer(), "");
        }
        if (!Build.BRAND.equals(DeviceUtils.getManufacturer())) {
            model = Build.BRAND + " " + model;
        }
        final String deviceType = model;


        // The upload happens inside the OAID callback, so nothing is sent until MdidSdkHelper
        // answers; a null supplier or null OAID is sent as "".
        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                SPUtils.getInstance().put("oaid", idSupplier != null && idSupplier.getOAID() != null ? idSupplier.getOAID() : "");
                SPUtils.getInstance().put("imeis_f", imeis.first);
                SPUtils.getInstance().put("imeis_f2", imeis.second);
                // UA is the Base64 of getSystemInfoJson's JSON; null values from other getters
                // become "" through HttpUtil.add.
                HttpUtil.url(url)
                        .add("first", imeis.first)
                        .add("second", imeis.second)
                        .add("os", "Android")
                        .add("deviceName", DeviceUtils.getManufacturer())
                        .add("deviceType", deviceType)
                        .add("ver", DeviceUtils.getSDKVersionName())
                        .add("signal", getNetWorkType())
                        .add("mid", HSSDK.getMid())
                        .add("gid", HSSDK.getAppid())
                        .add("ANDROIDID", DeviceUtils.getAndroidID())
                        .add("UUID", PhoneUtils.getIMEI())
                        .add("MAC", DeviceUtils.getMacAddress())
                        .add("UA", EncodeUtils.base64Encode2String(getSystemInfoJson().getBytes()))
                        .add("OAID", idSupplier != null && idSupplier.getOAID() != null ? idSupplier.getOAID() : "")
                        .post(new HttpCallBack() {
                            // Overriding onFailed with an empty body also turns off HttpCallBack's
                            // default toasts and logout handling for this report.
                            @Override
                            public void onSuccess(String data, String msg) {

                            }

                            @Override
                            public void onFailed(String code, String msg, String data) {

                            }
                        });
            }
        });


    }

    private static String getSystemInfoJson() {
        Map<String, String> map = new HashMap<>();
        // Only static String fields declared directly on Build are collected, excluding UNKNOWN,
        // so nested classes such as Build.VERSION are not included, e.g.
        // {"MODEL":"…","BRAND":"…"}.
        Field[] fs = Build.class.getDeclaredFields();
        try {
            for (Field f : fs) {
                f.setAccessible(true);
                if (f.getType().toString().endsWith("java.lang.String")
                        && Modifier.isStatic(f.getModifiers())
                        && !f.getName().equals("UNKNOWN")) {
                    // A null field value makes toString throw, and the outer catch then ends the
                    // loop, so the JSON holds only the fields collected up to that point.
                    map.put(f.getName(), f.get(Build.class).toString());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Gson().toJson(map);
    }
}
