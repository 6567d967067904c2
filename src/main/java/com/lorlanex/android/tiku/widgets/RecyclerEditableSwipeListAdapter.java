package com.lorlanex.android.tiku.widgets;

import android.util.SparseIntArray;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

/**
 * A list adapter with swipe rows and an edit mode in which rows are picked: the picked positions
 * are kept in {@link #mSelectArray} (position to position) and published through
 * {@link #getLiveData()} whenever the selection changes.
 */
public abstract class RecyclerEditableSwipeListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerSwipeAdapter<VH> {

    private boolean editMode;
    protected final SparseIntArray mSelectArray = new SparseIntArray();
    protected final MutableLiveData<SparseIntArray> mLiveData = new MutableLiveData<>();

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /** The selection, published on every change. */
    public MutableLiveData<SparseIntArray> getLiveData() {
        return mLiveData;
    }

    /** How many rows can be picked; when all of them are, toggling unpicks all. */
    public int getEditCount() {
        return getItemCount();
    }

    public boolean isSelected(int position) {
        return mSelectArray.indexOfKey(position) >= 0;
    }

    /** Picks every row. */
    public void selectAll() {
        for (int i = 0; i < getItemCount(); i++) {
            mSelectArray.put(i, i);
        }
        mLiveData.setValue(mSelectArray);
    }

    /** Unpicks every row. */
    public void unSelectAll() {
        mSelectArray.clear();
        mLiveData.setValue(mSelectArray);
    }

    /** Unpicks all when every pickable row is picked, else picks all. */
    public void toggleSelectAll() {
        if (mSelectArray.size() > 0 && mSelectArray.size() >= getEditCount()) {
            unSelectAll();
        } else {
            selectAll();
        }
    }
}
