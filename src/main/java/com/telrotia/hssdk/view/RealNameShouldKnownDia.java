/*
 * Dialog showing the real-name verification notice ("实名认证须知") that the real-name form asks
 * the user to accept; its button closes it.
 */
package com.telrotia.hssdk.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrotia.hssdk.util.ResourceUtil;

public class RealNameShouldKnownDia extends MyDiagFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "dia_real_name_known"), container, false);
        v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "conform")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }
}
