/*
 * Shows the service contacts, one row per entry with a Glide-loaded head picture and a name,
 * reading straight from the shared HSSDK.servers list instead of keeping its own copy.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrotia.hssdk.entity.Server;
import com.telrotia.hssdk.notproguard.HSSDK;

public class KefuAdapter extends RecyclerView.Adapter<KefuAdapter.KefuViewHolder> {
    private Context context;
    /**
     * One listener is shared by all rows; set it before rows bind, since each bind copies the
     * current value onto the row.
     */
    private View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public KefuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public KefuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new KefuViewHolder(LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "list_item_kefu"), parent, false));
    }

    @Override
    public void onBindViewHolder(KefuViewHolder holder, int position) {
        Server server = HSSDK.servers.get(position);
        Glide.with(context).load(server.getHeadPic()).into(holder.image);
        holder.name.setText(server.getName());
        // The server is stored as the row's tag so the shared listener can tell which entry was
        // clicked.
        holder.itemView.setTag(server);
        holder.itemView.setOnClickListener(onClickListener);

    }

    @Override
    public int getItemCount() {
        // The count comes from the shared list, so a change to it must be followed by a notify
        // call on this adapter before the RecyclerView binds again.
        return HSSDK.servers.size();
    }

    class KefuViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        public KefuViewHolder(View itemView) {
            super(itemView);
            // Child views are looked up by resource name once per holder and reused across binds.
            image = itemView.findViewById(ResourceUtil.getId(context, "image"));
            name = itemView.findViewById(ResourceUtil.getId(context, "name"));
        }
    }
}
