/*
 * Lists the wallet's withdrawal records: amount, time and state per row. A record under review
 * (status 0) can be cancelled; a rejected one (status 2) can have its Alipay data edited in
 * BindAliPayAct, opened with the record id for a result, or be turned into platform coins. After
 * a cancel or a turn into coins the wallet screen reloads its balance and records.
 */
package com.telrotia.hssdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.telrotia.hssdk.entity.TXJL;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.view.BindAliPayAct;
import com.telrotia.hssdk.view.WalletAct;

import java.util.List;

public class TXJLAdapter extends ListDataAdapter<TXJL.ListBean> {

    public TXJLAdapter(Context context, List<TXJL.ListBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = row(convertView, parent, "list_item_txjl");
        TXJL.ListBean bean = data.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(context, "money"))).setText(bean.getMoney());
        ((TextView) convertView.findViewById(ResourceUtil.getId(context, "time"))).setText(bean.getTime());
        TextView status = convertView.findViewById(ResourceUtil.getId(context, "status"));
        View cancel = convertView.findViewById(ResourceUtil.getId(context, "cancel"));
        View edit = convertView.findViewById(ResourceUtil.getId(context, "edit"));
        View coin = convertView.findViewById(ResourceUtil.getId(context, "coin"));
        switch (bean.getStatus()) {
            case 0:
                status.setText("审核中");
                break;
            case 1:
                status.setText("已到账");
                break;
            case 2:
                status.setText("已驳回");
                break;
        }
        cancel.setVisibility(bean.getStatus() == 0 ? View.VISIBLE : View.GONE);
        edit.setVisibility(bean.getStatus() == 2 ? View.VISIBLE : View.GONE);
        coin.setVisibility(bean.getStatus() == 2 ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post("https://www.game-sdk.example/?ct=azmember&ac=withdrawToCancel", bean);
            }
        });
        coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post("https://www.game-sdk.example/?ct=azmember&ac=withdrawToCoin", bean);
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WalletAct reloads everything when BindAliPayAct returns RESULT_OK.
                ((Activity) context).startActivityForResult(new Intent(context, BindAliPayAct.class)
                        .putExtra("wallet_to_cash_record_id", bean.getId()), 1);
            }
        });
        return convertView;
    }

    /**
     * Posts the record id as wallet_to_cash_record_id, toasts the server's message and reloads the
     * wallet screen's balance and records.
     */
    private void post(String url, TXJL.ListBean bean) {
        HttpUtil.url(url)
                .add("wallet_to_cash_record_id", bean.getId())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort(msg);
                        if (context instanceof WalletAct) {
                            ((WalletAct) context).getMoney();
                            ((WalletAct) context).initSzmx();
                            ((WalletAct) context).initTxjl();
                        }
                    }
                });
    }
}
