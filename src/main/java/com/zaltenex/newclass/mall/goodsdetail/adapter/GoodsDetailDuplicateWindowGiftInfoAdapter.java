/*
 * Lists the gift goods of one specification. setData copies the gifts into the adapter's own list,
 * onCreateViewHolder inflates one gift layout, and onBindViewHolder writes the gift's name and
 * loads its picture with Glide into the views the holder looked up.
 */
package com.zaltenex.newclass.mall.goodsdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.edu24.data.server.goodsdetail.entity.GoodsGiftInfo;
import com.zaltenex.newclass.mall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the gifts that come with the goods chosen in the specification window: picture and
 * name.
 */
public class GoodsDetailDuplicateWindowGiftInfoAdapter extends RecyclerView.Adapter<GoodsDetailDuplicateWindowGiftInfoAdapter.GiftViewHolder> {

    private final Context context;
    private final List<GoodsGiftInfo> data = new ArrayList<>();

    public GoodsDetailDuplicateWindowGiftInfoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GoodsGiftInfo> list) {
        data.clear();
        // A null list leaves the adapter empty. No change notification is raised here, so the
        // RecyclerView shows the new gifts only once it is notified or rebinds.
        if (list != null) {
            data.addAll(list);
        }
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.mall_goods_detail_duplicate_special_window_gift_item, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        GoodsGiftInfo gift = data.get(position);
        holder.nameView.setText(gift.getName());
        // The placeholder shape stays while the picture loads; each bind starts a new load into
        // the ImageView of the recycled holder.
        Glide.with(context).load(gift.getPic()).placeholder(R.drawable.mall_shape_placeholder).into(holder.picView);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up both views once per holder, so binding only sets values.
     */
    static class GiftViewHolder extends RecyclerView.ViewHolder {
        final ImageView picView;
        final TextView nameView;

        GiftViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.image_gift_pic);
            nameView = itemView.findViewById(R.id.text_gift_name);
        }
    }
}
