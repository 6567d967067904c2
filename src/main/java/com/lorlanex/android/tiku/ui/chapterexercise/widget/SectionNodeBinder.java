package com.lorlanex.android.tiku.ui.chapterexercise.widget;

import android.view.View;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewBinder;

/**
 * Binds the section rows (second level) of the chapter-exercise tree (item type 1): name, done/total and a mark
 * on the node last practised ({@link #setChapterId}).
 */
public class SectionNodeBinder extends TreeViewBinder<SectionNodeViewHolder> {

    private long chapterId;

    public SectionNodeBinder(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getChapterId() {
        return chapterId;
    }

    /** The id of the node last practised (from the saved chapter record); 0 for none. */
    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    @Override
    public SectionNodeViewHolder provideViewHolder(View itemView) {
        return new SectionNodeViewHolder(itemView, getAdapter());
    }

    @Override
    public void bindView(SectionNodeViewHolder holder, int position, TreeNode node) {
        ChapterNodeRows.bind(holder.itemView, holder.toggleImg, holder.titleView, holder.progressView,
                holder.currentView, node, chapterId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chapter_exercise_section_node;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
