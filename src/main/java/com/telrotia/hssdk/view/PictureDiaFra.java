/*
 * Shows one image full screen in a dialog, loaded by Glide into a zoomable PhotoView, and a tap on
 * the image closes it. showPicture passes the image string through the arguments bundle.
 * onActivityCreated grabs the dialog window and drops its title, and onStart, which runs later,
 * stretches that window over the whole screen.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.telrotia.hssdk.util.ResourceUtil;

public class PictureDiaFra extends MyDiagFragment {

    private Window window;

    /**
     * The string is handed to Glide unchanged, so it can be anything Glide loads from a string.
     */
    public static void showPicture(FragmentManager fm, String img) {
        PictureDiaFra pictureDiaFra = new PictureDiaFra();
        Bundle bundle = new Bundle();
        bundle.putString("img", img);
        pictureDiaFra.setArguments(bundle);
        pictureDiaFra.show(fm, "");
    }

    //全屏
    @Override
    public void onStart() {
        super.onStart();
        // Relies on window having been set in onActivityCreated, which runs before onStart.
        WindowManager.LayoutParams attribute = window.getAttributes();//获取属性
        attribute.width = WindowManager.LayoutParams.MATCH_PARENT;//屏幕宽全屏
        attribute.height = WindowManager.LayoutParams.MATCH_PARENT;//屏幕高全屏
        // Replaces all existing flags, and FLAG_NOT_FOCUSABLE keeps the window from taking input
        // focus.
        attribute.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS//沉浸式状态栏
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setAttributes(attribute);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "fra_picture"), container, false);
        PhotoView img = contentView.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "img"));
        // Sizes the image view to the full screen in pixels so it fills the full-screen window.
        img.getLayoutParams().width = ScreenUtils.getScreenWidth();
        img.getLayoutParams().height = ScreenUtils.getScreenHeight();

        Glide.with(this).load(getArguments().getString("img")).into(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        window = getDialog().getWindow();
        // requestFeature must come before the dialog's content is set, which the superclass call
        // does, so this line has to stay ahead of super.onActivityCreated.
        window.requestFeature(Window.FEATURE_NO_TITLE);//必须放在这里
        super.onActivityCreated(savedInstanceState);
    }


}
