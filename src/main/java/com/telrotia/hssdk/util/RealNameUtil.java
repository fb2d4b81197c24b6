/*
 * The real-name prompt after login. The server's config says whether the game asks for it
 * (open), whether this user has given it (isBind), whether the prompt may be put off (force) and
 * an optional notice for the user (tip, shown once given). Putting it off asks the server when to
 * ask again.
 */
package com.telrotia.hssdk.util;

import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.RealMessageFragment;
import com.telrotia.hssdk.view.RealNameDiaFra;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameUtil {

    /**
     * @param isSubmit true right after the user submitted the form, so it is not shown again
     */
    public static void getIdCardConfigByApp(final boolean isSubmit) {
        HttpUtil.url(Constant.GETIDCARDCONFIGBYAPP).add("appId", HSSDK.getAppid()).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                try {
                    JSONObject config = new JSONObject(data);
                    if (config.getInt("isBind") == 1) {
                        if (!config.optString("tip").isEmpty()) {
                            RealMessageFragment.show(HSSDK.getActivity().getFragmentManager(), config.getString("tip"), config.getInt("force") == 1);
                        }
                    } else if (config.getInt("open") == 1 && !isSubmit) {
                        RealNameDiaFra.shows(HSSDK.getActivity().getFragmentManager(), config.getString("content"), new VoidCallBack() {
                            @Override
                            public void excute() {
                                askLater();
                            }
                        }, null, config.getInt("force") == 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void askLater() {
        HttpUtil.url(Constant.GETNOIDCARDALERTTIME).add("appId", HSSDK.getAppid()).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                HandleUtil.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getIdCardConfigByApp(false);
                    }
                }, Long.parseLong(data) * 1000);
            }
        });
    }
}
