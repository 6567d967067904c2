/*
 * Shows one offline course's lessons in two pager tabs and plays them in the inherited video
 * player while tracking watch progress. onCreate reads the course id, title, cover and validity
 * range from the launch intent, shows a loading state and fetches the lesson list. When the list
 * arrives, the adapter is attached, the last learned lesson is highlighted, and a TimeKeeper
 * holding stored progress is attached to the video view and handed to a bound TimeKeeperService.
 * The study button and list clicks go through playLessonList, which builds the play queue, sets
 * mlId and swaps in that lesson's progress bean. Progress is saved when a new list starts and on
 * pause, and the service is unbound on destroy.
 */
package com.lorlanex.android.tiku.offlinecourse;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.message.BaseMessage;
import com.lorlanex.android.tiku.common.message.VideoUploadMessage;
import com.lorlanex.android.tiku.common.ui.ijk.TimeKeeper;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.DBLesson;
import com.lorlanex.android.tiku.model.LastLearnLesson;
import com.lorlanex.android.tiku.model.LessonAllListRes;
import com.lorlanex.android.tiku.service.TimeKeeperService;
import com.lorlanex.android.tiku.storage.TimeKeeperStorage;
import com.lorlanex.android.tiku.storage.bean.TimeKeeperBean;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.widgets.tablayout.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CourseDetailActivity extends BaseCoursePlayActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ImageView courseImage;
    private ViewPager viewPager;
    private TextView courseNameView, tipsText, courseTimeView, studyButton;
    /**
     * Tab 0 holds new lessons and tab 1 holds old lessons; both are set only when the adapter's
     * getItem builds them, so every use checks them for null.
     */
    private CourseFolderFragment newLessonFragment, oldLessonFragment;
    private MyFragmentPagerAdapter pagerAdapter;
    private int mCourseID;
    private View contentDetailView, lastStudyRecordView, replayView;
    private String mImageUrl, courseName;
    private LoadingLayout loadingLayout;
    private TextView arrowTitleView;
    /**
     * Null until the lesson list loads. hasLastLearnLesson and the click handlers dereference it
     * without a check.
     */
    private LessonAllListRes lessonAllList;
    private TimeKeeperBean timeKeeperBean;//播放进度保存
    private TimeKeeper mTimeKeeper;
    private SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy年MM月dd日");//设置日期格式
    /**
     * Zero means no lesson has been queued yet; loadTimeKeeperBean then skips the storage query
     * and builds a fresh bean.
     */
    private int mlId;//当前播放课程id
    private int detailId;//详情id
    /**
     * Both bounds are formatted by ymdFormat as epoch milliseconds, so a missing extra, which
     * defaults to 0, is shown as the epoch date.
     */
    private long mStartTime;//有效期开始时间
    private long mEndTime;//有效期结束时间
    private ServiceConnection mConnection;

    /**
     * The extra keys must match the ones onCreate reads back.
     */
    public static void launch(Context context, int courseId, String courseTitle, String covetImage, long startTime, long endTime) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseName", courseTitle);
        intent.putExtra("imageUrl", covetImage);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.act_offline_course_detail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before initViews2 because initViews2 formats mStartTime and mEndTime
        // into the validity text.
        mCourseID = getIntent().getIntExtra("courseId", 0);
        mImageUrl = getIntent().getStringExtra("imageUrl");
        courseName = getIntent().getStringExtra("courseName");
        getIntent().getIntExtra("goodsId", 0);
        detailId = getIntent().getIntExtra("detailId", detailId);
        mStartTime = getIntent().getLongExtra("startTime",0);
        mEndTime = getIntent().getLongExtra("endTime",0);
        initViews2();
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());

        courseNameView = findViewById(R.id.course_name);
        courseNameView.setText(TextUtils.isEmpty(courseName) ? "" : courseName);

        // The player stays hidden until a lesson is started; resetPlayerViews shows it again.
        videoView.setVisibility(View.GONE);
        mediaController.setVisibility(View.GONE);

        loadingLayout = findViewById(R.id.loading_view);
        // Reload reruns the whole fetch from the error state shown by showErrorView.
        loadingLayout.setLoadingLayoutListener(new LoadingLayout.OnLoadingLayoutListener() {
            @Override
            public void onReLoad(LoadingLayout loadingLayout) {
                loadLessons();
            }
        });
        showLoadingView();
        loadLessons();

        MobclickAgent.onEvent(this, "Tiku_wodekecheng_lubokexiangqin");
        HiidoUtil.onEvent(this, "Tiku_wodekecheng_lubokexiangqin");
    }

    private void loadLessons() {
        CommonDataLoader.getInstance().getLessonAllList(this,this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                LessonAllListRes.AllListData allListData = (LessonAllListRes.AllListData) data;
                lessonAllList = new LessonAllListRes();
                lessonAllList.data = allListData;
                // The adapter is attached only after the data arrives, so getItem can hand the
                // fragments their lesson lists.
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
                loadingLayout.setVisibility(View.GONE);
                lastStudyRecordView.setVisibility(View.VISIBLE);
                // The last lesson's title is shown only when hasLastLearnLesson finds a non-zero
                // lesson id. The row is highlighted only if that id is in one of the two lists.
                if (hasLastLearnLesson()) {
                    tipsText.setText(lessonAllList.data.lastLearnLesson.lastLesson.title);
                    studyButton.setText(getString(R.string.study_continue));
                    //高亮上次学习的课程
                    DBLesson dbLesson = findLessonById(lessonAllList.data.lastLearnLesson.lastLesson.lesson_id);
                    if (dbLesson != null) {
                        boolean found = false;
                        for (int i = 0; i < lessonAllList.data.newLessons.size(); i++) {
                            if (lessonAllList.data.newLessons.get(i).getLesson_id() == dbLesson.getLesson_id()) {
                                if (newLessonFragment != null) {
                                    newLessonFragment.selectLesson(i);
                                }
                                viewPager.setCurrentItem(0);
                                found = true;
                                break;
                            }
                        }

                        // The !found guard skips the old list once the new list matched. For
                        // example, if lesson 42 sits at new index 3, tab 0 selects row 3 and the
                        // old list is not scanned.
                        for (int i = 0; !found && i < lessonAllList.data.oldLessons.size(); i++) {
                            if (lessonAllList.data.oldLessons.get(i).getLesson_id() == dbLesson.getLesson_id()) {
                                if (oldLessonFragment != null) {
                                    oldLessonFragment.selectLesson(i);
                                }
                                viewPager.setCurrentItem(1);
                                break;
                            }
                        }
                    } else {
                        // The last lesson exists but is in neither list, so the screen falls back
                        // to the not-started text.
                        tipsText.setText(getString(R.string.no_study));
                        studyButton.setText(getString(R.string.start_study));
                    }
                } else {
                    tipsText.setText(getString(R.string.no_study));
                    studyButton.setText(getString(R.string.start_study));
                }

                // On the first successful load mlId is still 0, so this yields a fresh bean
                // carrying the course id and lesson id 0. playLessonList later replaces it through
                // updateTimeKeeperBean.
                timeKeeperBean = loadTimeKeeperBean();
                mTimeKeeper = new TimeKeeper(getApplicationContext(), 2, timeKeeperBean);
                videoView.setTimeKeeper(mTimeKeeper);
                // Binding happens on each successful load, after mTimeKeeper exists, because
                // onServiceConnected posts that TimeKeeper.
                bindTimeKeeperService();
            }

            @Override
            public void onDataFail(DataFailType type) {
                // An empty result shows the empty-course state; any other failure shows the error
                // state with reload.
                if (type == DataFailType.DATA_EMPTY) { //无课程
                    showNoCourse();
                } else {
                    showErrorView();
                }
            }
        }, UserHelper.getUserPassport(this), mCourseID);
    }

    private void showNoCourse() {
        loadingLayout.setEmptyDrawableAndText(R.mipmap.icon_empty_course, R.string.no_offline_course);
        // These show methods use state 1 for loading, 2 for error and 3 for empty.
        loadingLayout.setState(3);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showReplayView() {
        replayView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.INVISIBLE);
        mediaController.setVisibility(View.INVISIBLE);
    }

    private void showErrorView() {
        loadingLayout.setState(2);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        super.onCompletion(iMediaPlayer);
        // Playback advances through the queue automatically. The replay overlay appears only once
        // the last index has finished.
        if (playController.hasNext()) {
            playController.playNext();
        } else if (playController.getCurrentIndex() == playController.getQueueSize() - 1) {
            //播放列表播放完成
            showReplayView();
        }
    }

    /**
     * Re-reads stored progress for the current mlId and hands it to the existing TimeKeeper. It
     * does nothing before the first load has created mTimeKeeper.
     */
    private void updateTimeKeeperBean() {
        if (mTimeKeeper != null) {
            timeKeeperBean = loadTimeKeeperBean();
            mTimeKeeper.setTimeKeeperBean(timeKeeperBean);
        }
    }

    //重置课程图片、学习记录、重播及播放器的显示状态
    private void resetPlayerViews() {
        videoView.setVisibility(View.VISIBLE);
        mediaController.setVisibility(View.VISIBLE);
        courseImage.setVisibility(View.INVISIBLE);
        lastStudyRecordView.setVisibility(View.GONE);
        replayView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        loadingLayout.setState(1);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void initViews2() {
        tabLayout = findViewById(R.id.tabLayout);
        courseImage = findViewById(R.id.course_image);
        viewPager = findViewById(R.id.view_pager);
        courseNameView = findViewById(R.id.course_name);
        contentDetailView = findViewById(R.id.content_detail_view);
        courseTimeView = findViewById(R.id.text_course_time);
        // The validity text is built once here from the intent timestamps.
        courseTimeView.setText("有效期：" + ymdFormat.format(mStartTime) + "-" + ymdFormat.format(mEndTime));
        lastStudyRecordView = findViewById(R.id.last_study_record_view);
        tipsText = findViewById(R.id.text_tips);
        studyButton = findViewById(R.id.text_study);
        studyButton.setOnClickListener(this);
        arrowTitleView = findViewById(R.id.tv_arrow_title);
        arrowTitleView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        replayView = findViewById(R.id.replay_view);
        replayView.setOnClickListener(this);
    }

    @Override
    protected void onEnterFullScreen() {
        super.onEnterFullScreen();
        // Full screen hides the detail area and shows the course name in the title bar;
        // onExitFullScreen restores both.
        contentDetailView.setVisibility(View.GONE);
        arrowTitleView.setText(courseName);
    }

    @Override
    protected void onExitFullScreen() {
        super.onExitFullScreen();
        contentDetailView.setVisibility(View.VISIBLE);
        arrowTitleView.setText("");
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_study:
                // With a last lesson, playback resumes it at its stored watch time. Otherwise the
                // first new lesson starts from 0 and tab 0 row 0 is selected.
                if (hasLastLearnLesson()) {
                    resetPlayerViews();
                    LastLearnLesson.LastLesson lastLesson = lessonAllList.data.lastLearnLesson.lastLesson;
                    playLesson(lastLesson.lesson_id, lastLesson.getWatchTime());
                } else {
                    resetPlayerViews();
                    // If newLessons is empty, playLessonList returns early, but row 0 is still
                    // selected and the page still switches.
                    playLessonList(lessonAllList.data.newLessons, 0, 0);
                    if (newLessonFragment != null) {
                        newLessonFragment.selectLesson(0);
                    }
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.replay_view:
                resetPlayerViews();
                // Replay restarts the queue that is already loaded rather than building a new one.
                playController.replay();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Searches new lessons before old ones and returns the first matching id, or null when neither
     * list has it.
     */
    private DBLesson findLessonById(int id) {
        for (DBLesson mNewCourseList : lessonAllList.data.newLessons) {
            if (mNewCourseList.getLesson_id() == id) {
                return mNewCourseList;
            }
        }
        for (DBLesson mOldCourseList : lessonAllList.data.oldLessons) {
            if (mOldCourseList.getLesson_id() == id) {
                return mOldCourseList;
            }
        }
        return null;
    }

    /**
     * Uses the same new-then-old search order as findLessonById, but plays the whole containing
     * list from the found index and switches to that tab. If the id is in neither list, it returns
     * without starting playback.
     */
    private void playLesson(int lesson_id, long watchTime) {
        for (int i = 0; i < lessonAllList.data.newLessons.size(); i++) {
            if (lessonAllList.data.newLessons.get(i).getLesson_id() == lesson_id) {
                playLessonList(lessonAllList.data.newLessons, i, watchTime);
                if (newLessonFragment != null) {
                    newLessonFragment.selectLesson(i);
                }
                viewPager.setCurrentItem(0);
                return;
            }
        }
        for (int i = 0; i < lessonAllList.data.oldLessons.size(); i++) {
            if (lessonAllList.data.oldLessons.get(i).getLesson_id() == lesson_id) {
                playLessonList(lessonAllList.data.oldLessons, i, watchTime);
                if (oldLessonFragment != null) {
                    oldLessonFragment.selectLesson(i);
                }
                viewPager.setCurrentItem(1);
                return;
            }
        }
    }

    private void playLessonList(List<DBLesson> lessonList, int selectPosition, long watchTime) {
        if (lessonList == null || lessonList.size() == 0) {
            return;
        }
        // Each lesson becomes one PlayItem, mapping the hd, md and sd urls to localPath, url and
        // backupUrl. Queue indexes equal list indexes, so selectPosition and onPlayItemChange
        // positions match fragment rows.
        ArrayList<PlayItem> playItems = new ArrayList<>();
        for (int k = 0; k < lessonList.size(); k++) {
            DBLesson lesson = lessonList.get(k);
            PlayItem playItem = new PlayItem();
            playItem.localPath = lesson.getHd_url();
            playItem.url = lesson.getMd_url();
            playItem.backupUrl = lesson.getSd_url();
            playItems.add(playItem);
        }
        // Runs before mlId changes, so position 0 is written into the bean of the lesson being
        // left. For example, if lesson 7 was playing, its bean is stored with position 0 before
        // mlId becomes the new id.
        saveCurrentPosition(0);
        // selectPosition must be a valid index into lessonList, or get() throws. keeperService is
        // set only in onServiceConnected, which passes mlId itself if the binding completes later.
        mlId = lessonList.get(selectPosition).getLesson_id();
        // mlId must be set first so the storage query uses the new lesson's id.
        updateTimeKeeperBean();
        if (keeperService != null) {
            keeperService.setLessonId(mlId);
        }
        playController.setQueue(playItems);
        playController.playIndexAt(selectPosition, watchTime);
    }

    @Override
    public void onPlayItemChange(PlayItem playItem, int newPos) {
        // Keeps the highlighted row in step with automatic advances. It applies newPos to
        // whichever tab is showing, on the basis that the queue came from that tab's list.
        super.onPlayItemChange(playItem, newPos);
        if (getCurrentFragment() != null) {
            getCurrentFragment().selectLesson(newPos);
        }
    }

    private CourseFolderFragment getCurrentFragment() {
        // Any page other than 0 maps to the old-lesson fragment.
        if (viewPager.getCurrentItem() == 0) {
            return newLessonFragment;
        } else {
            return oldLessonFragment;
        }
    }

    /**
     * Shared by both fragments. A row click plays that fragment's list from the clicked position
     * at time 0.
     */
    private CourseFolderFragment.EventListener lessonItemListener = new CourseFolderFragment.EventListener() {
        @Override
        public void onItemClick(List<DBLesson> itemClickList, int position) {
            resetPlayerViews();
            playLessonList(itemClickList, position, 0);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the player's current position for the current lesson and pauses the bound
        // service, if any.
        saveCurrentPosition(videoView.getCurrentPosition());
        if (keeperService != null) {
            keeperService.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Playback stops and the TimeKeeper is released before unbinding, and all of it happens
        // before super.onDestroy.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (mTimeKeeper != null) {
            mTimeKeeper.onDestory();
        }
        // mConnection is set only by bindTimeKeeperService after a successful load, so the unbind
        // runs only when a bind was requested.
        if (mConnection != null) {
            unbindService(mConnection);
            keeperService = null;
        }
        super.onDestroy();
    }

    private void saveCurrentPosition(long watchTime) {
        if (mTimeKeeper != null) {
            // Takes the bean from the TimeKeeper rather than the field, so the timer's accumulated
            // values are what gets saved, keyed by the user id.
            timeKeeperBean = mTimeKeeper.getTimeKeeperBean();
            timeKeeperBean.setCurrent_position(watchTime);
            TimeKeeperStorage.getInstance().save(timeKeeperBean, UserHelper.getUserId(this));
        }
    }

    @Override
    public void onUrlEmpty() {
        // A queue item with no url is skipped to the next one. At the end of the queue nothing
        // happens.
        if (playController.hasNext()) {
            playController.playNext();
        }
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a fresh fragment and stores it in the field that the rest of the
            // activity uses. A tab receives null instead of its list when hasNewLesson or
            // hasOldLesson reports no lessons.
            if (position == 0) {
                newLessonFragment = CourseFolderFragment.newInstance(mCourseID);
                newLessonFragment.setNewVersion(true);
                newLessonFragment.setEventListener(lessonItemListener);
                if (lessonAllList != null) {
                    newLessonFragment.setLessons(lessonAllList.hasNewLesson() ? lessonAllList.data.newLessons : null);
                }
                return newLessonFragment;
            } else {
                oldLessonFragment = CourseFolderFragment.newInstance(mCourseID);
                oldLessonFragment.setNewVersion(false);
                oldLessonFragment.setEventListener(lessonItemListener);
                if (oldLessonFragment != null) {
                    oldLessonFragment.setLessons(lessonAllList.hasOldLesson() ? lessonAllList.data.oldLessons : null);
                }
                return oldLessonFragment;
            }
        }

        @Override
        public int getCount() {
            // Fixed two tabs: new lessons at position 0 and old lessons at position 1, matching
            // getCurrentFragment.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "  最新版  ";
            } else {
                return "  赠送版  ";
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as removed whenever the adapter's
            // data set changes.
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Returns the stored bean for mlId and this user, or a zeroed bean for mlId and mCourseID when
     * mlId is 0 or nothing is stored.
     */
    private TimeKeeperBean loadTimeKeeperBean() {
        TimeKeeperBean bean = null;
        if (mlId != 0) {
            bean = TimeKeeperStorage.getInstance().query(mlId, UserHelper.getUserId(this));
        }
        if (bean == null) {
            bean = new TimeKeeperBean();
            bean.setCompleted(0);
            bean.setCurrent_time(0L);
            bean.setCurrent_position(0L);
            bean.setTotal_play_time(0L);
            bean.setLesson_id(mlId);
            bean.setCourse_id(mCourseID);
        }
        return bean;
    }

    private boolean hasLastLearnLesson() {
        // A last lesson counts only when both wrapper objects exist and its lesson id is non-zero.
        return lessonAllList.data.lastLearnLesson != null
                && lessonAllList.data.lastLearnLesson.lastLesson != null
                && lessonAllList.data.lastLearnLesson.lastLesson.lesson_id != 0;
    }

    /**
     * Set in onServiceConnected and cleared in onDestroy; playLessonList and onPause check it for
     * null.
     */
    private TimeKeeperService keeperService;

    private void bindTimeKeeperService() {
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is cast to the service's KeeperInner type to reach the service
                // instance.
                keeperService = ((TimeKeeperService.KeeperInner) service).getService();
                EventBus eventBus = EventBus.getDefault();
                // Posts the TimeKeeper and the current mlId on the default EventBus as a
                // VIDEO_ACTIVITY_PASS_DATA message for any subscriber.
                BaseMessage message = new VideoUploadMessage(VideoUploadMessage.Type.VIDEO_ACTIVITY_PASS_DATA);
                message.putExtra("timekeeper", mTimeKeeper);
                message.putExtra("lid", mlId);
                eventBus.post(message);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        Intent intent = new Intent(this, TimeKeeperService.class);
        // BIND_AUTO_CREATE starts the service if needed. The connection arrives asynchronously, so
        // keeperService stays null until onServiceConnected runs.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

}
