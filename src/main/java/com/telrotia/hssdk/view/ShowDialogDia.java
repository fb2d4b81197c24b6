/*
 * Shows a notice that cannot be cancelled, with a title, a message, a main button and a
 * contact-support button. The caller sets the text and type with setMessage before adding the
 * dialog through shows, which commits allowing state loss. With type 1 the main button wipes
 * stored SDK data, logs out and leaves the app, and the support button is hidden; with any other
 * type the main button only dismisses. The support button fetches the support config, fills in the
 * chat SDK's user info and consult source, and opens the support screen in HSFrameAct.
 */
package com.telrotia.hssdk.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.telrotia.hssdk.entity.KefuData;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.ResourceUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

public class ShowDialogDia extends DialogFragment {
    private TextView showTitle, showMessage, showButton;
    /**
     * These are plain fields, not arguments, so setMessage must run before the view is created for
     * the text and type to take effect.
     */
    private String titleStr, messageStr;
    private TextView contactServer;
    // 1: logout and exit on confirm, hide contact button
    private int type;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(),"dia_show"), container, false);

        showTitle = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"show_title"));
        showMessage = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"show_message"));
        showButton = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"show_logout"));
        contactServer = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"contact_server"));
        // type is read when the view is created, so a setMessage call after that does not change
        // which buttons show.
        if (type == 1) {
            contactServer.setVisibility(View.GONE);
        }
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                // tempUid is removed on every tap of the main button, whatever the type.
                SPUtils.getInstance().remove("tempUid");

                if (type == 1) {
                    // Clears the HSSDK preferences file and writes isAnonymity=false with the
                    // commit flag set, so the write is synchronous before logout and the process
                    // exit that follows.
                    HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).edit().clear().apply();
                    SPUtils.getInstance().put("isAnonymity", false, true);
                    HSSDK.logout();
                    exitApplication();
                }

            }
        });


        contactServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String uid;
                // For type 1 the uid comes from the logged-in user; otherwise it comes from the
                // stored tempUid, which defaults to "0".
                if (type == 1) {
                    uid = HSLoginInfo.getCurrentLoginInfo().getUid() + "";
                } else {
                    uid = SPUtils.getInstance().getString("tempUid", "0");
                }

                // serverId defaults to "0" when none is stored.
                String serverId = SPUtils.getInstance().getString("serverId", "0");

                HttpUtil.url("https://www.game-sdk.example/?ct=azservice&ac=getOnlineServiceConfigMobile")
                        .add("game_id", HSSDK.getGame_id())
                        .add("server_id", serverId)
                        .add("uid", uid)
                        .post(new HttpCallBack() {
                            @Override
                            public void onSuccess(String data, String message) {
                                dismiss();

                                // The config JSON is parsed into KefuData, and its list is turned
                                // back into JSON as the chat user's data.
                                KefuData kefuData = new Gson()
                                        .fromJson(data, KefuData.class);
                                YSFUserInfo userInfo = new YSFUserInfo();

                                userInfo.userId = kefuData.getUid() + "";
                                userInfo.data = new Gson().toJson(kefuData.getList());
                                Unicorn.setUserInfo(userInfo);

                                ConsultSource source = new ConsultSource("手游-" + AppUtils.getAppName(),
                                        "手游-" + AppUtils.getAppName(),
                                        uid);
                                // The IDs are parsed only when present and numeric by
                                // GameDialogFragment.isNumeric, so Long.parseLong is not given
                                // text; otherwise the field is left unset.
                                if (kefuData.getTid() != null && GameDialogFragment.isNumeric(kefuData.getTid())) {
                                    source.faqGroupId = Long.parseLong(kefuData.getTid());
                                }
                                if (kefuData.getOrdinary_id() != null && GameDialogFragment.isNumeric(kefuData.getOrdinary_id())) {
                                    source.groupId = Long.parseLong(kefuData.getOrdinary_id());
                                }
                                source.robotFirst = true;

                                // The consult source goes to HSFrameAct as the "data" extra,
                                // together with type 1 and the title.
                                startActivity(new Intent(getActivity(), HSFrameAct.class).putExtra("title", "在线客服").putExtra("type", 1).putExtra("data", source));
                                SPUtils.getInstance().remove("tempUid");
                            }
                        });
            }
        });

        showTitle.setText(titleStr);
        showMessage.setText(messageStr);
        return v;
    }

    /**
     * Marks isShowDia false, sends the user to the home screen, then ends the process with status
     * 0; no code after System.exit runs.
     */
    private void exitApplication() {
        SPUtils.getInstance().put("isShowDia", false);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        System.exit(0); // 返回值为0代表正常退出
    }

    public void setMessage(String titleStr,
                           String messageStr, int type) {
        this.titleStr = titleStr;
        this.messageStr = messageStr;
        this.type = type;

    }

    /**
     * Adds the fragment without a back stack entry and tolerates state loss.
     */
    public void shows(FragmentManager fragmentManager, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

}
