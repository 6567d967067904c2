/*
 * Renders middle-level section rows as item type 1, reusing the chapter layout and holder with its
 * toggle and row clicks. bindView differs from the chapter binder in its connector lines, which
 * depend on expansion, children and whether the node is the last sibling.
 */
package com.lorlanex.android.tiku.ui.wrong.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.ui.wrong.model.WrongChapterTreeNodeModel;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewBinder;

public class SectionNodeBinder extends TreeViewBinder<SectionNodeBinder
        .SectionNodeViewHolder> {

    public static class SectionNodeViewHolder extends ChapterNodeBinder.ChapterNodeViewHolder {
        public SectionNodeViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }
    }

    @Override
    public SectionNodeViewHolder provideViewHolder(View itemView) {
        return new SectionNodeViewHolder(itemView, getAdapter());
    }

    @Override
    public void bindView(SectionNodeViewHolder holder, int position
            , TreeNode node) {
        WrongChapterTreeNodeModel model =  ((WrongChapterTreeNodeModel) node.getContent());
        holder.titleView.setText(model.getTitle());
        holder.errorCountView.setText(String.valueOf(model.getErrorCount()));
        // Unlike a chapter, a section always shows a top line linking it to its parent.
        holder.topLine.setVisibility(View.VISIBLE);
        if (node.isExpand()) {
            holder.middleImg.setImageResource(R.mipmap.img_minus);
            // When expanded, the bottom line is hidden only if there are no children and this is
            // the last sibling. For example, an expanded last section with two children keeps the
            // line so it reaches those children.
            boolean last = node.getChildList().isEmpty() && node.isLast();
            holder.bottomLine.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        } else {
            // When collapsed, children are not shown, so only being the last sibling decides
            // whether the line is hidden.
            holder.bottomLine.setVisibility(node.isLast() ? View.INVISIBLE : View.VISIBLE);
            holder.middleImg.setImageResource(R.mipmap.img_plus);
        }
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tree_chapter;
    }
}
