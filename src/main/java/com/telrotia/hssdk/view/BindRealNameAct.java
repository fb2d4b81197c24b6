/*
 * Activity where the user enters a real name and an 18-character ID number. After local checks it
 * posts both to the server and, on success, returns RESULT_OK to the caller and closes.
 */
package com.telrotia.hssdk.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.ResourceUtil;

public class BindRealNameAct extends FragmentActivity {
  TextView  name, cardnum;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "act_bind_real_name"));
    name = findViewById(ResourceUtil.getId(getApplicationContext(), "name"));
    cardnum = findViewById(ResourceUtil.getId(getApplicationContext(), "cardnum"));
    findViewById(ResourceUtil.getId(getApplicationContext(), "iv_back")).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Leaving through the back icon sets no result, so the caller receives the default
        // RESULT_CANCELED.
        finish();
      }
    });
    findViewById(ResourceUtil.getId(getApplicationContext(), "confirm")).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Checks run in order and stop at the first failure, each with a centred toast: empty
        // name, then empty ID, then wrong ID length.
        if (name.getText().toString().isEmpty()){
          ToastUtils.setGravity(Gravity.CENTER, 0, 0);
          ToastUtils.showShort("请输入真实姓名");
          return;
        }
        if (cardnum.getText().toString().isEmpty()){
          ToastUtils.setGravity(Gravity.CENTER, 0, 0);
          ToastUtils.showShort("请输入身份证号");
          return;
        }
        // Only the length is checked: any 18 characters pass, with no check of digits or the final
        // character.
        if (cardnum.getText().toString().length() !=18 ){
          ToastUtils.setGravity(Gravity.CENTER, 0, 0);
          ToastUtils.showShort("请输入正确的身份证号");
          return;
        }

        HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=bindId").add("realname", name.getText().toString())
                .add("idNumber", cardnum.getText().toString())
                .post(new HttpCallBack() {
                  @Override
                  public void onSuccess(String data, String msg) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("绑定成功");
                    // Set before finish so the result reaches the activity that started this one
                    // for a result.
                    setResult(RESULT_OK);
                    finish();
                  }

                });
      }
    });
  }
}
