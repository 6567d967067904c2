/*
 * Drives a video controller overlay: a bottom bar holding a seek bar, play and next buttons, time
 * labels and a screen toggle. The bar is shown and hidden by clicking the view. A handler runs a
 * repeating progress refresh that pulls position and duration from GetVideoInfoListener into the
 * seek bar and labels. A delayed message hides the bar four seconds after it is shown or after a
 * drag ends, and user actions go out through OnEventListener. The one-argument constructor binds
 * views directly, while the attrs constructor leaves binding to onFinishInflate; anything using
 * seekBar, tipsView or delayedHandler needs that binding to have run first.
 */
package com.lorlanex.android.tiku.offlinecourse;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.ijk.widget.BaseMediaController;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.vov.vitamio.caidao.ControllerTipsView;
import io.vov.vitamio.utils.StringUtils;

public class SimpleMediaController extends BaseMediaController {
    private RelativeLayout bottomLayout;
    private SeekBar seekBar;
    private ImageView playButton;
    private ImageView nextButton;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ImageView toggleScreenButton;

    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    /**
     * Set by show and cleared by hide; while false, setSeekBarProgress and startProgressUpdates do
     * nothing and the handler skips refreshing.
     */
    private boolean controllerVisible;
    /**
     * While true, both show and hide return early, so visibility cannot flip mid-animation.
     */
    private boolean isAnimating;
    /**
     * True between drag start and release; refreshProgress and the handler then leave the thumb
     * alone so polling does not fight the finger.
     */
    private boolean isTrackingTouch;
    /**
     * Chooses the seek style: when true, seeks are reported live during the drag with endSeek
     * false, otherwise once on release with endSeek true.
     */
    private boolean seekable;
    private OnEventListener eventListener;

    private SignalDelayedHandler delayedHandler;
    /**
     * When true, an arriving update message breaks without rescheduling, ending the refresh chain
     * until startProgressUpdates posts again.
     */
    private boolean updatePaused = false;
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            if (animation.equals(showAnimation) || animation.equals(hideAnimation)) {
                isAnimating = true;
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Ends the busy state only for the two controller animations; finishing the hide
            // animation also removes it and hides the bar.
            if (animation.equals(showAnimation) || animation.equals(hideAnimation)) {
                animation.setAnimationListener(null);
                isAnimating = false;
                if (animation.equals(hideAnimation)) {
                    bottomLayout.clearAnimation();
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            if (seekable && eventListener != null) {
                // Passes a fraction of the bar, e.g. progress 30 with max 120 gives 0.25.
                eventListener.onProgressBarSeekTo(1.0 * progress / seekBar.getMax(), false);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTrackingTouch = true;
            if (seekable) {
                // Cancels the pending auto-hide so the bar stays up during the drag;
                // onStopTrackingTouch arms it again.
                if (delayedHandler.hasMessages(SignalDelayedHandler.MSG_HIDE)) {
                    delayedHandler.removeMessages(SignalDelayedHandler.MSG_HIDE);
                }
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (!seekable && eventListener != null) {
                eventListener.onProgressBarSeekTo(1.0 * seekBar.getProgress() / seekBar.getMax(), true);
            }
            isTrackingTouch = false;
            // Resumes refreshing now that the finger is gone, then restarts the four-second hide
            // countdown.
            startProgressUpdates();
            scheduleAutoHide();
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };
    private ControllerTipsView tipsView;
    private GetVideoInfoListener videoInfoListener;

    public SimpleMediaController(Context context) {
        super(context);
        inflateLayout(context);
        bindViews();
    }

    public SimpleMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    /**
     * Converts milliseconds to whole seconds to match the seek bar max set in setTotalTime, e.g.
     * 65400 ms becomes 65.
     */
    private void setSeekBarProgress(long position) {
        if (controllerVisible) {
            setPlayProgress((int) position / 1000);
        }
    }

    private static class SignalDelayedHandler extends SignalHandler<SimpleMediaController> {
        private static final int MSG_HIDE = 1;
        private static final int MSG_UPDATE_PROGRESS = 2;
        private static final int MSG_REFRESH_BATTERY = 3;

        public SignalDelayedHandler(SimpleMediaController owner) {
            super(owner);
        }

        @Override
        protected void dispatch(SimpleMediaController owner, Message msg) {
            switch (msg.what) {
                case MSG_HIDE: {
                    owner.hide();
                    break;
                }
                case MSG_UPDATE_PROGRESS: {
                    if (owner.updatePaused) {
                        break;
                    }

                    // Used when the bar is hidden or being dragged, giving a delay of 900 ms.
                    long position = 100L;
                    if (owner.controllerVisible && !owner.isTrackingTouch) {
                        position = owner.refreshProgress();
                    }

                    // Schedule the next update.
                    Message message = obtainMessage(MSG_UPDATE_PROGRESS);
                    // Times the next tick toward the next whole second of playback, clamped to
                    // 800–1000 ms: position 12050 gives 950 ms, while 12300 gives 700, raised to
                    // 800.
                    sendTrackedDelayed(message, Math.min(Math.max(800L, (1000L - (position % 1000))), 1000L));
                    break;
                }
                case MSG_REFRESH_BATTERY: {
                    if (owner.tipsView == null || !owner.tipsView.isShowing()) {
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    public boolean performClick() {
        // Returns true so the click counts as handled; each click flips the bar between shown and
        // hidden.
        if (controllerVisible) {
            hide();
        } else {
            show();
        }
        return true;
    }

    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_simple_media_controller, this, true);
    }

    public void reset() {
        // Hides the bar, shows the play icon and moves the thumb back to zero.
        hide();
        updatePlayButton(false);
        setPlayProgress(0);
    }

    public void scheduleAutoHide() {
        // Removing any pending hide first makes each call restart one four-second countdown
        // instead of stacking several.
        if (delayedHandler.hasMessages(SignalDelayedHandler.MSG_HIDE)) {
            delayedHandler.removeMessages(SignalDelayedHandler.MSG_HIDE);
        }
        Message message = delayedHandler.obtainMessage(SignalDelayedHandler.MSG_HIDE);
        delayedHandler.sendMessageDelayed(message, 4000);
    }

    public void setGetVideoInfoListener(GetVideoInfoListener listener) {
        videoInfoListener = listener;
    }

    public void setOnEventListener(OnEventListener listener) {
        eventListener = listener;
    }

    public void setPlayProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setTipsNoNetListener(ControllerTipsView.OnNoNetClickListener listener) {
        // Needs bindViews to have run, since tipsView comes from the inflated layout.
        this.tipsView.setOnNetDisconnectListener(listener);
    }

    @Override
    protected void seekTo(long to) {

    }

    @Override
    protected long getCurrentProgress() {
        return 0;
    }

    @Override
    protected void onChangeCompleted() {

    }

    @Override
    protected void setTotalTime(long time) {
        // The label is built from the full millisecond value, while the bar max is in whole
        // seconds, e.g. 125000 ms gives max 125. refreshProgress calls this on each tick, so the
        // max follows duration changes.
        totalTimeView.setText(StringUtils.generateTime(time));
        seekBar.setMax((int) (time / 1000.0F));
        super.setTotalTime(time);
    }

    @Override
    protected void onProgressChanged(long totalDuration) {

    }

    @Override
    protected void onBrightnessChanged(float currentBrightness) {

    }

    @Override
    protected void onVolumeChanged(float currentVolume) {

    }

    private void bindViews() {
        // Looks up the controls and attaches their listeners; each click handler forwards to
        // eventListener only when one is set.
        bottomLayout = findViewById(R.id.rlyt_controller_bottom);
        // Starts hidden to agree with controllerVisible being false.
        bottomLayout.setVisibility(View.GONE);
        seekBar = findViewById(R.id.sbar_controller);
        seekBar.setPadding(0, 0, 0, 0);
        playButton = findViewById(R.id.chk_controller_start);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (eventListener != null) {
                    eventListener.onPlayButtonClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        nextButton = findViewById(R.id.iv_controller_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (eventListener != null) {
                    eventListener.onPlayNextButtonClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        currentTimeView = findViewById(R.id.tv_controller_current_time);
        totalTimeView = findViewById(R.id.tv_controller_total_time);
        toggleScreenButton = findViewById(R.id.btn_toggle_screen);
        toggleScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.toggleScreen();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // The handler is created only here, so scheduleAutoHide, startProgressUpdates and the seek
        // bar callbacks need binding done first.
        delayedHandler = new SignalDelayedHandler(this);

        // Both animations run for 500 ms.
        showAnimation = AnimationUtils.createShowAnimation(500L);
        hideAnimation = AnimationUtils.createHideAnimation(500L);

        tipsView = findViewById(R.id.rlyt_tips_view);
    }

    public void show() {
        // Ignored while already visible or animating; otherwise it reveals the bar, starts the
        // refresh chain and arms the auto-hide.
        if (controllerVisible || isAnimating) {
            return;
        }
        bottomLayout.setVisibility(View.VISIBLE);
        seekBar.setEnabled(true);
        controllerVisible = true;

        startProgressUpdates();
        scheduleAutoHide();
    }

    public void hide() {
        // Pending update messages keep running after this, but with controllerVisible false they
        // reschedule at 900 ms without touching the views.
        if (!controllerVisible || isAnimating) {
            return;
        }
        bottomLayout.setVisibility(View.GONE);
        controllerVisible = false;
    }

    public void startProgressUpdates() {
        if (controllerVisible) {
            // Posts an immediate update only while visible; the handler then keeps rescheduling
            // itself.
            Message message = delayedHandler.obtainMessage(SignalDelayedHandler.MSG_UPDATE_PROGRESS);
            delayedHandler.sendTracked(message);
        }
    }

    public long refreshProgress() {
        // Returns 0 with no listener or during a drag; otherwise it returns the position in
        // milliseconds, which the handler uses to time the next tick.
        if (videoInfoListener == null) {
            return 0;
        }

        if (isTrackingTouch) {
            return 0;
        }

        long currentPosition = videoInfoListener.getVideoCurrentPositon();
        if (seekBar != null) {
            setSeekBarProgress(currentPosition);
        }
        currentTimeView.setText(StringUtils.generateTime(currentPosition));
        // The duration is fetched again on each refresh and passed through setTotalTime, which
        // updates the bar max and label.
        setTotalTime(videoInfoListener.getVideoDuration());

        return currentPosition;
    }

    public void updatePlayButton(boolean play) {
        // Skipped before binding; true shows the pause icon and false shows the play icon.
        if (playButton == null) {
            return;
        }

        if (play) {
            playButton.setImageResource(R.mipmap.controller_pause);
        } else {
            playButton.setImageResource(R.mipmap.controller_play);
        }
    }

    /**
     * Callbacks for user actions on the controller; onProgressBarSeekTo gets a 0–1 fraction of the
     * bar plus whether the drag has ended.
     */
    public interface OnEventListener {
        void onPlayButtonClick();

        void onPlayNextButtonClick();

        void onProgressBarSeekTo(double percent, boolean endSeek);

        void onPerformDoubleClick();

        void toggleScreen();

        void onPlaySpeedChange(float speed);

        void onDefinitionChanged(int definition);
    }

    /**
     * Supplies playback position and duration, which this class treats as milliseconds by dividing
     * them by 1000 for the seek bar.
     */
    public interface GetVideoInfoListener {

        /**
         * 获取视频的当前position
         */
        public long getVideoCurrentPositon();

        /**
         * 获取视频的Duration
         */
        public long getVideoDuration();
    }

}
