/*
 * Base dialog fragment for the SDK's popups. It adds itself through a state-loss-tolerant
 * transaction instead of the standard show, and dismisses whenever its host pauses. On start it
 * makes the window background and any title divider transparent.
 */
package com.telrotia.hssdk.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;

public class MyDiagFragment extends DialogFragment {

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }
    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets show run after the activity has saved its state without
        // throwing; the tag is passed through unchanged.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        makeTitleDividerTransparent();
    }
    /**
     * 将对话框标题下的分割线设为透明
     */
    private void makeTitleDividerTransparent(){
        // The divider is looked up by its framework name, and the null check covers themes or
        // dialogs that have no such view.
        int dividerID = getDialog().getContext().getResources().getIdentifier("android:id/titleDivider" , null , null);
        View divider = getDialog().findViewById(dividerID);
        if (divider != null) {
            LogUtils.d("divider");
            //设置该属性，分割线要没了
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }



}
