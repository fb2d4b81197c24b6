/*
 * Phone sign-up and password login through the SDK's login dialog against the server stand-in.
 */
package com.telrotia.hssdk.view;

import static com.telrotia.hssdk.view.LoginFlow.click;
import static com.telrotia.hssdk.view.LoginFlow.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.telrotia.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginPhoneTest {

    @Before
    public void server() {
        SdkServer.start();
    }

    @Test
    public void newPhoneRegistersWithSmsCodeAndIsLoggedIn() {
        LoginFlow flow = new LoginFlow();
        PhoneRegisterFragment reg = flow.phoneScreen(flow.login());

        flow.register(reg, LoginFlow.newPhone(), "pass1234");

        flow.awaitLogin();
        assertFalse(reg.isAdded());
        assertNull(flow.shown(LoginDialogFra.class));
    }

    @Test
    public void wrongPasswordShowsServerMessageThenPasswordLogsIn() {
        String phone = LoginFlow.newPhone();
        LoginFlow flow = new LoginFlow();
        flow.register(flow.phoneScreen(flow.login()), phone, "pass1234");
        String uid = flow.awaitLogin();
        flow.loggedIn = null;

        PhoneRegisterFragment reg = flow.phoneScreen(flow.login());
        String message = toastAfter(() -> LoginFlow.passwordLogin(reg, phone, "wrong99"));
        assertNotEquals("登录成功", message);
        assertNull(flow.loggedIn);

        LoginFlow.type(reg, "password", "pass1234");
        click(reg, "register");
        assertEquals(uid, flow.awaitLogin());
    }

    @Test
    public void emptyPhoneShowsPrompt() {
        LoginFlow flow = new LoginFlow();
        PhoneRegisterFragment reg = flow.phoneScreen(flow.login());

        assertEquals("手机号不能为空", toastAfter(() -> click(reg, "sen_yanzhen")));
        assertNull(flow.shown(ImgCodeDiaFra.class));
    }
}
