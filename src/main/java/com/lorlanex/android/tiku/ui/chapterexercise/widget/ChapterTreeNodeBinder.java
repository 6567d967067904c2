package com.lorlanex.android.tiku.ui.chapterexercise.widget;

import android.view.View;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterKnowledgeNodeModel;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewBinder;

/**
 * Binds one level of the chapter-exercise tree: name, done/total and a mark on the node last
 * practised ({@link #setChapterId}). Each level has its own subclass, layout and item type.
 */
public abstract class ChapterTreeNodeBinder<VH extends ChapterTreeNodeViewHolder> extends TreeViewBinder<VH> {

    private long chapterId;

    ChapterTreeNodeBinder(long chapterId) {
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
    public void bindView(VH holder, int position, TreeNode node) {
        ChapterKnowledgeNodeModel model = (ChapterKnowledgeNodeModel) node.getContent();
        holder.titleView.setText(model.getName());
        holder.progressView.setText(holder.itemView.getContext().getString(R.string.chapter_exercise_progress,
                model.getDoneCount(), model.getTotalCount()));
        holder.currentView.setVisibility(chapterId != 0 && model.getId() == chapterId
                ? View.VISIBLE : View.GONE);
        if (model.getType() == ChapterKnowledgeNodeModel.TYPE_KNOWLEDGE) {
            // Knowledge points are leaves: nothing to expand.
            holder.toggleImg.setVisibility(View.INVISIBLE);
        } else {
            holder.toggleImg.setVisibility(View.VISIBLE);
            holder.toggleImg.setImageResource(node.isExpand() ? R.drawable.chapter_exercise_ic_minus
                    : R.drawable.chapter_exercise_ic_plus);
        }
    }
}
