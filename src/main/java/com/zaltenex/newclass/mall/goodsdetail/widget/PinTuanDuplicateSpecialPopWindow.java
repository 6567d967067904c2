package com.zaltenex.newclass.mall.goodsdetail.widget;

import android.content.Context;
import android.view.View;

import com.edu24.data.server.discover.entity.GoodsArea;
import com.edu24.data.server.discover.entity.GoodsAreaGroup;
import com.edu24.data.server.discover.entity.GoodsInfo;
import com.edu24.data.server.goodsdetail.entity.GoodsPinTuanChildGoods;
import com.zaltenex.newclass.mall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The specification window of a group buy: lists the goods of the activity at their group-buy
 * price, and remembers which group the purchase joins (0 opens a new group).
 */
public class PinTuanDuplicateSpecialPopWindow extends DuplicateSpecialWindow {

    private long groupId;

    public PinTuanDuplicateSpecialPopWindow(Context applicationContext, Context context, View anchorView,
                                            OnDuplicateSpecialImplListener listener) {
        super(applicationContext, context, anchorView, listener);
    }

    /** The group the purchase joins; 0 opens a new one. */
    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getSelectedGroupId() {
        return groupId;
    }

    @Override
    protected String getBuyButtonText() {
        return context.getString(groupId > 0 ? R.string.mall_pin_tuan_join : R.string.mall_pin_tuan_start);
    }

    /**
     * Lists {@code goods} at their group-buy price under {@code title} and opens the window.
     * Group-buy goods carry no area, so they are all listed in one group; the area bar shows the
     * {@code areas} given, each listing every goods, or stays hidden when there are none.
     */
    public void showGoods(List<GoodsPinTuanChildGoods> goods, String title, List<GoodsArea> areas) {
        areaGroups.clear();
        if (hbfqLayout != null) {
            hbfqLayout.setVisibility(View.GONE);
        }
        List<GoodsInfo> infos = new ArrayList<>();
        if (goods != null) {
            for (GoodsPinTuanChildGoods child : goods) {
                GoodsInfo info = new GoodsInfo();
                info.setGoodsId(child.getGoodsId());
                info.setGoodsName(child.getGoodsName());
                info.setGoodsAlia(child.getAlias());
                info.setSalePrice((int) child.getPinTuanPrice());
                info.setOriginalPrice((int) (child.getPrice() > 0 ? child.getPrice() : child.getPinTuanPrice()));
                info.setEnable(true);
                infos.add(info);
            }
        }
        if (areas == null || areas.isEmpty()) {
            areaLayout.setVisibility(View.GONE);
            GoodsAreaGroup all = new GoodsAreaGroup();
            all.setId(0);
            all.setName("全部");
            all.addContainGoods(infos);
            areaGroups.add(all);
        } else {
            areaLayout.setVisibility(View.VISIBLE);
            for (GoodsArea area : areas) {
                GoodsAreaGroup group = new GoodsAreaGroup();
                group.setId(area.getId());
                group.setName(area.getName());
                group.addContainGoods(infos);
                areaGroups.add(group);
            }
        }
        areaAdapter.setData(areaGroups);
        areaAdapter.notifyDataSetChanged();
        goodsAdapter.setData(areaAdapter.getItem(0).getContainGoodsList());
        goodsAdapter.notifyDataSetChanged();

        className.setText(title);
        oldPriceView.setVisibility(View.INVISIBLE);
        priceView.setPrice(0);
        integrationValueView.setVisibility(View.INVISIBLE);
        priceLayout.setVisibility(View.VISIBLE);

        showWindow();
    }
}
