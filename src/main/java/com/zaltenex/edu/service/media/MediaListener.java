package com.zaltenex.edu.service.media;

/** What the media engine reports, through {@link MediaService}. */
public interface MediaListener {
    void onJoinRoomSuccess(String room, String uid, int elapsed);

    /** A remote user's video stream started. */
    void onVideoStreamStart(long uid);

    /** A remote user's video stream stopped; {@code offline}: the user left. */
    void onVideoStreamStop(long uid, boolean offline);

    /** A remote user's video shows its first frame in the view bound to it. */
    void onRemoteVideoPlay(long uid);

    void onVideoSizeChanged(long uid, int width, int height, int rotation);

    void onFirstLocalVideoFrameSent(int elapsed);

    void onNetworkQuality(long uid, int txQuality, int rxQuality);

    /** The media token runs out; {@code restartUpload}: the local stream must be sent again. */
    void onLiveTokenRefresh(boolean restartUpload);

    /** The class moved to another media platform; every video is gone. */
    void switchLivePlatform(String platform);
}
