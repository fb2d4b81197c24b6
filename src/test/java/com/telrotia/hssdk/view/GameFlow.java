/*
 * Test helper for the game dialog's screens: quick login through the SDK's login dialog on a
 * device with a given ANDROID_ID, opening the activities the screens start, clicking views by the
 * names the screens look up and waiting for the server stand-in's answers on the main looper.
 */
package com.telrotia.hssdk.view;

import static com.telrotia.hssdk.view.LoginFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSLoginCallBack;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.HSSDKCallBack;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.wzjh.test.TestActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

final class GameFlow {
    final Activity game = Robolectric.setupActivity(TestActivity.class);
    /** What the game heard through HSSDKCallBack. */
    final List<String> heard = new ArrayList<>();
    String uid;

    GameFlow() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HSSDK.setCallBack(new HSSDKCallBack() {
            @Override
            public void onExistBtnClick() {
                heard.add("exit");
            }

            @Override
            public void onLogOutBtnClick() {
                heard.add("logout");
            }
        });
    }

    /** Quick login ("any_login") as the device with this ANDROID_ID; waits for the service list too. */
    GameFlow login(String device) {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        HSSDK.servers = null;
        // An earlier test's activity is never paused, so its float button would stay the one shown.
        if (TestDialogFra.getInstance() != null) {
            TestDialogFra.getInstance().dismiss();
        }
        HSLoginInfo[] info = new HSLoginInfo[1];
        HSSDK.login(game, new HSLoginCallBack() {
            @Override
            public void onSuccess(HSLoginInfo loginInfo) {
                info[0] = loginInfo;
            }
        });
        waitFor(() -> dialog(LoginDialogFra.class) != null);
        click(dialog(LoginDialogFra.class).getView(), "any_login");
        waitFor(() -> info[0] != null && HSSDK.servers != null);
        uid = HSUserInfo.getCurrentUser().getUid();
        assertEquals(uid, String.valueOf(info[0].getUid()));
        return this;
    }

    /** The game dialog the float button opens, once shown. */
    View gameDialog() {
        HSSDK.showGameDialog();
        waitFor(() -> dialog(GameDialogFragment.class) != null);
        return dialog(GameDialogFragment.class).getView();
    }

    /** The newest shown framework dialog of that type in the game activity, or null. */
    <T extends Fragment> T dialog(Class<T> type) {
        return dialog(game, type);
    }

    static <T extends Fragment> T dialog(Activity activity, Class<T> type) {
        List<Fragment> fragments = activity.getFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i)) && fragments.get(i).isAdded() && fragments.get(i).getView() != null) {
                return type.cast(fragments.get(i));
            }
        }
        return null;
    }

    /** Creates the activity the code just started, from the intent it started it with. */
    static <T extends Activity> T open(Class<T> type) {
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            fail("no activity started, expected " + type.getSimpleName());
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Confirms the newest MessageDialogFragment of that activity; returns its message. */
    static String confirm(Activity activity) {
        waitFor(() -> dialog(activity, MessageDialogFragment.class) != null);
        MessageDialogFragment message = dialog(activity, MessageDialogFragment.class);
        String text = text(message.getView(), "message");
        click(message.getView(), "conform");
        return text;
    }

    static <V extends View> V view(View root, String name) {
        V view = root.findViewById(ResourceUtil.getId(root.getContext(), name));
        if (view == null) {
            fail("no view " + name);
        }
        return view;
    }

    static <V extends View> V view(Activity activity, String name) {
        return view(activity.getWindow().getDecorView(), name);
    }

    static String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }

    static void type(Activity activity, String name, String text) {
        ((TextView) view(activity, name)).setText(text);
    }

    static void click(View root, String name) {
        view(root, name).performClick();
        idle();
    }

    static void click(Activity activity, String name) {
        click(activity.getWindow().getDecorView(), name);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
