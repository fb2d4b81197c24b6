/*
 * Holds static SDK helpers that run network requests and then show dialogs on the activity HSSDK
 * returns. checkBindPhone waits 30 seconds, fetches the member info and opens the bind-phone
 * dialog when the account has no bound phone and a logged-in activity is present.
 * getNewRegActPrizeTips fetches the new-registration prize table and shows it in a sized dialog
 * whose grid draws the table with cell borders and a highlighted header row. isTopActivity reports
 * whether the front activity of the top task has a class name containing AudioPlayer.
 */
package com.telrotia.hssdk.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.RegActPrizeTip;
import com.telrotia.hssdk.entity.UserData;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.BindPhoneDia;
import com.telrotia.hssdk.view.CustomWidthDialog;
import com.telrotia.hssdk.view.WalletAct;

import java.util.ArrayList;
import java.util.List;

public class MyUtil {
    public static void checkBindPhone() {
        // The check runs 1000 * 30 = 30,000 ms after the call, on HandleUtil's handler.
        HandleUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=getMemberInfo").post(new HttpCallBack() {

                    @Override
                    public void onSuccess(String re, String msg) {

                        UserData userInfo = new Gson().fromJson(re, UserData.class);

                        // The conditions are checked after the delay and the response, so a user
                        // who logged out in the meantime, or a null activity, gets no dialog.
                        if (userInfo.getBindPhone() != 1 && HSSDK.getActivity() != null && HSUserInfo.isLogin()) {
                            new BindPhoneDia().showAllowingStateLoss(HSSDK.getActivity().getFragmentManager(), "1");
                        }
                    }
                });
            }
        }, 1000 * 30);

    }

    private static boolean isTopActivity() {

        ActivityManager manager = (ActivityManager) HSSDK.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the front task, and get(0) needs that list to be
        // non-empty.
        ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
        String className = info.topActivity.getClassName();

        return className.contains("AudioPlayer");
    }

    /**
     * After a login: when the server shows this user the new-registration activity, its prize
     * table follows.
     */
    public static void getNewRegActIconTips() {
        HttpUtil.url(Constant.GETNEWREGACTICONTIPS)
                .add("appId", HSSDK.getAppid())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String re, String msg) {
                        if ("1".equals(re)) {
                            getNewRegActPrizeTips();
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg, String data) {
                    }
                });
    }

    public static void getNewRegActPrizeTips() {
        HttpUtil.url("https://www.game-sdk.example/mobile/appGame/getNewRegActPrizeTips")
                .add("appId", HSSDK.getAppid())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String re, String msg) {
                        RegActPrizeTip regActPrizeTip = new Gson().fromJson(re, RegActPrizeTip.class);

                        View view = LayoutInflater.from(HSSDK.getActivity()).inflate(ResourceUtil.getLayoutId(HSSDK.getActivity(), "dia_fra_grid2"), null);
                        // In portrait the dialog is the screen width minus 48dp, so 1080px at 3x
                        // density gives 1080 - 144 = 936px; in landscape it wraps its content.
                        AlertDialog dialog = new CustomWidthDialog(HSSDK.getActivity(), ScreenUtils.isPortrait() ? (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48)) : ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.setView(view);
                        GridView gridView = view.findViewById(ResourceUtil.getId(HSSDK.getActivity(), "grid"));
                        TextView description = view.findViewById(ResourceUtil.getId(HSSDK.getActivity(), "description"));
                        View bag = view.findViewById(ResourceUtil.getId(HSSDK.getActivity(), "bag"));
                        bag.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the wallet screen with FLAG_ACTIVITY_NEW_TASK, then closes
                                // the prize dialog.
                                HSSDK.getActivity().startActivity(new Intent(HSSDK.getActivity(), WalletAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                dialog.dismiss();
                            }
                        });
                        View cancel = view.findViewById(ResourceUtil.getId(HSSDK.getActivity(), "cancel"));
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        description.setText(regActPrizeTip.getDesc());
                        // vlist is a table of rows, and the first row's size sets the column
                        // count; it is also the modulus below, so vlist needs a non-empty first
                        // row.
                        int length = regActPrizeTip.getVlist().get(0).size();
                        gridView.setNumColumns(length);
                        List<String> datas = new ArrayList<>();

                        // Flattens the rows in order: 3 rows of 4 give 12 cells, where cell 5 is
                        // row 1, column 1.
                        for (List<String> strings : regActPrizeTip.getVlist()) {
                            datas.addAll(strings);
                        }

                        gridView.setAdapter(new BaseAdapter() {
                            @Override
                            public int getCount() {
                                return datas.size();
                            }

                            @Override
                            public Object getItem(int position) {
                                return null;
                            }

                            @Override
                            public long getItemId(int position) {
                                return 0;
                            }

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {

                                if (convertView == null) {
                                    convertView = LayoutInflater.from(HSSDK.getActivity()).inflate(ResourceUtil.getLayoutId(HSSDK.getActivity(), "dia_fre_grid"), parent, false);
                                }

                                View vLeft = convertView.findViewById(ResourceUtil.getId(HSSDK.getActivity(), "left"));
                                View vBottom = convertView.findViewById(ResourceUtil.getId(HSSDK.getActivity(), "bottom"));
                                View vEnd = convertView.findViewById(ResourceUtil.getId(HSSDK.getActivity(), "end"));
                                View vTop = convertView.findViewById(ResourceUtil.getId(HSSDK.getActivity(), "top"));
                                TextView textView = convertView.findViewById(ResourceUtil.getId(HSSDK.getActivity(), "text"));

                                // Left and top borders are hidden first because convertView may be
                                // reused, then turned back on only where needed; bottom and end
                                // borders keep the layout's own visibility.
                                vLeft.setVisibility(View.GONE);
                                vTop.setVisibility(View.GONE);

                                textView.setText(datas.get(position));
                                textView.setTextColor(Color.BLACK);

                                // The first cell of each row draws the left border: with 4
                                // columns, positions 0, 4 and 8.
                                if (position % length == 0) {
                                    vLeft.setVisibility(View.VISIBLE);
                                }
                                // Cells of the first row, positions below length, get the top
                                // border and orange text as the header.
                                if (position < length) {
                                    vTop.setVisibility(View.VISIBLE);
                                    textView.setTextColor(Color.parseColor("#FFAC37"));
                                }

                                return convertView;
                            }
                        });
                        dialog.show();
                    }

                    // Failures are ignored here, so no dialog appears when the request fails.
                    @Override
                    public void onFailed(String code, String msg, String data) {

                    }
                });
    }
}
