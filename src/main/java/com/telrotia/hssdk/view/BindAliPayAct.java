/*
 * Screen for viewing, binding or editing an Alipay account together with a real name and an ID
 * card number, confirmed by a verification code. onCreate looks up the views and wires clicks in
 * findById, then asks the server for the current binding. The wallet_to_cash_record_id intent
 * extra switches the whole screen. Without it, a found binding is shown read-only. With it, the
 * fields stay editable, the code request carries type 1 and the record id, and binding goes to the
 * edit endpoint. sendCode and bind each validate the fields before posting, and a TimeCount
 * countdown on the code button blocks repeat requests until it finishes.
 */
package com.telrotia.hssdk.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.telrotia.hssdk.entity.PayEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BindAliPayAct extends FragmentActivity {
    TextView title;
    EditText name;
    EditText cardnum;
    TextView getCode;
    LinearLayout llGetcode;
    TextView tip;
    FreeText bind;
    /**
     * Holds the running code countdown so onDestroy can cancel it; null until the first code
     * request succeeds.
     */
    private TimeCount timeCount;
    EditText code;
    EditText payname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "act_bind_alipay"));

        // findById must run before getAliPayData, whose request reads payname's text and whose
        // callback writes into the looked-up views.
        findById();

        getAliPayData();
    }

    private void findById() {
        title = findViewById(ResourceUtil.getId(getApplicationContext(), "title"));
        name = findViewById(ResourceUtil.getId(getApplicationContext(), "name"));
        cardnum = findViewById(ResourceUtil.getId(getApplicationContext(), "cardnum"));
        getCode = findViewById(ResourceUtil.getId(getApplicationContext(), "getCode"));
        llGetcode = findViewById(ResourceUtil.getId(getApplicationContext(), "ll_getcode"));
        tip = findViewById(ResourceUtil.getId(getApplicationContext(), "tip"));
        bind = findViewById(ResourceUtil.getId(getApplicationContext(), "bind"));
        code = findViewById(ResourceUtil.getId(getApplicationContext(), "code"));
        payname = findViewById(ResourceUtil.getId(getApplicationContext(), "payname"));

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

    private void getAliPayData() {
        // The account parameter is whatever payname holds at this moment, which during onCreate is
        // the layout's initial text; look is 1 when the record id extra was passed and 0
        // otherwise.
        HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=getUserBindAlipayInfo")
                .add("account", payname.getText().toString())
                .add("look", getIntent().getStringExtra("wallet_to_cash_record_id") == null ? "0" : "1")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        PayEntry info = new Gson().fromJson(data, PayEntry.class);
                        cardnum.setText(info.getIdcard());
                        name.setText(info.getReal_name());
                        payname.setText(info.getAccount());
                        title.setText("我的支付宝");
                        // Puts the cursor after the filled-in name so further typing appends to
                        // it.
                        name.setSelection(info.getReal_name().length());
                        // Without the record id extra the screen only displays the binding: inputs
                        // are disabled and the bind button, tip and code row are hidden. With the
                        // extra everything stays editable so the data can be changed.
                        if (getIntent().getStringExtra("wallet_to_cash_record_id") == null) {
                            cardnum.setEnabled(false);
                            name.setEnabled(false);
                            payname.setEnabled(false);
                            bind.setVisibility(View.GONE);
                            tip.setVisibility(View.GONE);
                            llGetcode.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg, String data) {
                        title.setText("绑定支付宝");
                    }
                });
    }

    private void sendCode() {
        // The label equals this idle text only when no countdown is running, because
        // TimeCount.onFinish restores it; taps during the countdown therefore do nothing.
        if (getCode.getText().toString().equals("获取验证码")) {
            // Fields are checked in the order account, name, ID number; the first empty one shows
            // a centered toast and stops the request.
            if (payname.getText().toString().isEmpty()) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("请输入您的支付宝号");
                return;
            }
            if (name.getText().toString().isEmpty()) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("请输入姓名");
                return;
            }

            if (cardnum.getText().toString().isEmpty()) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("请输入身份证号");
                return;
            }
            HttpUtil request = HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=bindAlipaySendCode")
                    .add("name", name.getText().toString())
                    .add("idcard", cardnum.getText().toString())
                    .add("account", payname.getText().toString());
            // type 1 plus the record id is sent when the screen was opened with that extra, type 0
            // otherwise; the same extra picks the endpoint in bind.
            if (getIntent().getStringExtra("wallet_to_cash_record_id") != null)
                request.add("wallet_to_cash_record_id", getIntent().getStringExtra("wallet_to_cash_record_id"))
                        .add("type", "1");
            else
                request.add("type", "0");
            request
                    .post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.showShort(msg);
                            // The countdown starts only after the server accepts the request, so a
                            // failed send leaves the button on its idle label, ready for another
                            // tap; 59000 ms in 1000 ms steps gives about 59 one-second ticks.
                            timeCount = new TimeCount(59000, 1000);
                            timeCount.start();
                        }
                    });
        }
    }

    private void bind() {
        // Validation order here differs from sendCode: name, code, account, then ID number.
        if (name.getText().toString().isEmpty()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请输入姓名");
            return;
        }

        if (code.getText().toString().isEmpty()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请输入验证码");
            return;
        }

        if (payname.getText().toString().isEmpty()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请输入支付宝账号");
            return;
        }

        if (cardnum.getText().toString().isEmpty()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请输入身份证号");
            return;
        }
        // Both endpoints receive the same name, account, idcard and code fields; only the edit
        // endpoint also gets the record id.
        HttpUtil request = getIntent().getStringExtra("wallet_to_cash_record_id") != null
                ? HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=editBindAlipay")
                .add("wallet_to_cash_record_id", getIntent().getStringExtra("wallet_to_cash_record_id"))
                .add("name", name.getText().toString())
                .add("account", payname.getText().toString())
                .add("idcard", cardnum.getText().toString())
                .add("code", code.getText().toString()) :
                HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=bindAlipay")
                        .add("name", name.getText().toString())
                        .add("account", payname.getText().toString())
                        .add("idcard", cardnum.getText().toString())
                        .add("code", code.getText().toString());
        request.post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("绑定成功");
                // RESULT_OK tells the calling activity that binding succeeded before this screen
                // closes.
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    /**
     * Inner, non-static class so its callbacks can write to the activity's getCode view; a new
     * instance is created on each successful code request.
     */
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
            // Shows the remaining seconds followed by the resend suffix, e.g. 42000 ms left
            // becomes 42.
            getCode.setText(transferLongToDate(millisUntilFinished) + "秒后重发");
        }

        /**
         * 将 毫秒 转换成 秒
         */
        private String transferLongToDate(Long millSec) {
            // Reads the millisecond count as a Date and keeps only its seconds field, which serves
            // as a seconds count for values under one minute; 42000 gives 42.
            SimpleDateFormat sdf = new SimpleDateFormat("ss");
            Date date = new Date(millSec);
            return sdf.format(date);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls from writing into the view of this destroyed
        // activity.
        if (timeCount != null) {
            timeCount.cancel();
        }

    }
}
