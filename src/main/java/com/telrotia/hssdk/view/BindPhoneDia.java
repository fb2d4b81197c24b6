/*
 * Runs a non-cancelable dialog for linking a mobile number to the current account. Tapping the
 * code button checks the number and opens an image-captcha dialog. Only after that dialog reports
 * success does it send the SMS request and start a 60-second countdown on the button. The button's
 * own label doubles as state: while it shows remaining seconds, further taps are ignored until the
 * timer restores the default label. Tapping bind checks number and code again and posts to one of
 * two endpoints chosen by a stored anonymity flag; success dismisses the dialog.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telrotia.hssdk.entity.Captcha;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BindPhoneDia extends MyDiagFragment {

  private EditText et_phone, et_code;
  private Button bt_getCode;
  private BindPhoneTimeCount bindPhoneTimeCount;

  Captcha captchas;

  @Override
  public void onDestroy(){
    super.onDestroy();
    // Otherwise the countdown keeps ticking after the fragment is gone and keeps writing to a
    // button of a discarded view.
    if (bindPhoneTimeCount != null){
      bindPhoneTimeCount.cancel();
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Back press and outside taps cannot close the dialog; only the skip button or a successful
    // bind dismisses it.
    setCancelable(false);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Layout and view ids are looked up by name at runtime through ResourceUtil.
    View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "dia_bind_phone"), container, false);
    et_phone = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "phone"));
    et_code = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "code"));
    bt_getCode = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "getCode"));
    view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "next")).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    bt_getCode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getCode();
      }
    });
    view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "bind")).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        bindPhone();
      }
    });
    return view;
  }


  private void getCode() {

    // Acts only when the label equals the default text; during the countdown the label shows
    // remaining seconds, so repeat taps do nothing.
    if (bt_getCode.getText().toString().equals("获取验证码")){
      if(et_phone.getText().toString().isEmpty()){
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.showShort("请输入手机号码");
        return;
      }
      // Only the length is checked: any 11 characters pass.
      if(et_phone.getText().toString().length()!=11){
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.showShort("请输入正确的手机号码");
        return;
      }

      ImgCodeDiaFra imgCodeDiaFra=new ImgCodeDiaFra();
      imgCodeDiaFra.setCancelable(false);;
      // The SMS request waits for this callback, which hands over the captcha key and the code the
      // user typed; the captcha is kept in captchas.
      imgCodeDiaFra.setImgCodeCallBack(new ImgCodeDiaFra.ImgCodeCallBack() {
        @Override
        public void sendSuccess(Captcha captcha) {
          captchas=captcha;
          HttpUtil.url("https://www.game-sdk.example/mobile/?ct=sendCode&ac=bindPhoneSendCode")
                  .add("img_code_key",captchas.getImgkey())
                  .add("img_code",captchas.getCode())
                  .add("img_code_type","androidMini")
                  .add("mobile", et_phone.getText().toString())
                  .add("type", "bindPhoneAccount")
                  .add("format","0")
                  .post(new HttpCallBack() {
                    // Only the success path is handled here, so the countdown starts only once the
                    // server accepts the send.
                    @Override
                    public void onSuccess(String data, String msg) {
                      // 60,000 ms in total with a tick every 1,000 ms, so the label counts down
                      // about once a second for a minute.
                      bindPhoneTimeCount = new BindPhoneTimeCount(60000, 1000);
                      bindPhoneTimeCount.start();
                      ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                      ToastUtils.showShort(msg);
                    }
                  });
        }
      });
      imgCodeDiaFra.show(getFragmentManager(),"codeImg");
    }

  }

  private void bindPhone() {
    // Same number checks as getCode, plus a non-empty code; the code's length is not checked.
    if(et_phone.getText().toString().isEmpty()){
      ToastUtils.setGravity(Gravity.CENTER, 0, 0);
      ToastUtils.showShort("请输入手机号码");
      return;
    }
    if(et_phone.getText().toString().length()!=11){
      ToastUtils.setGravity(Gravity.CENTER, 0, 0);
      ToastUtils.showShort("请输入正确的手机号码");
      return;
    }
    if(et_code.getText().toString().isEmpty()){
      ToastUtils.setGravity(Gravity.CENTER, 0, 0);
      ToastUtils.showShort("请输入验证码");
      return;
    }
        // The stored isAnonymity flag picks the endpoint and field names; the anonymous branch
        // also sends, as pwd, the current user's display name with every asterisk stripped.
        if (SPUtils.getInstance().getBoolean("isAnonymity", false)){
          HttpUtil.url("https://www.game-sdk.example/mobile/any/bindPhoneAccount")
                  .add("mobile", et_phone.getText().toString())
                  .add("pwd", HSUserInfo.getCurrentUser().getShowName().replaceAll("\\*", ""))
                  .add("vcode", et_code.getText().toString())
                  .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                      ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                      ToastUtils.showShort("绑定成功");
                      dismiss();
                    }

                  });
        }else {
          HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=bindPhone")
                  .add("phone", et_phone.getText().toString())
                  .add("code", et_code.getText().toString())
                  .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                      ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                      ToastUtils.showShort("绑定成功");
                      dismiss();
                    }

                  });
        }

  }

  /**
   * Non-static inner class, so its callbacks can write to the enclosing dialog's bt_getCode.
   */
  class BindPhoneTimeCount extends CountDownTimer {

    public BindPhoneTimeCount(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
    }

    // 时间结束
    @Override
    public void onFinish() {
      // Restoring the exact default text is what re-enables getCode, since getCode compares the
      // label to it.
      bt_getCode.setText("获取验证码");


    }

    //计时过程
    @Override
    public void onTick(long millisUntilFinished) {
      //这里时间格式化后通过下面的方法不断返给UI方法
      bt_getCode.setText(transferLongToDate(millisUntilFinished) + "秒后重发");
    }

    /**
     * Only the seconds-of-minute field is formatted, so 45,300 ms remaining prints as 45.
     */
    private String transferLongToDate(Long millisecond) {
      SimpleDateFormat sdf = new SimpleDateFormat("ss");
      Date date = new Date(millisecond);
      return sdf.format(date);
    }


  }

  @Override
  public void showAllowingStateLoss(FragmentManager manager, String tag) {
    FragmentTransaction ft = manager.beginTransaction();
    ft.add(this, tag);
    ft.commitAllowingStateLoss();
  }


}
