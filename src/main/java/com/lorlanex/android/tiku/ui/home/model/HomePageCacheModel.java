/*
 * Groups the separate pieces of home page content in one object: banners, course activities, goods
 * groups, live goods, chapter records, a report, features and an activity list. HomePageModel
 * holds one of these as its cache. Every field starts as null and nothing here checks or copies
 * values, so each setter keeps the exact list reference it receives and later changes made through
 * that reference are visible through the getter.
 */
package com.lorlanex.android.tiku.ui.home.model;

import com.edu24.data.server.entity.GoodsGroupListBean;
import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.lorlanex.android.tiku.model.Banner;
import com.lorlanex.android.tiku.model.CourseActivity;
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes;

import java.util.List;

public class HomePageCacheModel {
    private List<Banner> banners;
    private List<CourseActivity> courseActivities;
    private List<GoodsGroupListBean> goodsGroups;
    private List<GoodsLiveDetailBean> liveGoods;
    /**
     * One HomeChapterRecordModel per entry, each pairing a label with a last exercise and a
     * question box.
     */
    private List<HomeChapterRecordModel> chapterRecords;
    /**
     * A single report object rather than a list; null until setReport is called.
     */
    private HomeReportModel report;
    private List<HomeFeatureModel> features;
    /**
     * Uses the nested list item type of ActivityListRes directly instead of a type defined here.
     */
    private List<ActivityListRes.DataBean.ListBean> activityList;

    public List<Banner> getBanners() {
        return banners;
    }

    public List<CourseActivity> getCourseActivities() {
        return courseActivities;
    }

    public List<GoodsGroupListBean> getGoodsGroups() {
        return goodsGroups;
    }

    public List<GoodsLiveDetailBean> getLiveGoods() {
        return liveGoods;
    }

    public List<HomeChapterRecordModel> getChapterRecords() {
        return chapterRecords;
    }

    public HomeReportModel getReport() {
        return report;
    }

    public List<HomeFeatureModel> getFeatures() {
        return features;
    }

    public List<ActivityListRes.DataBean.ListBean> getActivityList() {
        return activityList;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public void setCourseActivities(List<CourseActivity> courseActivities) {
        this.courseActivities = courseActivities;
    }

    public void setGoodsGroups(List<GoodsGroupListBean> goodsGroups) {
        this.goodsGroups = goodsGroups;
    }

    public void setLiveGoods(List<GoodsLiveDetailBean> liveGoods) {
        this.liveGoods = liveGoods;
    }

    public void setChapterRecords(List<HomeChapterRecordModel> chapterRecords) {
        this.chapterRecords = chapterRecords;
    }

    public void setActivityList(List<ActivityListRes.DataBean.ListBean> activityList) {
        this.activityList = activityList;
    }

    public void setReport(HomeReportModel report) {
        this.report = report;
    }

    public void setFeatures(List<HomeFeatureModel> features) {
        this.features = features;
    }
}
