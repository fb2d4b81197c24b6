/*
 * Resets the account password by phone number in two server steps. sendCode posts the phone number
 * to request a verification code and, on success, starts a 60-second TimeCount that rewrites the
 * getCode label every second. That label text also acts as the lock that blocks a second request
 * until onFinish restores it. confirm checks the four fields in order and posts them, returning
 * RESULT_OK and closing on success. onDestroy cancels any running countdown.
 */
package com.telrotia.hssdk.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ForgetPwd extends FragmentActivity {
	EditText phone, code, newPwd, pwdConfirm;
	TextView getCode;
	/**
	 * Created only after a code request succeeds and null until then, which is why onDestroy
	 * null-checks it.
	 */
	private TimeCount timeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "act_set_pwd"));
		phone = findViewById(ResourceUtil.getId(getApplicationContext(), "phone"));
		getCode = findViewById(ResourceUtil.getId(getApplicationContext(), "getCode"));
		code = findViewById(ResourceUtil.getId(getApplicationContext(), "code"));
		newPwd = findViewById(ResourceUtil.getId(getApplicationContext(), "new_pwd"));
		pwdConfirm = findViewById(ResourceUtil.getId(getApplicationContext(), "pwd_confirm"));
		findViewById(ResourceUtil.getId(getApplicationContext(), "confirm")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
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

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from writing to getCode after the activity is gone.
		if (timeCount != null) {
			timeCount.cancel();
		}
	}

	private void sendCode() {
		// The label equals the idle text only before the first request and after onFinish. While
		// counting down it reads like "42秒后重发", so taps are ignored then.
		if (getCode.getText().toString().equals("获取验证码")) {
			if (phone.getText().toString().isEmpty()) {
				ToastUtils.setGravity(Gravity.CENTER, 0, 0);
				ToastUtils.showShort("请输入您的手机号");
				return;
			}
			// Only the length is checked: exactly 11 characters, with nothing said about which
			// characters they are.
			if (phone.getText().toString().length() != 11) {
				ToastUtils.setGravity(Gravity.CENTER, 0, 0);
				ToastUtils.showShort("请输入正确的手机号");
				return;
			}
			HttpUtil.url("https://www.game-sdk.example/?ct=azservice&ac=mobileEditPasswdSendCode").add("mobile", phone.getText().toString()).post(new HttpCallBack() {
				@Override
				public void onSuccess(String data, String msg) {
					// 60000 ms in total with 1000 ms ticks gives about sixty label updates before
					// onFinish resets the label.
					timeCount = new TimeCount(60000, 1000);
					timeCount.start();
					ToastUtils.setGravity(Gravity.CENTER, 0, 0);
					ToastUtils.showShort(msg);
				}
			});
		}
	}

	private void confirm() {
		// Checks run in field order and stop at the first failure, so each tap shows at most one
		// toast.
		if (phone.getText().toString().isEmpty()) {
			ToastUtils.setGravity(Gravity.CENTER, 0, 0);
			ToastUtils.showShort("请输入手机号");
			return;
		}
		if (phone.getText().toString().length() != 11) {
			ToastUtils.setGravity(Gravity.CENTER, 0, 0);
			ToastUtils.showShort("请输入正确的手机号");
			return;
		}
		if (code.getText().toString().isEmpty()) {
			ToastUtils.setGravity(Gravity.CENTER, 0, 0);
			ToastUtils.showShort("请输入验证码");
			return;
		}
		if (newPwd.getText().toString().isEmpty()) {
			ToastUtils.setGravity(Gravity.CENTER, 0, 0);
			ToastUtils.showShort("请输入新密码");
			return;
		}
		if (pwdConfirm.getText().toString().isEmpty()) {
			ToastUtils.setGravity(Gravity.CENTER, 0, 0);
			ToastUtils.showShort("请确认新密码");
			return;
		}
		// Sends all four fields, and on success shows the server's msg as it is.
		HttpUtil.url("https://www.game-sdk.example/?ct=azservice&ac=mobileEditPasswd")
				.add("mobile", phone.getText().toString())
				.add("code", code.getText().toString())
				.add("new_pass", newPwd.getText().toString())
				.add("again_pass", pwdConfirm.getText().toString()).post(new HttpCallBack() {
			@Override
			public void onSuccess(String data, String msg) {
				ToastUtils.setGravity(Gravity.CENTER, 0, 0);
				ToastUtils.showShort(msg);
				// RESULT_OK lets a caller that started this screen for a result know the reset
				// went through.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * Drives the resend label: onTick shows the remaining seconds and onFinish restores the idle
	 * text that sendCode checks for.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getCode.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getCode.setText(transferLongToDate(millisUntilFinished) + "秒后重发");
		}

		/**
		 * Formats only the seconds field of the millisecond count. For example, 45300 ms becomes
		 * Date(45300), whose seconds field prints as "45". This is meant for counts below 60000
		 * ms, since minutes are dropped.
		 */
		private String transferLongToDate(Long millSec) {
			SimpleDateFormat sdf = new SimpleDateFormat("ss");
			Date date = new Date(millSec);
			return sdf.format(date);
		}
	}
}
