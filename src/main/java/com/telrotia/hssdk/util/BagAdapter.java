/*
 * Lists the user's activity tickets on the bag screen: name, description and time per row. Starts
 * with the list it is given; setData swaps in the server's list and redraws.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrotia.hssdk.entity.Bag;

import java.util.List;

public class BagAdapter extends BaseAdapter {
    private List<Bag.ListBean> data;
    private Context context;

    public BagAdapter(List<Bag.ListBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public void setData(List<Bag.ListBean> data) {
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
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "list_item_bag"), parent, false);
        }
        Bag.ListBean bean = data.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(context, "name"))).setText(bean.getName());
        ((TextView) convertView.findViewById(ResourceUtil.getId(context, "content"))).setText(bean.getContent());
        ((TextView) convertView.findViewById(ResourceUtil.getId(context, "time"))).setText(bean.getTime());
        return convertView;
    }
}
