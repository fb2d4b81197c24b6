/*
 * Account centre opened from the game dialog: shows the current user's avatar, nickname and UID,
 * opens phone binding and real-name binding, and offers switching account (logout) and exiting
 * the game, each behind a confirmation dialog.
 */
package com.telrotia.hssdk.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.ResourceUtil;

public class AccountInfoActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every layout and view id is looked up by name through ResourceUtil against the
        // application context, so the names used here must match the SDK's resource names.
        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "act_account_info"));
        ImageView ivAvatar = findViewById(ResourceUtil.getId(getApplicationContext(), "iv_avatar"));
        TextView name = findViewById(ResourceUtil.getId(getApplicationContext(), "name"));
        TextView uid = findViewById(ResourceUtil.getId(getApplicationContext(), "uid"));

        // The user's avatar, UID and nickname are read only here in onCreate, so changes made on
        // the binding screens opened below show only after this screen is opened again.
        HSUserInfo currentUser = HSUserInfo.getCurrentUser();
        // Glide shows the xfcs drawable while the avatar loads and then draws the picture cropped
        // to a circle.
        Glide.with(this)
                .load(currentUser.getHeadPic())
                .apply(RequestOptions
                        .bitmapTransform(new CircleCrop())
                        .placeholder(ResourceUtil.getDrawableId(getApplicationContext(), "xfcs")))
                .into(ivAvatar);
        uid.setText("UID: " + currentUser.getUid());
        name.setText("昵称: " + currentUser.getShowName());

        findViewById(ResourceUtil.getId(getApplicationContext(), "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(ResourceUtil.getId(getApplicationContext(), "bind_phone")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The binding screens open on top of this one, and back returns here.
                startActivity(new Intent(AccountInfoActivity.this, BindPhoneAct.class));
            }
        });
        findViewById(ResourceUtil.getId(getApplicationContext(), "real_name")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountInfoActivity.this, BindRealNameAct.class));
            }
        });
        findViewById(ResourceUtil.getId(getApplicationContext(), "switch_account")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFragmentManager is the platform manager that MessageDialogFragment, an
                // android.app.DialogFragment, needs.
                MessageDialogFragment.show(getFragmentManager(), new MessageDialogFragment.MessageDialogCallBack() {
                    @Override
                    public void onConfirm(MessageDialogFragment fragment) {
                        // The callback must dismiss the dialog itself, because
                        // MessageDialogFragment leaves that to the caller.
                        fragment.dismiss();
                        // HSSDK.logout clears the stored login and tells the game through
                        // onLogOutBtnClick.
                        SPUtils.getInstance().put("isAnonymity", false, true);
                        // The third argument true makes blankj's SPUtils commit the isAnonymity
                        // flag at once rather than apply it later, so the flag is stored before
                        // logout runs.
                        HSSDK.logout();
                        // Only this screen closes; the game receives the logout through HSSDK.
                        finish();
                    }
                }, "您确定要切换账号吗?");
            }
        });
        findViewById(ResourceUtil.getId(getApplicationContext(), "exist")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialogFragment.show(getFragmentManager(), new MessageDialogFragment.MessageDialogCallBack() {
                    @Override
                    public void onConfirm(MessageDialogFragment fragment) {
                        fragment.dismiss();
                        // This screen only tells the game through onExistBtnClick; whether the
                        // game then exits is the game's choice, and finish closes only the account
                        // centre.
                        HSSDK.getHssdkCallBack().onExistBtnClick();
                        finish();
                    }
                }, "您确定要退出游戏吗?");
            }
        });
    }
}
