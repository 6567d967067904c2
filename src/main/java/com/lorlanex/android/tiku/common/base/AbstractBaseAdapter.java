/*
 * A BaseAdapter over an in-memory list: setData swaps the list, and count, item and id are all
 * read from it by position, so subclasses only build the row views.
 */
package com.lorlanex.android.tiku.common.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over a list of items; subclasses build the rows. */
public abstract class AbstractBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private List<T> datas = new ArrayList<>();

    public AbstractBaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list itself and does not notify, so the caller calls notifyDataSetChanged
     * afterwards.
     */
    public void setData(List<T> datas) {
        this.datas = datas;
    }

    public List<T> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }
}
