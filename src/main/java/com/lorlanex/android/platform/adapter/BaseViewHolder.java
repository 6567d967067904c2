package com.lorlanex.android.platform.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Holder of one item type in a multi-type list. The adapter calls {@link #bindData} with the item
 * and its position; the payload form binds partial changes and by default binds the whole item.
 */
public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    /** The item's root view (the same as {@link #itemView}). */
    protected View contentView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.contentView = itemView;
    }

    public abstract void bindData(Context context, M model, int position);

    public void bindData(Context context, M model, List<Object> payloads, int position) {
        bindData(context, model, position);
    }
}
