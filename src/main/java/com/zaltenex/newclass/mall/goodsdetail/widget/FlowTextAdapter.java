package com.zaltenex.newclass.mall.goodsdetail.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.edu24.data.server.entity.FlowListItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a flow of text tags the user picks from: keeps which positions are selected (one at a
 * time in select mode 1, otherwise several up to a maximum), marks the bound views selected, and
 * reports picks, or taps on items that cannot be chosen, to its listener. Subclasses create and
 * fill the views.
 */
public abstract class FlowTextAdapter<T extends FlowListItemBean> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Select mode in which picking an item replaces the selection. */
    public static final int SELECT_MODE_SINGLE = 1;

    /** Told when the selection changes, or when an item that cannot be chosen is tapped. */
    public interface OnSelectListener {
        void onSelected(int position);

        void onUnableClicked(int position);
    }

    protected Context mContext;
    private final List<T> data = new ArrayList<>();
    private final List<Integer> selectedPositions = new ArrayList<>();
    private OnSelectListener onSelectListener;
    private int selectMode;
    private int maxSelectCount;

    public FlowTextAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /** Replaces the items; the selection is cleared. */
    public void setData(List<T> list) {
        data.clear();
        selectedPositions.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** The selected items, in the order they were picked. */
    public List<T> getSelectedItems() {
        List<T> items = new ArrayList<>(selectedPositions.size());
        for (Integer position : selectedPositions) {
            items.add(data.get(position));
        }
        return items;
    }

    /** The selected positions, in the order they were picked. */
    public List<Integer> getSelectedPositions() {
        return new ArrayList<>(selectedPositions);
    }

    /** {@link #SELECT_MODE_SINGLE} or 0 (several items). */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    /** Most items selected at once in the several-items mode; 0 means no limit. */
    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setSelected(selectedPositions.contains(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    onItemClick(pos);
                }
            }
        });
    }

    private void onItemClick(int position) {
        if (!getItem(position).isEnable()) {
            if (onSelectListener != null) {
                onSelectListener.onUnableClicked(position);
            }
            return;
        }
        Integer boxed = position;
        if (selectMode == SELECT_MODE_SINGLE) {
            if (selectedPositions.contains(boxed)) {
                return;
            }
            selectedPositions.clear();
            selectedPositions.add(boxed);
        } else if (selectedPositions.contains(boxed)) {
            selectedPositions.remove(boxed);
        } else {
            if (maxSelectCount > 0 && selectedPositions.size() >= maxSelectCount) {
                return;
            }
            selectedPositions.add(boxed);
        }
        notifyDataSetChanged();
        if (onSelectListener != null) {
            onSelectListener.onSelected(position);
        }
    }
}
