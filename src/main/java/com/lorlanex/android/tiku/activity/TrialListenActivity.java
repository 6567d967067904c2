/*
 * Plays one trial lesson in a 16:9 video area at the top of a full-screen window. onCreate reads
 * the course and lesson ids from the intent and builds a CourseDetailMediaController inside the
 * frame container. It registers the player and control listeners on that controller and then
 * fetches the lesson detail over the network. A successful fetch swaps the loading view for the
 * player and gives the controller a one-item record list built from the lesson. A failed or empty
 * fetch shows the error view instead, and tapping it fetches again when the device is connected.
 * The player callbacks only switch the controller's play, completion and error views.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import base.IVideoPlayer;

import com.android.tiku.health.R;
import com.edu24.data.DataApiFactory;
import com.edu24.data.models.CourseRecordDetailBean;
import com.edu24.data.models.LessonDetailModel;
import com.edu24.data.server.IServerApi;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.utils.Network;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.NetworkUtils;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.lorlanex.android.playercontroller.CourseDetailMediaController;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.model.DBLesson;
import com.lorlanex.android.tiku.storage.sp.PrefStore;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yy.android.educommon.log.YLog;

import io.vov.vitamio.widget.VideoGuideWindow;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 试听课程播放页面
 */
public class TrialListenActivity extends BaseActivity {
    /**
     * Holds the media controller view; updateVideoLayout gives it a 16:9 height, and it is hidden
     * or shown opposite loadingView.
     */
    FrameLayout frameContainer;

    private String videoUrl;
    /**
     * Read from the "cid" extra and 0 when absent; it is passed into each CourseRecordDetailBean
     * built for the lesson.
     */
    private int courseId;
    /**
     * Read from the "lid" extra and 0 when absent; both the first fetch and every retry request
     * this same id.
     */
    private int lessonId;
    private String lessonName;
    /**
     * Created in initViews before updateVideoLayout registers any listener on it, so player
     * callbacks only arrive once it is set.
     */
    CourseDetailMediaController mediaController;
    private int screenWidth;
    private int videoHeight;
    private int sourceType;
    /**
     * Shows the loading and error states, and setRetryListener makes the whole view a retry
     * button.
     */
    private LoadingDataStatusView loadingView;

    /**
     * Only the back click and the homework click act: back closes the page and homework records a
     * stat event. Every other control callback does nothing on this page.
     */
    private CourseDetailMediaController.OnCourseMediaControlClickListener controlClickListener =
            new CourseDetailMediaController.OnCourseMediaControlClickListener() {
                @Override
                public void onUploadByIntervalHandler() {

                }

                @Override
                public void onBackClick() {
                    finish();
                }

                @Override
                public void onNextClick() {

                }

                @Override
                public void onEnterHomeworkClick() {
                    StatAgent.onEvent(getApplicationContext(), "RecordedCourse_clickHomework");
                }

                @Override
                public void onFullScreenClick() {

                }

                @Override
                public void onNextPlayLessonClick(int lessonId) {

                }

                @Override
                public void onDefinitionChanged(int definition) {

                }

                @Override
                public void onStartDragSeekBar() {

                }

                @Override
                public void onSetLockEnable(boolean isLock) {

                }

                @Override
                public void onVideosItemListClick(int position) {

                }

                @Override
                public void onVideoOrTextClick(View v, boolean isVideo) {

                }
            };

    /**
     * The listener is attached through mediaController's own video view, so these callbacks can
     * only fire while mediaController exists. onPauseEvent and onStartEvent depend on that and
     * keep the controller's play button in step with the player.
     */
    private IVideoPlayer.OnPlayStateChangeListener playStateListener = new IVideoPlayer.OnPlayStateChangeListener() {
        @Override
        public void onFirstPlay() {
            if (mediaController != null) {
                mediaController.hideCoverView();
                mediaController.showTitleRightView();
                mediaController.setPlayStatus(true);
            }
        }

        @Override
        public void onMediaPlay() {
        }

        @Override
        public void onMediaPause() {
        }

        @Override
        public void onPauseEvent() {
            mediaController.setPlayStatus(false);
        }

        @Override
        public void onStartEvent() {
            mediaController.setPlayStatus(true);
            mediaController.delayHideController();
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onOpenVideo() {

        }
    };

    private IVideoPlayer.OnCompletionListener completionListener = new IVideoPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IVideoPlayer player) {

            // 距结尾超过 5 秒就结束的播放按出错处理
            if (player == null || player.getCurrentPosition() >= player.getDuration() - 5000) {
                if (mediaController != null) {
                    mediaController.onPlayCompleted();
                    mediaController.showPlayCompletedView();
                }
            } else {
                if (mediaController != null) {
                    mediaController.showPlayErrorView();
                }
            }
        }
    };

    private IVideoPlayer.OnErrorListener errorListener = new IVideoPlayer.OnErrorListener() {
        @Override
        public boolean onError(IVideoPlayer player, int arg1, int arg2) {

            // Both player codes go into the log and the toast so the failure can be told apart.
            YLog.info(this, "player onError: " + arg1 + "/" + arg2);
            if (mediaController != null) {
                mediaController.onPlayError();
                mediaController.showPlayErrorView();
            }
            ToastUtil.showMessage(getApplicationContext(), "播放器出错(" + arg1 + "/" + arg2 + ")");
            return false;
        }
    };

    private void setRetryListener() {
        // The tap only refetches when the network is up, and it shows the progress bar first so
        // the error state is replaced while the request runs. When offline it just toasts and
        // leaves the error view in place.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(TrialListenActivity.this.getApplicationContext())) {
                    loadingView.showLoadingProgressBar();
                    loadLessonDetail(lessonId);
                } else {
                    ToastUtil.showMessage(getApplicationContext(),getString(R.string.network_not_available));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // Plain extras with no validation: missing ints become 0 and missing strings become null.
        videoUrl = intent.getStringExtra("url");
        courseId = intent.getIntExtra("cid", 0);
        lessonId = intent.getIntExtra("lid", 0);
        lessonName = intent.getStringExtra("name");

        intent.getLongExtra("position", 0);
    }

    private void initViews() {
        frameContainer = (FrameLayout) findViewById(R.id.fl_container);
        loadingView = (LoadingDataStatusView) findViewById(R.id.loading_data_failed_view);

        // The controller is built in code rather than inflated from the layout. Mode setup, hiding
        // extra views and scheduling auto-hide all happen before it is attached to the container.
        mediaController = new CourseDetailMediaController(this);
        mediaController.initControllerMode();
        mediaController.hideExtraViews();
        mediaController.delayHideController();

        frameContainer.addView(mediaController);

        // Must run after the controller exists, because this call also registers the listeners on
        // it.
        updateVideoLayout();
    }

    private void loadData() {
        // When offline, no request is made; the error view is shown, and its click listener
        // handles any retry.
        if (Network.isConnected(this)) {
            loadLessonDetail(lessonId);
        } else {
            showErrorView();
        }
    }

    /**
     * The guide appears at most once per install. It shows one second after start, and only when
     * connected and the page is not closing. The flag is set only after it has actually shown, so
     * an offline start, or a page left within that second, tries again next time.
     */
    private void showGuideWindow() {
        if (!PrefStore.getInstance().isVideoGuideShown()) {
            frameContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && Network.isConnected(TrialListenActivity.this)) {
                        new VideoGuideWindow(TrialListenActivity.this).show(frameContainer);
                        PrefStore.getInstance().setVideoGuideShown();
                    }
                }


            }, 1000);
        }
    }

    private void showErrorView() {
        // INVISIBLE rather than GONE keeps the 16:9 space the container was given, so the layout
        // does not jump while the error view shows.
        frameContainer.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showErrorView();
    }

    private void showContentView() {
        frameContainer.setVisibility(View.VISIBLE);
        // GONE frees the loading view's space once content is ready.
        loadingView.setVisibility(View.GONE);
        loadingView.hide();
    }

    /**
     * 按屏幕宽度以 16:9 设置视频区域大小，并注册播放器监听
     */
    protected void updateVideoLayout() {
        this.screenWidth = DisplayUtils.getScreenWidth(this);
        // Integer arithmetic truncates: a width of 1080 gives 1080 * 9 / 16 = 607 (607.5
        // truncated).
        this.videoHeight = this.screenWidth * 9 / 16;

        setViewSize(frameContainer, ViewGroup.LayoutParams.MATCH_PARENT, this.videoHeight);
        if (mediaController != null) {
            mediaController.getCommonVideoView().setOnPlayStateChangeListener(playStateListener);
            mediaController.setOnCourseMediaControlClickListener(controlClickListener);
            mediaController.getCommonVideoView().setOnErrorListener(errorListener);
            mediaController.getCommonVideoView().setOnCompletionListener(completionListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trial_listen);

        // On screens without a notch (Lollipop and later) the layout is drawn under a transparent
        // status bar. On notch screens (Marshmallow and later) the system UI flags are cleared and
        // the status bar is painted black. FLAG_FULLSCREEN below then applies in both cases.
        if (!DisplayUtils.isNotchScreen(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = getWindow().getDecorView();
                int option =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(0);
            getWindow().setStatusBarColor(Color.BLACK);

        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // Order matters: the extras must be read before loadData uses lessonId, and initViews must
        // find loadingView and frameContainer before the retry listener and guide window use them.
        readIntentExtras();
        initViews();
        setRetryListener();
        showGuideWindow();
        loadData();
    }

    /**
     * 加载课节详情
     *
     * @param lessonId 课节 id
     */
    private void loadLessonDetail(final int lessonId) {
        IServerApi api =
                DataApiFactory.getInstance().getServerApi();
        String token = UserHelper.getAuthorization();
        // retry(1) resubscribes once after a failure, so there are at most two attempts. Work runs
        // on the IO scheduler, results arrive on the main thread for view updates, and the
        // subscription is tracked in compositeSubscription.
        compositeSubscription.add(api.getLessonDetailModel(token, lessonId, UserHelper.getUserId().intValue(), 0)
                .retry(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LessonDetailModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, e);
                        showErrorView();
                    }

                    @Override
                    public void onNext(LessonDetailModel lessonDetailModel) {
                        // A model that is present but has a null lesson still shows the content
                        // view; setLessonData then returns without loading a record.
                        if (lessonDetailModel != null) {
                            showContentView();
                            setLessonData(lessonDetailModel.lesson);
                        } else {
                            showErrorView();
                        }
                    }
                }));
    }

    /**
     * The layout params are cast to RelativeLayout.LayoutParams, so the view's parent must be a
     * RelativeLayout or this throws ClassCastException.
     */
    protected void setViewSize(View view, int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout
                .LayoutParams) view.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    private void setLessonData(DBLesson lesson) {
        if (mediaController == null || lesson == null) {
            return;
        }

        // Builds a single-record list from the lesson, using sourceType, courseId and an empty
        // string. The record is set both as the list and as the current record before the
        // controller is told to play its video path.
        ArrayList<CourseRecordDetailBean> beanList = new ArrayList<>();
        CourseRecordDetailBean bean = CourseRecordDetailBean.fromLesson(lesson, sourceType, courseId, "");
        beanList.add(bean);
        mediaController.setCourseRecordBeansList(beanList);
        mediaController.setCurrentCourseRecord(bean, true);
        mediaController.setPlayVideoPath(true);
    }
}
