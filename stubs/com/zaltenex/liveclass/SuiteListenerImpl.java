package com.zaltenex.liveclass;

import java.util.List;

/** Stand-in for the maker's class-control SDK: a listener that ignores every callback. */
public class SuiteListenerImpl implements SuiteListener {
    @Override
    public void onLoginResp(boolean success, int reason, String msg) {
    }

    @Override
    public void onClassBegin(long teacherUid) {
    }

    @Override
    public void onClassEnd(int reason) {
    }

    @Override
    public void onTeachingAppUse(int appId) {
    }

    @Override
    public void onClassPermissionUpdate(int permission, boolean available) {
    }

    @Override
    public void onHandupStudentUpdate(List<Long> uids) {
    }

    @Override
    public void onClassroomBehaviorBegin(int type) {
    }

    @Override
    public void onClassroomBehaviorEnd(int type) {
    }

    @Override
    public void onRobotUpdate(boolean available, int count) {
    }

    @Override
    public void onVideoSizeChanged(boolean isLocal, long uid, int width, int height) {
    }

    @Override
    public void onCourseNoticeUpdate(List<Notice> notices) {
    }

    @Override
    public void onCouponPushBroadcast(boolean showUI, List<Integer> activityIds) {
    }

    @Override
    public void onNoMoreCouponBroadcast() {
    }

    @Override
    public void onTopPublicMsgNoticeChanged(String value) {
    }

    @Override
    public void onFetchLog(String fetchTag) {
    }

    @Override
    public void onCourseAdUpdate(List<Notice> ads) {
    }
}
