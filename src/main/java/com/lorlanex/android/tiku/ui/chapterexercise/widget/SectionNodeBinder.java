/*
 * Supplies the section level of the chapter-exercise tree: its row layout, item type 1 and view
 * holder. Name, progress, current mark and plus/minus icon come from ChapterTreeNodeBinder.
 */
package com.lorlanex.android.tiku.ui.chapterexercise.widget;

import android.view.View;

import com.android.tiku.health.R;

/** Binds the section rows (second level) of the chapter-exercise tree (item type 1). */
public class SectionNodeBinder extends ChapterTreeNodeBinder<SectionNodeViewHolder> {

    public SectionNodeBinder(long chapterId) {
        super(chapterId);
    }

    @Override
    public SectionNodeViewHolder provideViewHolder(View itemView) {
        // The adapter is handed on so that the row's taps reach TreeViewAdapter.onToggle or
        // onItemClick.
        return new SectionNodeViewHolder(itemView, getAdapter());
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
