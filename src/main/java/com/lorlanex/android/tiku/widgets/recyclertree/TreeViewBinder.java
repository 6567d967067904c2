package com.lorlanex.android.tiku.widgets.recyclertree;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the tree rows of one item type: supplies the layout and the view holder and fills a
 * holder from a node.
 *
 * @param <VH> the holder of this row type
 */
public abstract class TreeViewBinder<VH extends RecyclerView.ViewHolder> {

    private TreeViewAdapter adapter;

    public abstract VH provideViewHolder(View itemView);

    public abstract void bindView(VH holder, int position, TreeNode node);

    public abstract int getLayoutId();

    /** The row type this binder draws; nodes of this type are bound here. */
    public abstract int getItemType();

    /** The adapter this binder works for, once the adapter has taken it. */
    public TreeViewAdapter getAdapter() {
        return adapter;
    }

    void setAdapter(TreeViewAdapter adapter) {
        this.adapter = adapter;
    }

    /** Base of the tree rows' holders. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
