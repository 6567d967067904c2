package com.lorlanex.android.platform.widgets;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base RecyclerView adapter over a list of items of one type. The list methods do not notify the
 * adapter; callers call notifyDataSetChanged (or a finer notify) after changing the data. Item
 * clicks go to the {@link BaseOnItemClickListener} set by the host, which subclasses hand to their
 * holders through {@link #listener}.
 */
public abstract class AbstractBaseRecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Receives the tapped item and its position. */
    public interface BaseOnItemClickListener<T> {
        void onItemClick(T item, int position);
    }

    protected final ArrayList<T> items = new ArrayList<>();
    protected Context context;
    protected BaseOnItemClickListener<T> listener;

    public AbstractBaseRecycleViewAdapter(Context context) {
        this.context = context;
    }

    /** The live item list (changes to it change the adapter's data). */
    public List<T> getDataList() {
        return items;
    }

    /** Replaces all items with {@code list} (no items when null). */
    public void setDataList(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    public void addItem(T item) {
        items.add(item);
    }

    /** Appends {@code list}; null or empty lists are ignored. */
    public void addItems(List<T> list) {
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
        }
    }

    public void clearData() {
        items.clear();
    }

    /** The item at {@code position}, or null when out of range. */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Removes the first item equal to {@code item}. */
    public void removeItem(T item) {
        if (item != null) {
            items.remove(item);
        }
    }

    /**
     * Removes the half-open range [start, end); reversed or out-of-range bounds remove nothing.
     */
    public void removeRange(int start, int end) {
        if (start >= 0 && start <= end && end <= items.size()) {
            items.subList(start, end).clear();
        }
    }

    public void setOnItemClickListener(BaseOnItemClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
