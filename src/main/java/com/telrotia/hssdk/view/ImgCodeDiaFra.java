/*
 * Image captcha dialog. It loads a captcha picture from the server (a tap on the picture loads a
 * new one), lets the user type its code and has the server check it. When the code is right the
 * captcha, now carrying that code, goes to the caller through ImgCodeCallBack.sendSuccess and the
 * dialog closes; when it is wrong the server's message is shown and a new picture is loaded.
 */
package com.telrotia.hssdk.view;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.entity.Captcha;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.ResourceUtil;

public class ImgCodeDiaFra extends MyDiagFragment {
    private ImageView img;
    private EditText code;
    /**
     * Null until the first captcha reply arrives. Every reload replaces it, so a check always uses
     * the key of the picture shown last.
     */
    private Captcha captcha;
    /**
     * Optional; if it is null, a correct code only closes the dialog.
     */
    private ImgCodeCallBack imgCodeCallBack;

    public interface ImgCodeCallBack {
        void sendSuccess(Captcha captcha);
    }

    public void setImgCodeCallBack(ImgCodeCallBack imgCodeCallBack) {
        this.imgCodeCallBack = imgCodeCallBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "dia_img_code"), container, false);
        img = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "img_code"));
        code = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "code"));
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
        v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // The first picture is requested as soon as the view exists, so captcha stays null until
        // that reply comes back.
        loadCaptcha();
        return v;
    }

    private void loadCaptcha() {
        HttpUtil.url(Constant.CAPTCHA)
                .add("img_code_type", "androidMini")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        captcha = new Gson().fromJson(data, Captcha.class);
                        // The reply's img field is Base64 text of the picture's bytes; it is
                        // decoded and turned into a bitmap for the image view.
                        byte[] bytes = Base64.decode(captcha.getImg(), Base64.DEFAULT);
                        img.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    }
                });
    }

    private void confirm() {
        String typedCode = code.getText().toString();
        // If no captcha has loaded yet or the field is empty, a toast asks for the code and
        // nothing is sent.
        if (captcha == null || typedCode.isEmpty()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请输入图片验证码");
            return;
        }
        HttpUtil.url(Constant.CHECKCODE)
                .add("img_code_key", captcha.getImgkey())
                .add("img_code", typedCode)
                .add("img_code_type", "androidMini")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // The captcha that is handed on carries both its key and the code the
                        // server accepted, so the caller can send the pair in its own request.
                        captcha.setCode(typedCode);
                        if (imgCodeCallBack != null) {
                            imgCodeCallBack.sendSuccess(captcha);
                        }
                        // The dialog closes only after the callback has run.
                        dismiss();
                    }

                    @Override
                    public void onFailed(String status, String msg, String data) {
                        // super shows the server's message. The field is then cleared and a new
                        // picture is loaded, so the next try goes with a fresh key.
                        super.onFailed(status, msg, data);
                        code.setText("");
                        loadCaptcha();
                    }
                });
    }
}
