package com.lorlanex.android.platform.widgets.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the tag views of a {@link TagFlowLayout}, one per item, and says which tags start out
 * selected.
 */
public abstract class TagAdapter<T> {

    private final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** The view of the tag at {@code position}. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Whether the tag at {@code position} is shown selected. */
    public boolean isSelected(int position) {
        return false;
    }
}
