/*
 * Lists the wallet's income and expense details: title, time and signed amount per row. setData
 * swaps in the server's list and redraws.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrotia.hssdk.entity.SZMX;

import java.util.List;

public class SZMXAdapter extends ListDataAdapter<SZMX.ListBean> {

    public SZMXAdapter(List<SZMX.ListBean> data, Context context) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = row(convertView, parent, "list_item_szmx");
        SZMX.ListBean bean = data.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(context, "title"))).setText(bean.getTitle());
        ((TextView) convertView.findViewById(ResourceUtil.getId(context, "time"))).setText(bean.getTime());
        ((TextView) convertView.findViewById(ResourceUtil.getId(context, "money"))).setText(bean.getMoney());
        return convertView;
    }
}
