/*
 * Lists the wallet's income and expense details: title, time and signed amount per row. setData
 * swaps in the server's list and redraws.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrotia.hssdk.entity.SZMX;

import java.util.List;

public class SZMXAdapter extends BaseAdapter {
    private List<SZMX.ListBean> data;
    private Context context;

    public SZMXAdapter(List<SZMX.ListBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public void setData(List<SZMX.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "list_item_szmx"), parent, false);
        }
        SZMX.ListBean bean = data.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(context, "title"))).setText(bean.getTitle());
        ((TextView) convertView.findViewById(ResourceUtil.getId(context, "time"))).setText(bean.getTime());
        ((TextView) convertView.findViewById(ResourceUtil.getId(context, "money"))).setText(bean.getMoney());
        return convertView;
    }
}
