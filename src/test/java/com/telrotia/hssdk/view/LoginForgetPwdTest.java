/*
 * Password reset on the forget-password screen with the SMS code the server stand-in sent, then a
 * login with the new password.
 */
package com.telrotia.hssdk.view;

import static com.telrotia.hssdk.view.LoginFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginForgetPwdTest {

    @Before
    public void server() {
        SdkServer.start();
    }

    @Test
    public void resetPasswordLetsNewPasswordLogIn() {
        String phone = LoginFlow.newPhone();
        LoginFlow flow = new LoginFlow();
        flow.register(flow.phoneScreen(flow.login()), phone, "oldpass1");
        String uid = flow.awaitLogin();
        flow.loggedIn = null;

        ForgetPwd forget = Robolectric.setupActivity(ForgetPwd.class);
        TextView getCode = find(forget, "getCode");
        find(forget, "phone").setText(phone);
        getCode.performClick();
        waitFor(() -> !"获取验证码".equals(getCode.getText().toString()));
        find(forget, "code").setText(SdkServer.lastSmsCode(phone));
        find(forget, "new_pwd").setText("newpass2");
        find(forget, "pwd_confirm").setText("newpass2");
        find(forget, "confirm").performClick();
        waitFor(forget::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());

        LoginFlow.passwordLogin(flow.phoneScreen(flow.login()), phone, "newpass2");
        assertEquals(uid, flow.awaitLogin());
    }

    private static <V extends TextView> V find(Activity a, String name) {
        return a.findViewById(ResourceUtil.getId(a, name));
    }
}
