/*
 * Starts the example game under Robolectric against the server stand-in: the SDK initialises
 * through HuaShengUser, login shows the dialog and a quick login hands the host its token, the
 * role report goes out signed, logout reaches the host; exit asks to confirm; with no network login
 * answers 0.
 */
package com.telrotia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;

import com.lanrinex.nanobox.HuaShengSDK;
import com.lanrinex.nanobox.MD5Util;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.param.UserExtraData;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.util.RealNameUtil;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.view.LoginDialogFra;
import com.telrotia.hssdk.view.ActivityFloat;
import com.telrotia.hssdk.view.CustomWidthDialog;
import com.telrotia.hssdk.view.PayActivity;
import com.telrotia.hssdk.view.TestDialogFra;
import com.telrotia.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StartExampleTest {

    /**
     * Runs before each test; the tests check SdkServer's reports and users to see what the SDK
     * sent.
     */
    @Before
    public void server() {
        SdkServer.start();
    }

    @Before
    public void device() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void start() throws Exception {
        // setupActivity takes the activity through onCreate, onStart and onResume, so init has
        // already answered before the first assertion.
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        assertEquals("init/result 1: sdk init success", game.heard.get(0));
        // The device id changes after init, yet the OAID expected below is built from the new id,
        // so the SDK must read it at login or later.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "new-device");

        openLogin(game);
        // The activity float shows while the login dialog is open, and logging in must dismiss it,
        // as the next assertion checks.
        waitFor(() -> ActivityFloat.getInstance() != null);
        anyLogin(game);
        assertNull(ActivityFloat.getInstance());
        assertNotNull(TestDialogFra.getInstance());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomWidthDialog);
        // nameUUIDFromBytes gives the MD5-based UUID of the text; some report must carry exactly
        // this value as OAID.
        String oaid = UUID.nameUUIDFromBytes("oaid:new-device".getBytes()).toString();
        waitFor(() -> SdkServer.reports.stream().anyMatch(r -> oaid.equals(r.get("OAID"))));

        // Data type 3 goes out as report type "0". The expected sign is the MD5 of app id 1001,
        // server 7, uid, r1, level 12, money 500, the report's own time, r1 again, hero, "0" and
        // the login key from GameActivity, joined in that order.
        game.user.submitExtraData(new UserExtraData(3, 7, "r1", "hero", "12", 500));
        waitFor(() -> !SdkServer.reports.isEmpty() && "r1".equals(last().get("role_id")));
        Map<String, String> report = last();
        assertEquals(MD5Util.md5("1001" + 7 + game.token.getUserId() + "r1" + "12" + 500 + report.get("time") + "r1" + "hero" + "0" + "example-login-key"), report.get("sign"));
        assertEquals(Arrays.asList("7", game.token.getUserId(), "r1", "hero", "12", "500", "r1", "0"), Arrays.asList(report.get("server_id"),
                report.get("uid"), report.get("role_id"), report.get("role_name"), report.get("role_level"), report.get("money"), report.get("game_role_id"), report.get("type")));
        // Type 2 (r2) is never reported, and type 4 (r3) goes out as type "1". Waiting for r3 to
        // be last and then finding no r2 checks both.
        game.user.submitExtraData(new UserExtraData(2, 7, "r2", "hero", "13", 500));
        game.user.submitExtraData(new UserExtraData(4, 7, "r3", "hero", "13", 500));
        waitFor(() -> "r3".equals(last().get("role_id")));
        assertEquals("1", last().get("type"));
        assertFalse(SdkServer.reports.stream().anyMatch(r -> "r2".equals(r.get("role_id"))));

        game.user.logout();
        // There is no wait here, so logout must reach the host within the call itself.
        assertTrue(game.heard.contains("logout"));
    }

    @Test
    public void noNetworkLoginAnswersZero() {
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        ConnectivityManager cm = game.getSystemService(ConnectivityManager.class);
        // With no active network, login is expected to answer through onResult with code 0. The
        // last entry is checked because init's answer comes first.
        shadowOf(cm).setActiveNetworkInfo(null);

        game.user.login();

        assertEquals("init/result 0:The network now is unavailable", game.heard.get(game.heard.size() - 1));
    }

    @Test
    public void exitAsksToConfirmAndStayCloses() {
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        game.user.exit();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button, 好吧, means stay: pressing it closes the dialog, and the activity
        // must not be finishing.
        assertEquals("退出确认", shadowOf(exit).getTitle().toString());
        Button stay = exit.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("好吧", stay.getText().toString());
        stay.performClick();
        // Idling the main looper lets the dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void payOpensCashierForTheOrder() {
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        quickLogin(game);

        // A first argument with no sign in its JSON opens nothing. With a sign, PayActivity opens
        // with the order id as oid, and the 600 passed in appears as money 6 in the url, a factor
        // of 100.
        HuaShengSDK.getInstance().pay(game, new PayParams("{}", "7", 600, "order-a", "gems"));
        assertNull(shadowOf(game).getNextStartedActivity());
        HuaShengSDK.getInstance().pay(game, new PayParams("{\"sign\":\"s1\"}", "7", 600, "order-a", "gems"));

        Intent cashier = shadowOf(game).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("order-a", cashier.getStringExtra("oid"));
        Uri url = Uri.parse(cashier.getStringExtra("url"));
        assertEquals("6", url.getQueryParameter("money"));
        assertEquals(game.token.getUserId(), url.getQueryParameter("uid"));
    }

    @Test
    public void expiredSessionLogsOut() {
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        quickLogin(game);
        // Swapping every user's token makes the session stale, so the real-name config request
        // that follows is expected to end in a logout the host hears and no logged-in user.
        for (SdkServer.User user : SdkServer.users.values()) {
            user.token = "expired";
        }

        RealNameUtil.getIdCardConfigByApp(false);
        waitFor(() -> game.heard.contains("logout"));
        assertFalse(HSUserInfo.isLogin());
    }

    private static void quickLogin(GameActivity game) {
        openLogin(game);
        anyLogin(game);
    }

    private static void openLogin(GameActivity game) {
        game.user.login();
        // The wait lasts until the login fragment is added and has its view, since anyLogin clicks
        // a view inside it.
        waitFor(() -> LoginDialogFra.loginDialogFra != null && LoginDialogFra.loginDialogFra.isAdded() && LoginDialogFra.loginDialogFra.getView() != null);
    }

    private static void anyLogin(GameActivity game) {
        LoginDialogFra.loginDialogFra.getView().findViewById(ResourceUtil.getId(game, "any_login")).performClick();
        // Done once the host has a token through onLoginResult.
        waitFor(() -> game.token != null);
    }

    private static Map<String, String> last() {
        // The latest report; callers must first make sure reports is not empty, as start's waits
        // do.
        return SdkServer.reports.get(SdkServer.reports.size() - 1);
    }

    static void waitFor(BooleanSupplier done) {
        // Polls until done holds or 20000 ms pass, failing with "timed out". Each pass idles the
        // main looper so posted work runs, then sleeps 20 ms, which allows roughly 1000 passes at
        // most.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
