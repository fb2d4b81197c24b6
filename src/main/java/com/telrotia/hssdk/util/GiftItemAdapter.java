/*
 * Binds the nested RecyclerView rows that list a gift group's packs after the first, one pack per
 * row, with the same claim label, click handling and stock bar rules as GiftAdp's header row.
 * BaseRecyclerAdapter holds the items and view holders, while this class supplies the row layout
 * and bindData. The group's gid is kept from construction and sent with every claim, and a
 * successful claim marks the pack claimed and redraws this adapter only.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telrotia.hssdk.entity.GitfData;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.view.CopyDialog;
import com.telrotia.hssdk.view.FreeText;
import com.telrotia.hssdk.view.HSFrameAct;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftItemAdapter extends BaseRecyclerAdapter<GitfData.ListBean> {

    private Context context;
    /**
     * Group id of the parent gift group, fixed for this adapter's life and posted with each claim.
     */
    private int gid;

    public GiftItemAdapter(Context context, List<GitfData.ListBean> mDatas, int gid) {
        super(context, mDatas);
        this.context = context;
        this.gid = gid;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every row uses the list_item_gift_item layout, looked up by name, whatever the view
        // type.
        return ResourceUtil.getLayoutId(context, "list_item_gift_item");
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, GitfData.ListBean item) {
        FreeText get = (FreeText) holder.getView(ResourceUtil.getId(context, "get"));
        String getStatus = "";
        // Status 0 gives the orange unclaimed label, and 1 and 2 give the grey claimed and expired
        // labels; other values leave the label empty.
        switch (item.getIs_get()) {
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
        // Unlike the header row, the content is shown as it is and the card name is trimmed.
        holder.setText(ResourceUtil.getId(context, "content"), item.getContent())
                .setText(ResourceUtil.getId(context, "get"), getStatus)
                .setText(ResourceUtil.getId(context, "cardname"), item.getCardname().trim())
                .setClickListener(ResourceUtil.getId(context, "get"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reads the label at click time, so after a claim and redraw it sees the
                        // new text; both unclaimed and claimed labels post the claim, and the
                        // expired label only toasts.
                        String text = holder.getTextView(ResourceUtil.getId(context, "get")).getText().toString();
                        switch (text) {
                            case "领取":
                            case "已领取":
                                claim(item);
                                break;
                            case "已过期":
                                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                ToastUtils.showShort("该礼包已经过期了");
                                break;
                        }
                    }
                });

        View view = holder.getView(ResourceUtil.getId(context, "view"));
        TextView tvPercent = (TextView) holder.getView(ResourceUtil.getId(context, "percent"));

        // Same share as the header row: "15" of "50" gives 0.3, an orange bar 72dp wide and the
        // text 30%.
        float percent = Float.parseFloat(item.getActual_amount()) / Float.parseFloat(item.getCate());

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
        layoutParams.width = (int) (ConvertUtils.dp2px(240) * percent);

        holder.setText(ResourceUtil.getId(context, "percent"), ((int) (percent * 100)) + "%");

        // An amount of "0" forces red, a zero-width bar and 0%, whatever band was picked above.
        if (item.getActual_amount().equals("0")) {
            view.setBackgroundColor(Color.RED);
            tvPercent.setTextColor(Color.RED);
            layoutParams.width = 0;
            tvPercent.setText("0%");
        }
    }

    /**
     * Also sends appType "1"; on success the card is shown, is_get on this item becomes 1, and
     * notifyDataSetChanged rebinds every nested row.
     */
    private void claim(GitfData.ListBean giftFirst) {
        HttpUtil.url("https://www.game-sdk.example/?ct=azlb&ac=receiveLb")
                .add("gid", gid)
                .add("appType", "1")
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
     * Handles the card as GiftAdp does: the dialog opens only from an HSFrameAct context, and bad
     * JSON shows a centred toast.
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
}
