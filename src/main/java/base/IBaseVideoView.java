package base;

import android.net.Uri;

/** A video view with its own player: the source, the host's lifecycle and the player's events. */
public interface IBaseVideoView extends IVideoView {

    void setVideoURI(Uri uri);

    /** Where the next source starts, in milliseconds. */
    void setPosition(long position);

    float getCurrentPlayRate();

    IVideoPlayer getMediaPlayer();

    /** Starts again if the video was playing when it was stopped. */
    void judeResumePlay();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void resume();

    void release();

    void stopPlayback();

    void setOnPreparedListener(IVideoPlayer.OnPreparedListener listener);

    void setOnCompletionListener(IVideoPlayer.OnCompletionListener listener);

    void setOnErrorListener(IVideoPlayer.OnErrorListener listener);

    void setOnBufferingUpdateListener(IVideoPlayer.OnBufferingUpdateListener listener);

    void setOnPlayStateChangeListener(IVideoPlayer.OnPlayStateChangeListener listener);

    void setOnSeekCompleteListener(IVideoPlayer.OnSeekCompleteListener listener);
}
