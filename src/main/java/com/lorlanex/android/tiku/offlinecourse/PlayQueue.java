/*
 * Holds a copy of the play list and a current index that callers move explicitly. Its lookups
 * return null outside the list instead of throwing.
 */
package com.lorlanex.android.tiku.offlinecourse;

import java.util.ArrayList;

public class PlayQueue {

    private ArrayList<PlayItem> items = new ArrayList<>();

    private int index = 0;

    /**
     * The elements are copied into the queue's own list, so later changes to the caller's list do
     * not affect the queue. The index is left unchanged.
     */
    public void setItems(ArrayList<PlayItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public PlayItem getNextItem() {
        // The lower bound check matters for negative indexes. For example, after
        // setCurrentIndex(-1), this returns item 0.
        if (index + 1 >= 0 && index + 1 < items.size()) {
            return items.get(index + 1);
        } else {
            return null;
        }
    }

    public int size() {
        return items.size();
    }
    /**
     * No bounds check is done here. PlayController calls this only after getNextItem returned an
     * item.
     */
    public void advance() {
        index += 1;
    }

    public PlayItem getItem(int index) {
        if (index >= 0 && index < items.size())
            return items.get(index);
        return null;
    }

    public void setCurrentIndex(int index) {
        this.index = index;
    }

    public int getCurrentIndex() {
        return index;
    }

}
