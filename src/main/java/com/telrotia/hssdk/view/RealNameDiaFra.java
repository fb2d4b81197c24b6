/*
 * Collects a real name and an 18-digit ID number, checks them locally and posts them to a binding
 * endpoint. The static shows helper puts the content text and force flag into arguments, attaches
 * the cancel and submit callbacks, and adds the fragment with state loss allowed. onCreateView
 * finds the views and onViewCreated wires the buttons. A static reference tracks the live instance
 * from onCreate until onDismiss so other code can reach it through getInstance. On success the
 * dialog dismisses, runs the submit callback, then asks for the ID-card config again.
 */
package com.telrotia.hssdk.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.RealNameUtil;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.util.VoidCallBack;

public class RealNameDiaFra extends DialogFragment {
    private TextView content;
    private TextView subTip;
    private FreeText conform, cancel;

    private EditText name, cardnum;
    private CheckBox check_box;
    /**
     * Kept in fields rather than the argument bundle and set by shows on the new instance; both
     * are null-checked before use.
     */
    private VoidCallBack submitCallBack, cancelCallBack;

    /**
     * Holds at most one instance: each onCreate overwrites it and onDismiss clears it back to
     * null.
     */
    private static RealNameDiaFra realNameDiaFra;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realNameDiaFra = this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        realNameDiaFra = null;
    }

    /**
     * Returns null before any instance is created and after a dismissal.
     */
    public static RealNameDiaFra getInstance() {
        return realNameDiaFra;
    }


    public void setSubmitCallBack(VoidCallBack submitCallBack) {
        this.submitCallBack = submitCallBack;
    }

    public void setCancelCallBack(VoidCallBack cancelCallBack) {

        this.cancelCallBack = cancelCallBack;
    }


    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static void shows(FragmentManager fragmentManager, String content, VoidCallBack cancelCallBack, VoidCallBack submitCallBack, boolean force) {

        RealNameDiaFra fragment = new RealNameDiaFra();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putBoolean("cancel", force);
        fragment.setArguments(bundle);
        fragment.setCancelCallBack(cancelCallBack);
        fragment.setSubmitCallBack(submitCallBack);
        // Back and outside touches never cancel this dialog, whatever force is; force only decides
        // whether the cancel row is shown.
        fragment.setCancelable(false);
        // Commits while allowing state loss, so showing after the host has saved its state does
        // not throw.
        fragment.showAllowingStateLoss(fragmentManager, "");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "dialog_new_real_name"), container, false);
        content = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "content"));
        subTip = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "subTip"));
        cancel = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cancel"));
        conform = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "conform"));
        name = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "name"));
        cardnum = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cardnum"));
        check_box = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "check_box"));
        // force true hides the cancel row, which leaves submitting as the only way to close the
        // dialog.
        v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cancel_p")).setVisibility(getArguments().getBoolean("cancel", false) ? View.GONE : View.VISIBLE);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        content.setText(getArguments().getString("content", ""));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelCallBack != null) {
                    // The cancel callback runs before the dialog is dismissed.
                    cancelCallBack.excute();
                }
                dismiss();
            }
        });
        subTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the notice dialog on the activity's fragment manager, so it stacks above
                // this one.
                new RealNameShouldKnownDia().show(getActivity().getFragmentManager(), "");
            }
        });
    }


    /**
     * The checks run in order and stop at the first failure, each with a centred toast: empty
     * name, empty ID, an ID that fails the 18-digit ID check, then an unticked agreement box. For
     * example, a 15-digit number passes the empty check but is rejected by isIDCard18.
     */
    private void submit() {
        if (StringUtils.isEmpty(name.getText().toString())) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请输入姓名");
            return;
        }
        if (StringUtils.isEmpty(cardnum.getText().toString())) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请输入身份证号");
            return;

        }
        if (!RegexUtils.isIDCard18(cardnum.getText().toString())) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请输入正确的身份证号");
            return;
        }
        if (!check_box.isChecked()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("您未同意《实名认证须知》");
            return;
        }

        // Posts isApp=1 and type=0 with the entered name and ID; only the success path is
        // overridden here.
        HttpUtil.url("https://www.game-sdk.example/mobile/index/bindIdCard")
                .add("isApp", "1")
                .add("type", "0")
                .add("realname", name.getText().toString())
                .add("idNumber", cardnum.getText().toString())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort(message);
                        // Dismisses first, then runs the submit callback, then calls RealNameUtil
                        // to fetch the ID-card config with true.
                        dismiss();
                        if (submitCallBack != null) {
                            submitCallBack.excute();
                        }
                        RealNameUtil.getIdCardConfigByApp(true);

                    }
                });
    }


    /**
     * Adds the fragment without a back stack entry and commits allowing state loss, in place of
     * DialogFragment.show.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
