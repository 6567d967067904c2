/*
 * Keeps its own copy of the goods list and shows each entry as a goods card. onCreateViewHolder
 * inflates the card layout, wraps it in a holder whose delegate looks up the card views, and hands
 * that holder the click listener set at that moment. onBindViewHolder passes the entry at the
 * row's position to the delegate. setData replaces the whole list and redraws every row.
 */
package com.zaltenex.newclass.mall.goodslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu24.data.server.entity.GoodsGroupListBean;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.goodsdetail.widget.GoodsCardViewHolderDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of goods cards. Subclasses that mix other rows into the list build their own view types
 * and leave the goods rows to {@link CommonClassViewHolder}.
 */
public class GoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context mContext;
    /**
     * Filled only by setData, which copies the entries, so later changes to the caller's list show
     * only after another setData call.
     */
    protected final List<GoodsGroupListBean> mDatas = new ArrayList<>();
    private GoodsCardViewHolderDelegate.OnGoodsCardViewListener onGoodsCardViewListener;

    public GoodsListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null list empties the adapter rather than failing.
     */
    public void setData(List<GoodsGroupListBean> data) {
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The listener is handed to holders only when they are created, so holders made before this
     * call keep the listener they got.
     */
    public void setOnGoodsCardViewListener(GoodsCardViewHolderDelegate.OnGoodsCardViewListener listener) {
        this.onGoodsCardViewListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same card layout, because viewType is not read here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_goods_card, parent, false);
        CommonClassViewHolder holder = new CommonClassViewHolder(view);
        holder.setOnGoodsCardViewListener(onGoodsCardViewListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Subclasses that mix in other rows can reach this with other holders or with positions
        // past mDatas, and those are skipped.
        if (holder instanceof CommonClassViewHolder && position < mDatas.size()) {
            ((CommonClassViewHolder) holder).getGoodsCardDelegate().bind(mDatas.get(position));
        }
    }

    /** A row showing one goods card. */
    public class CommonClassViewHolder extends RecyclerView.ViewHolder {

        private final GoodsCardViewHolderDelegate goodsCardDelegate;

        public CommonClassViewHolder(View itemView) {
            super(itemView);
            // One delegate per holder, so the card views are looked up and the row's click handler
            // is set once, not on every bind.
            goodsCardDelegate = new GoodsCardViewHolderDelegate(itemView);
        }

        public void setOnGoodsCardViewListener(GoodsCardViewHolderDelegate.OnGoodsCardViewListener listener) {
            goodsCardDelegate.setOnGoodsCardViewListener(listener);
        }

        public GoodsCardViewHolderDelegate getGoodsCardDelegate() {
            return goodsCardDelegate;
        }
    }
}
