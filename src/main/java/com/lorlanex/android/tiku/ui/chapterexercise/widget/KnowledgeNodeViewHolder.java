package com.lorlanex.android.tiku.ui.chapterexercise.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Row of the chapter-exercise tree for knowledge-point rows (leaves). */
public class KnowledgeNodeViewHolder extends ChapterTreeNodeViewHolder {

    public KnowledgeNodeViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }
}
