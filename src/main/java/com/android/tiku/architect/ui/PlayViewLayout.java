/*
 * Compound view that plays one sound URL through the shared PlaySoundHelper singleton. A tap on
 * the indicator toggles between playing and stopped. While playing, the bar's secondary progress
 * follows the buffering percent and its primary progress is advanced once a second by
 * progressUpdater on handler. A tap that starts playback registers the buffering and completion
 * listeners and schedules the updater. Stopping by tap, by completion or by stopPlayback resets
 * both bars to 0, stops the playing animation and removes the pending updater. Playback state is
 * always read from the helper rather than kept in this view, and taps do nothing until setPlayUrl
 * has supplied a URL.
 */
package com.android.tiku.architect.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.architect.utils.helper.PlaySoundHelper;
import com.android.tiku.architect.utils.local_log.LocalLog;
import com.android.tiku.health.R;

public class PlayViewLayout extends RelativeLayout implements View.OnClickListener {

    ImageView playIndicator;
    ProgressBar progressBar;
    TextView durationText;

    private String playUrl = "";

    public PlayViewLayout(Context context) {
        super(context);
        initViews();
    }

    public PlayViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlayViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PlayViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * All four constructors funnel here. Inflating with attachToRoot true makes this layout the
     * parent, which is why findViewById on this view finds the inflated children.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_play_sound_layout, this, true);
        playIndicator = (ImageView) findViewById(R.id.iv_play_indicator);
        progressBar = (ProgressBar) findViewById(R.id.pb_sound_progress);
        durationText = (TextView) findViewById(R.id.tv_duration);

        playIndicator.setOnClickListener(this);

        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
    }

    /**
     * Returns the background that was just set, cast to AnimationDrawable, so the drawable
     * resource must be an animation list or the cast fails.
     */
    final AnimationDrawable loadPlayingAnimation(ImageView imageView) {
        imageView.setBackgroundResource(R.drawable.anim_item_audio_playing);
        return (AnimationDrawable) imageView.getBackground();
    }

    final AnimationDrawable loadLoadingAnimation(ImageView imageView) {
        imageView.setBackgroundResource(R.drawable.anim_common_audio_loading);
        return (AnimationDrawable) imageView.getBackground();
    }

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            LocalLog.d(PlayViewLayout.this, "onBufferingUpdate: " + percent);
            // The secondary bar stores the buffered percent, which progressUpdater later scales by
            // the duration to get the primary progress.
            progressBar.setSecondaryProgress(percent);
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // This value is only logged; the reset below does not use it.
            int progress = progressBar.getSecondaryProgress()
                    * mp.getDuration() / 100;
            LocalLog.d(PlayViewLayout.this, "播放进度为 ： " + progress);
            //扭转动画为播放暂停图片
            AnimationDrawable animationDrawable = loadPlayingAnimation(playIndicator);
            animationDrawable.stop();
            animationDrawable.setLevel(3);
            progressBar.setSecondaryProgress(0);
            progressBar.setProgress(0);

            // Cancels the pending once-a-second update so it does not write progress after
            // playback has ended.
            handler.removeCallbacks(progressUpdater);
        }
    };

    /**
     * 1.开始播放
     * 2.设置播放状态
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // With no URL set, taps are ignored entirely.
        if (TextUtils.isEmpty(playUrl)) {
            LocalLog.d(PlayViewLayout.this, "play url is empty");
            return;
        }
        // The check goes to the shared helper, so a tap stops whatever the helper is playing and
        // resets this view's indicator and bars.
        if (PlaySoundHelper.getInstance().isPlaying()) {
            PlaySoundHelper.getInstance().stop();
            //扭转动画为播放暂停图片
            AnimationDrawable animationDrawable = loadPlayingAnimation(playIndicator);
            animationDrawable.stop();
            animationDrawable.setLevel(3);
            progressBar.setSecondaryProgress(0);
            progressBar.setProgress(0);

            handler.removeCallbacks(progressUpdater);
        } else {
            PlaySoundHelper.getInstance().play(getContext(), playUrl);
            //设置进度更新listener
            PlaySoundHelper.getInstance().setOnBufferingUpdateListener(bufferingListener);
            //设置播放结束listener
            PlaySoundHelper.getInstance().setOnCompletionListener(completionListener);

            // The first progress update runs one second after the tap.
            handler.postDelayed(progressUpdater, 1000);

            // The loading animation keeps running until a completion or a stop swaps the
            // background to the playing animation.
            AnimationDrawable animationDrawable = loadLoadingAnimation(playIndicator);
            animationDrawable.start();
        }
    }

    /**
     * Used only to post and remove progressUpdater. It is created with the looper of the thread
     * that constructs the view.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });

    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Worked example: with 50 percent buffered and a 180000 ms duration, progress is 50 *
            // 180000 / 100 = 90000. The multiplication happens before the integer division, so no
            // precision is lost to truncation.
            int progress = progressBar.getSecondaryProgress()
                    * PlaySoundHelper.getInstance().getDuration() / 100;
            LocalLog.d(PlayViewLayout.this, "播放进度为 ： " + progress);
            // The updater reschedules itself only while the helper reports playing, so the loop
            // ends by itself after playback stops.
            if (PlaySoundHelper.getInstance().isPlaying()) {
                progressBar.setProgress(progress);
                handler.postDelayed(this, 1000);
            }
        }
    };


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // When a view with a URL is detached, any sound the helper is playing is stopped.
        if (!TextUtils.isEmpty(playUrl) && PlaySoundHelper.getInstance().isPlaying()) {
            PlaySoundHelper.getInstance().stop();
        }
    }

    public void setPlayUrl(final String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * The indicator animation is always stopped. The bar reset and the removal of the updater
     * happen only when the helper reports that it is playing.
     */
    public void stopPlayback() {
        AnimationDrawable animationDrawable = loadPlayingAnimation(playIndicator);
        animationDrawable.stop();
        if (PlaySoundHelper.getInstance().isPlaying()) {
            PlaySoundHelper.getInstance().stop();
            animationDrawable = loadPlayingAnimation(playIndicator);
            animationDrawable.stop();
            animationDrawable.setLevel(3);
            progressBar.setSecondaryProgress(0);
            progressBar.setProgress(0);

            handler.removeCallbacks(progressUpdater);
        }
    }
}
