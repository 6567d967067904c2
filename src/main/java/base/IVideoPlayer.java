package base;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;

/** A video player: its source, surface and the events the player views listen to. */
public interface IVideoPlayer extends IPlayer {

    void setDataSource(Context context, Uri uri) throws IOException;

    /** Prepares the source; {@link OnPreparedListener} is told when it is ready. */
    void prepare();

    void setSurface(Surface surface);

    int getVideoWidth();

    int getVideoHeight();

    /** Download speed in bytes per second. */
    long getNetSpeed();

    /** Stops and frees the player; later calls do nothing. */
    void safeRelease();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnPlayStateChangeListener(OnPlayStateChangeListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    interface OnPreparedListener {
        void onPrepared(IVideoPlayer player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IVideoPlayer player, int width, int height);
    }

    interface OnCompletionListener {
        void onCompletion(IVideoPlayer player);
    }

    interface OnErrorListener {
        boolean onError(IVideoPlayer player, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferStart();

        void onBufferEnd();

        void onBufferingUpdate(IVideoPlayer player, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IVideoPlayer player);
    }

    interface OnPlayStateChangeListener {
        /** A source is being opened. */
        void onOpenVideo();

        /** Playback started for the first time since the source was opened. */
        void onFirstPlay();

        void onMediaPlay();

        void onMediaPause();

        /** The view started playback. */
        void onStartEvent();

        /** The view paused playback. */
        void onPauseEvent();

        void onStop();
    }
}
