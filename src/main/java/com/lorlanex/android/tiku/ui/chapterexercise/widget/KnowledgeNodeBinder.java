/*
 * Supplies the leaf level of the chapter-exercise tree: its row layout, item type 2 and view
 * holder. Binding comes from ChapterTreeNodeBinder, which hides the expand icon on knowledge-point
 * models.
 */
package com.lorlanex.android.tiku.ui.chapterexercise.widget;

import android.view.View;

import com.android.tiku.health.R;

/** Binds the knowledge-point rows (leaves) of the chapter-exercise tree (item type 2). */
public class KnowledgeNodeBinder extends ChapterTreeNodeBinder<KnowledgeNodeViewHolder> {

    public KnowledgeNodeBinder(long chapterId) {
        super(chapterId);
    }

    @Override
    public KnowledgeNodeViewHolder provideViewHolder(View itemView) {
        // The adapter is handed on so that the row's taps reach TreeViewAdapter.onToggle or
        // onItemClick.
        return new KnowledgeNodeViewHolder(itemView, getAdapter());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chapter_exercise_knowledge_node;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
