/*
 * A single-use fluent builder for one HTTP call. url() starts it with the defaults format=0 and
 * shouyou=1, add() fills form fields, and post or get sends the call asynchronously through
 * OkHttp. In post mode the reply must be a JSON envelope of status, msg and data: status 200 goes
 * to onSuccess, any other status to onFailed, and an unparsable body to onFailed with code "1". In
 * get mode the raw body goes to onSuccess. Each callback is posted to the UI thread, and post
 * mutates the field map, so an instance should not be sent twice.
 */
package com.telrotia.hssdk.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.blankj.utilcode.util.ViewUtils;
import com.google.gson.Gson;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    private String url;
    /**
     * Form fields keyed by name; as a HashMap it keeps no insertion order, so the order of fields
     * in the body is unspecified.
     */
    private Map<String, String> map = new HashMap<>();
    private static final String TAG = "HttpUtil";
    private boolean isGet = false;
    private String jsonBody;

    private HttpUtil(String url) {
        this.url = url;
        map.put("format", "0");
        map.put("shouyou", "1");
    }

    public static HttpUtil url(String url) {
        return new HttpUtil(url);
    }

    /**
     * A null value is stored as "" so that FormBody never receives null.
     */
    public HttpUtil add(String key, String value) {
        if (value == null) {
            value = "";
        }
        map.put(key, value);
        return this;
    }

    public HttpUtil add(String key, int value) {
        map.put(key, String.valueOf(value));
        return this;
    }

    public HttpUtil json(String string) {
        jsonBody = string;
        return this;
    }

    public void post(HttpCallBack httpCallBack) {
        FormBody.Builder formBody = new FormBody.Builder();
        // When logged in, the stored token and uid are attached to every endpoint except
        // thirdLogin; a uid the caller already added is kept rather than replaced.
        if (HSUserInfo.isLogin() && !url.equals(Constant.thirdLogin)){
            SharedPreferences sharedPreferences = HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE);
            map.put("token", sharedPreferences.getString("token", ""));
            if (!map.containsKey("uid")){
                map.put("uid", sharedPreferences.getString("uid", ""));
            }
        }
        // package and ext_add are always set last, so they overwrite any caller value under the
        // same keys.
        map.put("package",HSSDK.getMyPackageName());
        map.put("ext_add", HSSDK.getExtAdd());
        for (String key : map.keySet()) {
            formBody.add(key, map.get(key));
        }
        Request request = new Request.Builder().url(url).post(formBody.build()).build();
        request(request, httpCallBack);
    }

    public void get(HttpCallBack callBack) {
        // Marks the call so that request() hands back the raw body instead of parsing the status
        // envelope.
        isGet = true;
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        request(request, callBack);
    }

    private void log() {
        Log.d(TAG, "---------------------------------------------");
        Log.d(TAG, "| " + url);
        if (map != null) {
            for (String key : map.keySet()) {
                // 不输出登录凭证
                Log.d(TAG, "|" + key + ":" + ("token".equals(key) ? "***" : map.get(key)));
            }
        }
        if (jsonBody != null) {
            Log.d(TAG, "|" + jsonBody);
        }

    }

    /**
     * Builds a new OkHttpClient for every call; enqueue delivers results on an OkHttp worker
     * thread, which is why each callback is wrapped in runOnUiThread.
     */
    private void request(Request request, HttpCallBack callBack) {
        log();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Connection or I/O failures report code "0" with the exception message
                        // and empty data.
                        callBack.onFailed("0", e.getMessage(), "");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads the whole body once and closes it, so the text is captured
                // in a local for every later branch.
                String string = response.body().string();
                Log.d("ssssssssss", string);
                Log.d(TAG, "|" + string);
                if (isGet) {
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(string, "");
                        }
                    });
                    return;
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        // status is read with get().toString(), so a numeric 200 and a string
                        // "200" both become "200" and match the check below.
                        final String code = jsonObject.get("status").toString();
                        final String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : "";
                        // data is stringified with String.valueOf, so a nested object or array
                        // arrives as its JSON text, and a missing key arrives as "".
                        final String data = jsonObject.has("data") ? String.valueOf(jsonObject.get("data")) : "";
                        if ("200".equals(code)) {
                            ViewUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onSuccess(data, msg);
                                }
                            });
                            // For these login and registration endpoints, sdkLoginInfo is posted
                            // to the UI thread after onSuccess, so getSdkLoginInfo runs after
                            // onSuccess.
                            if ((url.equals(Constant.oneClickLogin) ||
                                    url.equals(Constant.thirdLogin) ||
                                    url.equals(Constant.mobileReg)) ||
                                    url.equals(Constant.mobileLogin)
                                    || url.equals(Constant.ANY_LOGIN)) {
                                if (jsonObject.has("sdkLoginInfo")) {
                                    final HSLoginInfo loginInfo = new Gson().fromJson(jsonObject.get("sdkLoginInfo").toString(), HSLoginInfo.class);
                                    ViewUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callBack.getSdkLoginInfo(loginInfo);
                                        }
                                    });
                                }
                            }

                        } else {
                            ViewUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onFailed(code, msg, data);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing "status" key ends here as code "1".
                        ViewUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailed("1", "Json解析错误", "");
                            }
                        });
                        e.printStackTrace();
                    }
                }
                Log.d(TAG, "---------------------------------------------");

            }
        });
    }
}
