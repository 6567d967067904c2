/*
 * Supplies the layout, the view holder and item type 0 for the top-level chapter rows, passing the
 * chapter id up to ChapterTreeNodeBinder.
 */
package com.lorlanex.android.tiku.ui.chapterexercise.widget;

import android.view.View;

import com.android.tiku.health.R;

/** Binds the top-level chapter rows of the chapter-exercise tree (item type 0). */
public class ChapterNodeBinder extends ChapterTreeNodeBinder<ChapterNodeViewHolder> {

    public ChapterNodeBinder(long chapterId) {
        super(chapterId);
    }

    @Override
    public ChapterNodeViewHolder provideViewHolder(View itemView) {
        return new ChapterNodeViewHolder(itemView, getAdapter());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chapter_exercise_chapter_node;
    }

    @Override
    public int getItemType() {
        // Same value as ChapterKnowledgeNodeModel.TYPE_CHAPTER.
        return 0;
    }
}
