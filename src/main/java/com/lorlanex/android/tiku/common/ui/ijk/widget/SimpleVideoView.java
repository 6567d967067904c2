/*
 * Forwards VideoView's engine callbacks to one IPlayEventListener and runs a TimeKeeper alongside
 * playback. The constructor installs forwarding listeners through VideoView's setters, so calling
 * those setters again on this view replaces the forwarding. VideoView's prepare callback calls
 * start() and seekTo() on this object, so the overrides below also run for the automatic start and
 * the pending seek. That is when the keeper starts and play is reported.
 */
package com.lorlanex.android.tiku.common.ui.ijk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lorlanex.android.tiku.common.ui.ijk.IPlayEventListener;
import com.lorlanex.android.tiku.common.ui.ijk.TimeKeeper;

/**
 * The course player's video view: a {@link VideoView} that reports every play event to one
 * {@link IPlayEventListener} and keeps a {@link TimeKeeper} counting while it plays.
 */
public class SimpleVideoView extends VideoView {

    private IPlayEventListener playEventListener;
    private TimeKeeper timeKeeper;

    public SimpleVideoView(Context context) {
        this(context, null);
    }

    public SimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(mp -> {
            if (playEventListener != null) {
                playEventListener.onPrepared(mp);
            }
        });
        setOnCompletionListener(mp -> {
            // The keeper stops before the listener hears onMediaStop and then onCompletion.
            keeperPause();
            if (playEventListener != null) {
                playEventListener.onMediaStop();
                playEventListener.onCompletion(mp);
            }
        });
        setOnErrorListener((mp, what, extra) -> {
            keeperPause();
            // With no listener, the error is reported to the engine as not handled.
            if (playEventListener == null) {
                return false;
            }
            playEventListener.onMediaStop();
            return playEventListener.onError(mp, what, extra);
        });
        setOnInfoListener((mp, what, extra) -> playEventListener != null && playEventListener.onInfo(mp, what, extra));
        setOnBufferingUpdateListener((mp, percent) -> {
            if (playEventListener != null) {
                playEventListener.onBufferingUpdate(mp, percent);
            }
        });
        setOnSeekCompleteListener(mp -> {
            if (timeKeeper != null) {
                // The keeper restarts from the position the player reports after the seek, not
                // from the one requested.
                timeKeeper.setStartPosition(getCurrentPosition());
            }
            if (playEventListener != null) {
                playEventListener.onSeekComplete(mp);
            }
        });
    }

    public void setPlayEventListener(IPlayEventListener listener) {
        playEventListener = listener;
    }

    public void setTimeKeeper(TimeKeeper timeKeeper) {
        this.timeKeeper = timeKeeper;
        // The keeper must be non-null; it is given this view back.
        timeKeeper.setVideoView(this);
    }

    @Override
    public void start() {
        super.start();
        // Before the stream is prepared, super.start() only records the wish to play, so
        // isPlaying() is false here and nothing is counted or reported; the prepare callback calls
        // start() again later.
        if (isPlaying()) {
            if (timeKeeper != null) {
                timeKeeper.start();
            }
            if (playEventListener != null) {
                playEventListener.onMediaPlay();
            }
        }
    }

    @Override
    public void seekTo(long msec) {
        // The time watched up to the seek is counted before the position moves.
        if (timeKeeper != null) {
            timeKeeper.setStartPosition(msec);
        }
        super.seekTo(msec);
    }

    @Override
    public void pause() {
        // Read before super.pause(), because afterwards the player no longer plays; only a real
        // move from playing to paused pauses the keeper and reports onMediaPause.
        boolean wasPlaying = isPlaying();
        super.pause();
        if (wasPlaying) {
            keeperPause();
            if (playEventListener != null) {
                playEventListener.onMediaPause();
            }
        }
    }

    @Override
    public void stopPlayback() {
        keeperPause();
        super.stopPlayback();
    }

    private void keeperPause() {
        if (timeKeeper != null) {
            timeKeeper.pause();
        }
    }
}
