package com.lorlanex.android.platform.widgets;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.platform.model.Visitable;

import java.util.List;

/**
 * Adapter for lists of several item types: an item's {@link Visitable#type()} is its view type, and
 * every holder is a {@link BaseViewHolder} bound with the item and its position. Subclasses create
 * the holder for each type.
 */
public abstract class AbstractMultiRecycleViewAdapter<V extends Visitable> extends AbstractBaseRecycleViewAdapter<V> {

    public AbstractMultiRecycleViewAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the model's type(), which these models return as a layout id.
        return getItem(position).type();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder<V>) holder).bindData(context, getItem(position), position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Empty payloads mean a full rebind; otherwise the payloads go to bindData for a partial
        // update.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            ((BaseViewHolder<V>) holder).bindData(context, getItem(position), payloads, position);
        }
    }
}
