/*
 * Controls the assist dialog for a live class, reading and writing a per-class "don't show again"
 * flag in default shared preferences. If the flag is off, the constructor returns early and
 * nothing else is set up. Otherwise each login response from the SuiteService listener fetches
 * assist data over HTTP on the io scheduler and stores it on the main thread. It then posts a type
 * 0 ShowAssistEvent. The dialog itself is built lazily and shown only when a type 2 event reaches
 * onEventMainThread. destroy unregisters the listener, stops any pending request through
 * destroySubject and releases the view.
 */
package com.zaltenex.edu.module.assist.view;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.EduActivity;
import com.zaltenex.edu.EduLauncher;
import com.zaltenex.edu.base.model.HTTPBaseModel;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.module.assist.AssistData;
import com.zaltenex.edu.module.assist.message.ShowAssistEvent;
import com.zaltenex.ghost.app.App;
import com.zaltenex.ghost.network.http.HttpRequest;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.zaltenex.liveclass.SuiteListenerImpl;
import com.zaltenex.liveclass.SuiteService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 功能
 *  1.管理整个辅导交互的辅助view的show and hide
 *  2.记录点击了不再显示后不显示view
 *  3.点击立即加入小程序
 */
public class AssistPresenter extends EventPresenter implements AssistContract.Presenter {
    private EduActivity activity;
    private SuiteService suiteService;
    private SuiteListenerImpl suiteListener;
    private EduLauncher launcher;
    private AssistView assistView;
    private GroupManager groupManager;
    /**
     * Emits once in destroy so takeUntil cuts off an in-flight data request; stays null when the
     * user has opted out.
     */
    private PublishSubject<String> destroySubject;
    /**
     * Last successfully fetched data, handed to AssistView when the dialog is first created.
     */
    private AssistData assistData;

    /**
     * launcher must be assigned before isShowAssist runs, because the preference key is built from
     * launcher.getClassId().
     */
    public AssistPresenter(SuiteService suiteService, EduLauncher launcher, EduActivity activity, GroupManager groupManager) {
        this.launcher = launcher;
        // On opt-out every other field stays null, so destroy skips all of its cleanup branches
        // and no request is ever made.
        if (!isShowAssist()){ // 已经点击了不再显示直接退出
            return;
        }
        this.groupManager = groupManager;
        this.activity = activity;
        this.suiteService = suiteService;
        destroySubject = PublishSubject.create();
        // 监听登录响应
        this.suiteService.addListener(suiteListener = new SuiteListenerImpl() {
            @Override
            public void onLoginResp(boolean isLogin, int reason, String message) {
                // 登录响应后请求接口获取小程序数据
                requestAssistData()
                    .subscribeOn(Schedulers.io())
                    .takeUntil(destroySubject)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AssistData>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(AssistData assistData) {
                            // requestAssistData only emits non-null data, but the check keeps a
                            // stale value from being overwritten with null.
                            if (assistData != null) {
                                AssistPresenter.this.assistData = assistData;
                                // onEventMainThread in this class ignores type 0 and this class
                                // never posts type 2, so the dialog appears only when another
                                // subscriber posts type 2.
                                EventBus.getDefault().post(new ShowAssistEvent(0)); // 拿到数据后发送事件
                            }
                        }
                    });
            }
        });

    }

    @Override
    public void destroy() {
        // Unregistering the listener first stops a late login response from starting a new request
        // during teardown.
        super.destroy();
        if (suiteService != null) {
            suiteService.removeListener(suiteListener);
            suiteListener = null;
        }
        if (destroySubject != null){
            // The onNext is the signal takeUntil watches; it must come before onCompleted and
            // before the field is nulled.
            destroySubject.onNext("destroy");
            destroySubject.onCompleted();
            destroySubject = null;
        }
        if (assistView != null) {
            // release also dismisses the dialog and drops its presenter reference.
            assistView.release();
            assistView = null;
        }
    }

    @Override
    public void attachView(AssistContract.View view) {

    }

    @Override
    public void detachView() {

    }

    /**
     * 根据event type来显示ui
     * @param showAssistEvent
     */
    public void onEventMainThread(ShowAssistEvent showAssistEvent) {
        // Types 0 and 1 fall through with no effect.
        if (showAssistEvent.type == 2){
            showAssistView();
        }
    }

    @Override
    public void setShowAssist(boolean isShow) {
        // The view calls this with the inverse of its checkbox, so ticking "don't show again"
        // stores false, and the next constructor for the same class id returns early.
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("is_show_assist_" + launcher.getClassId(), isShow);
        // commit writes synchronously, so the flag is on disk before this method returns.
        editor.commit();
    }

    private boolean isShowAssist() {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        // Defaults to true, so a class id with no stored flag shows the assist.
        boolean isShow = mSharedPreferences.getBoolean("is_show_assist_" + launcher.getClassId(), true);
        return isShow;
    }

    private void showAssistView() {
        // The view is created once and reused, so later type 2 events show the data captured at
        // first creation, even if a later login fetched newer data.
        if (assistView == null) {
            assistView = new AssistView(activity, groupManager, assistData, this);
        }
        assistView.show();
    }

    /**
     * 请求小程序数据
     * @return 小程序数据的Observable
     */
    private Observable<AssistData> requestAssistData() {
        // At most one item is emitted. onNext and onCompleted fire only when the response parses
        // with status code 0 and non-null data; any other outcome ends with no signal at all.
        return Observable.create(new Observable.OnSubscribe<AssistData>() {
            @Override
            public void call(Subscriber<? super AssistData> subscriber) {
                AssistData assistData = null;
                try {
                    HttpRequest.Builder builder = new HttpRequest.Builder();
                    builder.setUrl("https://api.example/op/assist/getLiveClassWebChat");
                    builder.setMethod("GET");
                    builder.addParam("_appid", launcher.getAppId());
                    builder.addParam("_os", "1");
                    builder.addParam("_v", "1.1.0");
                    builder.addParam("_t", System.currentTimeMillis() + "");
                    builder.addParam("zaltenex_token", launcher.getToken());
                    builder.addParam("org_id", launcher.getOrgId() + "");
                    builder.addParam("liveLessonId", launcher.getLiveLessonId() + "");
                    builder.addParam("clsId", launcher.getClsId() + "");
                    builder.addParam("pschId", launcher.getPschId() + "");
                    builder.addParam("schId", launcher.getSchId() + "");
                    // execute returns the response body directly and blocks the thread, which is
                    // why the chain subscribes on the io scheduler.
                    String response = builder.build().execute();
                    CLog.d("AssistPresenter", "resp: " + response);
                    Gson gson = new Gson();
                    // The anonymous TypeToken keeps the generic AssistData argument, so Gson
                    // builds getData() as AssistData rather than a plain map.
                    HTTPBaseModel<AssistData> baseModel = gson.fromJson(response, new TypeToken<HTTPBaseModel<AssistData>>() {
                    }.getType());
                    // A nonzero code leaves assistData null. An empty response makes Gson return
                    // null, and the resulting NullPointerException lands in the catch below.
                    if (baseModel.getStatus().getCode() == 0){
                        assistData = baseModel.getData();
                    }
                } catch (Exception e) {
                    // Only the exception message is logged, and the subscriber receives no error.
                    CLog.e("AssistPresenter", "connect filter server fail: " + e.getMessage());
                }
                if (assistData != null) {
                    subscriber.onNext(assistData);
                    subscriber.onCompleted();
                }
            }
        });
    }

}
