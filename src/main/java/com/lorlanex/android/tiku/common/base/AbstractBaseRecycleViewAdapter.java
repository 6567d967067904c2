/*
 * Keeps a RecyclerView adapter's rows in a list and offers helpers to add, replace, look up and
 * remove them. None of the helpers notifies the adapter, so callers must send the change
 * notification themselves.
 */
package com.lorlanex.android.tiku.common.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/*
  *RecycleView通用Adapter
 */
public abstract class AbstractBaseRecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected ArrayList<T> items = new ArrayList<T>();
    protected Context context;

    public AbstractBaseRecycleViewAdapter(Context context) {
        this.context = context;
    }

    public void addAll(List<T> list) {
        // A null or empty list leaves the items unchanged.
        if (list != null && list.size() > 0) {
            this.items.addAll(list);
        }
    }

    public void replaceAll(List<T> list) {
        // Clears first, so passing null empties the adapter.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    public T getItem(int position) {
        // Out-of-range positions, including -1, return null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void removeItem(T item) {
        if (item != null) {
            // Removes only the first element equal to the item.
            items.remove(item);
        }
    }

    public void clearItems() {
        items.clear();
    }


}
