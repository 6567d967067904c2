package com.lorlanex.android.tiku.ui.chapterexercise.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Row of the chapter-exercise tree for top-level chapter rows. */
public class ChapterNodeViewHolder extends ChapterTreeNodeViewHolder {

    public ChapterNodeViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }
}
