/*
 * Extends the common video controller for a course made of lesson records: the records become both
 * the play list and the rows of a lesson list, and one record is current. Playback starts through
 * setPlayVideoPath, which clears the completed and error views and restarts progress polling;
 * onPlayCompleted and onPlayError stop that polling, and the caller then shows the matching view.
 * The definition, speed and lesson-list panels share one spot, and opening one through its button
 * closes the other two. A lock keeps the bars hidden, and every other user action goes to the
 * listener, which may be null.
 */
package com.lorlanex.android.playercontroller;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu24.data.models.CourseRecordDetailBean;
import com.lorlanex.android.playercontroller.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The recorded-course player's controller: a course's lessons as a play list, with the title-bar
 * buttons (definition, speed, lesson list), a lock, next lesson, homework and lecture buttons, and
 * the completed and error views. What the user asks of the course goes to the
 * {@link OnCourseMediaControlClickListener}.
 */
public class CourseDetailMediaController extends TimeKeeperMediaController {

    /** A minute of playing between two study-time uploads (progress ticks once a second). */
    private static final int UPLOAD_INTERVAL_TICKS = 60;

    public interface OnCourseMediaControlClickListener {
        void onUploadByIntervalHandler();

        void onBackClick();

        void onNextClick();

        void onEnterHomeworkClick();

        void onFullScreenClick();

        void onNextPlayLessonClick(int lessonId);

        void onDefinitionChanged(int definition);

        void onStartDragSeekBar();

        void onSetLockEnable(boolean isLock);

        void onVideosItemListClick(int position);

        void onVideoOrTextClick(View v, boolean isVideo);
    }

    private OnCourseMediaControlClickListener listener;
    private final ArrayList<CourseRecordDetailBean> records = new ArrayList<>();
    private CourseRecordDetailBean currentRecord;
    private final View coverView;
    private final View titleRightView;
    private final View extraView;
    private final View listButton;
    private final View lockView;
    private final View completedView;
    private final View nextLessonView;
    private final View errorView;
    private final CourseVideoDefinitionView definitionView;
    private final CourseVideoPlaySpeedView speedView;
    private final RecyclerView listView;
    private final HorizontalVideosListAdapter listAdapter;
    private boolean locked;
    /**
     * Counts progress callbacks since the last setPlayVideoPath; the common controller sends one a
     * second, and only while the video is playing.
     */
    private int playedTicks;

    public CourseDetailMediaController(Context context) {
        // The super constructor inflates getControllerLayoutId, which this class overrides, before
        // this class's fields are set, so that override must not use them; the views looked up
        // next come from that layout.
        super(context, null);
        coverView = findViewById(R.id.course_cover_view);
        titleRightView = findViewById(R.id.course_title_right_layout);
        extraView = findViewById(R.id.course_extra_layout);
        listButton = findViewById(R.id.course_list_button);
        lockView = findViewById(R.id.course_lock_button);
        completedView = findViewById(R.id.course_play_completed_view);
        nextLessonView = findViewById(R.id.course_next_lesson_button);
        errorView = findViewById(R.id.course_play_error_view);
        definitionView = findViewById(R.id.course_definition_view);
        listView = findViewById(R.id.course_videos_list);
        // The speed list is built in code, hidden, and pinned to the right edge at full height.
        speedView = new CourseVideoPlaySpeedView(context);
        speedView.setVisibility(GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(speedView, params);

        listAdapter = new HorizontalVideosListAdapter(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(listAdapter);
        listAdapter.setItemClickListener(position -> {
            listView.setVisibility(GONE);
            if (listener != null) {
                listener.onVideosItemListClick(position);
            }
        });
        // The order matters: the new definition is stored first because setPlayVideoPath reads it,
        // and the current position is saved so the reloaded stream resumes there.
        definitionView.setOnCourseVideoDefinitionClickListener(type -> {
            definitionView.setVisibility(GONE);
            PrefUtils.setVideoDefinition(getContext(), type);
            getCommonVideoView().setPosition(getCommonVideoView().getCurrentPosition());
            setPlayVideoPath(true);
            if (listener != null) {
                listener.onDefinitionChanged(type);
            }
        });
        // The rate is applied to the playing video only; the chosen speed is not stored here.
        speedView.setOnPlaySpeedSelectedListener(speed -> {
            speedView.setVisibility(GONE);
            getCommonVideoView().setRate(speed);
        });

        findViewById(R.id.common_back).setOnClickListener(v -> {
            if (listener != null) {
                listener.onBackClick();
            }
        });
        findViewById(R.id.common_full_screen).setOnClickListener(v -> {
            if (listener != null) {
                listener.onFullScreenClick();
            }
        });
        findViewById(R.id.course_definition_button).setOnClickListener(v -> showPanel(definitionView));
        findViewById(R.id.course_speed_button).setOnClickListener(v -> showPanel(speedView));
        listButton.setOnClickListener(v -> showPanel(listView));
        // Locking hides the bars, and the showController override keeps them hidden on later taps;
        // unlocking clears the flag before showing, so the override lets the bars through.
        lockView.setOnClickListener(v -> {
            locked = !locked;
            lockView.setSelected(locked);
            if (locked) {
                hideController();
            } else {
                showController();
            }
            if (listener != null) {
                listener.onSetLockEnable(locked);
            }
        });
        findViewById(R.id.course_next_button).setOnClickListener(v -> {
            if (listener != null) {
                listener.onNextClick();
            }
        });
        findViewById(R.id.course_homework_button).setOnClickListener(v -> {
            if (listener != null) {
                listener.onEnterHomeworkClick();
            }
        });
        findViewById(R.id.course_lecture_button).setOnClickListener(v -> {
            // The button's selected state flips first, and the listener gets its inverse as
            // isVideo, so the first tap selects the button and reports false.
            v.setSelected(!v.isSelected());
            if (listener != null) {
                listener.onVideoOrTextClick(v, !v.isSelected());
            }
        });
        findViewById(R.id.course_replay_button).setOnClickListener(v -> {
            // Replays the current lesson from the start.
            getCommonVideoView().setPosition(0);
            setPlayVideoPath(true);
        });
        nextLessonView.setOnClickListener(v -> {
            // The listener, not this class, switches to the next lesson; on the last lesson
            // nothing happens.
            CourseRecordDetailBean next = getNextRecord();
            if (next != null && listener != null) {
                listener.onNextPlayLessonClick(next.lessonId);
            }
        });
        errorView.setOnClickListener(v -> {
            // Retries from the position reached before the error.
            getCommonVideoView().setPosition(getCommonVideoView().getCurrentPosition());
            setPlayVideoPath(true);
        });
    }

    @Override
    protected int getControllerLayoutId() {
        return R.layout.pc_course_detail_media_controller;
    }

    public void setOnCourseMediaControlClickListener(OnCourseMediaControlClickListener listener) {
        this.listener = listener;
    }

    /** Lays the controls out for the screen's orientation: the title-bar buttons only in landscape. */
    public void initControllerMode() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        titleRightView.setVisibility(landscape ? VISIBLE : GONE);
        lockView.setVisibility(landscape ? VISIBLE : GONE);
    }

    /** Hides what a course of several lessons offers: next, homework, lecture and the lesson list. */
    public void hideExtraViews() {
        extraView.setVisibility(GONE);
        listButton.setVisibility(GONE);
    }

    public void hideCoverView() {
        coverView.setVisibility(GONE);
    }

    public void showTitleRightView() {
        titleRightView.setVisibility(VISIBLE);
    }

    public void setCourseRecordBeansList(ArrayList<CourseRecordDetailBean> list) {
        // The records are copied into the field, which feeds the play list and the next-lesson
        // lookup, while the adapter gets the list as passed; a null list throws at addAll.
        records.clear();
        records.addAll(list);
        setPlayList(records);
        listAdapter.setDataList(list);
        listAdapter.notifyDataSetChanged();
    }

    /** Makes the record the one playing next; {@code showCover} covers the video until it plays. */
    public void setCurrentCourseRecord(CourseRecordDetailBean record, boolean showCover) {
        // Does not start playback; record must not be null, and its position picks the highlighted
        // row in the lesson list.
        currentRecord = record;
        playListController.setCurrentPlayItem(record);
        setTitle(record.name);
        listAdapter.setSelectedPosition(record.position);
        listAdapter.notifyDataSetChanged();
        coverView.setVisibility(showCover ? VISIBLE : GONE);
    }

    @Override
    public void setPlayVideoPath(boolean showLoading) {
        completedView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        // Resets the upload count, so the first upload comes after 60 ticks of playing in each
        // load, and restarts the polling that completion or an error stopped.
        playedTicks = 0;
        resumeProgress();
        super.setPlayVideoPath(showLoading);
    }

    public void onPlayCompleted() {
        stopProgress();
        setPlayStatus(false);
        // Fills the seek bar, because polling has stopped and would not move it to the end.
        seekBar.setProgress(seekBar.getMax());
    }

    public void onPlayError() {
        stopProgress();
        setPlayStatus(false);
    }

    /** The replay view; with a next lesson in the list, its button too. */
    public void showPlayCompletedView() {
        errorView.setVisibility(GONE);
        completedView.setVisibility(VISIBLE);
        // The next-lesson button shows only when the current record has a successor in the list.
        nextLessonView.setVisibility(getNextRecord() != null ? VISIBLE : GONE);
    }

    /** The error view; a tap on it plays the lesson again from where it stopped. */
    public void showPlayErrorView() {
        completedView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
    }

    @Override
    public void showController() {
        // While the controller is locked, a tap on the video cannot bring the bars back.
        if (!locked) {
            super.showController();
        }
    }

    @Override
    protected void onStartDragSeekBar() {
        if (listener != null) {
            listener.onStartDragSeekBar();
        }
    }

    @Override
    public void onProgressChanged(long progress) {
        super.onProgressChanged(progress);
        // Uploads on every 60th tick (ticks 60, 120, 180), which is about once per minute of
        // playing.
        if (++playedTicks % UPLOAD_INTERVAL_TICKS == 0 && listener != null) {
            listener.onUploadByIntervalHandler();
        }
    }

    private CourseRecordDetailBean getNextRecord() {
        // indexOf compares with equals, and a current record that is not in the list gives -1 and
        // so no next record. With three records, a current record at index 1 gives index 2, and
        // one at index 2 gives null.
        int index = records.indexOf(currentRecord);
        return index >= 0 && index + 1 < records.size() ? records.get(index + 1) : null;
    }

    private void showPanel(View panel) {
        List<View> panels = new ArrayList<>();
        panels.add(definitionView);
        panels.add(speedView);
        panels.add(listView);
        for (View v : panels) {
            // A panel opens only if it was not already visible, so its own button toggles it, and
            // all other panels close. For example, with the list open, tapping speed closes the
            // list and opens speed, and tapping speed again closes it.
            v.setVisibility(v == panel && v.getVisibility() != VISIBLE ? VISIBLE : GONE);
        }
        if (panel == definitionView && currentRecord != null) {
            // The definition choices are refreshed from the current record on every press of the
            // definition button, including the press that closes the panel.
            definitionView.setDefinitions(currentRecord.getDefinitionUrl(1), currentRecord.getDefinitionUrl(2),
                    currentRecord.getDefinitionUrl(3), PrefUtils.getVideoDefinition(getContext()));
        }
    }
}
