package com.zaltenex.liveclass;

import java.util.List;

/** Stand-in for the maker's class-control SDK: what the class-control server tells a client. */
public interface SuiteListener {
    void onLoginResp(boolean success, int reason, String msg);

    void onClassBegin(long teacherUid);

    void onClassEnd(int reason);

    void onTeachingAppUse(int appId);

    void onClassPermissionUpdate(int permission, boolean available);

    void onHandupStudentUpdate(List<Long> uids);

    void onClassroomBehaviorBegin(int type);

    void onClassroomBehaviorEnd(int type);

    void onRobotUpdate(boolean available, int count);

    void onVideoSizeChanged(boolean isLocal, long uid, int width, int height);

    void onCourseNoticeUpdate(List<Notice> notices);

    void onCouponPushBroadcast(boolean showUI, List<Integer> activityIds);

    void onNoMoreCouponBroadcast();

    void onTopPublicMsgNoticeChanged(String value);

    void onFetchLog(String fetchTag);

    void onCourseAdUpdate(List<Notice> ads);
}
