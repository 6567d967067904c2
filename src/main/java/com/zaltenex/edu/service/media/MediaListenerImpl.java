/*
 * Implements every MediaListener method with an empty body, so a subclass overrides only the
 * reports it needs and inherits no-ops for the rest.
 */
package com.zaltenex.edu.service.media;

/** A media listener that ignores every report; override what you need. */
public class MediaListenerImpl implements MediaListener {
    @Override
    public void onJoinRoomSuccess(String room, String uid, int elapsed) {
    }

    @Override
    public void onVideoStreamStart(long uid) {
    }

    @Override
    public void onVideoStreamStop(long uid, boolean offline) {
    }

    @Override
    public void onRemoteVideoPlay(long uid) {
    }

    @Override
    public void onVideoSizeChanged(long uid, int width, int height, int rotation) {
    }

    @Override
    public void onFirstLocalVideoFrameSent(int elapsed) {
    }

    @Override
    public void onNetworkQuality(long uid, int txQuality, int rxQuality) {
    }

    @Override
    public void onLiveTokenRefresh(boolean restartUpload) {
    }

    /**
     * MediaService calls this on each listener during switchLivePlatform, after the old streams
     * are cleared and before the new room is joined.
     */
    @Override
    public void switchLivePlatform(String platform) {
    }
}
