/*
 * Test helper for the login screens: starts a game activity on a device with an id, opens the
 * SDK's login dialog through HSSDK.login, drives the dialogs by the view names the screens look
 * up, and waits for the server stand-in's answers on the main looper.
 */
package com.telrotia.hssdk.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrotia.hssdk.notproguard.HSLoginCallBack;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.server.SdkServer;
import com.telrotia.wzjh.test.TestActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

final class LoginFlow {
    final Activity activity;
    HSLoginInfo loggedIn;

    LoginFlow() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "login-device");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.setupActivity(TestActivity.class);
    }

    /** Calls the SDK's own login entry and waits for the login dialog. */
    LoginDialogFra login() {
        loggedIn = null;
        HSSDK.login(activity, new HSLoginCallBack() {
            @Override
            public void onSuccess(HSLoginInfo info) {
                loggedIn = info;
            }

            @Override
            public void onDismiss() {
            }
        });
        return await(LoginDialogFra.class);
    }

    /** Waits for HSLoginCallBack.onSuccess and returns the uid the server answered. */
    int awaitLogin() {
        waitFor(() -> loggedIn != null);
        assertTrue(loggedIn.getUid() > 10000);
        return loggedIn.getUid();
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The newest shown dialog of that class, or null. */
    <T extends Fragment> T shown(Class<T> type) {
        List<Fragment> fragments = activity.getFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i)) && fragments.get(i).isAdded()) {
                return type.cast(fragments.get(i));
            }
        }
        return null;
    }

    <T extends Fragment> T await(Class<T> type) {
        waitFor(() -> shown(type) != null && shown(type).getView() != null);
        return shown(type);
    }

    static <V extends View> V view(Fragment f, String name) {
        return f.getView().findViewById(ResourceUtil.getId(f.getActivity(), name));
    }

    static void type(Fragment f, String name, String text) {
        TextView v = view(f, name);
        v.requestFocus();
        v.setText(text);
    }

    static void click(Fragment f, String name) {
        view(f, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Phone button of the login dialog; with no phone number one-click fails and the phone screen opens. */
    PhoneRegisterFragment phoneScreen() {
        click(login(), "phone");
        return await(PhoneRegisterFragment.class);
    }

    /** Registers a phone on the phone screen with the image captcha and the SMS code the server sent. */
    void register(PhoneRegisterFragment reg, String phone, String password) {
        click(captcha(reg, phone), "confirm");
        waitFor(() -> SdkServer.lastSmsCode(phone) != null);
        type(reg, "yanzhengma", SdkServer.lastSmsCode(phone));
        type(reg, "password", password);
        click(reg, "register");
    }

    /** Asks the phone screen for an SMS code; returns the image captcha, filled in but not confirmed. */
    ImgCodeDiaFra captcha(PhoneRegisterFragment reg, String phone) {
        type(reg, "username", phone);
        click(reg, "sen_yanzhen");
        ImgCodeDiaFra img = await(ImgCodeDiaFra.class);
        waitFor(() -> ((ImageView) view(img, "img_code")).getDrawable() != null);
        type(img, "code", SdkServer.lastCaptchaCode());
        return img;
    }

    /** Switches the phone screen to password login and submits. */
    static void passwordLogin(PhoneRegisterFragment reg, String phone, String password) {
        click(reg, "to_login");
        type(reg, "username", phone);
        type(reg, "password", password);
        click(reg, "register");
    }

    /** A phone number no earlier test used. */
    static String newPhone() {
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    /** Runs the action and returns the text of the first toast shown after it. */
    static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast().toString();
    }
}
