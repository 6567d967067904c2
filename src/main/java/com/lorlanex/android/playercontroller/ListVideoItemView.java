/*
 * Wraps one list video player in a frame. initView builds a ListVideoMediaController and wires the
 * player's state, error, completion and surface callbacks to a single VideoEventListener. Callers
 * store the item with setPlayItem, along with the list position and name they use for their own
 * bookkeeping, and then call playAt. playAt either seeks the player that is already running or
 * starts a one-item playlist. Playback is muted on its first frame, and the end of playback is
 * reported either as a completion or as an error, depending on how close the position is to the
 * duration.
 */
package com.lorlanex.android.playercontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import base.IVideoPlayer;
import base.ListVideoPlayItem;

import com.yy.android.educommon.log.YLog;

import io.vov.vitamio.listvideo.ListVideoTipsView;
import io.vov.vitamio.listvideo.ListVideoView;

import java.util.ArrayList;

/**
 * des: 列表播放的 VideoItemView
 */
public class ListVideoItemView extends FrameLayout {

    /**
     * Every constructor creates this in initView, so the other methods can use it without a null
     * check.
     */
    protected ListVideoMediaController mediaController;
    private ListVideoPlayItem playItem;
    private int listPosition;
    private String name;
    /**
     * This may be null, so every callback checks it before forwarding.
     */
    private VideoEventListener videoEventListener;

    public ListVideoItemView(Context context) {
        super(context);
        initView();
    }

    public ListVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ListVideoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public boolean isPreparing() {
        return this.mediaController.isPreparing();
    }

    public boolean isPlaying() {
        return mediaController.isVideoPlaying();
    }

    /**
     * This stops the video only when the video view exists and is playing, so a paused or
     * preparing player is left as it is.
     */
    public void stopPlayback2() {
        if (mediaController != null && mediaController.getCommonVideoView() != null && mediaController.getCommonVideoView()
                .isPlaying())
            mediaController.getCommonVideoView()
                    .stopPlayback();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public int getListPosition() {
        return listPosition;
    }

    public String getName() {
        return name;
    }

    public ListVideoPlayItem getPlayListItem() {
        return playItem;
    }

    /**
     * @return 当前播放进度
     */
    public long getPlayPosition() {
        return mediaController.getCurrentPosition();
    }

    /**
     * 记录在列表中的位置
     *
     * @param listPosition 在列表中的位置
     */
    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    /**
     * 记录显示的 名称
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setPlayItem(ListVideoPlayItem item) {
        this.playItem = item;
    }

    public void setVideoEventListener(VideoEventListener listener) {
        this.videoEventListener = listener;
    }

    protected void initView() {
        mediaController = new ListVideoMediaController(getContext(), new ListVideoTipsView(getContext()), null);
        // The controller is added at full size so the player covers this whole frame.
        addView(mediaController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (mediaController != null) {
            mediaController.getCommonVideoView()
                    .setOnPlayStateChangeListener(playStateListener);
            mediaController.getCommonVideoView()
                    .setOnErrorListener(errorListener);
            mediaController.getCommonVideoView()
                    .setOnCompletionListener(completionListener);
            mediaController.setOnEventListener(mediaEventListener);
            ((ListVideoView) mediaController.getCommonVideoView())
                    .setSurfaceEventListener(new ListVideoView.SurfaceEventListener() {
                @Override
                public void onSurfaceDestroy() {
                    // Surface destruction is forwarded with this view attached, while surface
                    // creation needs no handling.
                    if (videoEventListener != null) {
                        videoEventListener.onSurfaceDestroy(ListVideoItemView.this);
                    }
                }

                @Override
                public void onSurfaceCreated() {

                }
            });
        }
    }

    /**
     * 从指定位置播放
     *
     * @param seekTo seek的起始位置
     */
    public void playAt(long seekTo) {

        // With no stored item there is nothing to play, so the call does nothing.
        if (playItem == null) {
            return;
        }

        // If the player is already in a playback state, it is reused: it seeks and resumes, unless
        // the controller is still preparing, in which case the request is dropped.
        if (mediaController.getCommonVideoView().isInPlaybackState()) { //基本和 seek相同

            if (mediaController.isPreparing()) {
                //do nothing;
            } else {
                mediaController.getCommonVideoView().seekTo(seekTo);
                mediaController.getCommonVideoView().start();
            }

        } else {

            // Otherwise playback starts fresh from a one-item playlist. A seekTo of 0 or less
            // skips setStartPosition.
            ArrayList<ListVideoPlayItem> list = new ArrayList<ListVideoPlayItem>();
            list.add(playItem);
            if (seekTo > 0)
                mediaController.setStartPosition(seekTo);
            mediaController.setPlayList(list);
            mediaController.setPlayVideoPath(true);
        }
    }

    /**
     * Only onFirstPlay acts, and every other state change is ignored.
     */
    private IVideoPlayer.OnPlayStateChangeListener playStateListener = new IVideoPlayer.OnPlayStateChangeListener() {
        @Override
        public void onStartEvent() {

        }

        @Override
        public void onMediaPlay() {

        }

        @Override
        public void onOpenVideo() {

        }

        @Override
        public void onFirstPlay() {
            // The first played frame hides the loading indicator, and both channels are then set
            // to volume 0, so list playback is muted.
            mediaController.hideLoading();
            // 静音播放
            mediaController.setVolume(0.0F, 0.0F);
        }

        @Override
        public void onPauseEvent() {

        }

        @Override
        public void onMediaPause() {

        }

        @Override
        public void onStop() {

        }
    };

    private IVideoPlayer.OnCompletionListener completionListener = new IVideoPlayer.OnCompletionListener() {

        // A completion counts as normal when the player is null or its position is within 5000 of
        // the duration. For example, with a duration of 60000, a position of 56000 passes because
        // 56000 >= 55000, while a position of 30000 is reported through onError.
        @Override
        public void onCompletion(final IVideoPlayer player) {
            // 正常结束播放
            if (player == null || player.getCurrentPosition() >= player.getDuration() - 5000) {
                if (mediaController != null) {
                    // The controller is released only on a normal completion, and before the
                    // listener is told.
                    mediaController.release();
                }
                if (videoEventListener != null) {
                    videoEventListener.onCompletion(ListVideoItemView.this);
                }
            } else {
                // 播放异常结束
                if (videoEventListener != null) {
                    videoEventListener.onError(ListVideoItemView.this);
                }
            }

        }

    };

    private IVideoPlayer.OnErrorListener errorListener = new IVideoPlayer.OnErrorListener() {

        @Override
        public boolean onError(IVideoPlayer iMediaPlayer, int what, int extra) {
            YLog.error(this, "player onError: " + what + "/" + extra);
            if (videoEventListener != null) {
                videoEventListener.onError(ListVideoItemView.this);
            }
            // The error codes are logged and the listener is notified, and then false is returned,
            // reporting that this listener did not handle the error.
            return false;
        }

    };

    /**
     * Each callback passes the view it comes from, so one listener can serve many rows and tell
     * them apart, for example with getListPosition.
     */
    public interface VideoEventListener {
        void onCompletion(ListVideoItemView listItemView);

        void onError(ListVideoItemView listItemView);

        void onSurfaceDestroy(ListVideoItemView videoItemView);
    }

    /**
     * Both controller events are ignored in list playback.
     */
    private ListVideoMediaController.OnEventListener mediaEventListener = new ListVideoMediaController.OnEventListener() {
        @Override
        public void onUploadByIntervalHandler() {

        }

        @Override
        public void onBackClick() {

        }
    };
}
