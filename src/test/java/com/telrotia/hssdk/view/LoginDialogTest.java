/*
 * The login dialog's other ways in: quick login with the anonymous bind-phone reminder, one-click
 * login, WeChat and QQ, each against the server stand-in and the sign-in stand-ins.
 */
package com.telrotia.hssdk.view;

import static com.telrotia.hssdk.view.LoginFlow.click;
import static com.telrotia.hssdk.view.LoginFlow.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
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
    public void oneClickUnavailableOpensPhoneScreen() {
        LoginFlow flow = new LoginFlow();
        PhoneRegisterFragment reg = flow.phoneScreen(flow.login());

        assertEquals("您暂不支持一键登录", toastAfter(() -> click(reg, "oneLogin")));
        assertNotSame(reg, flow.await(PhoneRegisterFragment.class));
    }

    @Test
    public void weChatUserFromEntryLogsIn() {
        LoginFlow flow = new LoginFlow();
        LoginDialogFra dialog = flow.login();
        assertEquals("您的设备未安装微信客户端", toastAfter(() -> click(dialog, "wx")));

        HSSDK.getLoginDialogFra().thirdPartPlatformLogin(
                "{\"openid\":\"wx-open-1\",\"unionid\":\"wx-union-1\",\"nickname\":\"wx user\"}", "3");
        String uid = flow.awaitLogin();
        flow.loggedIn = null;
        flow.login().thirdPartPlatformLogin(
                "{\"openid\":\"wx-open-1\",\"unionid\":\"wx-union-1\",\"nickname\":\"wx user\"}", "3");
        assertEquals(uid, flow.awaitLogin());
    }

    @Test
    public void qqStandInErrorLeavesDialogOpen() {
        LoginFlow flow = new LoginFlow();
        LoginDialogFra dialog = flow.login();

        click(dialog, "qq");

        assertTrue(dialog.isAdded());
        assertNull(flow.loggedIn);
    }
}
