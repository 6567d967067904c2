package com.zaltenex.newclass.mall.liveinfo;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.edu24.data.server.liveinfo.entity.SubscribeBean;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.liveinfo.logic.OnLiveSubscribeClickImpl;
import com.lorlanex.android.liveplatform.LiveEntrance;
import com.lorlanex.android.liveplatform.LiveTimeUtils;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.service.ServiceFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * What the live-lesson list and detail screens share: the lesson's time text, the state of its
 * action button (enter while the room is open, reserve, reserved, ended), what a tap on that
 * button does, and the {@link SubscribeBean} the reserve handler works on, built as the home feed
 * builds it.
 */
public final class GoodsLiveHelper {

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private GoodsLiveHelper() {
    }

    /** "MM月dd日 HH:mm-HH:mm", or with the end date too when the lesson spans more than a day. */
    public static String formatTimeRange(long startTime, long endTime) {
        SimpleDateFormat dateTime = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        String end = endTime - startTime > DAY_MILLIS ? dateTime.format(new Date(endTime))
                : new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(endTime));
        return dateTime.format(new Date(startTime)) + "-" + end;
    }

    /** Sets the button's text and enabled state for the lesson at {@code now}. */
    public static void bindActionButton(TextView button, GoodsLiveDetailBean live, long now) {
        if (LiveTimeUtils.isInLiveTime(live.startTime, live.endTime, now)) {
            button.setText(R.string.live_btn_enter);
            button.setEnabled(true);
        } else if (now > LiveTimeUtils.getEndTimeMillis(live.endTime)) {
            button.setText(R.string.live_btn_ended);
            button.setEnabled(false);
        } else if (live.isSubscribe()) {
            button.setText(R.string.live_btn_subscribed);
            button.setEnabled(false);
        } else {
            button.setText(R.string.live_btn_subscribe);
            button.setEnabled(true);
        }
    }

    /**
     * A tap on the action button: enters the room while it is open, otherwise reserves the lesson
     * through {@code subscribeClick} (which asks for login when needed).
     */
    public static void onActionClick(Activity activity, GoodsLiveDetailBean live, String belongPage,
                                     OnLiveSubscribeClickImpl subscribeClick) {
        if (LiveTimeUtils.isInLiveTime(live.startTime, live.endTime)) {
            StatAgent.trackEnterLiveRoom(activity, belongPage, live.liveLessonId, live.liveLessonName,
                    live.secondCategoryId, live.secondCategoryName, live.categoryId,
                    live.categoryName, live.teacherId, live.teacherName, live.isSubscribe(), null,
                    live.isSummit(), live.isFree());
            LiveEntrance.enterLiveRoom(activity, live.topId, live.sid, live.lessonId, live.cname,
                    live.classId, live.liveLessonId);
        } else if (!live.isSubscribe()) {
            subscribeClick.setSubscribeBean(toSubscribeBean(live, belongPage));
            subscribeClick.onSubscribeClick();
        }
    }

    public static SubscribeBean toSubscribeBean(GoodsLiveDetailBean live, String belongPage) {
        SubscribeBean bean = new SubscribeBean();
        bean.startTime = live.startTime;
        bean.endTime = live.endTime;
        bean.liveId = live.id;
        bean.isSubscribe = live.isSubscribe();
        bean.topId = live.topId;
        bean.sid = live.sid;
        bean.lastLessonId = live.lessonId;
        bean.roomId = live.classId;
        bean.cname = live.cname;
        bean.teacherId = live.teacherId;
        bean.teacherName = live.teacherName;
        bean.secondCategoryId = live.secondCategoryId;
        bean.secondCategoryName = live.secondCategoryName;
        if (TextUtils.isEmpty(bean.secondCategoryName) && live.secondCategoryId > 0) {
            bean.secondCategoryName = ServiceFactory.getAppService().getCategoryName(live.secondCategoryId);
        }
        bean.categoryId = live.categoryId;
        bean.categoryName = live.categoryName;
        bean.belongPage = belongPage;
        bean.lessonName = live.liveLessonName;
        bean.isFree = live.isFree();
        bean.isSummit = live.isSummit();
        bean.liveLessonId = live.liveLessonId;
        bean.liveLessonName = live.liveLessonName;
        return bean;
    }
}
