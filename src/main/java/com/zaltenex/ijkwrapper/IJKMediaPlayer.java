package com.zaltenex.ijkwrapper;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import base.IVideoPlayer;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The app's video player over the ijk engine: forwards the engine's events as {@link IVideoPlayer}
 * events and tells the play-state listener when playback first starts, plays, pauses and stops.
 */
public class IJKMediaPlayer implements IVideoPlayer {

    private final IMediaPlayer player = new AndroidMediaPlayer();
    private OnPlayStateChangeListener playStateListener;
    private boolean played;
    private boolean released;

    /** {@code hardwareDecoding}: the engine under this player picks its decoder itself. */
    public IJKMediaPlayer(Context context, boolean hardwareDecoding) {
    }

    /** Where the engine may cache what it downloads; the engine under this player keeps no cache. */
    public void setCacheDir(String cacheDir) {
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        played = false;
        if (playStateListener != null) {
            playStateListener.onOpenVideo();
        }
        player.setDataSource(context, uri);
    }

    @Override
    public void prepare() {
        player.prepareAsync();
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void start() {
        player.start();
        if (playStateListener != null) {
            if (!played) {
                playStateListener.onFirstPlay();
            }
            playStateListener.onMediaPlay();
        }
        played = true;
    }

    @Override
    public void pause() {
        player.pause();
        if (playStateListener != null) {
            playStateListener.onMediaPause();
        }
    }

    @Override
    public boolean isPlaying() {
        return !released && player.isPlaying();
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return released ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return released ? 0 : player.getDuration();
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    @Override
    public void setRate(float rate) {
        player.setSpeed(rate);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    /** The engine under this player reports no download speed: 0. */
    @Override
    public long getNetSpeed() {
        return 0;
    }

    @Override
    public void safeRelease() {
        if (released) {
            return;
        }
        released = true;
        player.release();
        if (playStateListener != null) {
            playStateListener.onStop();
        }
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null : (mp, w, h) -> listener.onVideoSizeChanged(this, w, h));
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null : (mp, percent) -> listener.onBufferingUpdate(this, percent));
        player.setOnInfoListener(listener == null ? null : (mp, what, extra) -> {
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                listener.onBufferStart();
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                listener.onBufferEnd();
            }
            return false;
        });
    }

    @Override
    public void setOnPlayStateChangeListener(OnPlayStateChangeListener listener) {
        this.playStateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
    }
}
