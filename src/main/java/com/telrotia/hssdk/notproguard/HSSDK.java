/*
 * The SDK's entry point. login keeps the game activity and the callback, reads the SDK's settings
 * once from the game's manifest meta-data, fetches which sign-in buttons to show and opens the
 * login dialog. After login the float button stays on the game's window and opens the game
 * dialog. logout clears the stored user and tells the game through HSSDKCallBack.
 */
package com.telrotia.hssdk.notproguard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrinex.nanobox.huasheng.NaNoApplication;
import com.qiyukf.unicorn.api.Unicorn;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.Server;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.HandleUtil;
import com.telrotia.hssdk.view.ActivityFloat;
import com.telrotia.hssdk.view.GameDialogFragment;
import com.telrotia.hssdk.view.LoginDialogFra;
import com.telrotia.hssdk.view.PayActivity;
import com.telrotia.hssdk.view.TestDialogFra;
import com.telrotia.hssdk.view.UpdateDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class HSSDK {
    /**
     * Set only by login. getActivity, logout, showGameDialog, getVer and the request callbacks all
     * read it, so login must run before any of them.
     */
    private static Activity activity;
    /**
     * Set by setCallBack. logout notifies it only when it is non-null.
     */
    private static HSSDKCallBack hssdkCallBack;
    /**
     * Set by login on each call and also returned by getHsLoginCallBack.
     */
    public static HSLoginCallBack hsLoginCallBack;
    /**
     * 客服列表, filled by getServerList
     */
    public static List<Server> servers;
    /**
     * The manifest meta-data, loaded by the first login only. setting reads from it, so getAppid,
     * getGame_id, getMid and getExtAdd work only after login.
     */
    private static Bundle settings;

    public static void setCallBack(HSSDKCallBack callBack) {
        hssdkCallBack = callBack;
    }

    /**
     * The order matters: the activity, callback and settings must be in place before the three
     * requests go out, because each request sends the app id. The update check and the activity
     * picture do not wait for each other. The login dialog opens only when the login-button
     * request succeeds, and its answer is stored under "loginBut" first. The game should pass its
     * onActivityResult to the returned object.
     */
    public static OnTencentResult login(final Activity act, HSLoginCallBack callBack) {
        activity = act;
        hsLoginCallBack = callBack;
        // Later logins reuse the settings read for the first activity, even if a different
        // activity is passed.
        if (settings == null) {
            readSettings();
        }
        checkUpdate();
        showActivity();
        HttpUtil.url(Constant.LOGIN_BTN).add("appId", getAppid()).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                SPUtils.getInstance().put("loginBut", data);
                new LoginDialogFra().show(act.getFragmentManager(), "login");
            }
        });
        return new OnTencentResult() {
            @Override
            public void result(int requestCode, int resultCode, Intent data) {
                // The result is forwarded only while getLoginDialogFra returns a dialog; otherwise
                // it is dropped.
                if (getLoginDialogFra() != null) {
                    getLoginDialogFra().result(requestCode, resultCode, data);
                }
            }
        };
    }

    /**
     * metaData is null when the manifest declares none, and a failed package lookup ends the same
     * way. Both fall back to an empty bundle, so setting never meets a null bundle. The values are
     * then copied into the Constant fields.
     */
    private static void readSettings() {
        try {
            settings = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            settings = null;
        }
        if (settings == null) {
            settings = new Bundle();
        }
        Constant.QQ_APP_ID = setting("HS_QQ_APP_ID");
        Constant.WX_APP_ID = setting("HS_WX_APP_ID");
        Constant.WX_APP_SECRET = setting("HS_WX_APP_SECRET");
        Constant.GDTID = setting("HS_GDT_ID");
        Constant.GDTKEY = setting("HS_GDT_KEY");
        // Because setting gives "" for a missing key, isGDT is false unless HS_GDT_ID is present
        // and non-empty.
        SPUtils.getInstance().put("isGDT", !Constant.GDTID.isEmpty());
    }

    /**
     * String.valueOf turns non-string meta-data such as an integer 123 into "123". An absent key
     * gives "".
     */
    private static String setting(String key) {
        Object value = settings.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Sends the app id and the installed versionCode. The dialog appears only when the server's
     * integer "ver" is strictly greater: installed 12 with server 13 shows it, while 12 with 12
     * does not. A missing key throws JSONException, which is only logged.
     */
    private static void checkUpdate() {
        HttpUtil.url(Constant.UPDATE_URL).add("appId", getAppid()).add("ver", getVer()).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                try {
                    JSONObject version = new JSONObject(data);
                    // getVer always returns digits, either the versionCode or "0". So after a
                    // failed package lookup, any server ver above 0 prompts an update.
                    if (version.getInt("ver") > Integer.parseInt(getVer())) {
                        UpdateDialog.show(activity.getFragmentManager(), version.getString("content"), version.getString("url"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The game's current activity, if any, floats as a picture until the player logs in.
     */
    private static void showActivity() {
        HttpUtil.url(Constant.GETNOWACTIVITYINFO).add("appId", getAppid()).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                try {
                    String img = new JSONObject(data).optString("img");
                    // optString gives "" when "img" is absent. The picture is shown only when
                    // there is an image, nobody is logged in yet, and no ActivityFloat instance is
                    // already up, so two pictures never stack.
                    if (!img.isEmpty() && !HSUserInfo.isLogin() && ActivityFloat.getInstance() == null) {
                        ActivityFloat activityFloat = new ActivityFloat();
                        Bundle bundle = new Bundle();
                        bundle.putString("img", img);
                        activityFloat.setArguments(bundle);
                        activityFloat.show(activity.getFragmentManager(), "activity");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The steps run in this order: clear the stored user, sign out of the service SDK, drop the
     * waiting handler callbacks, close the float button, and only then tell the game.
     */
    public static void logout() {
        // Clearing the whole "HSSDK" file also removes the "loginInfo" written by
        // HSLoginInfo.save, so getCurrentLoginInfo afterwards parses "{}". commit writes before
        // the next steps run.
        activity.getSharedPreferences("HSSDK", Context.MODE_PRIVATE).edit().clear().commit();
        Unicorn.logout();
        HandleUtil.unInit();
        if (TestDialogFra.getInstance() != null) {
            TestDialogFra.getInstance().dismiss();
        }
        if (hssdkCallBack != null) {
            hssdkCallBack.onLogOutBtnClick();
        }
    }

    /**
     * Opens the cashier page for the order; price is in yuan.
     */
    public static void pay(Activity act, int uid, String serverId, String price, String sign, String orderNo, String productName) {
        // The Uri builder percent-encodes each value. The price string is sent unchanged as
        // "money".
        String url = Uri.parse(Constant.PAY_LIST).buildUpon()
                .appendQueryParameter("uid", String.valueOf(uid))
                .appendQueryParameter("appId", getAppid())
                .appendQueryParameter("mid", getMid())
                .appendQueryParameter("server_id", serverId)
                .appendQueryParameter("money", price)
                .appendQueryParameter("order_no", orderNo)
                .appendQueryParameter("product_name", productName)
                .appendQueryParameter("sign", sign)
                .build().toString();
        // The order number also travels separately as "oid".
        act.startActivity(new Intent(act, PayActivity.class).putExtra("url", url).putExtra("oid", orderNo));
    }

    /**
     * Every field is posted as a string, and the server's answer is ignored.
     */
    public static void reportUserInfo(String serverId, String uid, String roleId, String roleName, String roleLevel,
                                      String money, String time, String gameRoleId, String type, String sign) {
        HttpUtil.url(Constant.reportUserRoleInfo)
                .add("appId", getAppid())
                .add("server_id", serverId)
                .add("uid", uid)
                .add("role_id", roleId)
                .add("role_name", roleName)
                .add("role_level", roleLevel)
                .add("money", money)
                .add("time", time)
                .add("game_role_id", gameRoleId)
                .add("type", type)
                .add("sign", sign)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                    }
                });
    }

    /**
     * 添加悬浮球; the game's resume puts it back after a pause closed it.
     */
    public static void addDragFloatButtin(Activity act) {
        // The float button is shown at once. The lifecycle callback then replaces whatever
        // callback the application held before, so each later resume shows a new float button, but
        // only while a user is logged in.
        new TestDialogFra().show(act.getFragmentManager(), "float");
        NaNoApplication.hsLifeSycleCallBack = new NaNoApplication.HSLifeSycleCallBack() {
            @Override
            public void onStart(Activity activity) {
            }

            @Override
            public void onPause(Activity activity) {
            }

            @Override
            public void onResume(Activity activity) {
                if (HSUserInfo.isLogin()) {
                    new TestDialogFra().show(activity.getFragmentManager(), "float");
                }
            }
        };
    }

    /**
     * Uses the activity stored by login, not necessarily the one now in front.
     */
    public static void showGameDialog() {
        new GameDialogFragment().show(activity.getFragmentManager(), "game");
    }

    /**
     * servers stays null until this answer arrives, and keeps its old value if the request fails.
     */
    public static void getServerList() {
        HttpUtil.url(Constant.GETCUSTOMERSERVICE).add("game_id", getGame_id()).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                servers = new Gson().fromJson(data, new TypeToken<List<Server>>() {
                }.getType());
            }
        });
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Returns the same activity as getActivity.
     */
    public static Activity getA() {
        return activity;
    }

    public static HSSDKCallBack getHssdkCallBack() {
        return hssdkCallBack;
    }

    public static HSLoginCallBack getHsLoginCallBack() {
        return hsLoginCallBack;
    }

    public static LoginDialogFra getLoginDialogFra() {
        return LoginDialogFra.loginDialogFra;
    }

    /**
     * Read from the manifest meta-data through setting; "" when the key is missing.
     */
    public static String getAppid() {
        return setting("HS_APP_ID");
    }

    public static String getGame_id() {
        return setting("HS_GAME_ID");
    }

    public static String getMid() {
        return setting("HS_MID");
    }

    public static String getExtAdd() {
        return setting("HS_EXT_ADD");
    }

    public static String getMyPackageName() {
        return activity.getPackageName();
    }

    /**
     * Returns the versionCode as a decimal string, or "0" when the package info cannot be found.
     */
    public static String getVer() {
        try {
            return String.valueOf(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }
}
