/*
 * Confirmation dialog showing an HTML message with cancel and confirm buttons. Cancel dismisses
 * it; confirm hands the dialog to the caller's callback, which decides whether to dismiss it.
 */
package com.telrotia.hssdk.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrotia.hssdk.util.ResourceUtil;

public class MessageDialogFragment extends DialogFragment {
    /**
     * Set only by show; confirm calls it directly.
     */
    private MessageDialogCallBack callBack;

    public interface MessageDialogCallBack {
        void onConfirm(MessageDialogFragment fragment);
    }

    /**
     * Each call builds a new fragment with an empty tag. The message goes in the arguments under
     * "text" and is read back in onCreateView.
     */
    public static void show(FragmentManager fragmentManager, MessageDialogCallBack callBack, String msg) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.callBack = callBack;
        Bundle bundle = new Bundle();
        bundle.putString("text", msg);
        fragment.setArguments(bundle);
        fragment.show(fragmentManager, "");
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background lets the layout's own background show without the
        // dialog's default frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "message_dialog_fra"), container, false);
        CenterTextView message = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "message"));
        // Html.fromHtml lets callers put HTML tags in the message.
        message.setText(Html.fromHtml(getArguments().getString("text")));
        v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The confirm button's id is conform in the layout. Pressing it does not close the dialog;
        // the callback must call dismiss.
        v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "conform")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onConfirm(MessageDialogFragment.this);
            }
        });
        return v;
    }
}
