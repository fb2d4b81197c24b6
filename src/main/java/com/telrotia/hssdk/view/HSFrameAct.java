/*
 * Generic host screen that fills its container with one fragment chosen by the "type" extra and
 * shows the "title" extra in its header. Type 1 shows the Unicorn customer-service fragment built
 * from a ConsultSource passed in "data", type 2 shows a gift list and type 3 a notice list. Any
 * other value leaves the container empty. A successful result for request code 112 is forwarded to
 * the single registered ImgCallBack.
 */
package com.telrotia.hssdk.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrotia.hssdk.util.ActivityAdp;
import com.telrotia.hssdk.util.GiftAdp;
import com.telrotia.hssdk.util.ResourceUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

public class HSFrameAct extends FragmentActivity {
    /**
     * Holds one listener at a time. While it is null, results for request 112 are dropped.
     */
    private ImgCallBack callBack;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "act_frame"));

        findViewById(ResourceUtil.getId(getApplicationContext(), "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(ResourceUtil.getId(getApplicationContext(), "title"));
        title.setText(getIntent().getStringExtra("title"));
        // A missing "type" defaults to 0, which matches no case.
        switch (getIntent().getIntExtra("type", 0)) {
            case 1:
                // If "data" is absent, the source is null and is passed on to Unicorn as such.
                ConsultSource source = (ConsultSource) getIntent().getSerializableExtra("data");
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(ResourceUtil.getId(getApplicationContext(), "container"),
                                Unicorn.newServiceFragment("Example客服", source, (ViewGroup) findViewById(ResourceUtil.getId(getApplicationContext(), "right_view"))))
                        .commit();
                break;
            case 2:
                // A plain ListFragment with the adapter set before commit; the list appears once
                // the fragment's view is created.
                ListFragment giftFragment = new ListFragment();
                giftFragment.setListAdapter(new GiftAdp(this));
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(ResourceUtil.getId(getApplicationContext(), "container"), giftFragment)
                        .commit();
                break;
            case 3:
                ListFragment activityFragment = new ListFragment();
                activityFragment.setListAdapter(new ActivityAdp(this));
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(ResourceUtil.getId(getApplicationContext(), "container"), activityFragment)
                        .commit();
                break;
        }

    }

    /**
     * Replaces any earlier listener rather than adding to it.
     */
    public void setCallBack(ImgCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the result Intent of a successful request 112.
     */
    public interface ImgCallBack {
        void success(Intent data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and request code 112 are needed, so cancelled results and other requests
        // are ignored.
        if (resultCode == RESULT_OK && requestCode == 112) {
            if (callBack != null) {
                callBack.success(data);
            }
        }
    }
}
