/*
 * Stand-in for daimajia AndroidSwipeLayout's item manager of a RecyclerView adapter (not served;
 * the library's package is spelt "implments"): keeps track of the rows' swipe layouts that are open
 * and closes them.
 */
package com.daimajia.swipe.implments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.HashSet;
import java.util.Set;

public class SwipeItemRecyclerMangerImpl {

    private final RecyclerSwipeAdapter<? extends RecyclerView.ViewHolder> adapter;
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();
    private final SwipeLayout.SwipeListener listener = new SwipeLayout.SwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
            shownLayouts.add(layout);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            shownLayouts.remove(layout);
        }
    };

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
    }

    /** Watches the row's swipe layout (the adapter names its id) so it can be closed later. */
    public void bindView(View view, int position) {
        View found = view.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (found instanceof SwipeLayout) {
            ((SwipeLayout) found).addSwipeListener(listener);
        }
    }

    /** Forgets a layout without closing it. */
    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    /** Closes every open layout. */
    public void closeAllItems() {
        for (SwipeLayout layout : new HashSet<>(shownLayouts)) {
            layout.close();
        }
        shownLayouts.clear();
    }

    /** Closes every open layout but this one. */
    public void closeAllExcept(SwipeLayout keep) {
        for (SwipeLayout layout : new HashSet<>(shownLayouts)) {
            if (layout != keep) {
                layout.close();
            }
        }
    }
}
