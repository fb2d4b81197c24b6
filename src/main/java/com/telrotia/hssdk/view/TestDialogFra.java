/*
 * Hosts a draggable floating button in a wrap-content dialog window with no dimming. The window
 * takes no focus and lets touches outside it reach the app. onActivityCreated grabs the window,
 * and onStart sets its attributes and gives the window and parameters to the button, which moves
 * the window. A static reference keeps a single instance showing, and the static testX and testY
 * hold a position where zero means a default near the right edge.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.telrotia.hssdk.util.ResourceUtil;

public class TestDialogFra extends MyDiagFragment {
    private Window window;

    /**
     * A zero on either axis selects that axis's default position in onStart.
     */
    public static int testX, testY;
    private static TestDialogFra testDialogFra;

    public static TestDialogFra getInstance() {
        return testDialogFra;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "dialog_test"), container, false);
        dragFloatActionButton = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "drag"));
        // On first creation window and windowParams are set later, by onActivityCreated and
        // onStart, and onStart repeats these calls once they exist.
        dragFloatActionButton.setWindow(window);
        dragFloatActionButton.setWindowParams(windowParams);
        dragFloatActionButton.setShouldInHalf(true);
        return v;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    private WindowManager.LayoutParams windowParams;
    DragFloatActionButton dragFloatActionButton;

    @Override
    public void onStart() {
        super.onStart();
        windowParams = window.getAttributes();
        windowParams.dimAmount = 0.0F;
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The default x places the window 44dp from the right edge; for example, a 1080px-wide
        // screen at 3x density gives 1080 - 132 = 948.
        windowParams.x = testX == 0 ? ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(44) : testX;
        windowParams.y = testY == 0 ? -50 : testY;
        windowParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let the underlying activity keep input focus and
        // receive touches outside the button's window.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        window.setAttributes(windowParams);

        if (dragFloatActionButton != null) {
            dragFloatActionButton.setShouldInHalf(true);
            dragFloatActionButton.setWindowParams(windowParams);
            dragFloatActionButton.setWindow(window);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must come before the dialog's content is set, which DialogFragment does
        // in super.onActivityCreated, so the window is taken first.
        window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A registered instance that is not visible is dismissed and replaced by this one; a
        // visible one makes this call do nothing.
        if (testDialogFra != null && !testDialogFra.isVisible()) {
            testDialogFra.dismiss();
            testDialogFra = null;
        }
        if (testDialogFra == null) {
            testDialogFra = this;
            super.show(manager, tag);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        testDialogFra = null;
    }
}
