/*
 * Carries HTTP results to an HttpCallBack on the thread of this handler's Looper. Each send method
 * wraps two strings in a Pair inside a Message tagged what 0, 1 or 2, and handleMessage dispatches
 * on that tag. The callback lives in one field that each success or failure send overwrites, so a
 * message is handled with whatever callback was stored last.
 */
package com.telrotia.hssdk.http;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.google.gson.Gson;
import com.telrotia.hssdk.notproguard.HSLoginInfo;

public class HttpHandler extends Handler {
    private HttpCallBack httpCallBack;

    void sendSuccessMessage(HttpCallBack httpCallBack, String data, String msg) {
        this.httpCallBack = httpCallBack;
        Message message = new Message();
        message.what = 0;
        message.obj = new Pair<>(data, msg);
        sendMessage(message);
    }

    /**
     * Leaves the stored callback untouched; the what 2 branch uses whichever callback the last
     * success or failure send stored.
     */
    void sendloginInfo(String messageJson) {

        Message message = new Message();
        message.what = 2;
        message.obj = new Pair<>(messageJson, "");
        sendMessage(message);
    }


    void sendFailedMessage(HttpCallBack httpCallBack, String data, String msg) {
        this.httpCallBack = httpCallBack;
        Message message = new Message();
        message.what = 1;
        message.obj = new Pair<>(data, msg);
        sendMessage(message);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every what code carries a Pair<String, String>; for what 2 the second element is always
        // empty.
        Pair<String, String> obj = (Pair<String, String>) msg.obj;
        switch (msg.what) {
            case 0:
                httpCallBack.onSuccess(obj.first, obj.second);
                break;
            case 1:
                break;
            case 2:
                // Turns the sdkLoginInfo JSON into an HSLoginInfo with Gson before handing it to
                // the callback.
                HSLoginInfo hsLoginInfo = new Gson().fromJson(obj.first, HSLoginInfo.class);
                httpCallBack.getSdkLoginInfo(hsLoginInfo);
                break;
        }
    }
}
