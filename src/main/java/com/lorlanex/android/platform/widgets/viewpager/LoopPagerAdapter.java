/*
 * Backs a looping ViewPager with an in-memory list whose indexes are "inner" positions.
 * getRealCount assumes the list holds two entries beyond the real pages, one at each end.
 * toInnerPosition and toRealPosition convert between a real page and its inner index. Subclasses
 * build each page's view in onInstantiateItem.
 */
package com.lorlanex.android.platform.widgets.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class LoopPagerAdapter<T> extends PagerAdapter {

    private List<T> items = new ArrayList<>();

    /**
     * Copies the entries into the adapter's own list; context and the click listener are not kept.
     */
    public LoopPagerAdapter(Context context, List<T> data, View.OnClickListener onclickListener) {
        items.addAll(data);
    }

    public LoopPagerAdapter() {
    }

    public T getItem(int position){
        // Positions at or past the end return null instead of throwing.
        if(items == null || position >= items.size()){
            return null;
        }

        return items.get(position);
    }

    /**
     * Neither addData nor setData notifies the pager; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void addData(List<T> datas){
        this.items.addAll(datas);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only views still attached to a parent are removed from the container.
        View view = (View) object;
        if (view != null && view.getParent() != null) {
            container.removeView(view);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public int getRealCount() {
        // Goes negative for lists shorter than two; toRealPosition then returns 0.
        return getCount() - 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE makes the pager rebuild every page on each notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position indexes items directly, so the end entries are built like any other page.
        T data = items.get(position);
        return onInstantiateItem(container, position, data);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setData(List<T> datas) {
        items.clear();
        addData(datas);
    }

    /**
     * 真实位置转内部位置,即Adapter内部位置 真实位置+1
     *
     * @param realPosition
     * @return
     */
    public int toInnerPosition(int realPosition) {
        return realPosition + 1;
    }

    /**
     * 内部位置转真实位置,既外部位置,即内部位置 - 1
     * @param innerPosition
     * @return
     */
    @SuppressWarnings("WeakerAccess")
    public int toRealPosition(int innerPosition) {
        int realCount = getRealCount();
        if (realCount <= 0)
            return 0;
        // With 3 real pages, inner 0 gives -1 % 3 = -1, plus 3 = 2; inner 4 gives 3 % 3 = 0; inner
        // 2 gives 1.
        int realPosition = (innerPosition - 1) % realCount;
        if (realPosition < 0)
            realPosition += realCount;
        return realPosition;
    }

    protected abstract Object onInstantiateItem(ViewGroup container, int position, T data);
}
