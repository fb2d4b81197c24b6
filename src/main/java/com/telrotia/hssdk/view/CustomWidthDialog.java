/*
 * AlertDialog whose window gets the width given at construction once it is shown.
 */
package com.telrotia.hssdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;

public class CustomWidthDialog extends AlertDialog {
    private final int width;

    public CustomWidthDialog(Context context, int width) {
        super(context);
        this.width = width;
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
