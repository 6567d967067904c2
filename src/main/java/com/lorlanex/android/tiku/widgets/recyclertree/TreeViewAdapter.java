package com.lorlanex.android.tiku.widgets.recyclertree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a tree as a list: the roots, and under each open node its children, depth first. Rows
 * are drawn by the binder whose item type matches the node's. A listener is told of row taps and
 * of toggles; when it does not take a toggle over, the adapter opens or closes the node itself.
 */
public class TreeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Hears taps on rows and on their open/close control. */
    public interface OnTreeNodeListener {
        /** A row was tapped. Returns true when the tap was handled. */
        boolean onClick(TreeNode<?> node, RecyclerView.ViewHolder holder);

        /**
         * A row's open/close control was tapped; {@code isExpand} is the node's state before the
         * tap. Returns true when the listener takes over (e.g. loads children first), false to let
         * the adapter toggle the node now.
         */
        boolean onToggle(TreeNode<?> node, boolean isExpand, RecyclerView.ViewHolder holder);
    }

    private final List<TreeViewBinder<?>> binders;
    private final List<TreeNode<?>> displayNodes = new ArrayList<>();
    private List<? extends TreeNode<?>> roots;
    private OnTreeNodeListener listener;

    public TreeViewAdapter(List<? extends TreeNode<?>> roots, List<? extends TreeViewBinder<?>> binders) {
        this.binders = new ArrayList<>(binders);
        for (TreeViewBinder<?> binder : this.binders) {
            binder.setAdapter(this);
        }
        refresh(roots);
    }

    public void setOnTreeNodeListener(OnTreeNodeListener listener) {
        this.listener = listener;
    }

    /** Shows these roots, rebuilding the visible rows from the nodes' open states. */
    public void refresh(List<? extends TreeNode<?>> newRoots) {
        roots = newRoots == null ? new ArrayList<TreeNode<?>>() : newRoots;
        displayNodes.clear();
        for (TreeNode<?> root : roots) {
            addVisible(root);
        }
        notifyDataSetChanged();
    }

    private void addVisible(TreeNode<?> node) {
        displayNodes.add(node);
        if (node.isExpand()) {
            for (TreeNode<?> child : node.getChildList()) {
                addVisible(child);
            }
        }
    }

    private TreeViewBinder<?> binderFor(int itemType) {
        for (TreeViewBinder<?> binder : binders) {
            if (binder.getItemType() == itemType) {
                return binder;
            }
        }
        throw new IllegalStateException("no binder for item type " + itemType);
    }

    @Override
    public int getItemViewType(int position) {
        return displayNodes.get(position).getItemType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TreeViewBinder<?> binder = binderFor(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(binder.getLayoutId(), parent, false);
        return binder.provideViewHolder(view);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TreeNode<?> node = displayNodes.get(position);
        TreeViewBinder binder = binderFor(node.getItemType());
        binder.bindView(holder, position, node);
    }

    @Override
    public int getItemCount() {
        return displayNodes.size();
    }

    /** Called by a row's open/close control. */
    public void onToggle(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        TreeNode<?> node = displayNodes.get(position);
        if (listener != null && listener.onToggle(node, node.isExpand(), holder)) {
            return;
        }
        node.toggle();
        refresh(roots);
    }

    /** Called by a tap on a row. */
    public void onItemClick(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || listener == null) {
            return;
        }
        listener.onClick(displayNodes.get(position), holder);
    }
}
