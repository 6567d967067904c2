package com.lorlanex.android.platform.viewholder;

import com.lorlanex.android.platform.viewholder.model.ItemExpandCollapseModel;
import com.lorlanex.android.platform.widgets.AbstractMultiRecycleViewAdapter;

import java.util.List;

/**
 * Shows or hides a block of list items behind an "expand / collapse" row. The hidden items are
 * kept outside the adapter ({@link #getDataList()}); expanding inserts them into the adapter at the
 * row's position (so they appear just above the row) and collapsing removes them again.
 */
public abstract class CommonExpandCollapseListener {

    /** The adapter the block is inserted into. */
    protected abstract AbstractMultiRecycleViewAdapter getAdapter();

    /** The items of the block, in order. */
    protected abstract List getDataList();

    /** Expands a collapsed row or collapses an expanded one. */
    public void toggle(ItemExpandCollapseModel model) {
        if (model.isExpanded()) {
            onCollapse(model.getPosition());
            model.setExpanded(false);
        } else {
            onExpand(model.getPosition());
            model.setExpanded(true);
        }
        AbstractMultiRecycleViewAdapter adapter = getAdapter();
        if (adapter != null) {
            int rowIndex = adapter.getDataList().indexOf(model);
            if (rowIndex >= 0) {
                adapter.notifyItemChanged(rowIndex);
            }
        }
    }

    /** Inserts the block at {@code position} (the collapsed row's index). */
    @SuppressWarnings("unchecked")
    protected void onExpand(int position) {
        AbstractMultiRecycleViewAdapter adapter = getAdapter();
        List block = getDataList();
        if (adapter == null || block == null || block.isEmpty()) {
            return;
        }
        adapter.getDataList().addAll(position, block);
        adapter.notifyItemRangeInserted(position, block.size());
    }

    /** Removes the block inserted at {@code position}. */
    protected void onCollapse(int position) {
        AbstractMultiRecycleViewAdapter adapter = getAdapter();
        List block = getDataList();
        if (adapter == null || block == null || block.isEmpty()) {
            return;
        }
        adapter.removeRange(position, position + block.size());
        adapter.notifyItemRangeRemoved(position, block.size());
    }
}
