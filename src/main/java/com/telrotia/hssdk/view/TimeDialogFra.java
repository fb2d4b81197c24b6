/*
 * Shows a floating, non-modal dialog holding a draggable image button and an optional countdown
 * label, with the open instance tracked in a static field. showFloat() dismisses any tracked dialog
 * and shows a fresh one, passing image, link and seconds through its arguments; show() records the
 * instance and dismiss() clears it and stops the timer. The window is captured in
 * onActivityCreated and configured in onStart, both after onCreateView, so onStart hands the final
 * window and its parameters to the button again.
 */
package com.telrotia.hssdk.view;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.telrotia.hssdk.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeDialogFra extends MyDiagFragment {
    private Window window;
    public static int timeX;
    public static int timeY;
    private WindowManager.LayoutParams windowParams;
    private DragFloatActionButton dragFloatActionButton;
    private static TimeDialogFra timeDialogFra;
    private TimeCounter timeCounter;

    public static TimeDialogFra getInstance() {
        return timeDialogFra;
    }

    /**
     * Replaces any dialog already tracked, so repeated calls leave one on screen. The local
     * variable shadows the static field; show() is what sets the static.
     */
    public static void showFloat(FragmentManager fragmentManager, String img, String url, int time) {
        if (timeDialogFra != null) {
            timeDialogFra.dismiss();
            timeDialogFra = null;
        }
        TimeDialogFra timeDialogFra = new TimeDialogFra();
        Bundle bundle = new Bundle();
        bundle.putString("img", img);
        bundle.putString("url", url);
        bundle.putInt("time", time);
        timeDialogFra.setArguments(bundle);
        timeDialogFra.show(fragmentManager, "");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(
                ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "dialog_test"), viewGroup, false);
        dragFloatActionButton = view
                .findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "drag"));
        // On first creation window and windowParams are still unset here, because
        // onActivityCreated and onStart run after this method; onStart passes them to the button
        // again.
        dragFloatActionButton.setWindow(window);
        dragFloatActionButton.setWindowParams(windowParams);
        dragFloatActionButton.setType(3);
        dragFloatActionButton.setUrl(getArguments().getString("url"));
        Glide.with(this).load(getArguments().getString("img")).into(dragFloatActionButton);
        TextView textView = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "time"));
        int time = getArguments().getInt("time", 0);

        // A time of 0 or less, including a missing argument, starts no timer and leaves the label
        // at its layout visibility; otherwise seconds become milliseconds with one tick per
        // second.
        if (time > 0) {
            textView.setVisibility(View.VISIBLE);
            timeCounter = new TimeCounter(time * 1000, 1000, textView);
            timeCounter.start();
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside touches cannot close the dialog; only dismiss() does.
        setCancelable(false);

    }

    @Override
    public void onStart() {
        super.onStart();

        windowParams = window.getAttributes();


        windowParams.dimAmount = 0.0f;

        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A stored value of 0 counts as unset: x then defaults to the screen width and y to minus
        // 80 dp in pixels.
        windowParams.x = timeX == 0 ? ScreenUtils.getScreenWidth() : timeX;

        windowParams.y = timeY == 0 ? -ConvertUtils.dp2px(80) : timeY;

        windowParams.format = PixelFormat.RGBA_8888;

        // Not focusable and not touch-modal, so key input stays with the activity behind and
        // touches outside the dialog reach the windows beneath it.
        windowParams.flags =
                  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        window.setAttributes(windowParams);
        if (dragFloatActionButton != null) {
            dragFloatActionButton.setWindowParams(windowParams);
            dragFloatActionButton.setWindow(window);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        window = getDialog().getWindow();
        // requestFeature must run before super.onActivityCreated, which sets the dialog's content
        // view; after that the call throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);// 去掉dialog默认的标题
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        timeDialogFra = this;
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        timeDialogFra = null;
        // Cancelling stops further ticks and the onFinish call from touching the label after the
        // dialog is gone.
        if (timeCounter != null) {
            timeCounter.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A dialog that goes with its activity, without dismiss(), stops its timer here.
        if (timeCounter != null) {
            timeCounter.cancel();
        }
    }

    private static class TimeCounter extends CountDownTimer {
        private TextView textView;

        public TimeCounter(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // The cast applies to millisUntilFinished before the division. Example: 3,725,000 ms
            // gives hours = 1 and the UTC-formatted date gives "02:05", so the label reads
            // "1:02:05"; hours are not zero-padded, and mm:ss alone would drop them.
            int hours = (int) millisUntilFinished / (60 * 60 * 1000);
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            // Format the remaining duration, not a local wall-clock time
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            String time = formatter.format(new Date(millisUntilFinished));
            textView.setText(hours + ":" + time);
        }

        @Override
        public void onFinish() {
            // When the countdown runs out the label is removed from the layout.
            textView.setVisibility(View.GONE);
        }
    }
}
