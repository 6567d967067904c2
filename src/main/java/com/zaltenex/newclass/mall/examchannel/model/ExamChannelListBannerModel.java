/*
 * Wraps a list of banner beans as one list item of type 7; the list is stored as given, without
 * padding.
 */
package com.zaltenex.newclass.mall.examchannel.model;

import com.edu24.data.server.study.entity.NewBannerBean;
import com.lorlanex.android.platform.model.Visitable;

import java.util.List;

public class ExamChannelListBannerModel implements Visitable {
    private List<NewBannerBean> banners;

    public List<NewBannerBean> getBanners() {
        return banners;
    }

    public void setBanners(List<NewBannerBean> banners) {
        this.banners = banners;
    }

    @Override
    public int type() {
        return 7;
    }
}
