/*
 * Phone sign-up with the image captcha and SMS code, then password login, through the SDK's login
 * dialog against the server stand-in; an SMS code that is answered after the phone screen closed;
 * a password reset on the forget-password screen.
 */
package com.telrotia.hssdk.view;

import static com.telrotia.hssdk.view.LoginFlow.click;
import static com.telrotia.hssdk.view.LoginFlow.toastAfter;
import static com.telrotia.hssdk.view.LoginFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginPhoneTest {

    @Before
    public void server() {
        SdkServer.start();
    }

    @Test
    public void registerThenPasswordLogin() {
        LoginFlow flow = new LoginFlow();
        PhoneRegisterFragment screen = flow.phoneScreen();
        // Asking for a code with an empty phone field must give the empty-number toast and must
        // not open the image captcha.
        assertEquals("手机号不能为空", toastAfter(() -> click(screen, "sen_yanzhen")));
        assertNull(flow.shown(ImgCodeDiaFra.class));

        String phone = LoginFlow.newPhone();
        flow.register(screen, phone, "pass1234");
        int uid = flow.awaitLogin();
        // A successful sign-up closes the login dialog.
        assertNull(flow.shown(LoginDialogFra.class));

        PhoneRegisterFragment reg = flow.phoneScreen();
        assertEquals("账号或密码错误", toastAfter(() -> LoginFlow.passwordLogin(reg, phone, "wrong99")));
        // The screen stays in password mode after the failed try, so only the password is typed
        // again.
        LoginFlow.type(reg, "password", "pass1234");
        click(reg, "register");
        assertEquals(uid, flow.awaitLogin());
    }

    @Test
    public void smsCodeAnsweredAfterThePhoneScreenClosed() {
        LoginFlow flow = new LoginFlow();
        PhoneRegisterFragment screen = flow.phoneScreen();
        ImgCodeDiaFra img = flow.captcha(screen, LoginFlow.newPhone());
        assertEquals("验证码已发送", toastAfter(() -> {
            click(img, "confirm");
            // click idles the looper only once, but the server's answer arrives later, so the
            // screen is gone before the answer comes; the toast must still appear.
            screen.dismiss();
        }));
    }

    @Test
    public void forgetPasswordThenNewPasswordLogsIn() {
        String phone = LoginFlow.newPhone();
        LoginFlow flow = new LoginFlow();
        flow.register(flow.phoneScreen(), phone, "oldpass1");
        int uid = flow.awaitLogin();

        click(flow.phoneScreen(), "forget");
        // The forget button starts an activity, and its intent is used to build ForgetPwd.
        Intent started = shadowOf(flow.activity).getNextStartedActivity();
        ForgetPwd forget = Robolectric.buildActivity(ForgetPwd.class, started).setup().get();
        find(forget, "phone").setText(phone);
        find(forget, "getCode").performClick();
        waitFor(() -> SdkServer.lastSmsCode(phone) != null);
        find(forget, "code").setText(SdkServer.lastSmsCode(phone));
        find(forget, "new_pwd").setText("newpass2");
        find(forget, "pwd_confirm").setText("newpass2");
        find(forget, "confirm").performClick();
        // ForgetPwd finishing is taken as a successful reset.
        waitFor(forget::isFinishing);

        LoginFlow.passwordLogin(flow.phoneScreen(), phone, "newpass2");
        // The new password must log into the same account.
        assertEquals(uid, flow.awaitLogin());
    }

    private static TextView find(Activity a, String name) {
        // Views are found by resource name through ResourceUtil, as the screens look them up.
        return a.findViewById(ResourceUtil.getId(a, name));
    }
}
