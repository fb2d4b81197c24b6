/*
 * Non-cancelable dialog for phone-number sign-up and password sign-in, switching between the two
 * modes by relabeling its controls. Requesting an SMS code first opens an image-captcha dialog;
 * its Captcha is kept in captchas for register(), and a successful send starts a 60-second
 * countdown on the send button. login() and register() validate the fields and post to the server.
 * On success they save the user and login info, notify HSSDK.hsLoginCallBack, refresh the server
 * list and close both this dialog and any open LoginDialogFra.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.telrotia.hssdk.entity.Captcha;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ResourceUtil;
import com.qq.gdt.action.ActionUtils;

import java.lang.reflect.Method;

public class PhoneRegisterFragment extends MyDiagFragment {
    EditText password;

    EditText username;
    EditText yanzhengma;
    Button senYanzhen;
    LinearLayout ll_code;
    LinearLayout ll_check;
    TextView browserProtocol;
    TextView oneLogin;
    TextView toLogin;
    TextView tv_name;
    Button register;
    /**
     * Counts 60 seconds in 1-second ticks; clearTimer sets it to null once the fragment is
     * destroyed, so a late code-send response cannot restart it.
     */
    private MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
    /**
     * Set by the image-captcha callback in getCode and null until the user has requested an SMS
     * code, a state register() rejects with a toast.
     */
    Captcha captchas;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user can leave only through the cancel, one-tap or sign-in controls, not with back
        // or an outside tap.
        setCancelable(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets only the inflated layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View inflate = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "register_dialog_fragment"), container, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {

        password = inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "password"));
        username = inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "username"));
        senYanzhen = inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "sen_yanzhen"));
        yanzhengma = inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "yanzhengma"));
        browserProtocol = inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "browser_protocol"));
        oneLogin = inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "oneLogin"));
        toLogin = inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "to_login"));
        ll_code = inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "ll_code"));
        ll_check = inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "ll_check"));
        register = inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "register"));
        tv_name = inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "tv_name"));

        toLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toLogin's label names the other mode, so "手机登录" means the dialog is currently in
                // register mode. Tapping then switches to login by hiding the code row and
                // relabeling the three texts, and the else branch switches back.
                if ("手机登录".equals(toLogin.getText().toString())) {
                    ll_code.setVisibility(View.GONE);
                    toLogin.setText("手机注册");
                    register.setText("登录");
                    tv_name.setText("手机登录");
                } else {
                    ll_code.setVisibility(View.VISIBLE);
                    toLogin.setText("手机登录");
                    register.setText("立即注册");
                    tv_name.setText("手机注册");

                }
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same label test as toLogin: the "手机登录" label means register mode, so
                // register() runs; otherwise the dialog is in login mode and login() runs.
                if ("手机登录".equals(toLogin.getText().toString())) {
                    register();
                } else {
                    login();
                }

            }
        });
        oneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closed before LoginDialogFra is asked for the one-tap flow with true.
                dismiss();
                LoginDialogFra.oneLogin(true);
            }
        });
        inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "forget"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starting another activity pauses the host, and onPause then dismisses
                        // this dialog.
                        startActivity(new Intent(getActivity(), ForgetPwd.class));
                    }
                });
        inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cancel"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reopens the main login dialog only if it is not already showing, so
                        // cancelling never stacks a second copy; this dialog is dismissed either
                        // way.
                        if (LoginDialogFra.loginDialogFra == null || !LoginDialogFra.loginDialogFra.isVisible())
                            new LoginDialogFra().show(getActivity().getFragmentManager(), "");
                        dismiss();
                    }
                });

        senYanzhen.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                String mobile = username.getText().toString();
                // Only emptiness is checked here; the 11-digit length rule is applied later in
                // register().
                if (mobile.equals("")) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("手机号不能为空");
                    return;
                }
                getCode(mobile);
            }
        });

    }


    /**
     * Calls setShowSoftInputOnFocus(true) through reflection, so focusing the field still shows
     * the soft keyboard; any reflection failure is ignored silently.
     */
    private void disableShowInput(EditText editText) {
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, true);
        } catch (Exception e) {
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both input restrictions come from CommonUtils and apply only to the password field.
        CommonUtils.setEditTextInhibitInputSpace(password);
        CommonUtils.setEditTextInhibitInputSpeChat(password);

        // Underlines the protocol link text, and anti-aliasing keeps the underline smooth.
        browserProtocol.getPaint().

                setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        browserProtocol.getPaint().
                setAntiAlias(true);//抗锯齿
        if (getArguments() != null) {
            boolean fromOneLogin = getArguments().getBoolean("fromOneLogin", false);//没用

        }

    }

    /**
     * Signs in with phone number and password, with no captcha or SMS code needed; the mid value
     * is sent as both mid and member.
     */
    private void login() {
        hideKey();
        String name = username.getText().toString();
        String psw = password.getText().toString();
        if (name.isEmpty()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请填写手机号码");
            return;
        }
        if (psw.isEmpty()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请填写密码");
            return;
        }
        HttpUtil.url("https://www.game-sdk.example/mobile/appGame/mobileLogin")
                .add("appId", HSSDK.getAppid())
                .add("account", name)
                .add("password", psw)
                .add("mid", HSSDK.getMid())
                .add("member", HSSDK.getMid()).post(new HttpCallBack() {
            @Override
            public void getSdkLoginInfo(HSLoginInfo sdkLoginInfo) {
                super.getSdkLoginInfo(sdkLoginInfo);
                sdkLoginInfo.save();
                if (HSSDK.hsLoginCallBack != null)
                    HSSDK.hsLoginCallBack.onSuccess(sdkLoginInfo);
            }

            @Override
            public void onSuccess(String result, String msg) {
                HSUserInfo currentUser = new Gson().fromJson(result, HSUserInfo.class);
                // Saved with an empty string here, whereas register() saves with "other".
                currentUser.save("");
                HSSDK.getServerList();
                if (SPUtils.getInstance().getBoolean("isGDT")) {
                    ActionUtils.onLogin("mobileReg", true);
                }

                // Closes this dialog and the main login dialog, then clears the anonymity flag;
                // put's third argument true makes SPUtils commit synchronously.
                dismiss();
                if (LoginDialogFra.loginDialogFra != null) {
                    LoginDialogFra.loginDialogFra.dismiss();
                }
                SPUtils.getInstance().put("isAnonymity", false, true);
            }
        });

    }

    /**
     * Hides the keyboard using the window token of the dialog's focused view, so a view must have
     * focus when this is called.
     */
    public void hideKey() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
    }


    /**
     * The order of checks decides which message shows: empty number, missing captcha, empty
     * password, empty SMS code, then the 11-digit length. The first failing rule shows its toast
     * and stops, so a 10-digit number with everything else filled reaches only the last check and
     * is rejected.
     */
    private void register() {
        hideKey();
        String name = username.getText().toString();
        String psw = password.getText().toString();
        String code = yanzhengma.getText().toString();
        if (name.isEmpty()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请填写手机号码");
            return;
        }
        if (captchas == null) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请获取验证码");
            return;
        }
        if (psw.isEmpty()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请填写密码");
            return;
        }
        if (code.isEmpty()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请填写验证码");
            return;
        }
        if (name.length() != 11) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("手机号码格式错误");
            return;
        }

        // Sends regType "2" and the key and code from the earlier image challenge along with the
        // SMS code.
        HttpUtil.url("https://www.game-sdk.example/mobile/appGame/mobileReg")
                .add("account", name)
                .add("password", psw)
                .add("appId", HSSDK.getAppid())
                .add("mid", HSSDK.getMid())
                .add("member", HSSDK.getMid())
                .add("regType", "2")
                .add("vcode", code)
                .add("img_key", captchas.getImgkey())
                .add("img_code", captchas.getCode())
                .add("img_code_type", "androidMini")
                .add("mobile_type", "androidMini")
                .add("format", "0")
                .post(new HttpCallBack() {

                    @Override
                    public void getSdkLoginInfo(HSLoginInfo sdkLoginInfo) {
                        super.getSdkLoginInfo(sdkLoginInfo);
                        sdkLoginInfo.save();
                        if (HSSDK.hsLoginCallBack != null)
                            HSSDK.hsLoginCallBack.onSuccess(sdkLoginInfo);
                    }

                    @Override
                    public void onSuccess(String result, String msg) {
                        HSUserInfo currentUser = new Gson().fromJson(result, HSUserInfo.class);
                        currentUser.save("other");
                        if (SPUtils.getInstance().getBoolean("isGDT")) {
                            ActionUtils.onRegister("mobileReg", true);
                        }
                        HSSDK.getServerList();
                        dismiss();
                        if (LoginDialogFra.loginDialogFra != null) {
                            LoginDialogFra.loginDialogFra.dismiss();
                        }
                        SPUtils.getInstance().put("isAnonymity", false, true);
                    }
                });
    }

    /**
     * Opens the image-captcha dialog first, and the SMS code is requested only after it reports
     * success, using that captcha's key and code.
     */
    private void getCode(String mobile) {
        //1.弹出图片验证码
        ImgCodeDiaFra imgCodeDiaFra = new ImgCodeDiaFra();
        imgCodeDiaFra.setCancelable(false);
        imgCodeDiaFra.setImgCodeCallBack(new ImgCodeDiaFra.ImgCodeCallBack() {
            @Override
            public void sendSuccess(Captcha captcha) {
                // Kept so that register() can send the same captcha key and code.
                PhoneRegisterFragment.this.captchas = captcha;
                HttpUtil.url("https://www.game-sdk.example/mobile/?ct=sendCode&ac=sendMobileCode")
                        .add("img_code_key", captcha.getImgkey())
                        .add("img_code", captcha.getCode())
                        .add("img_code_type", "androidMini")
                        .add("mobile", mobile)
                        .add("type", "androidMini")
                        .add("format", "0")
                        .post(new HttpCallBack() {
                            @Override
                            public void onSuccess(String result, String msg) {
                                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                ToastUtils.showShort(msg);
                                // The null check matters after onDestroy, once clearTimer has
                                // dropped the timer.
                                if (myCountDownTimer != null) {
                                    myCountDownTimer.start();
                                }
                            }
                        });
            }
        });
        imgCodeDiaFra.show(getActivity().getFragmentManager(), "codeImg");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        clearTimer();
    }

    private void clearTimer() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Any pause of the host activity closes this dialog, including leaving the app or opening
        // the password-reset screen.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    /**
     * Locks the send button during the countdown and re-enables it when time runs out.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated, so 42500 ms remaining displays as "42秒".
            senYanzhen.setText(millisUntilFinished / 1000 + "秒");
            senYanzhen.setEnabled(false);

        }

        @Override
        public void onFinish() {
            // The finish can arrive after the fragment is detached, and the isAdded check keeps it
            // from touching the views then.
            if (isAdded()) {
                senYanzhen.setText("重新获取");
                senYanzhen.setEnabled(true);
            }
        }
    }

}
