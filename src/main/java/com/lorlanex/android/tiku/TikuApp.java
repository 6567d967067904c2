package com.lorlanex.android.tiku;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.tiku.health.R;
import com.edu.push.IPushClient;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.tiku.activity.CouponBrowseActivity;
import com.lorlanex.android.tiku.activity.ExcellentRecommendCourseActivity;
import com.lorlanex.android.push.HqPushLog;
import com.lorlanex.android.push.HqPushManager;
import com.lorlanex.android.tiku.activity.HistoryTestExamActivity;
import com.lorlanex.android.tiku.activity.PaperBriefActivity;
import com.lorlanex.android.tiku.common.base.AbsApp;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.push.PushMessageHandler;
import com.lorlanex.android.tiku.storage.DbStore;
import com.lorlanex.android.tiku.storage.dao.DaoSession;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.selectcategory.SelectExamActivity;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.connetion.ConnectivityReceiver;
import com.sankuai.waimai.router.Router;
import com.zaltenex.newclass.order.OrderConfig;
import com.zaltenex.newclass.order.activity.OrderDetailActivity;
import com.zaltenex.ghost.app.App;
import com.zaltenex.newclass.order.list.OrderGroupListActivity;
import com.yy.android.educommon.log.YLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

/**
 * The application: the one instance every store and screen reaches through {@link #getInstance()},
 * the stack of live activities whose top is {@link #getTopActivity()}, the database session, and
 * the start-up of the user store, the network watcher and the server API.
 */
public class TikuApp extends AbsApp {

    /** The id the servers know this app by (see {@link Manifest#getAppId}). */
    public static String appId;

    /** Live activities, the most recently resumed last. */
    private final List<Activity> activities = new ArrayList<>();

    public static TikuApp getInstance() {
        return AbsApp.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appId = Manifest.getAppId(this);
        registerActivityLifecycleCallbacks(new ActivityStack());
        UserStore.init(this);
        // The live-class code's context where it has none (the feedback reads its log folder).
        App.init(this);
        ConnectivityReceiver.instance().register(this);
        String version = Manifest.getVersionName(this);
        ApiFactory.getInstance().initServerApi(appId, getString(R.string.server_app_secret), appId,
                version, "tiku/" + version + " (Android)");
        // The router's map: the paths the screens open each other by (those in the program).
        Router.register("/selectExam", SelectExamActivity.class);
        Router.register("/pagerBrief", PaperBriefActivity.class);
        Router.register("/historyTestExam", HistoryTestExamActivity.class);
        Router.register("/couponBrowse", CouponBrowseActivity.class);
        Router.register("/excellentRecommendCourse", ExcellentRecommendCourseActivity.class);
        Router.register("/orderGroup", OrderGroupListActivity.class);
        Router.register("/orderDetail", OrderDetailActivity.class);
        // The order module's settings; they also set up the instalment pay service.
        OrderConfig.setModuleConfig(new OrderConfig.ModuleConfig.Builder(this)
                .withAppId(appId).withClientId(appId).build());
        startPush();
    }

    /**
     * Registers the device with the push channel (unless the user turned push off) and binds the
     * signed-in user; pushed messages go to {@link PushMessageHandler}.
     */
    private void startPush() {
        if (!EduPrefStore.getInstance().isPushEnabled(this)) {
            return;
        }
        HqPushLog.setLogger(new HqPushLog.ILog() {
            @Override
            public void log(String msg) {
                YLog.info("push", msg);
            }

            @Override
            public void log(String msg, Throwable e) {
                YLog.error("push", msg, e);
            }
        });
        HqPushManager push = HqPushManager.getInstance();
        push.setMessageHandleListener(new PushMessageHandler());
        push.init(this, appId, getString(R.string.push_app_key), "tiku", Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "push");
            thread.setDaemon(true);
            return thread;
        }));
        push.createPushClient(IPushClient.KPUSH_WAY.KPUSH_WAY_MIPUSH, Manifest.getDeviceId(this));
        push.getPushClient().init();
        long userId = UserHelper.getUserId(this);
        if (userId > 0) {
            push.getPushClient().setUserAccount(this, String.valueOf(userId));
        }
    }

    /** The session on the app's database. */
    public static DaoSession getDbProxy() {
        return DbStore.getSession(getInstance());
    }

    /**
     * After the user is logged out: drops the entities the session cached for that user and tells
     * the screens showing the user to refresh.
     */
    public void onLogout() {
        getDbProxy().clear();
        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_FRESH_USER_HEADER));
    }

    /** Closes every screen of the app. */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /** The activity the user sees now, or the last one resumed; null when none is alive. */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    private class ActivityStack implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activities.remove(activity);
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
