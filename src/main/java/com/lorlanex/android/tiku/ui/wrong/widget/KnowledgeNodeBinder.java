/*
 * Renders the lowest, leaf level of the wrong-question tree as item type 2 with its own layout. It
 * reuses the chapter holder's view fields but removes the expand toggle, so only the row click
 * reaches the adapter. It shows no expand icon and draws connector lines from the node's position
 * among its siblings.
 */
package com.lorlanex.android.tiku.ui.wrong.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.ui.wrong.model.WrongChapterTreeNodeModel;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewBinder;

public class KnowledgeNodeBinder extends TreeViewBinder<KnowledgeNodeBinder
        .KnowledgeNodeViewHolder> {

    public static class KnowledgeNodeViewHolder extends ChapterNodeBinder.ChapterNodeViewHolder {
        public KnowledgeNodeViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            // This replaces the toggle listener that the chapter holder constructor set, so
            // tapping the toggle area no longer calls onToggle, while the whole-row click still
            // calls onItemClick.
            itemView.findViewById(R.id.toggle_view).setOnClickListener(null);
        }
    }

    @Override
    public KnowledgeNodeViewHolder provideViewHolder(View itemView) {
        return new KnowledgeNodeViewHolder(itemView, getAdapter());
    }

    @Override
    public void bindView(KnowledgeNodeViewHolder holder, int position
            , TreeNode node) {
        WrongChapterTreeNodeModel model =  ((WrongChapterTreeNodeModel) node.getContent());
        holder.titleView.setText(model.getTitle());
        holder.errorCountView.setText(String.valueOf(model.getErrorCount()));
        holder.topLine.setVisibility(View.VISIBLE);
        // The top line always links to the parent. The bottom line stops at the last sibling, so a
        // section with three knowledge rows shows it on the first two only.
        holder.bottomLine.setVisibility(node.isLast() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tree_knowledge;
    }
}
