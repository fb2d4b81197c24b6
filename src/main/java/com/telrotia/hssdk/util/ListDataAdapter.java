/*
 * Base of the list screens' adapters: holds the context and the rows, which setData swaps for the
 * server's list, and inflates the row layout a subclass names.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListDataAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;

    ListDataAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<T> data) {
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

    protected View row(View convertView, ViewGroup parent, String layout) {
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, layout), parent, false);
    }
}
