package com.lorlanex.android.tiku.ui.chapterexercise.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Row of the chapter-exercise tree for section rows (second level). */
public class SectionNodeViewHolder extends ChapterTreeNodeViewHolder {

    public SectionNodeViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }
}
