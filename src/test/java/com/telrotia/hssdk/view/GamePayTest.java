/*
 * Pay against the server stand-in: HSSDK.pay opens the cashier page, whose AliPay link goes to
 * the AliPay app; when it returns, the order is checked with the server. Nothing pays it, so no
 * purchase is reported; once the server holds it as paid, the next return reports the purchase.
 */
package com.telrotia.hssdk.view;

import static com.telrotia.hssdk.view.GameFlow.open;
import static com.telrotia.hssdk.view.GameFlow.view;
import static com.telrotia.hssdk.view.LoginFlow.waitFor;
import static com.telrotia.hssdk.view.GameWalletTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.server.GameApis;
import com.telrotia.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Each test logs in, starts a pay through HSSDK.pay and plays the return from AliPay, then checks
 * SdkServer.reports for the order.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePayTest {

    @Before
    public void server() {
        SdkServer.start();
    }

    /** Taps the page's AliPay link with the AliPay app present and comes back from it. */
    private static void payWithAliPay(PayActivity pay, String link) {
        // Registers an app for the alipays view intent so the pay page finds AliPay installed.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.alipay";
        app.activityInfo.name = "PayActivity";
        shadowOf(pay.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), app);
        WebView web = view(pay, "web_view");
        // Calls the page's WebViewClient as a tapped link would; true means the page handles the
        // link itself instead of loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
        // The intent started for AliPay carries the link unchanged.
        assertEquals(link, started.intent.getDataString());
        // Returning RESULT_OK plays the way back from AliPay, which makes the pay screen check the
        // order with the server.
        shadowOf(pay).receiveResult(started.intent, Activity.RESULT_OK, null);
    }

    private static boolean reported(String order) {
        // Scans reports while holding the SdkServer.class lock, so no change made under that lock
        // runs during the scan.
        synchronized (SdkServer.class) {
            for (Map<String, String> report : SdkServer.reports) {
                // A report counts for the order when its "info" value contains the order number.
                if (report.containsKey("info") && report.get("info").contains(order)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void unpaidOrderIsNotReportedUntilServerHoldsItPaid() throws Exception {
        GameFlow flow = new GameFlow().login("pay-device");
        // nanoTime gives an order number no earlier report can contain.
        String order = "order" + System.nanoTime();
        HSSDK.pay(flow.game, Integer.parseInt(flow.uid), "s1", "6", "sign", order, "60钻石");
        PayActivity pay = open(PayActivity.class);
        String page;
        // Fetches the cashier page with a plain HTTP request, because Robolectric's WebView only
        // records the loaded URL.
        try (java.io.InputStream in = new URL(shadowOf((WebView) view(pay, "web_view")).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("60钻石 ￥6"));
        String link = page.substring(page.indexOf("alipays://"), page.indexOf("\">支付宝"));

        payWithAliPay(pay, link);
        // No event marks the absence of a report, so the test waits a fixed 500 ms for the order
        // check to answer.
        settle();
        assertTrue(pay.isFinishing());
        assertFalse(reported(order));

        // The first pay placed the order in GameApis.orders; setting pay_status to "1" makes the
        // server hold it as paid.
        GameApis.orders.get(order).put("pay_status", "1");
        HSSDK.pay(flow.game, Integer.parseInt(flow.uid), "s1", "6", "sign", order, "60钻石");
        payWithAliPay(open(PayActivity.class), link);
        // The second return from AliPay with the same link now leads to a report for the order.
        waitFor(() -> reported(order));
    }
}
