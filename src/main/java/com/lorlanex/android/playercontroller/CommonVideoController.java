package com.lorlanex.android.playercontroller;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import base.BasePlayListItem;
import base.IBaseVideoView;
import base.PlayListController;

import com.lorlanex.android.playercontroller.util.PrefUtils;

import io.vov.vitamio.caidao.ControllerTipsView;
import io.vov.vitamio.utils.SignalHandler;
import io.vov.vitamio.utils.StringUtils;

import java.util.List;

/**
 * A player's controller over its video view: the top bar (back, title), the bottom bar (play or
 * pause, position, seek bar, duration, full screen), the loading tips and a play list. The bars hide
 * by themselves a while after they show; a tap on the video shows them again. {@link #start()},
 * {@link #pause()}, {@link #seekTo(long)}, {@link #resume()} and {@link #onProgressChanged(long)}
 * tell subclasses what the user or the player did.
 */
public class CommonVideoController extends RelativeLayout {

    private static final int MSG_PROGRESS = 1;
    private static final int MSG_HIDE = 2;
    private static final long HIDE_DELAY = 5000;

    protected IBaseVideoView videoView;
    protected ControllerTipsView tipsView;
    protected View topView;
    protected View bottomView;
    protected TextView titleView;
    protected TextView playView;
    protected SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    protected final PlayListController<BasePlayListItem> playListController = new PlayListController<>();
    private final ControllerHandler handler = new ControllerHandler(this);
    private boolean dragging;

    public CommonVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getControllerLayoutId(), this, true);
        videoView = findViewById(R.id.common_surface_videoView);
        tipsView = findViewById(R.id.common_tips_view);
        topView = findViewById(R.id.common_controller_top);
        bottomView = findViewById(R.id.common_controller_bottom);
        titleView = findViewById(R.id.common_title);
        playView = findViewById(R.id.common_play);
        seekBar = findViewById(R.id.common_seek_bar);
        currentTimeView = findViewById(R.id.common_current_time);
        totalTimeView = findViewById(R.id.common_total_time);
        seekBar.setMax(1000);
        ((View) videoView).setOnClickListener(v -> {
            if (bottomView.getVisibility() == VISIBLE) {
                hideController();
            } else {
                showController();
            }
        });
        playView.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
                pause();
            } else {
                resume();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    currentTimeView.setText(StringUtils.generateTime(progress * videoView.getDuration() / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                handler.removeMessages(MSG_HIDE);
                onStartDragSeekBar();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                long position = bar.getProgress() * videoView.getDuration() / 1000;
                videoView.seekTo(position);
                seekTo(position);
                delayHideController();
            }
        });
    }

    protected int getControllerLayoutId() {
        return R.layout.pc_common_video_controller;
    }

    public IBaseVideoView getCommonVideoView() {
        return videoView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setPlayList(List<? extends BasePlayListItem> list) {
        playListController.setPlayList((List<BasePlayListItem>) list);
    }

    /** Plays the current item of the list in the user's definition, from the position set before. */
    public void setPlayVideoPath(boolean showLoading) {
        BasePlayListItem item = playListController.getCurrentPlayItem();
        String url = item == null ? null : item.getPlayUrl(PrefUtils.getVideoDefinition(getContext()));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        videoView.setVideoPath(url);
        if (showLoading) {
            tipsView.showFirstLoadingView();
        }
        start();
    }

    /** Shows the play button as playing or paused. */
    public void setPlayStatus(boolean playing) {
        playView.setSelected(playing);
        playView.setText(playing ? R.string.pc_pause : R.string.pc_play);
        if (playing) {
            tipsView.hideFirstLoadingView();
        }
    }

    public void showController() {
        topView.setVisibility(VISIBLE);
        bottomView.setVisibility(VISIBLE);
        delayHideController();
    }

    public void hideController() {
        topView.setVisibility(GONE);
        bottomView.setVisibility(GONE);
    }

    /** Hides the bars a while from now, unless the seek bar is being dragged then. */
    public void delayHideController() {
        handler.sendTrackedDelayed(handler.obtainMessage(MSG_HIDE), HIDE_DELAY);
    }

    /** Stops following the player's progress (until {@link #resumeProgress()}). */
    protected void stopProgress() {
        handler.removeMessages(MSG_PROGRESS);
    }

    protected void resumeProgress() {
        handler.sendTracked(handler.obtainMessage(MSG_PROGRESS));
    }

    /** A new video started. */
    public void start() {
    }

    /** The user paused. */
    public void pause() {
    }

    /** The user played on: the video continues. */
    public void resume() {
        videoView.start();
    }

    /** The user moved playback to {@code time}. */
    public void seekTo(long time) {
    }

    /** The video played on to {@code progress}. */
    public void onProgressChanged(long progress) {
    }

    protected void onStartDragSeekBar() {
    }

    private void updateProgress() {
        long duration = videoView.getDuration();
        long position = videoView.getCurrentPosition();
        if (!dragging && duration > 0) {
            seekBar.setProgress((int) (position * 1000 / duration));
            currentTimeView.setText(StringUtils.generateTime(position));
            totalTimeView.setText(StringUtils.generateTime(duration));
        }
        if (videoView.isPlaying()) {
            onProgressChanged(position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumeProgress();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    private static class ControllerHandler extends SignalHandler<CommonVideoController> {

        ControllerHandler(CommonVideoController controller) {
            super(controller);
        }

        @Override
        protected void dispatchToTarget(CommonVideoController controller, Message msg) {
            if (msg.what == MSG_PROGRESS) {
                controller.updateProgress();
                sendTrackedDelayed(obtainMessage(MSG_PROGRESS), 1000);
            } else if (msg.what == MSG_HIDE && !controller.dragging) {
                controller.hideController();
            }
        }
    }
}
