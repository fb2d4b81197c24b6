/*
 * Shows the user's bag as a two-page pager of lists: one page is filled from the
 * myIntegralGoodsList endpoint through BagScore, the other from myActivityTicketList through Bag.
 * onCreate binds both list fragments to adapters that start empty. It then wires the pager, two
 * tab buttons and a back button, and fires two POST requests. Each success callback parses the
 * JSON with Gson and hands the list to its adapter. Tab colors stay in sync with the visible page
 * whether it changes by a tap or a swipe.
 */
package com.telrotia.hssdk.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.Bag;
import com.telrotia.hssdk.entity.BagScore;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.BagAdapter;
import com.telrotia.hssdk.util.BagScoreAdp;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.ArrayList;

public class BagActivity extends FragmentActivity {
    ViewPager viewPager;
    /**
     * Adapters are created once with empty lists so the fragments can be bound before any data
     * arrives; getTicketList and getGoodsList later pass them lists through setData.
     */
    final BagAdapter ticketAdapter = new BagAdapter(new ArrayList<>(), this);
    final BagScoreAdp goodsAdapter = new BagScoreAdp(this, new ArrayList<>());
    /**
     * Kept in fields so getItem hands the pager the same two instances each time it asks instead
     * of building new ones.
     */
    ListFragment ticketFragment;
    ListFragment goodsFragment;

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

        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "act_bag"));
        viewPager = findViewById(ResourceUtil.getId(getApplicationContext(), "view_pager"));
        TextView title = findViewById(ResourceUtil.getId(getApplicationContext(), "title"));

        findViewById(ResourceUtil.getId(getApplicationContext(), "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ticketFragment = new ListFragment();
        goodsFragment = new ListFragment();
        ticketFragment.setListAdapter(ticketAdapter);
        goodsFragment.setListAdapter(goodsAdapter);
        title.setText("我的背包");
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Page 0 shows the exchanged goods (goodsFragment) and page 1 the activity tickets
                // (ticketFragment).
                return i == 0 ? goodsFragment : ticketFragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                // A page that the fragment manager restored skips getItem and comes back without
                // its adapter.
                ListFragment page = (ListFragment) super.instantiateItem(container, i);
                page.setListAdapter(i == 0 ? goodsAdapter : ticketAdapter);
                return page;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        TextView btn1 = findViewById(ResourceUtil.getId(getApplicationContext(), "btn1"));
        TextView btn2 = findViewById(ResourceUtil.getId(getApplicationContext(), "btn2"));
        // btn1 maps to page 0 and btn2 to page 1; each tap selects the page, gives the tapped
        // button the highlight color and turns the other black.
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
        // Swipes do not go through the button listeners, so this listener repeats the same
        // coloring: at position 0 btn1 is highlighted and btn2 black, at position 1 the reverse.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                btn1.setTextColor(position == 1? Color.BLACK: Color.parseColor("#FFAC37"));
                btn2.setTextColor(position == 0? Color.BLACK: Color.parseColor("#FFAC37"));
            }
        });

        // Both requests start once the views exist and are independent of each other, so whichever
        // answers first fills its page first.
        getTicketList();
        getGoodsList();
    }

    public void getTicketList() {

        HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=myActivityTicketList")

                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // The response data is parsed as a Bag and its list goes to ticketAdapter,
                        // which backs page 1.
                        Bag bag = new Gson().fromJson(data, Bag.class);
                        ticketAdapter.setData(bag.getList());
                    }
                });

    }

    public void getGoodsList() {

        HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=myIntegralGoodsList")

                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        BagScore bag = new Gson().fromJson(data, BagScore.class);
                        goodsAdapter.setData(bag.getList());
                    }
                });

    }
}
