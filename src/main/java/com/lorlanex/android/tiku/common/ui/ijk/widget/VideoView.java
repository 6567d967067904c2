/*
 * Owns at most one engine player at a time, created by openVideo, and tracks what it is in (state)
 * apart from what callers asked for (targetState). Calls made before the stream is prepared only
 * set targetState or seekWhenPrepared. The prepared callback then applies the speed, the pending
 * seek and the start. The surface holder comes through the SurfaceHolder callbacks and is attached
 * by whichever of holder and player comes second. onMeasure sizes the view from the player's video
 * dimensions once they are known.
 */
package com.lorlanex.android.tiku.common.ui.ijk.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorlanex.android.tiku.common.ui.ijk.MediaController;
import com.lorlanex.android.tiku.utils.LogUtils;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The video surface of the players: opens a stream in the engine and plays it once prepared,
 * remembers a pause or seek asked for before that and does it then, and hands the engine's events to its
 * listeners and to its {@link MediaController}. Layout 3 fills the parent; any other keeps the
 * video's aspect ratio inside it.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_ERROR = -1;

    private IMediaPlayer player;
    private Uri uri;
    /**
     * state follows the player; targetState is what the caller wants and is kept until the player
     * can act on it.
     */
    private int state = STATE_IDLE;
    private int targetState = STATE_IDLE;
    /**
     * Milliseconds to seek to once prepared, where 0 means no seek; it is also the last seek asked
     * for, which restart() resumes from.
     */
    private long seekWhenPrepared;
    private float speed = 1f;
    private int videoLayout = 1;
    private SurfaceHolder surfaceHolder;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /** Opens the stream; it plays once prepared unless paused before. */
    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A new stream starts at its beginning and plays when prepared.
        seekWhenPrepared = 0;
        targetState = STATE_PLAYING;
        openVideo();
        requestLayout();
    }

    private void openVideo() {
        // The previous player is released first; a null uri leaves the view idle with no player.
        release();
        if (uri == null) {
            return;
        }
        player = new AndroidMediaPlayer();
        player.setOnPreparedListener(mp -> {
            state = STATE_PREPARED;
            // Only a speed other than 1 is set on the new stream.
            if (speed != 1f) {
                mp.setSpeed(speed);
            }
            // The video size is known only now, so onMeasure runs again with it.
            requestLayout();
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            // A pause() before preparing set targetState to paused, so the stream then stays
            // prepared but not started.
            if (targetState == STATE_PLAYING) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            state = STATE_COMPLETED;
            // Completed still counts as a playback state, so start() and seekTo() keep working.
            targetState = STATE_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            state = STATE_ERROR;
            // After an error, isInPlaybackState() is false until openVideo runs again, so the play
            // controls only record targets.
            targetState = STATE_ERROR;
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        });
        player.setOnInfoListener((mp, what, extra) -> onInfoListener != null && onInfoListener.onInfo(mp, what, extra));
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        });
        player.setOnSeekCompleteListener(mp -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(mp);
            }
        });
        try {
            player.setDataSource(getContext(), uri);
            // With no surface yet, surfaceCreated attaches the display later.
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
            // Set only after prepareAsync returns; a throw here or in setDataSource goes to the
            // catch.
            state = STATE_PREPARING;
        } catch (Exception e) {
            LogUtils.e(this, "cannot open " + uri + ": " + e);
            state = STATE_ERROR;
            targetState = STATE_ERROR;
            // A failure to open goes to the same error listener that engine errors reach.
            if (onErrorListener != null) {
                onErrorListener.onError(player, 1, 0);
            }
        }
    }

    private boolean isInPlaybackState() {
        // True in prepared, playing, paused and completed.
        return player != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            player.start();
            state = STATE_PLAYING;
        }
        // Recorded even when the player cannot start yet, so the prepared callback starts it.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            state = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /** Opens the same stream again and plays it from the position asked for with {@link #seekTo}. */
    public void restart() {
        // The last requested position goes to the new player, which seeks there once prepared
        // unless it is 0.
        long position = seekWhenPrepared;
        openVideo();
        seekWhenPrepared = position;
        targetState = STATE_PLAYING;
    }

    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            player.seekTo(msec);
            // Stored in both branches, so restart() returns to the last seek asked for, not to the
            // position playback has reached since.
            seekWhenPrepared = msec;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    public int getCurrentPosition() {
        // Outside a playback state the position is 0 and the duration -1.
        return isInPlaybackState() ? (int) player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? (int) player.getDuration() : -1;
    }

    /** The playback speed, kept across streams. */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (isInPlaybackState()) {
            player.setSpeed(speed);
        }
    }

    public void stopPlayback() {
        release();
        targetState = STATE_IDLE;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = STATE_IDLE;
    }

    public void setVideoLayout(int layout) {
        videoLayout = layout;
        requestLayout();
    }

    public void setMediaController(MediaController controller) {
        // A null controller is ignored; otherwise the controller is given this view to drive.
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec's size for AT_MOST and EXACTLY and 0 for UNSPECIFIED; a
        // zero side or an unknown video size keeps these values unchanged.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        int videoWidth = player == null ? 0 : player.getVideoWidth();
        int videoHeight = player == null ? 0 : player.getVideoHeight();
        if (videoLayout != 3 && videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // Compares the two ratios without division. A 1080x1920 space with a 1280x720 video
            // gives 1280*1920 > 1080*720, so the height becomes 1080*720/1280 = 607. A 1920x1080
            // space with a 640x480 video gives 640*1080 < 1920*480, so the width becomes
            // 1080*640/480 = 1440.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so that a player opened later gets it in openVideo.
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player has no display until a new surface is created.
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }

    /**
     * Each setter keeps one listener and replaces the previous one; SimpleVideoView installs its
     * own in its constructor.
     */
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }
}
