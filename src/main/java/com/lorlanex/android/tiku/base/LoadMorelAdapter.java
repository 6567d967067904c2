/*
 * Adapter whose view type for each row is the value of the row's type(), and onCreateViewHolder
 * inflates that value directly as a layout resource. Only the no-data or exception layout and the
 * no-more layout get holders here; every bound holder is cast to BaseViewHolder and given the
 * context, row and position.
 */
package com.lorlanex.android.tiku.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.platform.widgets.AbstractBaseRecycleViewAdapter;
import com.lorlanex.android.tiku.base.viewholder.BaseNoMoreViewHolder;
import com.lorlanex.android.tiku.base.viewholder.ItemNoDataAndExceptionViewHolder;

import java.util.List;

public class LoadMorelAdapter extends AbstractBaseRecycleViewAdapter<Visitable> {

    public LoadMorelAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // type() must return a layout resource id, since that id is inflated as the row's layout.
        return getItem(position).type();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Partial binds are dropped: with payloads nothing is rebound, and without them a full
        // bind runs.
        if (payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.layout_item_no_data_view_default:
                return new ItemNoDataAndExceptionViewHolder(itemView);
            case R.layout.item_base_no_more:
                return new BaseNoMoreViewHolder(itemView);
            // Any other layout id returns null, so rows of other types need an override that
            // creates their holder.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bindData(context, getItem(position), position);
    }
}
