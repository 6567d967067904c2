/*
 * A list-item video view that drives an IJK-based player on a texture render surface, tracking an
 * integer play state and a target state. setVideoURI creates and prepares a fresh player and wires
 * internal listeners that forward to externally registered ones. The internal prepared callback
 * then starts or pauses the player and applies any pending seek position. When the render surface
 * is created, the render callback binds the current player to the surface holder. start, pause,
 * seekTo and the position queries act on the player only while the play state is 2, 3 or 4;
 * otherwise they only record the target or the pending seek.
 */
package io.vov.vitamio.listvideo;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;

import base.IBaseVideoView;
import base.IPlayer;
import base.IVideoPlayer;

import com.zaltenex.ijkwrapper.IJKMediaPlayer;
import com.yy.android.educommon.log.YLog;

import java.io.IOException;

import render.IRender;
import render.RenderTextureView;

public class ListVideoView extends RenderTextureView implements IBaseVideoView {

    private Context context;

    private Uri videoUri;

    private long duration;

    private int videoWidth;
    private int videoHeight;
    /**
     * Read only by onStart, which resumes playback while this is false.
     */
    private boolean stopped = false;
    //video play on prepared
    private boolean playOnPrepared = true;
    /**
     * Set to 2 after setDataSource, 3 by start, 4 by pause, -1 on an error and 0 by release;
     * isInPlaybackState accepts 2, 3 and 4.
     */
    private int playState = 0;
    /**
     * Records what start (3) or pause (4) last asked for, even when the player could not act yet;
     * within this class it is only logged in the prepared callback.
     */
    private int targetState = 0;

    private IVideoPlayer mediaPlayer = null;
    /**
     * Position in milliseconds, kept when seekTo or setPosition is called before the player is in
     * a playback state, and applied by the next prepared callback.
     */
    private long seekPosition;
    /**
     * 是否本地视频
     */
    private boolean localSource = false;

    private IRender.IRenderHolder renderHolder;

    //外部listener
    private IVideoPlayer.OnPreparedListener preparedListener;
    private IVideoPlayer.OnCompletionListener completionListener;
    private IVideoPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private IVideoPlayer.OnErrorListener errorListener;
    private IVideoPlayer.OnPlayStateChangeListener playStateChangeListener;
    private IVideoPlayer.OnSeekCompleteListener seekCompleteListener;
    private SurfaceEventListener surfaceEventListener;

    /**
     * Last rate passed to setRate; openVideo applies it to each new player when it is above zero.
     */
    private float playRate;

    //内部Listener
    IVideoPlayer.OnVideoSizeChangedListener videoSizeChangedListener =
            new IVideoPlayer.OnVideoSizeChangedListener() {

                @Override
                public void onVideoSizeChanged(IVideoPlayer mp, int width, int height) {
                    // The size reported here is overwritten by the player's own values when it is
                    // prepared.
                    videoWidth = width;
                    videoHeight = height;
                }
            };


    IVideoPlayer.OnPreparedListener internalPreparedListener = new IVideoPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IVideoPlayer mp) {
            YLog.info("ListVideoView","onPrepared : "+targetState);

            // The external listener runs before the start or pause below, so it sees the player
            // just after preparation.
            if (preparedListener != null) {
                preparedListener.onPrepared(mediaPlayer);
            }

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            // seekPosition is read and cleared, so a URI opened later starts from the beginning
            // unless a new position is set.
            long seekToPosition = seekPosition;
            seekPosition = 0;

            // For example, setPosition(30000) before opening, then preparation with playOnPrepared
            // true: start() runs, then seekTo(30000) jumps to 30 s.
            if (playOnPrepared) {
                start();

                if (seekToPosition != 0) {
                    seekTo(seekToPosition);
                }

            } else {
                // When playback should stay paused, only the seek is issued and the player is
                // kept paused.
                if (seekToPosition != 0) {
                    seekTo(seekToPosition);
                }

                //之前处于暂停状态改为暂停
                pause();
            }
        }
    };
    private IVideoPlayer.OnCompletionListener internalCompletionListener = new IVideoPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IVideoPlayer mp) {
            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
        }
    };

    private IVideoPlayer.OnErrorListener internalErrorListener =
            new IVideoPlayer.OnErrorListener() {

                @Override
                public boolean onError(IVideoPlayer mp, int what, int extra) {

                    YLog.error("ListVideoView","MediaPlayer Error: %d, %d"
                            ,what
                            ,extra);

                    // Setting both states to -1 takes the view out of the playback state, so later
                    // start, pause and position calls no longer reach the player.
                    playState = -1;
                    targetState = -1;

                    if (errorListener != null) {
                        return errorListener.onError(mediaPlayer, what, extra);
                    } else {
                        // With no external listener, the error is reported as handled.
                        return true;
                    }
                }
            };

    private IVideoPlayer.OnBufferingUpdateListener internalBufferingListener =
            new IVideoPlayer.OnBufferingUpdateListener() {

                @Override
                public void onBufferEnd() {
                    if (bufferingUpdateListener != null) {
                        bufferingUpdateListener.onBufferEnd();
                    }
                }

                @Override
                public void onBufferStart() {
                    // Buffering start and progress are suppressed for local files, but buffer end
                    // is still forwarded.
                    if (isLocalSource()) {
                        return;
                    }

                    if (bufferingUpdateListener != null) {
                        bufferingUpdateListener.onBufferStart();
                    }
                }

                @Override
                public void onBufferingUpdate(IVideoPlayer mp, int percent) {
                    if (isLocalSource()) {
                        return;
                    }

                    if (bufferingUpdateListener != null) {
                        bufferingUpdateListener.onBufferingUpdate(mp, percent);
                    }

                }
            };

    private IVideoPlayer.OnSeekCompleteListener internalSeekListener =
            new IVideoPlayer.OnSeekCompleteListener() {

                @Override
                public void onSeekComplete(IVideoPlayer mp) {
                }
            };

    private IRender.IRenderCallback renderCallback = new IRender.IRenderCallback() {
        @Override
        public void onSurfaceCreated(IRender.IRenderHolder holder, int width, int height) {
            if (surfaceEventListener != null){
                surfaceEventListener.onSurfaceCreated();
            }
            // The holder is kept and bound to the player that exists at surface creation; a player
            // created while a surface exists receives it through getSurface() in openVideo.
            renderHolder = holder;
            bindRenderHolder(renderHolder);
        }

        @Override
        public void onSurfaceChanged(IRender.IRenderHolder holder, int format, int width, int height
        ) {

        }

        @Override
        public void onSurfaceDestroy(IRender.IRenderHolder holder) {
            if (surfaceEventListener != null){
                surfaceEventListener.onSurfaceDestroy();
            }
            // The surface listener is notified before the holder reference is dropped.
            renderHolder = null;
        }

    };

    public ListVideoView(Context context) {
        super(context);
        initView(context);
    }

    public ListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void prepareForPlayback() {

    }

    public void updateLocalSourceFlag(String path) {
        // An empty or null path is treated as remote.
        if (TextUtils.isEmpty(path)) {
            localSource = false;
            return;
        }

        if (path.startsWith("http://")
                || path.startsWith("https://")) {
            localSource = false;
        } else {
            localSource = true;
        }
    }

    @Override
    public float getCurrentPlayRate() {
        return playRate;
    }

    @Override
    public long getCurrentPosition() {
        // Outside the playback state, the position is reported as 0 rather than asking the player.
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        // The duration is cached after the first positive reading in the playback state. Outside
        // that state the cache is reset to -1 and -1 is returned, so the next call in the playback
        // state reads from the player again.
        if (isInPlaybackState()) {
            if (duration > 0) {
                return duration;
            }

            duration = mediaPlayer.getDuration();
            return duration;
        }

        duration = -1;
        return duration;
    }

    @Override
    public IVideoPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public boolean isInPlaybackState() {
        return (mediaPlayer != null && (playState == 2 || playState == 3
                || playState == 4));
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public void judeResumePlay() {
        // Starts only if playOnPrepared is still set; onStop clears it when the player was paused,
        // so a paused video stays paused on onStart.
        if (playOnPrepared) {
            start();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back, volume, menu and call keys always go to the default handling, even during
        // playback.
        boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_MENU &&
                keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL;
        if (isInPlaybackState() && isKeyCodeSupported) {
            // Headset hook, play/pause and space toggle between playing and paused; the play, stop
            // and pause keys below only move in one direction, and all of them report the key as
            // consumed.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                    keyCode == KeyEvent.KEYCODE_SPACE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    start();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (!mediaPlayer.isPlaying()) {
                    start();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                }
                return true;
            } else {
                return super.onKeyDown(keyCode, keyEvent);
            }
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    @Override
    public void onStart() {
        if (!stopped) {
            judeResumePlay();
        }
    }

    @Override
    public void onStop() {
        stopped = false;

        if (playOnPrepared) {
            // Records whether playback was running when stopped: with no player or a playing
            // player the flag stays true; with a paused player it becomes false, which decides
            // whether onStart resumes. A flag that is already false stays false.
            playOnPrepared = mediaPlayer == null || mediaPlayer.isPlaying();
        }

        pause();
    }

    @Override
    public void pause() {
        if (isInPlaybackState()) {
            YLog.debug("ListVideoView","=========Player pause");

            // The screen may turn off again once playback is paused; start sets it back to stay
            // on.
            setKeepScreenOn(false);

            // The state and the pause event change only when the player was actually playing, so
            // pausing twice sends one event.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playState = 4;
                if (playStateChangeListener != null) {
                    playStateChangeListener.onPauseEvent();
                }
            }
        }
        // The target is recorded even when there is no player in the playback state.
        targetState = 4;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            // Clearing the field makes isInPlaybackState false and lets openVideo create a new
            // player.
            mediaPlayer.safeRelease();
            mediaPlayer = null;

            playState = 0;
            targetState = 0;
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void seekTo(long msec) {

        // In the playback state the seek goes straight to the player, with the value cast to int
        // milliseconds, so values beyond int range wrap. Otherwise the value is stored for the
        // prepared callback.
        if (isInPlaybackState()) {
            if (msec <= 0) {
                // non-positive positions seek to 1 second instead
                msec = 1000;
            }
            mediaPlayer.seekTo((int) msec);
        } else {
            seekPosition = msec;
        }

        // The external seek-complete listener is called right after the request or the stored
        // position, without waiting for the player's own seek-complete callback.
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete(mediaPlayer);
        }
    }

    public void setBufferSize(final int bufSize) {
    }

    @Override
    public void setOnBufferingUpdateListener(
            IVideoPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        this.bufferingUpdateListener = onBufferingUpdateListener;
    }

    @Override
    public void setOnCompletionListener(IVideoPlayer.OnCompletionListener onCompletionListener) {
        this.completionListener = onCompletionListener;
    }

    @Override
    public void setOnErrorListener(IVideoPlayer.OnErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
    }

    @Override
    public void setOnPlayStateChangeListener(
            IVideoPlayer.OnPlayStateChangeListener onPlayStateChangeListener) {
        this.playStateChangeListener = onPlayStateChangeListener;
    }

    @Override
    public void setOnPreparedListener(IVideoPlayer.OnPreparedListener onPreparedListener) {
        this.preparedListener = onPreparedListener;
    }

    @Override
    public void setOnSeekCompleteListener(IVideoPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        this.seekCompleteListener = onSeekCompleteListener;
    }

    @Override
    public void setPosition(long position) {
        this.seekPosition = position;
    }

    @Override
    public void setRate(float rate) {
        // The field is read once so that the null check and the call use the same player.
        IPlayer player = mediaPlayer;
        if (player != null) {
            player.setRate(rate);
        }
        // The rate is stored even without a player, so that openVideo can apply it to the next
        // player.
        playRate = rate;
    }

    public void setSurfaceEventListener(SurfaceEventListener listener) {
        this.surfaceEventListener = listener;
    }

    @Override
    public void setVideoPath(final String path) {
        // Empty paths only update the local flag and open nothing; both branches below open the
        // parsed URI the same way.
        updateLocalSourceFlag(path);
        if (!TextUtils.isEmpty(path)) {
            if (!localSource) {
                setVideoURI(Uri.parse(path));
            } else {
                setVideoURI(Uri.parse(path));
            }
        }
    }

    @Override
    public void setVideoURI(Uri uri) {
        videoUri = uri;
        // Each new URI resets playOnPrepared, so the new video starts playing once prepared, even
        // after an earlier pause.
        playOnPrepared = true;
        openVideo();
        requestLayout();
        invalidate();
    }

    @Override
    public void setVolume(float left, float right) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }
    /**
     * Start playing the video
     */
    @Override
    public void start() {
        if (isInPlaybackState()) {
            YLog.debug("ListVideoView","=========Player start");

            // Keeps the display on while playing; pause and stopPlayback turn this off.
            setKeepScreenOn(true);

            mediaPlayer.start();
            playState = 3;

            // A successful start re-enables auto-play, which affects onStop and the next prepared
            // callback.
            playOnPrepared = true;

            if (playStateChangeListener != null) {
                playStateChangeListener.onStartEvent();
            }
        }
        // The target is recorded even when the player is not yet in a playback state.
        targetState = 3;
    }

    @Override
    public void stopPlayback() {
        if (mediaPlayer != null) {
            setKeepScreenOn(false);
            // The player is paused before release, and release resets both states to 0.
            mediaPlayer.pause();
            release();
        }
    }

    private void openVideo() {
        // Locking on the view serializes concurrent opens, so one player is created and wired at a
        // time.
        synchronized (this) {
            if (videoUri == null) {
                // not ready for playback just yet
                return;
            }
            // Any previous player is released first.
            release();

            try {

                // Reset so that getDuration reads the new player's length.
                duration = -1;

                mediaPlayer = new IJKMediaPlayer(context, false);
                // The cache directory is set only when external storage provides one.
                if (context.getExternalCacheDir()!=null) {
                    ((IJKMediaPlayer)mediaPlayer).setCacheDir(context.getExternalCacheDir().getAbsolutePath());
                }
                mediaPlayer.setOnPreparedListener(internalPreparedListener);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
                mediaPlayer.setOnCompletionListener(internalCompletionListener);
                mediaPlayer.setOnErrorListener(internalErrorListener);
                mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
                // Unlike the other listeners, the external play-state listener is given to the
                // player directly, so it reaches the player only if it is set before setVideoURI.
                mediaPlayer.setOnPlayStateChangeListener(playStateChangeListener);
                mediaPlayer.setOnSeekCompleteListener(internalSeekListener);

                // If no surface exists yet, onSurfaceCreated binds the player later through the
                // render holder.
                if (getSurface() != null) {
                    mediaPlayer.setSurface(getSurface());
                }

                if (playRate > 0) {
                    mediaPlayer.setRate(playRate);
                }

                prepareForPlayback();
                YLog.info("ListVideoView", " setDataSource : " + videoUri);

                mediaPlayer.setDataSource(context, videoUri);
                // State 2 is set before prepare(), so start and seekTo called from the prepared
                // callback pass isInPlaybackState.
                playState = 2;
                mediaPlayer.prepare();
            } catch (IOException ex) {
                YLog.debug("", "Unable to open content: " + videoUri, ex);
                playState = -1;
                targetState = -1;
                // Open failures go through the same error path as player errors, with what=1 and
                // extra=0, so the external error listener receives one kind of report.
                internalErrorListener.onError(mediaPlayer, 1, 0);
            } catch (IllegalArgumentException ex) {
                YLog.debug("", "Unable to open content: " + videoUri, ex);
                playState = -1;
                targetState = -1;
                internalErrorListener.onError(mediaPlayer, 1, 0);
            } catch (IllegalStateException ex) {
                YLog.debug("", "Unable to open content: " + videoUri, ex);
                playState = -1;
                targetState = -1;
                internalErrorListener.onError(mediaPlayer, 1, 0);
            }
        }
    }

    private void bindRenderHolder(IRender.IRenderHolder holder) {
        if (holder != null) {
            holder.bindPlayer(mediaPlayer);
        }
    }

    private void initView(final Context context) {
        this.context = context;
        videoWidth = 0;
        videoHeight = 0;

        setFocusable(true);
        setFocusableInTouchMode(true);
        // Focus is requested so that onKeyDown receives the media keys.
        requestFocus();

        registerRenderCallback();

        playState = 0;
        targetState = 0;

        // Routes the activity's hardware volume keys to the music stream while this view's screen
        // is shown.
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    private void registerRenderCallback() {
        setRenderCallback(renderCallback);
    }

    public boolean isLocalSource(){
        return localSource;
    }

    /**
     * Lets a holder learn when the render surface is created or destroyed; both calls happen
     * before the stored holder reference changes.
     */
    public interface SurfaceEventListener{

        void onSurfaceCreated();

        void onSurfaceDestroy();
    }
}
