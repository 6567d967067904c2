/*
 * Wires the inflated control layout to a VideoView given through setMediaPlayer and to a listener
 * given through setMcListener; while either is null, taps that need it do nothing. A task that
 * reposts itself on the main thread keeps the seek bar, time text and play/pause icon in step with
 * the player. setOnPrepared starts that task, touching the seek bar stops it, releasing restarts
 * it after seeking, and detaching from the window stops it. The lock flag blocks the tap that
 * toggles the bars.
 */
package com.lorlanex.android.tiku.common.ui.ijk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.ijk.widget.VideoView;

import io.vov.vitamio.utils.StringUtils;

/**
 * The control layer of a {@link VideoView}: a tap shows or hides its bars (title with back, and
 * play/pause, time, seek bar, full-screen and lock); dragging the seek bar shows the target time
 * and seeks on release; a loading view while the stream buffers and a big play icon while paused.
 */
public class MediaController extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    public interface OnMediaControllerClickListener {
        void onExpandOrCollapseClick();

        boolean iScreenHorizontal();

        void onBackClick();

        void onLockScreen(boolean lock);
    }

    /**
     * Delay in milliseconds between progress refreshes, so the time text updates twice a second.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private final View barsView;
    private final ImageView playButton;
    private final ImageView playIcon;
    private final ImageView expandButton;
    private final ImageView lockButton;
    private final TextView titleView;
    private final TextView timeView;
    private final TextView durationView;
    private final SeekBar seekBar;
    private final View loadingView;
    /**
     * Main-thread handler, so progressUpdate may touch views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoView player;
    private OnMediaControllerClickListener listener;
    /**
     * While true, taps on this view no longer toggle the bars; only the lock button's click
     * changes it.
     */
    private boolean locked;

    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                // A negative duration is clamped to 0 so the seek bar max stays valid; for
                // example, -1 gives a max of 0.
                int duration = Math.max(player.getDuration(), 0);
                seekBar.setMax(duration);
                seekBar.setProgress(player.getCurrentPosition());
                timeView.setText(StringUtils.generateTime(player.getCurrentPosition()) + "/"
                        + StringUtils.generateTime(duration));
                playButton.setImageResource(player.isPlaying() ? R.mipmap.controller_pause : R.mipmap.controller_play);
            }
            // Reposts itself even when no player is set, so the loop keeps running until
            // removeCallbacks stops it.
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_ijk_media_controller, this, true);
        barsView = findViewById(R.id.mc_bars);
        playButton = findViewById(R.id.mc_play);
        playIcon = findViewById(R.id.mc_play_icon);
        expandButton = findViewById(R.id.mc_expand);
        lockButton = findViewById(R.id.mc_lock);
        titleView = findViewById(R.id.mc_title);
        timeView = findViewById(R.id.mc_time);
        durationView = findViewById(R.id.mc_duration);
        seekBar = findViewById(R.id.mc_seekbar);
        loadingView = findViewById(R.id.mc_loading);
        seekBar.setOnSeekBarChangeListener(this);
        setOnClickListener(v -> {
            if (!locked) {
                barsView.setVisibility(barsView.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        playButton.setOnClickListener(v -> togglePlay());
        playIcon.setOnClickListener(v -> togglePlay());
        expandButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onExpandOrCollapseClick();
            }
        });
        findViewById(R.id.mc_back).setOnClickListener(v -> {
            if (listener != null) {
                listener.onBackClick();
            }
        });
        lockButton.setOnClickListener(v -> {
            locked = !locked;
            lockButton.setSelected(locked);
            // Locking hides the bars at once; unlocking shows them again whatever their state was
            // before locking.
            barsView.setVisibility(locked ? GONE : VISIBLE);
            if (listener != null) {
                listener.onLockScreen(locked);
            }
        });
    }

    public void setMediaPlayer(VideoView player) {
        this.player = player;
    }

    public void setMcListener(OnMediaControllerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Starting also hides the big play icon, while pausing goes through pausePlayer to show it,
     * keeping the icon in step with the play state.
     */
    private void togglePlay() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            pausePlayer();
        } else {
            player.start();
            hideBtnPlayIcon();
        }
    }

    /** The stream is prepared: its progress is shown from now on. */
    public void setOnPrepared() {
        hideLoading();
        // Removing before posting keeps a single refresh loop when prepared is reported more than
        // once.
        handler.removeCallbacks(progressUpdate);
        handler.post(progressUpdate);
    }

    public void setVideoTitle(String title) {
        titleView.setText(title);
    }

    /** Pauses the stream (the screen leaves the front). */
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /** Pauses the stream and shows the play icon. */
    public void pausePlayer() {
        pause();
        playIcon.setVisibility(VISIBLE);
    }

    public void hideBtnPlayIcon() {
        playIcon.setVisibility(GONE);
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    /** Shows the full-screen button (portrait) or the back-to-portrait one. */
    public void setBtnExpandCollapseStatus(boolean expand) {
        // expand true leaves the button unselected, false selects it.
        expandButton.setSelected(!expand);
    }

    public boolean isDurationContainerShow() {
        return durationView.getVisibility() == VISIBLE;
    }

    public void setDurationContainerHide() {
        durationView.setVisibility(GONE);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only drags update the target time shown; setProgress calls from the refresh loop arrive
        // with fromUser false.
        if (fromUser) {
            durationView.setText(StringUtils.generateTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        durationView.setVisibility(VISIBLE);
        // Stopping the refresh loop while dragging keeps it from moving the thumb back to the
        // playing position.
        handler.removeCallbacks(progressUpdate);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Seeks to the thumb's position in milliseconds (the seek bar max is the duration), then
        // restarts the refresh loop that onStartTrackingTouch stopped.
        setDurationContainerHide();
        if (player != null) {
            player.seekTo(bar.getProgress());
        }
        handler.post(progressUpdate);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting loop so it no longer holds this view after it leaves the window.
        handler.removeCallbacks(progressUpdate);
        super.onDetachedFromWindow();
    }
}
