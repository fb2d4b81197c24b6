/*
 * Backs the announcement list: the constructor fetches the news list for the current app id and
 * each row shows a title and time; a tap opens the item's url in HSWebActivity. Rows appear once
 * the request succeeds.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.HSWebActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAdp extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount is 0 and no rows show until the request answers. A failed or
     * malformed answer leaves it empty.
     */
    private JSONArray data = new JSONArray();

    /**
     * Every new adapter sends its own request as soon as it is built.
     */
    public ActivityAdp(Context context) {
        this.context = context;
        HttpUtil.url("https://www.game-sdk.example/mobile/appGame/getNewsPageList")
                .add("appId", HSSDK.getAppid())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String re, String msg) {
                        try {
                            // The whole array is replaced, then notifyDataSetChanged redraws the
                            // list. On a parse error the error is only logged and the earlier rows
                            // stay.
                            data = new JSONArray(re);
                            notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public int getCount() {
        return data.length();
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject returns null for an out-of-range position or an entry that is not an
        // object.
        return data.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and a layout is inflated only when there is no old row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "list_item_activity"), parent, false);
        }
        // optString gives "" for a missing title, time or url. The listener is set again on every
        // bind, so a recycled row opens its current item rather than the one it showed before.
        JSONObject item = data.optJSONObject(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(context, "title"))).setText(item.optString("title"));
        ((TextView) convertView.findViewById(ResourceUtil.getId(context, "time"))).setText(item.optString("time"));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HSWebActivity.start(context, item.optString("title"), item.optString("url"));
            }
        });
        return convertView;
    }
}
