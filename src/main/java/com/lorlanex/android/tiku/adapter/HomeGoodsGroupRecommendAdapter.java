/*
 * Feeds goods cards to a list view. setData copies the beans into the adapter's own list. Each
 * inflated row gets one view holder, stored in its tag. Every getView call binds the bean at that
 * position again through that holder.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.data.home.entity.GoodsGroupRecommendBean;
import com.zaltenex.newclass.mall.goodsdetail.widget.GoodsCardViewHolderDelegate;

import java.util.ArrayList;
import java.util.List;

/** A list of goods cards (with their discount countdowns); a redraw brings the countdowns up to date. */
public class HomeGoodsGroupRecommendAdapter extends BaseAdapter {

    private final Context context;
    private final List<GoodsGroupRecommendBean> datas = new ArrayList<>();

    public HomeGoodsGroupRecommendAdapter(Context context) {
        this.context = context;
    }

    public List<GoodsGroupRecommendBean> getDatas() {
        return datas;
    }

    /**
     * Copies into the adapter's own list, so later changes to the argument don't reach it. A null
     * list throws on addAll, and no notify is made.
     */
    public void setData(List<GoodsGroupRecommendBean> list) {
        datas.clear();
        datas.addAll(list);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing, unlike getView, which indexes
        // datas directly.
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.feed_goods_card, parent, false);
            // The holder is created only when a row is first inflated; recycled rows reuse it from
            // the tag.
            convertView.setTag(new GoodsCardViewHolderDelegate(convertView));
            // the list's item click handles taps
            convertView.setClickable(false);
        }
        ((GoodsCardViewHolderDelegate) convertView.getTag()).bind(datas.get(position));
        return convertView;
    }
}
