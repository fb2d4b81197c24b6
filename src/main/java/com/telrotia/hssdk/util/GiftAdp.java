/*
 * Backs a ListView of gift packs. The constructor fetches the pack groups for the current app id
 * and parses them with Gson. Each row shows the group's first pack with its claim button and a
 * stock bar, and a nested RecyclerView lists the group's other packs through GiftItemAdapter.
 * Claiming posts the pack id with the group's gid, shows the returned card code in a CopyDialog
 * and marks the pack as claimed before redrawing. The data field is replaced whole on each
 * response, so rows appear only once the request succeeds.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.GitfData;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.CopyDialog;
import com.telrotia.hssdk.view.FreeText;
import com.telrotia.hssdk.view.HSFrameAct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftAdp extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount returns 0 until the request succeeds; the callback then swaps in
     * the parsed list rather than filling this one.
     */
    private List<GitfData> data;

    public GiftAdp(Context context) {
        this.context = context;
        data = new ArrayList<>();
        HttpUtil.url("https://www.game-sdk.example/mobile/AppGame/getLbList")
                .add("appId", HSSDK.getAppid())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String re, String msg) {
                        data = new Gson().fromJson(re, new TypeToken<List<GitfData>>() {
                        }.getType());
                        // Redraws with the new rows; needed because the list reference changed
                        // after the ListView first asked for its count.
                        notifyDataSetChanged();
                    }
                });

    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are reused: only a null convertView is inflated, and the widgets and listeners
            // below are set again on each call.
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "list_item_gift"), parent, false);
        }
        ImageView image = convertView.findViewById(ResourceUtil.getId(context, "image"));
        TextView name = convertView.findViewById(ResourceUtil.getId(context, "name"));
        TextView content = convertView.findViewById(ResourceUtil.getId(context, "content"));
        FreeText get = convertView.findViewById(ResourceUtil.getId(context, "get"));
        get.setSolid(0);
        TextView cardName = convertView.findViewById(ResourceUtil.getId(context, "cardname"));
        RecyclerView recyclerView = convertView.findViewById(ResourceUtil.getId(context, "recycler_view"));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        TextView tvMore = convertView.findViewById(ResourceUtil.getId(context, "tv_more"));

        GitfData giftData = data.get(position);
        // The row's header is the group's first pack, so each group's list must hold at least one
        // entry or get(0) throws.
        GitfData.ListBean giftFirst = data.get(position).getList().get(0);
        String getStatus = "";
        // Maps the claim state to a label and text color: 0 is unclaimed (orange), 1 claimed and 2
        // expired (both grey); any other value leaves the label empty, which matches no click
        // branch below.
        switch (giftFirst.getIs_get()) {
            case 0:
                getStatus = "领取";
                get.setTextColor(Color.parseColor("#FFAC37"));
                get.setStrokeColorItem(Color.parseColor("#FFFFFF"));//文字边框颜色
                break;
            case 1:
                getStatus = "已领取";
                get.setTextColor(Color.parseColor("#999999"));
                get.setStrokeColorItem(Color.parseColor("#FFFFFF"));//文字边框颜色
                break;
            case 2:
                getStatus = "已过期";
                get.setTextColor(Color.parseColor("#999999"));
                get.setStrokeColorItem(Color.parseColor("#FFFFFF"));//文字边框颜色
                break;
        }


        loadCornerImage(context, giftData.getIcon(), 8, image);
        name.setText(giftData.getGame());
        content.setText(giftFirst.getContent().trim());
        get.setText(getStatus);
        cardName.setText(giftFirst.getCardname());
        get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = get.getText().toString();
                // Dispatches on the shown label, not the status field; both the unclaimed and
                // claimed labels send the claim request, and only the expired label shows a
                // centred toast.
                switch (text) {
                    case "领取":
                    case "已领取":
                        claim(giftFirst, giftData.getGid());
                        break;
                    case "已过期":
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("该礼包已经过期了");
                        break;
                }
            }
        });
        // setlist always makes the nested list visible, so each bind shows the other packs
        // expanded.
        setlist(giftData, recyclerView);
        // The label is read from the nested list's visibility after setlist runs; the count
        // leaves out the header pack, so a group of 4 packs shows 3.
        tvMore.setText(recyclerView.getVisibility() == View.VISIBLE ? "收起" : "查看更多礼包(" + (giftData.getList().size() - 1) + ")");
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the nested list: hiding sets GONE and restores the count label, while
                // showing rebuilds the adapter from the group data.
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                    tvMore.setText("查看更多礼包(" + (giftData.getList().size() - 1) + ")");
                } else {
                    setlist(giftData, recyclerView);
                    tvMore.setText("收起");
                }


            }
        });

        View view = convertView.findViewById(ResourceUtil.getId(context, "view"));
        TextView tvPercent = convertView.findViewById(ResourceUtil.getId(context, "percent"));

        // Share left is actual_amount / cate, both parsed from strings; for example "30" of "100"
        // gives 0.3.
        float percent = Float.parseFloat(giftFirst.getActual_amount()) / Float.parseFloat(giftFirst.getCate());

        // Color bands: above 0.1 and below 0.6 is orange, 0.6 to 1 inclusive is green, and
        // anything else (0.1 or less, or above 1) is red; 0.3 is orange, exactly 0.1 is red.
        if (percent > 0.1 && percent < 0.6) {
            view.setBackgroundColor(Color.parseColor("#FFAC37"));
            tvPercent.setTextColor(Color.parseColor("#FFAC37"));

        } else if (percent >= 0.6 && percent <= 1) {
            view.setBackgroundColor(Color.parseColor("#2DDD50"));
            tvPercent.setTextColor(Color.parseColor("#2DDD50"));
        } else {
            view.setBackgroundColor(Color.RED);
            tvPercent.setTextColor(Color.RED);
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Bar width scales a 240dp track, so 0.3 gives 72dp in pixels; the params object is
        // changed in place.
        layoutParams.width = (int) (ConvertUtils.dp2px(240) * percent);


        // Truncates to a whole percent: 0.356 shows 35%.
        tvPercent.setText(((int) (percent * 100)) + "%");

        // An amount of exactly "0" overrides the band above with red, a zero-width bar and 0%.
        if (giftFirst.getActual_amount().equals("0")) {
            view.setBackgroundColor(Color.RED);
            tvPercent.setTextColor(Color.RED);
            layoutParams.width = 0;
            tvPercent.setText("0%");
        }
        return convertView;
    }

    /**
     * Copies the group's packs and drops index 0, since the header row already shows the first
     * pack; the group's own list is left untouched.
     */
    private void setlist(GitfData giftData, RecyclerView recyclerView) {
        List<GitfData.ListBean> beans = new ArrayList<>();
        beans.addAll(giftData.getList());
        beans.remove(0);
        recyclerView.setVisibility(View.VISIBLE);
        // A new GiftItemAdapter is built on each call, passing the group's gid so nested claims
        // post the same group id.
        recyclerView.setAdapter(new GiftItemAdapter(context, beans, giftData.getGid()));
    }

    /**
     * Posts gid and the pack id; on success it shows the returned card and sets is_get to 1 on the
     * pack object the row reads, so the next bind shows the claimed label.
     */
    private void claim(GitfData.ListBean giftFirst, int gid) {
        HttpUtil.url("https://www.game-sdk.example/?ct=azlb&ac=receiveLb")
                .add("gid",gid)
                .add("lbId", giftFirst.getId() + "")
                .post(new HttpCallBack() {

                    @Override
                    public void onSuccess(String re, String msg) {
                        showDialog(re);
                        giftFirst.setIs_get(1);
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Reads the card field from the response JSON, turning a JSON null into a Java null in the
     * bundle. The dialog opens only when the context is an HSFrameAct, whose fragment manager it
     * needs; a parse error shows its message in a centred toast instead.
     */
    private void showDialog(String re) {
        try {
            JSONObject jsonObject = new JSONObject(re);
            String card = jsonObject.isNull("card") ? null : jsonObject.getString("card");
            CopyDialog copyDialog = new CopyDialog();
            Bundle bd = new Bundle();
            bd.putString("text", card);
            copyDialog.setArguments(bd);
            if (context instanceof HSFrameAct) {
                copyDialog.show(((HSFrameAct) context).getSupportFragmentManager(), "");
            }
        }catch (JSONException e){
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("Json解析错误:" + e.getMessage());
        }
    }

    /**
     * round is the corner radius in pixels for Glide's RoundedCorners; applyDefaultRequestOptions
     * makes the transform the default on the RequestManager for this context.
     */
    private void loadCornerImage(Context context, Object object, int round, ImageView iv) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(round));
        Glide.with(context).applyDefaultRequestOptions(options).load(object).into(iv);
    }
}
