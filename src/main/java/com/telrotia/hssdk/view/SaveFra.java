/*
 * Shows a card with a username and password, captures the card as an image and saves it as a PNG
 * in external storage, then tells the media scanner about the file. The static show helper passes
 * both strings as arguments. onViewCreated fills in the text, then posts the capture so that it
 * runs after layout. If read permission is already granted, the image is saved at once and the
 * button just closes the dialog. Otherwise the button asks for storage permission and saves the
 * image when it is granted.
 */
package com.telrotia.hssdk.view;

import android.Manifest;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telrotia.hssdk.util.ResourceUtil;

import java.io.File;

public class SaveFra extends MyDiagFragment {
    private View view;
    private Button ok;
    private TextView username, passowrd, to_login;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(),"login_tip"),container,false);
        // Keeps the root view so the posted capture can render the whole card.
        view =v;
        username = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"username"));
        passowrd = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"password"));
        ok = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"ok"));
        to_login = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"to_login"));
        return v;
    }

    public static void show(FragmentManager fragmentManager, String username, String password) {
        SaveFra fragment = new SaveFra();
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        bundle.putString("password", password);
        fragment.setArguments(bundle);
        fragment.show(fragmentManager, "");


    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        username.setText(getArguments().getString("username", ""));
        passowrd.setText(getArguments().getString("password", ""));
        // Posting defers the capture until the view has been measured and laid out; before that
        // its width and height are still zero.
        v.post(new Runnable() {
            @Override
            public void run() {
                // The card is captured once, before the button label changes, so the saved image
                // shows the original label.
                Bitmap bitmap = ImageUtils.view2Bitmap(view);
                // Only READ_EXTERNAL_STORAGE is checked here, while the button path requests the
                // whole STORAGE permission group.
                if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // The label reports whether the immediate save worked.
                    to_login.setText(saveImg(bitmap) ? "账号密码已经截图保存至您的相册" : "截图保存失败，请牢记您的账号密码");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                } else {
                    to_login.setText("账号密码将保存至您的相册");

                    ok.setText("保存到相册");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            PermissionUtils.permission(PermissionConstants.STORAGE).callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    // Saves the bitmap captured earlier, then dismisses whether or
                                    // not the save worked.
                                    boolean saved = saveImg(bitmap);
                                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                    ToastUtils.showShort(saved ? "保存成功" : "保存失败");
                                    dismiss();
                                }

                                @Override
                                public void onDenied() {
                                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                    // On denial the dialog stays open, so the user can tap the
                                    // button again.
                                    ToastUtils.showShort("请同意权限以保存图片");
                                }
                            }).request();

                        }
                    });
                }
            }
        });
    }

    /**
     * The file name starts with the current millis; for example, 1234 gives 1234account_info.png
     * at the storage root. Returns false, without the scanner broadcast, if writing fails.
     */
    private boolean saveImg(Bitmap bitmap) {

        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + System.currentTimeMillis() + "account_info" + ".png";

        if (!ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG, true)) {
            return false;
        }
        // The scanner broadcast makes the new file show up in the gallery.
        Uri uri = Uri.fromFile(new File(filePath));
        // 通知图库更新
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return true;
    }

}
