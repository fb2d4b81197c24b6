/*
 * Shows a non-cancelable prompt with a supplied message and two buttons: cancel just closes it,
 * while confirm starts the VersionControl service with the stored URL, shows a centered "starting
 * background download" toast and closes it.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.util.VersionControl;

public class UpdateDialog extends MyDiagFragment {
    TextView message;

    public static void show(FragmentManager fragmentManager, String str, String url) {
        UpdateDialog updateDialog = new UpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("str", str);
        bundle.putString("url", url);
        updateDialog.setArguments(bundle);
        // Set before show, so the back key and outside touches cannot close the prompt; only the
        // two buttons do.
        updateDialog.setCancelable(false);
        updateDialog.show(fragmentManager, "");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext
                (), "dia_update"), viewGroup, false);
        message = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "message"));
        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "conform")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from the arguments at click time and passed as the "url" extra;
                // the dialog itself only starts the service.
                getActivity().startService(new Intent(getActivity(), VersionControl.class).putExtra("url", getArguments()
                        .getString("url")));
                // Gravity is set on the shared toast utility, so it also applies to later toasts
                // shown through it.
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("开始后台下载");
                dismiss();
            }
        });
        message.setText(getArguments().getString("str"));
        return view;
    }
}
