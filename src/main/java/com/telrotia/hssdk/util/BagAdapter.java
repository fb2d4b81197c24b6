/*
 * Lists the user's activity tickets on the bag screen: name, description and time per row. Starts
 * with the list it is given; setData swaps in the server's list and redraws.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrotia.hssdk.entity.Bag;

import java.util.List;

public class BagAdapter extends ListDataAdapter<Bag.ListBean> {

    public BagAdapter(List<Bag.ListBean> data, Context context) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = row(convertView, parent, "list_item_bag");
        Bag.ListBean bean = data.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(context, "name"))).setText(bean.getName());
        ((TextView) convertView.findViewById(ResourceUtil.getId(context, "content"))).setText(bean.getContent());
        ((TextView) convertView.findViewById(ResourceUtil.getId(context, "time"))).setText(bean.getTime());
        return convertView;
    }
}
