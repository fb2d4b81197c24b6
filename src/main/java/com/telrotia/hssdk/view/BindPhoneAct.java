/*
 * Phone binding screen: the user enters an 11-character number, requests a verification code and
 * submits both. If the intent says the phone is already bound, the number is shown read-only and
 * the code controls and bind button are hidden. sendCode and bind each validate the number before
 * posting. A successful code request starts a 60-second TimeCount on the code button, which blocks
 * new requests until it finishes. A successful bind returns RESULT_OK and closes the screen.
 */
package com.telrotia.hssdk.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BindPhoneAct extends FragmentActivity {
    private EditText phone;
    private TextView getCode;
    private EditText code;
    private Button bind;
    /**
     * Null until the first code request succeeds; onDestroy cancels it if set.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "act_bind_phone"));

        phone = findViewById(ResourceUtil.getId(getApplicationContext(), "phone"));
        getCode = findViewById(ResourceUtil.getId(getApplicationContext(), "getCode"));
        code = findViewById(ResourceUtil.getId(getApplicationContext(), "code"));
        bind = findViewById(ResourceUtil.getId(getApplicationContext(), "bind"));
        // The soft keyboard is opened on entry, even in the read-only bound case.
        KeyboardUtils.showSoftInput(this);
        // isBindPhone defaults to false, so without the extra the screen stays in editable binding
        // mode.
        if (getIntent().getBooleanExtra("isBindPhone", false)) {
            phone.setText(getIntent().getStringExtra("phone"));
            phone.setEnabled(false);
            getCode.setVisibility(View.GONE);
            bind.setVisibility(View.GONE);
            code.setVisibility(View.GONE);
            findViewById(ResourceUtil.getId(getApplicationContext(), "ll_code")).setVisibility(View.GONE);
        }
        findViewById(ResourceUtil.getId(getApplicationContext(), "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a running countdown from writing to getCode after the activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }

    }

    private void bind() {
        String phoneNumber = phone.getText().toString();
        if (phoneNumber.isEmpty()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请输入手机号码");
            return;
        }

        // Only the length is checked, not the characters: any 11-character input passes, e.g.
        // 13800000000, while 10 or 12 characters are rejected.
        if (phoneNumber.length() != 11) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }

        if (code.getText().toString().isEmpty()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请输入验证码");
            return;
        }


        // phoneNumber is sent as the phone parameter, so the value posted is exactly the one
        // validated above.
        HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=bindPhone")
                .add("phone", phoneNumber)
                .add("code", code.getText().toString())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("绑定成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    private void sendCode() {
        // Requests are allowed only while the button shows its idle label; during the countdown it
        // shows the remaining seconds and taps are ignored.
        if (getCode.getText().toString().equals("获取验证码")) {
            if (getCode.getText().toString().equals("获取验证码")) {
                if (phone.getText().toString().isEmpty()) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请输入手机号码");
                    return;
                }
                if (phone.getText().toString().length() != 11) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请输入正确的手机号码");
                    return;
                }
                HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=bindPhoneSendCode")
                        .add("phone", phone.getText().toString())
                        .post(new HttpCallBack() {
                            @Override
                            public void onSuccess(String data, String msg) {

                                // The 60000 ms countdown begins only after the server accepts the
                                // request, so a failed send leaves the button ready for another
                                // tap.
                                timeCount = new TimeCount(60000, 1000);
                                timeCount.start();
                                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                ToastUtils.showShort(msg);

                            }
                        });
            }
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            //参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            getCode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Each second the label becomes the remaining seconds plus the resend suffix, until
            // onFinish restores the idle label.
            getCode.setText(transferLongToDate(millisUntilFinished) + "秒后重发");
        }

        /**
         * 将 毫秒 转换成 秒
         */
        private String transferLongToDate(Long millSec) {
            // Keeps only the seconds field of the millisecond value read as a Date; 30000 ms gives
            // 30.
            SimpleDateFormat sdf = new SimpleDateFormat("ss");
            Date date = new Date(millSec);
            return sdf.format(date);
        }
    }
}
