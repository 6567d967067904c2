package com.lorlanex.android.tiku.common.ui.ijk;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** What a {@link com.lorlanex.android.tiku.common.ui.ijk.widget.SimpleVideoView} reports to its screen. */
public interface IPlayEventListener {

    void onMediaPlay();

    void onMediaPause();

    /** The stream ended or failed. */
    void onMediaStop();

    /** A play-list item had no address to play. */
    void onUrlEmpty();

    void onPrepared(IMediaPlayer player);

    void onCompletion(IMediaPlayer player);

    boolean onInfo(IMediaPlayer player, int what, int extra);

    boolean onError(IMediaPlayer player, int what, int extra);

    void onBufferingUpdate(IMediaPlayer player, int percent);

    void onSeekComplete(IMediaPlayer player);
}
