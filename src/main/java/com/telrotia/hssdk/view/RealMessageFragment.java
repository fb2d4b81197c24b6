/*
 * Shows a message dialog whose HTML text and force flag travel in the argument bundle, written by
 * the static show helper and read back in onCreateView. The cancel button only dismisses the
 * dialog, while the confirm button finishes the host activity. When forced, back and outside
 * touches cannot cancel the dialog and the cancel area is hidden, so the user's only way out is
 * the button that finishes the activity.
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

public class RealMessageFragment extends DialogFragment {


    CenterTextView message;



    @Override
    public void onStart() {
        super.onStart();
        // Clearing the window background lets the inflated layout supply the visible shape and
        // corners.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static void show(FragmentManager fragmentManager, String message, boolean force) {
        RealMessageFragment fragment = new RealMessageFragment();
        fragment.setCancelable(!force);
        Bundle bundle = new Bundle();
        bundle.putString("text", message);
        // Stored under "cancel" but holds the force flag, so true here means the cancel area is
        // hidden in onCreateView.
        bundle.putBoolean("cancel", force);
        fragment.setArguments(bundle);
        fragment.show(fragmentManager, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(),"message_dialog_fra"), container, false);
        message = v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"message"));
        v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"conform")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, not just this dialog.
                getActivity().finish();
            }
        });

        // The text is parsed as HTML, so any markup in the message is rendered as styled text.
        message.setText(Html.fromHtml(getArguments().getString("text")));
        if (getArguments().getBoolean("cancel", false)) {
            v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"cencel_p")).setVisibility(View.GONE);
        }
        return v;
    }


}
