/*
 * Carries one goods group, a group name and a card listener as a list item of view type 5, so that
 * an adapter can draw a goods card and pass its events to the listener.
 */
package com.zaltenex.newclass.mall.examchannel.model;

import com.edu24.data.server.entity.GoodsGroupListBean;
import com.zaltenex.newclass.mall.goodsdetail.widget.GoodsCardViewHolderDelegate;
import com.lorlanex.android.platform.model.Visitable;

public class ExamChannelCourseModel implements Visitable {
    private GoodsGroupListBean groupBean;
    private GoodsCardViewHolderDelegate.OnGoodsCardViewListener cardListener;
    private String groupName;

    public GoodsGroupListBean getGroupBean() {
        return groupBean;
    }

    public String getGroupName() {
        return groupName;
    }

    public GoodsCardViewHolderDelegate.OnGoodsCardViewListener getCardListener() {
        return cardListener;
    }

    public void setGroupBean(GoodsGroupListBean groupBean) {
        this.groupBean = groupBean;
    }

    public void setCardListener(GoodsCardViewHolderDelegate.OnGoodsCardViewListener cardListener) {
        this.cardListener = cardListener;
    }

    /**
     * The fixed value 5 is what tells this model apart from the other Visitable items.
     */
    @Override
    public int type() {
        return 5;
    }
}
