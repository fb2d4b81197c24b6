/*
 * Shows a bottom-anchored login dialog offering WeChat, QQ, phone and anonymous sign-in, and shows
 * each button only if the JSON config stored under "loginBut" enables it. Each server-backed path
 * POSTs through HttpUtil. The success callbacks parse an HSUserInfo, save it under a login-type
 * tag, fetch the server list and close the dialog. The HSLoginInfo delivered to getSdkLoginInfo is
 * saved and passed to HSSDK.hsLoginCallBack when one is set. The static loginDialogFra field, set
 * in show, lets the static one-tap flow reach the open dialog. The QQ path needs the host activity
 * to forward results through result() so that iUiListener is called.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.LoginIcon;
import com.telrotia.hssdk.entity.QQEntry;
import com.telrotia.hssdk.entity.QQUserInfo;
import com.telrotia.hssdk.entity.UnionId;
import com.telrotia.hssdk.entity.UserData;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.HSUtil;
import com.telrotia.hssdk.notproguard.OnTencentResult;
import com.telrotia.hssdk.util.HandleUtil;
import com.telrotia.hssdk.util.ResourceUtil;
import com.qq.gdt.action.ActionUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 登录弹窗
 * */
public class LoginDialogFra extends MyDiagFragment implements OnTencentResult
{
    /**
     * Created once in onCreate with the QQ app id and the host activity. Both the QQ button and
     * result() use this instance.
     */
    private Tencent mTencent;

    /**
     * Assigned on every show, so static code can reach the most recent dialog. This includes the
     * one-tap success callback and the close button on the one-tap page. It is not cleared on
     * dismissal, so it can still point to a closed dialog.
     */
    public static LoginDialogFra loginDialogFra;
    @Override
    public void result(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode,resultCode,data,iUiListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTencent = Tencent.createInstance(Constant.QQ_APP_ID, getActivity());
        // Starts one-tap pre-login with a 5000 ms timeout as soon as the fragment is created,
        // ahead of any oneLogin call. The result is only logged, so a failure here does not change
        // which buttons appear.
        JVerificationInterface.preLogin(getActivity(), 5000, new PreLoginListener() {
            @Override
            public void onResult(int code, String content) {
                LogUtils.eTag("ssssssssss",code,content);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background lets the inflated layout's own shape show without
            // the default dialog frame.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The layout and view ids are resolved by resource name at runtime through ResourceUtil
        // rather than by generated constants.
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "pop_login"), container, false);
        initView(view);
        // Window attributes are adjusted after inflation: the dialog sits at the screen bottom,
        // lifted 16 dp by the y offset.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.y = HSUtil.dp2px(getActivity(),16);
        window.setAttributes(layoutParams);
        return view;

    }

    /**
     * Replaced by a fresh instance on every WeChat tap in toWechat.
     */
    private IWXAPI api;
    private void initView(View view) {
        // The JSON saved under "loginBut" is parsed into LoginIcon, and its getBtns flags decide
        // below which of the four buttons stay visible.
        String json = SPUtils.getInstance().getString("loginBut");
        LogUtils.e("---------------SSSSS" + json);
        LoginIcon loginIcon = new Gson().fromJson(json, new TypeToken<LoginIcon>() {
        }.getType());
        LogUtils.e(loginIcon.getBtns());
        int wxId = ResourceUtil.getId(getActivity().getApplicationContext(), "wx");
        view.findViewById(wxId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toWechat();
            }
        });

        int qqId = ResourceUtil.getId(getActivity().getApplicationContext(), "qq");
        view.findViewById(qqId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any existing QQ session is logged out first, so each tap starts a new
                // authorization with scope "all" whose result goes to iUiListener.
                if (mTencent.isSessionValid()) {
                    mTencent.logout(getActivity());
                }
                mTencent.login(getActivity(), "all", iUiListener);
            }
        });
        int phoneId = ResourceUtil.getId(getActivity().getApplicationContext(), "phone");
        view.findViewById(phoneId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneClick();
            }
        });
        int anyLoginId = ResourceUtil.getId(getActivity().getApplicationContext(), "any_login");
        view.findViewById(anyLoginId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                anonymityClick();
            }
        });
        // A flag of 0 hides its button, and any other value leaves it shown. Listeners were
        // attached beforehand, so visibility is the only thing these checks change.
        if (loginIcon.getBtns().getWx()==0) {
            view.findViewById(wxId).setVisibility(View.GONE);
        }
        if (loginIcon.getBtns().getQq()==0) {
            view.findViewById(qqId).setVisibility(View.GONE);
        }
        if (loginIcon.getBtns().getMobile()==0) {
            view.findViewById(phoneId).setVisibility(View.GONE);
        }
        if (loginIcon.getBtns().getAny()==0) {
            view.findViewById(anyLoginId).setVisibility(View.GONE);
        }
    }
    /**
     * Derives a per-game anonymous account from the first non-empty source, checked in this order:
     * MAC address, stored "oaid", IMEI, Android ID. That value plus the game id is MD5-hashed to
     * lowercase hex. For example, with an empty MAC and a stored oaid, the account is md5(oaid +
     * gameId). If all four sources are empty, the account stays "".
     */
    private void anonymityClick() {
        String account;
        String password = "";
        if (DeviceUtils.getMacAddress().equals("")) {
            if (SPUtils.getInstance().getString("oaid").equals("")) {
                if (PhoneUtils.getIMEI().equals("")) {
                    if (DeviceUtils.getAndroidID().equals("")) {
                        account = "";
                    } else {
                        account = EncryptUtils.encryptMD5ToString(DeviceUtils.getAndroidID() + HSSDK.getGame_id()).toLowerCase();
                    }

                } else {
                    account = EncryptUtils.encryptMD5ToString(PhoneUtils.getIMEI() + HSSDK.getGame_id()).toLowerCase();
                }
            } else {
                account = EncryptUtils.encryptMD5ToString(SPUtils.getInstance().getString("oaid") + HSSDK.getGame_id()).toLowerCase();
            }
        } else {
            account = EncryptUtils.encryptMD5ToString(DeviceUtils.getMacAddress() + HSSDK.getGame_id()).toLowerCase();
        }
        // An MD5 hex string has 32 characters, so the password is its first 7. With an empty
        // account the password stays "".
        if (account.length()>7) {
            password = account.substring(0, 7);
        }
        long ts = System.currentTimeMillis();
        // The signature is the lowercase MD5 of account, mid, password, game id, ts and the fixed
        // suffix, concatenated in that order. Changing the order or any part gives a different
        // signature, and ts must be the same value sent in the form.
        String sign = EncryptUtils.encryptMD5ToString(account + HSSDK.getMid() + password + HSSDK.getGame_id() + ts + "YOUR_SIGN_SECRET").toLowerCase();
        // mid is sent twice, as both "mid" and "member", and the device field is the manufacturer
        // and model joined by a space.
        HttpUtil.url("https://www.game-sdk.example/mobile/login/anyLogin")
                .add("device", DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel())
                .add("account", account)
                .add("regType", "0")
                .add("gid", HSSDK.getGame_id())
                .add("mid", HSSDK.getMid())
                .add("member", HSSDK.getMid())
                .add("ts", String.valueOf(ts))
                .add("password", password)
                .add("sign", sign)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        ToastUtils.showShort("登录成功");
                        HSUserInfo hsUserInfo = new Gson().fromJson(result, HSUserInfo.class);
                        // Marks the stored session as anonymous; the one-tap and third-party paths
                        // set this flag back to false.
                        SPUtils.getInstance().put("isAnonymity",true,true);
                        hsUserInfo.save("any");
                        LogUtils.e("---BindPhone"+HSUserInfo.getCurrentUser().getShowName().replaceAll("\\*",""));
                        HSSDK.getServerList();
                        dismiss();
                        // The server's time value is stored and then parsed as whole seconds for
                        // the phone-binding check delay. A non-numeric value makes
                        // Integer.parseInt throw NumberFormatException.
                        SPUtils.getInstance().put("isAnonymityTime",hsUserInfo.getTime(),true);
                        checkBindPhones(HSSDK.getActivity(), HSSDK.getActivity().getFragmentManager(),Integer.parseInt(hsUserInfo.getTime()));
                    }

                    @Override
                    public void onFailed(String code, String message, String result) {
                        super.onFailed(code, message, result);
                    }

                    @Override
                    public void getSdkLoginInfo(HSLoginInfo info) {
                        super.getSdkLoginInfo(info);
                        LogUtils.e("---http----保存");
                        info.save();
                        if (HSSDK.hsLoginCallBack != null) {
                            HSSDK.hsLoginCallBack.onSuccess(info);
                        }
                    }
                });
    }
    /**
     * Waits time seconds on HandleUtil's handler, then asks the server for member info. Unless
     * bindPhone equals 1, it shows a non-cancelable BindPhoneDia tagged "1". For example, time 30
     * posts the check 30000 ms later. showAllowingStateLoss lets the dialog appear even if the
     * activity saved its state during the wait.
     */
    public static void checkBindPhones(Context context, FragmentManager fragmentManager, int time) {
        HandleUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=getMemberInfo").post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String result,  String msg) {
                        UserData userData = new Gson().fromJson(result, UserData.class);
                        if (userData.getBindPhone() != 1) {
                            BindPhoneDia bindPhoneDia = new BindPhoneDia();
                            bindPhoneDia.setCancelable(false);
                            bindPhoneDia.showAllowingStateLoss(fragmentManager, "1");
                        }
                    }
                });
            }
        }, time*1000);
    }
    private void phoneClick() {
        // "isLogined" in the "HSSDK" preferences is set by the one-tap success path below. Once it
        // is true, the phone button skips one-tap and opens the phone form titled 手机登录.
        boolean isLogined = HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).getBoolean("isLogined", false);
        if (isLogined) {
            PhoneRegisterFragment fragment = new PhoneRegisterFragment();
            Bundle bundle = new Bundle();
            bundle.putString("loginText","手机登录");
            fragment.setArguments(bundle);
            fragment.show(HSSDK.getActivity().getFragmentManager(), "");
        } else {
            oneLogin(false);
        }
    }
    /**
     * 一键登录
     */
    public static void oneLogin(boolean isToast) {
        // Static so other screens can call it; everything runs against HSSDK.getActivity(). On
        // success it closes the dialog held in loginDialogFra.
        SharedPreferences sharedPreferences = HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE);
        // The same custom dialog config is passed for both orientation slots.
        JVerificationInterface.setCustomUIWithConfig(getDialogPortraitConfig(),getDialogPortraitConfig());
        JVerificationInterface.loginAuth(HSSDK.getActivity(), true, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                LogUtils.eTag("ssssssssss",code,content,operator);

                // Only code 6000 treats content as a login token and sends it to the server. Code
                // 6002 does nothing. Any other code opens the phone form, with a centered toast
                // only when isToast is true.
                if (code == 6000) {
                    HttpUtil.url("https://www.game-sdk.example/mobile/appGame/oneClickLogin")
                            .add("loginToken", content)
                            .add("exID", DeviceUtils.getUniqueDeviceId(String.valueOf(System.currentTimeMillis())))
                            .add("mid", HSSDK.getMid())
                            .add("appId", HSSDK.getAppid())
                            .add("unionid", DeviceUtils.getUniqueDeviceId())
                            .post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String result, String msg) {
                            HSUserInfo hsUserInfo = new Gson().fromJson(result, HSUserInfo.class);
                            hsUserInfo.save("oneLogin");
                            // Ad attribution is reported only when "isGDT" is set. Reg "1" counts
                            // as a registration, and any other value counts as a login.
                            if (SPUtils.getInstance().getBoolean("isGDT")) {
                                if (hsUserInfo.getReg().equals("1")) {
                                    ActionUtils.onRegister("oneLoginReg", true);
                                } else {
                                    ActionUtils.onLogin("oneLogin", true);
                                }
                            }
                            HSSDK.getServerList();
                            // Recording a successful one-tap login here makes later phone-button
                            // taps go straight to the phone form.
                            sharedPreferences.edit().putBoolean("isLogined",true).apply();
                            // The save-credentials dialog appears only when the server returned a
                            // non-empty password.
                            if (hsUserInfo.getPassword() != null && !hsUserInfo.getPassword().isEmpty()) {
                                SaveFra.show(HSSDK.getActivity().getFragmentManager(),hsUserInfo.getShowName(),hsUserInfo.getPassword());
                            }
                            loginDialogFra.dismiss();
                            SPUtils.getInstance().put("isAnonymity",false,true);
                        }
                        @Override
                        public void getSdkLoginInfo(HSLoginInfo info) {
                            super.getSdkLoginInfo(info);
                            info.save();
                            if (HSSDK.hsLoginCallBack != null) {
                                HSSDK.hsLoginCallBack.onSuccess(info);
                            }

                        }
                    });
                } else if (code != 6002) {
                    if (isToast) {
                        ToastUtils.setGravity(Gravity.CENTER,0,0);
                        ToastUtils.showShort("您暂不支持一键登录");
                    }

                    // The fallback form gets no arguments, unlike the bundles built in phoneClick
                    // and on the one-tap page.
                    PhoneRegisterFragment fragment = new PhoneRegisterFragment();
                    fragment.show(HSSDK.getActivity().getFragmentManager(), "");
                }
            }
        }, new AuthPageEventListener() {
            @Override
            public void onEvent(int i, String s) {

            }
        });
    }

    /**
     * Receives the QQ authorization result and chains two graph.qq.com GETs: the user profile by
     * access token and openid, then the unionid. The merged QQUserInfo, serialized to JSON,
     * becomes the account for thirdPartPlatformLogin with regType "4". onCancel and onError do
     * nothing, so the dialog is left as it is.
     */
    private final IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            QQEntry qqEntry = new Gson().fromJson(o.toString(), QQEntry.class);
            String qqUserInfoUrl = "https://graph.qq.com/user/get_user_info?access_token=" + qqEntry.getAccess_token() + "&oauth_consumer_key=" + Constant.QQ_APP_ID + "&openid" + "=" + qqEntry.getOpenid();
            HttpUtil.url(qqUserInfoUrl).get(new HttpCallBack() {
                @Override
                public void onSuccess(String qq_response, String msg) {
                    QQUserInfo qqUserInfo = new Gson().fromJson(qq_response, QQUserInfo.class);
                    qqUserInfo.setOpenid(qqEntry.getOpenid());
                    String qqUnionIdUrl = "https://graph.qq.com/oauth2.0/me?access_token=" + qqEntry.getAccess_token() + "&unionid=1";
                    HttpUtil.url(qqUnionIdUrl).get(new HttpCallBack() {
                        @Override
                        public void onSuccess(String result, String msg) {
                            // The unionid endpoint wraps its JSON as callback( ... ); removing the
                            // prefix and suffix leaves plain JSON that Gson can parse.
                            result = result.replace("callback(", "");
                            result = result.replace(");", "");
                            UnionId unionid = new Gson().fromJson(result, UnionId.class);
                            qqUserInfo.setUnionid(unionid.getUnionid());
                            thirdPartPlatformLogin(new Gson().toJson(qqUserInfo), "4");
                        }
                    });
                }
            });
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(UiError uiError) {

        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, so the game hears about it after a successful login as well as
        // after a cancel or pause.
        if (HSSDK.hsLoginCallBack != null) {
            HSSDK.hsLoginCallBack.onDismiss();
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    /**
     * Shared by third-party paths. Only regType "3" saves the session as "weixin" and reports
     * WeChat events; any other value, such as "4" from the QQ listener, is treated as QQ. The
     * openId argument is sent as the account as given, which for QQ is the whole user JSON.
     */
    public void thirdPartPlatformLogin(String openId, String regType) {
        HttpUtil.url("https://www.game-sdk.example/mobile/appGame/thirdLogin")
                .add("account", openId)
                .add("mid", HSSDK.getMid())
                .add("member", HSSDK.getMid())
                .add("appId", HSSDK.getAppid())
                .add("device", DeviceUtils.getManufacturer()+" "+DeviceUtils.getModel())
                .add("regType", regType)
                .post(new HttpCallBack() {
            @Override
            public void onSuccess(String result, String msg) {
                HSUserInfo userInfo = new Gson().fromJson(result, HSUserInfo.class);
                userInfo.save("3".equals(regType) ? "weixin" : "qq");
                if (SPUtils.getInstance().getBoolean("isGDT")) {
                    if (userInfo.getReg().equals("1")) {
                        ActionUtils.onRegister(regType.equals("3") ? "weChatReg" : "QQReg", true);
                    } else {
                        ActionUtils.onLogin(regType.equals("3") ? "weChat" : "QQ", true);
                    }
                }
                HSSDK.getServerList();
                dismiss();
                SPUtils.getInstance().put("isAnonymity",false,true);
            }

            @Override
            public void getSdkLoginInfo(HSLoginInfo info) {
                super.getSdkLoginInfo(info);
                info.save();
                if (HSSDK.hsLoginCallBack != null) {
                    HSSDK.hsLoginCallBack.onSuccess(info);
                }
            }
        });
    }

    private void toWechat() {
        // Registers with WeChat on each tap. If the client is installed, it sends an auth request
        // with scope snsapi_userinfo and a fixed state string. Nothing in this class handles the
        // reply.
        api = WXAPIFactory.createWXAPI(getActivity(), Constant.WX_APP_ID, false);
        api.registerApp(Constant.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.setGravity(Gravity.CENTER,0,0);
            ToastUtils.showShort("您的设备未安装微信客户端");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_login_game";
            api.sendReq(req);
        }
    }

    /**
     * 自定义一键登录授权界面（对话框）
     */
    private static JVerifyUIConfig getDialogPortraitConfig() {
        // Sizes the one-tap dialog from the screen's short side in dp minus 78, 320 tall, with
        // zero offsets. For example, if px2dp turns a 1080 px short side into 360 dp, the dialog
        // is 282 wide.
        Display display = HSSDK.getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int shortSideDp = width > height?HSUtil.px2dp(height):HSUtil.px2dp(width);
        JVerifyUIConfig.Builder builder = (new JVerifyUIConfig.Builder())
                .setDialogTheme(shortSideDp-78, 320, 0, 0, false);
        builder.setLogoHidden(true);
        // Vertical offsets stack inside the dialog: number at 104, slogan at 135, button at 161.
        // This leaves the top free for the custom header added below.
        builder.setNumFieldOffsetY(104)
                .setNumberColor(Color.BLACK);
        builder.setSloganOffsetY(135);
        builder.setSloganTextColor(0xffd0d0d9);

        builder.setLogBtnOffsetY(161);

        builder.setPrivacyOffsetY(15);
        builder.setCheckedImgPath("cb_chosen");
        builder.setUncheckedImgPath("cb_unchosen");
        // This later call sets the number color that is finally used, replacing the BLACK set
        // above.
        builder.setNumberColor(0xff222328);
        builder.setLogBtnImgPath("shape_btn_normal");
        // The privacy state is preset to accepted while its checkbox is hidden, so the user never
        // has to tick it before the button works.
        builder.setPrivacyState(true);
        builder.setLogBtnText("一键登录");
        builder.setLogBtnHeight(44);
        builder.setLogBtnWidth(250);
        builder.setAppPrivacyColor(0xffbbbcc5, 0xff8998ff);
        // The agreement text reads "登录即同意《…》并授权" followed by the app name and "获取本机号码", with no
        // extra agreement names between the brackets.
        builder.setPrivacyText("登录即同意《", "", "", "》并授权" + AppUtils.getAppName() + "获取本机号码");
        builder.setPrivacyCheckboxHidden(true);
        builder.setPrivacyTextCenterGravity(true);
        builder.setPrivacyTextSize(10);

        // The header row holds the app icon at 58 dp square and the app name in bold 19 sp,
        // centered at the top 20 dp down. It is added with no click handling.
        LinearLayout linearLayout = new LinearLayout(HSSDK.getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ConvertUtils.dp2px(20f), 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        layoutParams.setLayoutDirection(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);
        ImageView icon = new ImageView(HSSDK.getActivity());
        icon.setImageDrawable(AppUtils.getAppIcon());
        TextView textView = new TextView(HSSDK.getActivity());
        textView.setText(AppUtils.getAppName());
        textView.setTextSize(19);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ConvertUtils.dp2px(58f),ConvertUtils.dp2px(58f));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(8,ConvertUtils.dp2px(14f),0,0);
        linearLayout.addView(icon,layoutParams1);
        linearLayout.addView(textView,layoutParams2);
        builder.addCustomView(linearLayout, false, null);
        //关闭键
        ImageView img = new ImageView(HSSDK.getActivity());
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ConvertUtils.dp2px(30f), ConvertUtils.dp2px(30f));
        lp2.setMargins(0,ConvertUtils.dp2px(4f),ConvertUtils.dp2px(4f),0);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        img.setLayoutParams(lp2);
        img.setImageResource(ResourceUtil.getDrawableId(HSSDK.getActivity().getApplicationContext(), "close"));
        // The close view is added with true, and its click reopens the picker dialog unless the
        // last shown one is still visible. This keeps users from ending up with no login UI.
        builder.addCustomView(img, true, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                if (loginDialogFra==null||!loginDialogFra.isVisible()) {
                    new LoginDialogFra().show(HSSDK.getActivity().getFragmentManager(), "");
                }
            }
        });

        //手机号登录
        TextView mTextView = new TextView(HSSDK.getActivity());
        mTextView.setText("手机号码登录");
        mTextView.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        lp.setMargins(0,0,0,ConvertUtils.dp2px(82f));
        mTextView.setLayoutParams(lp);
        // The phone-number link opens the phone form, labelled 立即登录 when "isLogined" is true and
        // with an empty bundle otherwise.
        builder.addCustomView(mTextView, true, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context,View v) {
                PhoneRegisterFragment fragment = new PhoneRegisterFragment();
                SharedPreferences sharedPreferences = HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE);
                Bundle bundle = new Bundle();
                if (sharedPreferences.getBoolean("isLogined", false)) {
                    bundle.putString("loginText","立即登录");
                }
                fragment.setArguments(bundle);
                fragment.show(HSSDK.getActivity().getFragmentManager(), "");
            }
        });

        return builder.build();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The static reference is updated only after the superclass has queued the fragment.
        loginDialogFra = this;
    }
}
