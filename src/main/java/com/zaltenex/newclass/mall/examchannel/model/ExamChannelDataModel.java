/*
 * Gathers the exam channel page's data: live sessions, header and list banners, goods and course
 * groups, and the bound WeChat sale info. Each is a public field that stays null until it is
 * assigned.
 */
package com.zaltenex.newclass.mall.examchannel.model;

import com.edu24.data.server.entity.CourseGroup;
import com.edu24.data.server.entity.GoodsGroupListBean;
import com.edu24.data.server.entity.NewBanner;
import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.edu24.data.server.study.entity.NewBannerBean;
import com.edu24.data.server.wechatsale.response.BindWechatSaleRes;

import java.util.List;

public class ExamChannelDataModel {
    public List<GoodsLiveDetailBean> liveBeans;
    public List<NewBanner> banners;
    public List<NewBannerBean> listBanners;
    public List<GoodsGroupListBean> goodsGroups;
    public List<CourseGroup> courseGroups;
    public BindWechatSaleRes.BindWechatSaleBean wechatSaleBean;
}
