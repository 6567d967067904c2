package com.thunder.livesdk;

/**
 * Stand-in for the Thunder media SDK (a media server and capture device, not rebuilt): the
 * callbacks the engine reports to. The stand-in engine reports joins, leaves, remote video streams
 * and their first frames, video sizes, volumes, network quality, the first local frame and token
 * requests; the other callbacks exist for the app to override and are never reported here.
 */
public abstract class ThunderEventHandler {

    public static class RoomStats {
        public int temp;
    }

    public static class AudioVolumeInfo {
        public String uid;
        public int volume;
    }

    public static class LocalAudioStats {
        public int sendSampleRate;
        public int sendBitrate;
        public int encodedBitrate;
    }

    public static class LocalVideoStats {
        public int qualityAdaptIndication;
        public int codecType;
        public int sentBitrate;
        public int configBitRate;
        public int encodedBitrate;
        public int sentFrameRate;
        public int encoderOutputFrameRate;
        public int configFrameRate;
    }

    public static class RemoteAudioStats {
        public int receivedBitrate;
        public int frameLossRate;
        public int quality;
        public int receivedSampleRate;
        public int totalFrozenTime;
        public int frozenRate;
        public int jitterBufferDelay;
        public int networkTransportDelay;
    }

    public static class RemoteVideoStats {
        public int delay;
        public int receivedBitrate;
        public int packetLossRate;
        public int totalFrozenTime;
        public int frozenRate;
        public int decoderOutputFrameRate;
        public int rendererOutputFrameRate;
    }

    public void onAudioQuality(String uid, int quality, short delay, short lost) {
    }

    public void onAudioCapturePcmData(byte[] data, int dataSize, int sampleRate, int channel) {
    }

    public void onAudioPlaySpectrumData(byte[] data) {
    }

    public void onAudioPlayData(byte[] data, long cpt, long pts, String uid, long duration) {
    }

    public void onAudioRenderPcmData(byte[] data, int dataSize, long duration, int sampleRate, int channel) {
    }

    public void onAudioRouteChanged(int route) {
    }

    public void onBizAuthResult(boolean success, int errorCode) {
    }

    public void onCaptureVolumeIndication(int volume, int volumeWithFx, int volumeBgm) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }

    public void onConnectionStatus(int status) {
    }

    public void onError(int error) {
    }

    public void onFirstLocalAudioFrameSent(int elapsed) {
    }

    public void onFirstLocalVideoFrameSent(int elapsed) {
    }

    public void onJoinRoomSuccess(String room, String uid, int elapsed) {
    }

    public void onLeaveRoom(RoomStats roomStats) {
    }

    public void onLocalAudioStats(LocalAudioStats stats) {
    }

    public void onLocalAudioStatusChanged(int status, int reason) {
    }

    public void onPlayVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onSdkAuthResult(int result) {
    }

    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
    }

    public void onTokenRequested() {
    }

    public void onTokenWillExpire(byte[] token) {
    }

    public void onNetworkTypeChanged(int type) {
    }

    public void onRemoteVideoPlay(String uid, int width, int height, int elapsed) {
    }

    public void onRecvUserAppMsgData(byte[] data, String uid) {
    }

    public void onSendAppMsgDataFailedStatus(int status) {
    }

    public void onUserBanned(boolean status) {
    }

    public void onUserJoined(String uid, int elapsed) {
    }

    public void onUserOffline(String uid, int reason) {
    }

    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
    }

    public void onPublishStreamToCDNStatus(String url, int errorCode) {
    }

    public void onRemoteVideoStopped(String uid, boolean stop) {
    }

    public void onRemoteAudioPlay(String uid, int elapsed) {
    }

    public void onRemoteAudioStopped(String uid, boolean stop) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onLocalVideoStatusChanged(int status, int reason) {
    }

    public void onRemoteAudioStatsOfUid(String uid, RemoteAudioStats stats) {
    }

    public void onRemoteAudioStateChangedOfUid(String uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStateChangedOfUid(String uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStatsOfUid(String uid, RemoteVideoStats stats) {
    }

    public void onRoomStats(ThunderNotification.RoomStats stats) {
    }
}
