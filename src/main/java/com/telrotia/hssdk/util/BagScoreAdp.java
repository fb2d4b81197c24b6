/*
 * Lists the goods the user exchanged for points on the bag screen: name, time and a card button.
 * A goods without a card yet shows "领取", which posts its id to receiveCDKCards and keeps the
 * returned card; one with a card shows "查看". Either way the card opens in a CopyDialog.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.telrotia.hssdk.entity.BagScore;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.view.CopyDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class BagScoreAdp extends ListDataAdapter<BagScore.ListBean> {

    public BagScoreAdp(Context context, List<BagScore.ListBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = row(convertView, parent, "list_item_bag_score");
        BagScore.ListBean bean = data.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(context, "name"))).setText(bean.getName());
        ((TextView) convertView.findViewById(ResourceUtil.getId(context, "time"))).setText(bean.getTime());
        TextView get = convertView.findViewById(ResourceUtil.getId(context, "get"));
        get.setText(TextUtils.isEmpty(bean.getCard()) ? "领取" : "查看");
        get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(bean.getCard())) {
                    receive(bean);
                } else {
                    showCard(bean.getCard());
                }
            }
        });
        return convertView;
    }

    /**
     * Posts the goods id; the answer's card is kept on the row's bean, so the row then shows
     * "查看", and is shown at once.
     */
    private void receive(BagScore.ListBean bean) {
        HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=receiveCDKCards")
                .add("id", bean.getId())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String re, String msg) {
                        try {
                            JSONObject jsonObject = new JSONObject(re);
                            bean.setCard(jsonObject.isNull("card") ? null : jsonObject.getString("card"));
                            notifyDataSetChanged();
                            showCard(bean.getCard());
                        } catch (JSONException e) {
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.showShort("Json解析错误:" + e.getMessage());
                        }
                    }
                });
    }

    private void showCard(String card) {
        CopyDialog copyDialog = new CopyDialog();
        Bundle bd = new Bundle();
        bd.putString("text", card);
        copyDialog.setArguments(bd);
        if (context instanceof FragmentActivity) {
            copyDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "");
        }
    }
}
