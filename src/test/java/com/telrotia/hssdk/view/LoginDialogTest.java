/*
 * The login dialog's other ways in, each against the server stand-in and the sign-in stand-ins:
 * quick login with the anonymous bind-phone reminder, one-click login and its save-account dialog
 * (which tells when its screenshot could not be written), the ban notice, WeChat and QQ, the
 * real-name prompt that follows a login, and the activity float shown before login.
 */
package com.telrotia.hssdk.view;

import static com.telrotia.hssdk.view.LoginFlow.click;
import static com.telrotia.hssdk.view.LoginFlow.toastAfter;
import static com.telrotia.hssdk.view.LoginFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.HSWXEntryActivity;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.VersionControl;
import com.telrotia.server.SdkServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.qiyukf.unicorn.api.ConsultSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    @Before
    public void server() {
        SdkServer.start();
    }

    @Test
    public void quickLoginThenAsksToBindPhoneWhenTimeIsUp() {
        LoginFlow flow = new LoginFlow();
        click(flow.login(), "any_login");
        flow.awaitLogin();
        assertTrue(SPUtils.getInstance().getBoolean(Constant.IS_ANOYMITY));
        // Straight after a quick login the bind-phone reminder must not be showing yet.
        assertNull(flow.shown(BindPhoneDia.class));

        // The delay is kept as a string in shared preferences; idleFor moves the looper clock on
        // by that many seconds, so anything delayed by that time becomes due without real waiting.
        int seconds = Integer.parseInt(SPUtils.getInstance().getString(Constant.IS_ANOYMITY_TIME));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        flow.await(BindPhoneDia.class);
    }

    @Test
    public void oneClickLogsInWithDeviceNumberAndNewAccountSavesPassword() {
        LoginFlow flow = new LoginFlow();
        String phone = LoginFlow.newPhone();
        // The telephony shadow gives the device a line number, which the one-click stub returns as
        // the login token with its success code.
        shadowOf(flow.activity.getSystemService(TelephonyManager.class)).setLine1Number(phone);
        click(flow.login(), "phone");
        int uid = flow.awaitLogin();
        SdkServer.User user = SdkServer.users.get("phone:" + phone);
        assertEquals(user.uid, uid);
        // A successful one-click login never opens the phone sign-in screen.
        assertNull(flow.shown(PhoneRegisterFragment.class));
        // A new account gets the save dialog, which must show the server's display name and
        // password for it.
        SaveFra save = flow.await(SaveFra.class);
        assertEquals(user.showName, LoginFlow.<TextView>view(save, "username").getText().toString());
        assertEquals(user.password, LoginFlow.<TextView>view(save, "password").getText().toString());
        save.dismiss();

        // Logging in again with the same number must give the same uid, and since the account is
        // no longer new, no save dialog appears.
        click(flow.phoneScreen(), "oneLogin");
        assertEquals(uid, flow.awaitLogin());
        assertNull(flow.shown(SaveFra.class));
    }

    @Test
    public void accountScreenshotThatCannotBeWrittenIsNotReportedSaved() throws Exception {
        LoginFlow flow = new LoginFlow();
        shadowOf(flow.activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The storage root is an ordinary temp file, so no folder under it can be made, and the
        // ImageUtils save returns false before writing anything.
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempFile("storage", ".txt"));
        shadowOf(flow.activity.getSystemService(TelephonyManager.class)).setLine1Number(LoginFlow.newPhone());
        click(flow.login(), "phone");
        flow.awaitLogin();
        TextView tip = LoginFlow.view(flow.await(SaveFra.class), "to_login");
        // The tip is filled in after the save attempt, so the test waits for text instead of
        // reading it at once.
        waitFor(() -> tip.getText().length() > 0);
        // The expected text tells the player that the screenshot failed and to remember the
        // account and password.
        assertEquals("截图保存失败，请牢记您的账号密码", tip.getText().toString());
    }

    @Test
    public void bannedAccountGetsBanNoticeWithContactForItsUid() {
        LoginFlow flow = new LoginFlow();
        click(flow.login(), "any_login");
        flow.awaitLogin();
        // Once the device's OAID is known the quick-login account is the OAID's.
        click(flow.login(), "any_login");
        int uid = flow.awaitLogin();
        // The account is found by uid because its key in the map is not known here.
        SdkServer.User user = SdkServer.users.values().stream().filter(u -> u.uid == uid).findFirst().get();
        user.banned = true;
        click(flow.login(), "any_login");
        ShowDialogDia ban = flow.await(ShowDialogDia.class);
        // The flag is cleared as soon as the notice is up, so the account is not left banned.
        user.banned = false;
        // A refused login must not reach onSuccess.
        assertNull(flow.loggedIn);
        assertEquals("账号异常", LoginFlow.<TextView>view(ban, "show_title").getText().toString());
        assertTrue(LoginFlow.<TextView>view(ban, "show_message").getText().toString().contains("封禁"));

        click(ban, "contact_server");
        // The customer-service screen may start after the click returns, so the test waits until a
        // started activity is queued.
        LoginFlow.waitFor(() -> shadowOf(flow.activity).peekNextStartedActivity() != null);
        Intent service = shadowOf(flow.activity).getNextStartedActivity();
        assertEquals(HSFrameAct.class.getName(), service.getComponent().getClassName());
        assertEquals("在线客服", service.getStringExtra("title"));
        // The consult source's custom field must carry the banned account's uid.
        assertEquals(String.valueOf(uid), ((ConsultSource) service.getSerializableExtra("data")).custom);
    }

    @Test
    public void activityFloatTapShowsActivityPicture() {
        // getInstance may return a float left over from an earlier test; it is dismissed so that
        // await finds the one this login shows.
        if (ActivityFloat.getInstance() != null) {
            ActivityFloat.getInstance().dismiss();
        }
        LoginFlow flow = new LoginFlow();
        flow.login();
        View button = LoginFlow.view(flow.await(ActivityFloat.class), "drag");
        // A down and an up at the same point, with no move between them, make a tap rather than a
        // drag.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        PictureDiaFra picture = flow.await(PictureDiaFra.class);
        // The picture URL is built from the app id.
        assertEquals("https://www.game-sdk.example/activity/" + HSSDK.getAppid() + ".png", picture.getArguments().getString("img"));
    }

    @Test
    public void weChatAnswerLogsIn() {
        LoginFlow flow = new LoginFlow();
        flow.login();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        // The success response is handed straight to the WeChat entry activity's onResp.
        Robolectric.buildActivity(HSWXEntryActivity.class).create().get().onResp(resp);
        flow.awaitLogin();
        // After the WeChat login the login dialog must be gone.
        assertNull(flow.shown(LoginDialogFra.class));
    }

    @Test
    public void qqAnswerLogsIn() {
        LoginFlow flow = new LoginFlow();
        click(flow.login(), "qq");
        int deviceUid = flow.awaitLogin();
        click(flow.login(), "qq");
        // Before any QQ answer is handed in, both "qq" clicks log in with the same uid.
        assertEquals(deviceUid, flow.awaitLogin());

        Intent data = new Intent().putExtra("key_response", "{\"access_token\":\"qq-token-1\",\"openid\":\"qq-open-1\"}");
        // The QQ answer is passed to the dialog's result method as JSON under "key_response".
        flow.login().result(11101, Activity.RESULT_OK, data);
        int uid = flow.awaitLogin();
        // The server names a QQ account "QQ" followed by its openid.
        assertTrue(SdkServer.users.values().stream().anyMatch(u -> u.uid == uid && "QQqq-open-1".equals(u.showName)));
    }

    @Test
    public void realNamePromptBindsIdCard() {
        LoginFlow flow = new LoginFlow();
        click(flow.login(), "any_login");
        flow.awaitLogin();
        RealNameDiaFra real = flow.await(RealNameDiaFra.class);
        LoginFlow.type(real, "name", "张三");
        LoginFlow.type(real, "cardnum", "110101201501010011");
        // The agreement box is ticked before confirming.
        click(real, "check_box");
        // Confirming must show the success toast, after which the real-name details screen
        // appears.
        assertEquals("实名认证成功", toastAfter(() -> click(real, "conform")));
        flow.await(RealMessageFragment.class);
    }

    @Test
    public void olderVersionIsOfferedTheUpdate() {
        LoginFlow flow = new LoginFlow();
        // A version code of 0 makes the installed app older than the version the server offers.
        shadowOf(flow.activity.getPackageManager()).getInternalMutablePackageInfo(flow.activity.getPackageName()).versionCode = 0;
        flow.login();

        click(flow.await(UpdateDialog.class), "conform");
        Intent service = shadowOf(flow.activity.getApplication()).getNextStartedService();
        assertEquals(VersionControl.class.getName(), service.getComponent().getClassName());
        // Accepting the update starts the VersionControl service with the package URL.
        assertTrue(service.getStringExtra("url").endsWith("-1.apk"));
    }
}
