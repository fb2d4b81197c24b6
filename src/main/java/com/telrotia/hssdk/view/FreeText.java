/*
 * TextView used by the layouts for text buttons, drawn on a background whose fill colour
 * (setSolid) and 1 dp border colour (setStrokeColorItem) can be changed from code.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

public class FreeText extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public FreeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(background);
    }

    public void setSolid(int color) {
        background.setColor(color);
    }

    public void setStrokeColorItem(int color) {
        background.setStroke(ConvertUtils.dp2px(1), color);
    }
}
