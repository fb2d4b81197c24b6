/*
 * The login dialog's other ways in, each against the server stand-in and the sign-in stand-ins:
 * quick login with the anonymous bind-phone reminder, one-click login, WeChat and QQ, and the
 * real-name prompt that follows a login.
 */
package com.telrotia.hssdk.view;

import static com.telrotia.hssdk.view.LoginFlow.click;
import static com.telrotia.hssdk.view.LoginFlow.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.SPUtils;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.HSWXEntryActivity;
import com.telrotia.hssdk.util.VersionControl;
import com.telrotia.server.SdkServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertNull(flow.shown(BindPhoneDia.class));

        int seconds = Integer.parseInt(SPUtils.getInstance().getString(Constant.IS_ANOYMITY_TIME));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        flow.await(BindPhoneDia.class);
    }

    @Test
    public void oneClickLogsInWithDeviceNumber() {
        LoginFlow flow = new LoginFlow();
        shadowOf(flow.activity.getSystemService(TelephonyManager.class)).setLine1Number("13700001111");
        click(flow.login(), "phone");
        int uid = flow.awaitLogin();
        assertEquals(SdkServer.users.get("phone:13700001111").uid, uid);
        assertNull(flow.shown(PhoneRegisterFragment.class));
    }

    @Test
    public void weChatAnswerLogsIn() {
        LoginFlow flow = new LoginFlow();
        flow.login();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        Robolectric.buildActivity(HSWXEntryActivity.class).create().get().onResp(resp);
        flow.awaitLogin();
        assertNull(flow.shown(LoginDialogFra.class));
    }

    @Test
    public void qqAnswerLogsIn() {
        LoginFlow flow = new LoginFlow();
        click(flow.login(), "qq");
        int deviceUid = flow.awaitLogin();
        click(flow.login(), "qq");
        assertEquals(deviceUid, flow.awaitLogin());

        Intent data = new Intent().putExtra("key_response", "{\"access_token\":\"qq-token-1\",\"openid\":\"qq-open-1\"}");
        flow.login().result(11101, Activity.RESULT_OK, data);
        int uid = flow.awaitLogin();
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
        click(real, "check_box");
        assertEquals("实名认证成功", toastAfter(() -> click(real, "conform")));
        flow.await(RealMessageFragment.class);
    }

    @Test
    public void olderVersionIsOfferedTheUpdate() {
        LoginFlow flow = new LoginFlow();
        shadowOf(flow.activity.getPackageManager()).getInternalMutablePackageInfo(flow.activity.getPackageName()).versionCode = 0;
        flow.login();

        click(flow.await(UpdateDialog.class), "conform");
        Intent service = shadowOf(flow.activity.getApplication()).getNextStartedService();
        assertEquals(VersionControl.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("url").endsWith("-1.apk"));
    }
}
