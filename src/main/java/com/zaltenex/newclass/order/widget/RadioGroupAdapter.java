/*
 * Keeps the checked state on the items themselves through isSelected and setSelected, not in the
 * adapter, so getChecked scans the list. Subclasses supply each label and may disable items. Each
 * bound row is a RadioButton whose click calls check. check marks only that item as selected,
 * rebinds every row and then tells the listener.
 */
package com.zaltenex.newclass.order.widget;

import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltenex.newclass.order.entity.ISelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices of which one is checked, one radio button each. Checking a choice unchecks the
 * others and tells the listener; choices that are not enabled cannot be checked.
 */
public abstract class RadioGroupAdapter<T extends ISelectItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnCheckedChangeListener<T> {
        void onCheckedChanged(T item);
    }

    private final List<T> items = new ArrayList<>();
    private OnCheckedChangeListener<T> listener;

    /** The text of a choice. */
    protected abstract CharSequence getText(T item);

    /**
     * Enables every item by default. Override it to grey out items; a disabled button does not
     * deliver clicks.
     */
    protected boolean isEnabled(T item) {
        return true;
    }

    public void setData(List<T> list) {
        items.clear();
        // Copied into the adapter's own list. The items' existing selected flags are kept, so one
        // of them may already be checked.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener<T> listener) {
        this.listener = listener;
    }

    /** The checked choice, or null. */
    public T getChecked() {
        // Returns the first selected item in list order if several are flagged, and null if none
        // is.
        for (T item : items) {
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }

    public void check(T item) {
        for (T other : items) {
            // Compared by identity, so an equal but distinct object is not checked. Passing an
            // item that is not in the list unchecks them all.
            other.setSelected(other == item);
        }
        notifyDataSetChanged();
        // The listener is called even when the item was already checked.
        if (listener != null) {
            listener.onCheckedChanged(item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RadioButton button = new RadioButton(parent.getContext());
        button.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A minimum height of 44 dp, converted to pixels with the display density.
        button.setMinHeight((int) (44 * parent.getResources().getDisplayMetrics().density));
        return new RecyclerView.ViewHolder(button) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final T item = items.get(position);
        RadioButton button = (RadioButton) holder.itemView;
        button.setText(getText(item));
        button.setEnabled(isEnabled(item));
        button.setChecked(item.isSelected());
        // Clicking a button that is already checked runs check again and still calls the listener.
        button.setOnClickListener(v -> check(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
