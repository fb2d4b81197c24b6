/*
 * Dialog that shows a gift code passed in its arguments under the key "text" and copies that same
 * string to the system clipboard on request. The arguments must carry that key before the dialog
 * is shown, since both the label and the copy action read it without a check.
 */
package com.telrotia.hssdk.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.telrotia.hssdk.util.ResourceUtil;

public class CopyDialog extends DialogFragment {

  TextView mark;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    //设置Dialog透明背景
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Inflated with no parent, so layout parameters on the root of dialog_copy are not applied.
    View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getContext(), "dialog_copy"), null);
    mark = view.findViewById(ResourceUtil.getId(getContext(), "mark"));
    view.findViewById(ResourceUtil.getId(getContext(), "copy")).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the raw code without the label prefix shown on screen; the dialog stays open
        // after copying.
        ClipData clip = ClipData.newPlainText("text", getArguments().getString("text"));
        clipboard.setPrimaryClip(clip);
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.showShort("复制成功");
      }
    });
    view.findViewById(ResourceUtil.getId(getContext(), "cancle")).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Set here, after onCreateView has bound mark; the visible text is a label prefix followed by
    // the code.
    mark.setText("礼包码："+getArguments().getString("text"));
  }
}
