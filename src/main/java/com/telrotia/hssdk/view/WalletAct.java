/*
 * Shows a wallet screen: a balance label and two swipeable list tabs, filled by three server
 * requests on creation and again when a launched activity returns RESULT_OK. The first tab is
 * filled by initSzmx through SZMXAdapter, the second by initTxjl through TXJLAdapter; the header
 * buttons and page swipes keep the selected tab and highlighted button in step. Two actions work
 * from the displayed balance text, dhptb converting it and tx withdrawing it, each behind a
 * confirmation dialog. After success the label is set to "0", one list reloads and RESULT_OK is
 * recorded.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.telrotia.hssdk.entity.SZMX;
import com.telrotia.hssdk.entity.TXJL;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.util.SZMXAdapter;
import com.telrotia.hssdk.util.TXJLAdapter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class WalletAct extends FragmentActivity {
    TextView money;
    ViewPager viewPager;
    ListFragment szmxFragment;
    ListFragment txjlFragment;
    /**
     * Adapters are created once and kept; each reload replaces their data through setData instead
     * of building new ones, so the list fragments keep the same adapter.
     */
    final SZMXAdapter szmxAdapter = new SZMXAdapter(new ArrayList<>(), this);
    final TXJLAdapter txjlAdapter = new TXJLAdapter(this, new ArrayList<>());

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
        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "act_wallet"));
        viewPager = findViewById(ResourceUtil.getId(getApplicationContext(), "view_pager"));
        money = findViewById(ResourceUtil.getId(getApplicationContext(), "money"));
        szmxFragment = new ListFragment();
        txjlFragment = new ListFragment();
        szmxFragment.setListAdapter(szmxAdapter);

        txjlFragment.setListAdapter(txjlAdapter);
        // getItem hands out the two fragments built above by position: 0 gives the first, any
        // other the second.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? szmxFragment : txjlFragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A page that the fragment manager restored skips getItem and comes back without
                // its adapter.
                ListFragment page = (ListFragment) super.instantiateItem(container, position);
                page.setListAdapter(position == 0 ? szmxAdapter : txjlAdapter);
                return page;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        final TextView btn1 = findViewById(ResourceUtil.getId(getApplicationContext(), "btn1"));
        final TextView btn2 = findViewById(ResourceUtil.getId(getApplicationContext(), "btn2"));
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
                btn1.setTextColor(Color.parseColor("#FFAC37"));
                btn2.setTextColor(Color.BLACK);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                btn1.setTextColor(Color.BLACK);
                btn2.setTextColor(Color.parseColor("#FFAC37"));
            }
        });
        // Keeps button colors in step when the user swipes instead of tapping; the selected page's
        // button gets the highlight color and the other black.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                btn1.setTextColor(position == 1 ? Color.BLACK : Color.parseColor("#FFAC37"));
                btn2.setTextColor(position == 0 ? Color.BLACK : Color.parseColor("#FFAC37"));
            }
        });
        // Three independent requests whose responses can arrive in any order; each updates only
        // its own view.
        getMoney();
        initSzmx();
        initTxjl();

        findViewById(ResourceUtil.getId(getApplicationContext(), "back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        findViewById(ResourceUtil.getId(getApplicationContext(), "dhptb")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dhptb();
            }
        });

        findViewById(ResourceUtil.getId(getApplicationContext(), "tx")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tx();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the screen as it was.
        if (resultCode == RESULT_OK) {
            getMoney();
            initSzmx();
            initTxjl();
        }
    }

    /**
     * Posts to the balance endpoint and shows the response data unchanged; dhptb and tx later read
     * this text as the balance.
     */
    public void getMoney() {
        HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=getMoney").post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                money.setText(data);
            }
        });
    }

    private void dhptb() {
        // An empty balance is detected by comparing the text with "0", the value written after
        // each successful action; the else branch needs the text to parse as a BigDecimal.
        if ("0".equals(money.getText().toString())) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("余额不足");
        } else {
            // The result is the balance times 1.5, rounded to a whole number by DecimalFormat's
            // default half-even rounding. Example: "10" gives "15", while "3" gives 4.5, shown as
            // "4".
            String coins = new DecimalFormat("##0").format(new BigDecimal(money.getText().toString()).multiply(new BigDecimal(1.5)));
            String message = "您确定要将 <font color='#FFAC37'>" + money.getText().toString() + "</font> 余额兑换为 <font color='#FFAC37'>" + coins + "</font> 平台币吗?";
            MessageDialogFragment.show(getFragmentManager(), new MessageDialogFragment.MessageDialogCallBack() {
                @Override
                public void onConfirm(MessageDialogFragment messageDialogFragment) {
                    messageDialogFragment.dismiss();
                    HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=exchange").post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.showShort("兑换成功");
                            initSzmx();
                            // The balance is zeroed locally instead of fetched again, and
                            // RESULT_OK is recorded for whatever started this activity.
                            money.setText("0");
                            setResult(Activity.RESULT_OK);
                        }
                    });
                }
            }, message);
        }
    }

    private void tx() {
        if ("0".equals(money.getText().toString())) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("余额不足");
        } else {
            // Withdraws the whole displayed balance; unlike dhptb there is no conversion, and the
            // text goes into the HTML message unchanged.
            String message = "您确定要提现 <font color='#FFAC37'>" + money.getText().toString() + "</font> 元吗?(预计审核三个工作日到账)";
            MessageDialogFragment.show(getFragmentManager(), new MessageDialogFragment.MessageDialogCallBack() {
                @Override
                public void onConfirm(MessageDialogFragment messageDialogFragment) {
                    messageDialogFragment.dismiss();
                    HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=withdraw").post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.showShort("提现发起成功，请等待审核");
                            // Only the second list is reloaded after a withdrawal, while dhptb
                            // reloads the first.
                            initTxjl();
                            money.setText("0");
                            setResult(Activity.RESULT_OK);
                        }

                        @Override
                        public void onFailed(String code, String msg, String data) {
                            // After the default failure handling, the one server message asking to
                            // bind Alipay first opens BindAliPayAct; it is started without a
                            // request code, so its return does not reach onActivityResult.
                            super.onFailed(code, msg, data);
                            if ("请先绑定支付宝".equals(msg)) {
                                startActivity(new Intent(WalletAct.this, BindAliPayAct.class));
                            }
                        }
                    });

                }
            }, message);
        }
    }

    public void initSzmx() {
        HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=getWalletDetailList").post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                // Parses the response JSON into SZMX and hands its list to the first adapter.
                SZMX szmx = new Gson().fromJson(data, SZMX.class);
                szmxAdapter.setData(szmx.getList());
            }

        });
    }

    public void initTxjl() {
        HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=getWalletList").post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                // Same pattern for the second list, through TXJL and the second adapter.
                TXJL txjl = new Gson().fromJson(data, TXJL.class);
                txjlAdapter.setData(txjl.getList());
            }
        });
    }
}
