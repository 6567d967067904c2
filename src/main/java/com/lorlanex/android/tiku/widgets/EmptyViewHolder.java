package com.lorlanex.android.tiku.widgets;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row a list shows in place of items when it has none. A click listener, when given, makes
 * the whole row act (e.g. retry); null leaves it inert.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView, View.OnClickListener onClick) {
        super(itemView);
        if (onClick != null) {
            itemView.setOnClickListener(onClick);
        }
    }
}
