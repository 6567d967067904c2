package com.lorlanex.android.tiku.ui.mockexam.rank.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.platform.widgets.AbstractBaseRecycleViewAdapter;

import java.util.List;

public abstract class  AbstractMultiRecycleViewAdapter<V extends Visitable> extends AbstractBaseRecycleViewAdapter<V> {

    public AbstractMultiRecycleViewAdapter(Context context) {
        super(context);
    }

    @Override
    public void removeRange(int locationStart, int locationEnd) {
        // Removes the half-open range [locationStart, locationEnd). For example, 2 and 5 remove
        // three items. Reversed or out-of-range bounds do nothing, and equal bounds remove
        // nothing.
        if (locationStart >=0 && locationEnd >= 0 && locationStart <= locationEnd && locationStart <= mItems.size() && locationEnd <= mItems.size()) {
            mItems.subList(locationStart, locationEnd).clear();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The view type is the model's type(), which these models return as a layout id.
        return getItem(position).type();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bindData(mContext, getItem(position), position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Empty payloads mean a full rebind; otherwise the payloads go to bindData for a partial
        // update.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            ((BaseViewHolder) holder).bindData(mContext, getItem(position), payloads, position);
        }

    }

}
