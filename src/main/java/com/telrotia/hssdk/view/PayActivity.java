/*
 * Opens a payment page in a hidden WebView, hands the page's payment-scheme redirect to an
 * installed app, and asks the server whether the order was paid once that app returns. onCreate
 * configures the WebView, loads the "url" extra with a Referer header and works out the order
 * number. The WebViewClient launches the external app for result, and onActivityResult then runs
 * checkOrder once and finishes. checkOrder reports a confirmed payment to a tracking endpoint,
 * optionally logs a GDTAction purchase, and records a per-user flag in SPUtils so later runs skip
 * the upload.
 */
package com.telrotia.hssdk.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.OrderInfo;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.ResourceUtil;
import com.qq.gdt.action.GDTAction;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends FragmentActivity {
    /**
     * Filled in onCreate from the "oid" extra or parsed from the page url, then sent to both
     * server calls in checkOrder.
     */
    private String orderNum = "";
    /**
     * Built when the activity instance is created, so it binds to whichever user is current at
     * that moment; it keys the SPUtils entry holding that user's last upload status.
     */
    String isUpKey = "isUp_" + HSUserInfo.getCurrentUser().getUid();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "act_pay"));
        final WebView webview = findViewById(ResourceUtil.getId(getApplicationContext(), "web_view"));
        // Fully transparent, because the page is loaded only to obtain its redirect and is never
        // meant to be seen.
        webview.setAlpha(0);
        Log.d("ssssssssss","PayActivity");
        WebSettings settings = webview.getSettings();
        settings.setAllowFileAccess(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Mixed content mode exists only from Lollipop on, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webview.setWebViewClient(new WebViewClient() {
            // Keeps the external app from being started twice if the page redirects to a payment
            // scheme more than once.
            private boolean isLoadUrl = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.dTag("ssssssssss", url);
                // Only the two payment schemes are intercepted; any other url falls through to
                // default handling and loads inside the WebView.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")) {
                    if (url.startsWith("weixin://wap/pay?")) {
                        // With no app installed the VIEW intent would have nothing to resolve to,
                        // so the activity shows a toast and closes instead of launching.
                        if (!isWeixinAvilible(PayActivity.this)) {
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.showShort("您未安装微信");
                            finish();
                            return true;
                        }
                    }
                    if (url.startsWith("alipays://")) {
                        if (!isAliPayInstalled(PayActivity.this)) {
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.showShort("您未安装支付宝");
                            finish();
                            return true;
                        }
                    }

                    if (!isLoadUrl) {
                        isLoadUrl = true;
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        // Started for result so that returning from the payment app lands in
                        // onActivityResult, which checks the order; request code 446 is not
                        // compared there.
                        startActivityForResult(intent, 446);
                    }
                    // Returning true stops the WebView from trying to load the custom scheme
                    // itself.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        webview.setWebChromeClient(new WebChromeClient() {
        });
        Map<String, String> map = new HashMap<String, String>();

        //设置referer
        map.put("Referer", "https://www.game-sdk.example");


        // The "url" extra is required, because it is both loaded and, when "oid" is missing,
        // parsed for the order number.
        String url = getIntent().getStringExtra("url");
        webview.loadUrl(url, map);
        //获取订单号
        orderNum = getIntent().getStringExtra("oid");
        // Falls back to cutting the trade number out of URL-encoded JSON in the url. The 17 skips
        // the marker trade_no%22%3A%22, which is 17 characters long, so for
        // ...trade_no%22%3A%22AB12%22%2C%22total_amount... the slice is "AB12". Both markers must
        // be present in this case.
        if (orderNum == null) {
            int startTrade = url.indexOf("trade_no%22%3A%22") + 17;
            int endTrade = url.indexOf("%22%2C%22total_amount");
            orderNum = url.substring(startTrade, endTrade);
        }
        LogUtils.dTag("ssssssssss", orderNum);
    }

    /**
     * Asks the server for the order status unless this user's stored status already marks the
     * upload as done. On a paid status it converts the amount, sends a tracking callback with
     * device identifiers and stores "200" so the callback is not repeated. On failure it stores
     * the server's result instead, and that result only skips the next check if it is "200" or
     * "-109".
     */
    private void checkOrder() {
        // SPUtils returns an empty string for a key that was never written, which falls into the
        // else branch.
        String isUpState = SPUtils.getInstance().getString(isUpKey);
        if (isUpState.equals("200") || isUpState.equals("-109")) {
            Log.e("checkOrder", "已支付过");
        } else {
            Log.e("checkOrder", "未支付过: " + orderNum + isUpState);
            HttpUtil.url("https://www.game-sdk.example/mobile/Tracks/youkuOrder")
                    .add("cid", HSSDK.getMid())
                    .add("oid", orderNum)
                    .add("type", "youku")
                    .post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String result, String msg) {
                            OrderInfo orderInfo = new Gson().fromJson(result, OrderInfo.class);
                            // Only pay_status "1" triggers tracking; any other status leaves the
                            // stored flag unchanged, so the next return from a payment app checks
                            // again.
                            if ("1".equals(orderInfo.getPay_status())) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // Converts the money string to hundredths for the CNY value,
                                    // so "12.5" becomes 1250; intValue drops any smaller fraction.
                                    int price = new BigDecimal((orderInfo.getMoney())).multiply(new BigDecimal(100)).intValue();
                                    jsonObject.put("value", price);
                                    jsonObject.put("currency", "CNY");
                                    jsonObject.put("success", true);
                                    jsonObject.put("orderNum", orderNum);
                                    // The GDTAction purchase event is sent only when the "isGDT"
                                    // flag is set; the server callback below is sent regardless.
                                    if (SPUtils.getInstance().getBoolean("isGDT")) {
                                        GDTAction.logAction("PURCHASE", jsonObject);
                                    }

                                    HttpUtil.url("https://www.game-sdk.example/mobile/?ct=tracks&ac=sdkCallback")
                                            .add("mac", DeviceUtils.getMacAddress())
                                            .add("imei", SPUtils.getInstance().getString("imeis_f"))
                                            .add("imei2", SPUtils.getInstance().getString("imeis_f2"))
                                            .add("oaid",SPUtils.getInstance().getString("oaid"))
                                            .add("uid", HSUserInfo.getCurrentUser().getUid())
                                            .add("mid", HSSDK.getMid())
                                            .add("gid", HSSDK.getAppid())
                                            .add("info", jsonObject.toString())
                                            .post(new HttpCallBack() {
                                                @Override
                                                public void onSuccess(String result, String msg) {
                                                    LogUtils.d("checkOrder: success");
                                                }
                                            });

                                    // Written right after posting the callback, without waiting
                                    // for its response, so a callback that fails is not retried.
                                    SPUtils.getInstance().put(isUpKey, "200");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailed(String code, String msg, String result) {
                            // Stores the failure result as the status; unless it equals "200" or
                            // "-109", checkOrder will query again next time.
                            SPUtils.getInstance().put(isUpKey, result);
                            super.onFailed(code, msg, result);
                        }
                    });

        }
    }

    /**
     * 判断支付宝客户端是否已安装，建议调用付款接口之前先判断是否安装支付宝
     */
    public static boolean isAliPayInstalled(Context context) {
        // Resolving a VIEW intent for this scheme shows whether any installed activity handles it;
        // null means none does.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Scans every installed package for com.tencent.mm, and a null list counts as not installed.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs for any request code and result code, a cancelled payment included, because the
     * server's order status decides whether tracking happens; the activity closes afterward in
     * every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ssssssssssss", "" + requestCode);
        Log.d("ssssssssssss", resultCode + "" + (resultCode == RESULT_OK));
        checkOrder();
        finish();
    }
}
