/*
 * Floating, non-modal dialog holding a draggable activity button (type 2): a tap shows the
 * activity picture passed in the "img" argument, and a drag stores the release point in
 * activityX/activityY, where the next float is placed. The open instance is tracked in a static
 * field so login and logout can dismiss it.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.telrotia.hssdk.util.ResourceUtil;

public class ActivityFloat extends MyDiagFragment {
    public static int activityX;
    public static int activityY;
    private static ActivityFloat activityFloat;
    private Window window;
    private WindowManager.LayoutParams windowParams;
    private DragFloatActionButton dragFloatActionButton;

    public static ActivityFloat getInstance() {
        return activityFloat;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "dialog_test"), container, false);
        dragFloatActionButton = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "drag"));
        dragFloatActionButton.setType(2);
        dragFloatActionButton.setImg(getArguments().getString("img"));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        windowParams = window.getAttributes();
        windowParams.dimAmount = 0.0f;
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 0 counts as unset: the float starts at the right edge, 80 dp above the centre.
        windowParams.x = activityX == 0 ? ScreenUtils.getScreenWidth() : activityX;
        windowParams.y = activityY == 0 ? -ConvertUtils.dp2px(80) : activityY;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(windowParams);
        dragFloatActionButton.setWindowParams(windowParams);
        dragFloatActionButton.setWindow(window);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        activityFloat = this;
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        activityFloat = null;
    }
}
