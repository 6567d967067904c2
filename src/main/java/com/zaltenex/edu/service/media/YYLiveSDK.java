/*
 * Wraps a single ThunderEngine instance as a process-wide singleton that both drives the engine
 * and receives its callbacks, because the class itself is the handler passed to createEngine.
 * Callers are expected to run init first, then set views and join a room, then start or stop
 * preview and streams, and finally leave or release. Engine callbacks fan out three ways: to the
 * one registered MediaListener, to EventBus events for failures, bans and volumes, and to
 * MetricsEvent status, trace or statistics reports. The previewing and joined flags record local
 * state so that leaveRoom and setCaptureOrientation act only when it applies.
 */
package com.zaltenex.edu.service.media;

import android.content.Context;
import android.util.Log;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.DevSettingInfo;
import com.zaltenex.edu.app.camera.message.OnUserAudioVolumeEvent;
import com.zaltenex.edu.service.growth.event.OnMediaFailEvent;
import com.zaltenex.edu.service.growth.event.OnUserBannedEvent;
import com.zaltenex.metrics.MetricsEvent;
import com.zaltenex.metrics.event.MediaEvent;
import com.thunder.livesdk.ThunderEngine;
import com.thunder.livesdk.ThunderEventHandler;
import com.thunder.livesdk.ThunderNotification;
import com.thunder.livesdk.ThunderVideoCanvas;
import com.thunder.livesdk.ThunderVideoEncoderConfiguration;
import com.thunder.livesdk.video.ThunderPlayerView;
import com.thunder.livesdk.video.ThunderPreviewView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class YYLiveSDK extends ThunderEventHandler {
    private static final String TAG = "LC:" + YYLiveSDK.class.getSimpleName();

    /**
     * Created lazily by getInstance and set back to null by release, so the next getInstance after
     * a release builds a fresh object with no engine.
     */
    private static YYLiveSDK instance;

    /**
     * Null until init runs and again after release; methods that check it become no-ops in that
     * state, while startPreview, stopPreview, joinRoom, setLocalView and setRemoteView dereference
     * it directly and so need init first.
     */
    private ThunderEngine engine = null;
    /**
     * Only one listener is held; setListener replaces any earlier one, and every forwarding
     * callback checks it for null before use.
     */
    private MediaListener listener;
    /**
     * Set by startPreview and cleared by stopPreview or leaveRoom, so that leaveRoom calls
     * stopVideoPreview only if a preview is running.
     */
    private boolean previewing;
    /**
     * Set only when engine.joinRoom returns 0 and cleared by leaveRoom; setCaptureOrientation
     * checks it and joinRoom reports it as the join status.
     */
    private boolean joined;

    public static YYLiveSDK getInstance() {
        if (instance == null) {
            instance = new YYLiveSDK();
        }
        return instance;
    }

    public void init(Context context, String logPath, String appId, int region) {
        // Only the first call with no engine has any effect; later calls are ignored even if they
        // pass a different appId or region, until release clears the engine.
        if (engine == null) {
            // Passing this registers the singleton as the engine's event handler, so every
            // callback override below runs on this same object.
            engine = ThunderEngine.createEngine(context, appId, 0L, this);
            ThunderEngine.setLogFilePath(logPath);
            engine.setArea(region);
            MetricsEvent event = MetricsEvent.create();
            event.put(MediaEvent.Status.engine.key(), true);
            event.reportStatus();
        }
    }

    public void leaveRoom() {
        if (engine != null) {
            // The preview is stopped before leaving, and both flags are cleared before
            // engine.leaveRoom, so they read false even while the engine's onLeaveRoom callback is
            // still pending.
            if (previewing) {
                engine.stopVideoPreview();
            }
            previewing = false;
            joined = false;
            engine.leaveRoom();
        }
    }

    public void startPreview() {
        // The flag is set before the engine calls so that a following leaveRoom knows a preview
        // needs stopping.
        previewing = true;
        engine.startVideoPreview();
        // Passing false resumes sending the local video stream, so starting the preview also
        // starts publishing the camera.
        engine.stopLocalVideoStream(false);
        MetricsEvent event = MetricsEvent.create();
        event.put(MediaEvent.Status.preview.key(), true);
        event.reportStatus();
    }

    public void stopPreview() {
        previewing = false;
        // Publishing is stopped before the preview itself, the reverse of the order in
        // startPreview.
        engine.stopLocalVideoStream(true);
        engine.stopVideoPreview();
        MetricsEvent event = MetricsEvent.create();
        event.put(MediaEvent.Status.preview.key(), false);
        event.reportStatus();
    }

    /**
     * Callbacks with empty bodies, here and below, are accepted from the engine and ignored.
     */
    @Override
    public void onAudioQuality(String uid, int quality, short delay, short lost) {

    }

    @Override
    public void onAudioCapturePcmData(byte[] bytes, int dataSize, int sampleRate, int channel) {
    }

    @Override
    public void onAudioPlaySpectrumData(byte[] bytes) {
    }

    @Override
    public void onAudioPlayData(byte[] data, long bytes, long channel, String address, long port) {
        // Only the address is logged; the audio bytes are not kept.
        CLog.i(TAG, "onAudioPlayData: " + address);
    }

    @Override
    public void onAudioRenderPcmData(byte[] bytes, int dataSize, long duration, int sampleRate, int channel) {
    }

    @Override
    public void onAudioRouteChanged(int route) {
    }

    @Override
    public void onBizAuthResult(boolean success, int errorCode) {
        // Only a positive error code is forwarded as a failure event; zero or a negative code is
        // ignored without logging.
        if (errorCode > 0) {
            EventBus.getDefault().post(new OnMediaFailEvent(4, errorCode));
        }
    }

    @Override
    public void onCaptureVolumeIndication(int volume, int volumeWithFx, int volumeBgm) {
    }

    @Override
    public void onConnectionInterrupted() {
    }

    @Override
    public void onConnectionLost() {
        CLog.i(TAG, "onConnectionLost");
        // Posts failure kind 2 with code 0 and records a trace, but the engine is left as it is
        // and no flag is reset.
        EventBus.getDefault().post(new OnMediaFailEvent(2, 0));
        MetricsEvent event = MetricsEvent.create();
        event.put(MediaEvent.Trace.connectionLost.key(), 0);
        event.reportTrace();
    }

    @Override
    public void onConnectionStatus(int status) {
        // Each status value is both logged and reported as the connection status metric.
        CLog.i(TAG, "onConnectionStatus: " + status);
        MetricsEvent event = MetricsEvent.create();
        event.put(MediaEvent.Status.connection.key(), status);
        event.reportStatus();
    }

    @Override
    public void onError(int error) {
        CLog.e(TAG, "onError: " + error);
    }

    @Override
    public void onFirstLocalAudioFrameSent(int elapsed) {

    }

    @Override
    public void onFirstLocalVideoFrameSent(int elapsed) {
        CLog.i(TAG, "onFirstLocalVideoFrameSent " + elapsed);
        // The elapsed value goes to the listener unchanged.
        if (listener != null) listener.onFirstLocalVideoFrameSent(elapsed);
    }

    @Override
    public void onJoinRoomSuccess(String room, String uid, int elapsed) {
        CLog.i(TAG, "onJoinRoomSuccess: " + room + "::::uid =" + uid + "::::elapsed =" + elapsed);
        if (listener != null) {
            listener.onJoinRoomSuccess(room, uid, elapsed);
        }
    }

    @Override
    public void onLeaveRoom(RoomStats roomStats) {
        // Only the temp field of the stats is logged; the joined flag was already cleared by
        // leaveRoom.
        CLog.i(TAG, "onLeaveRoom: " + roomStats.temp);
    }

    @Override
    public void onLocalAudioStats(LocalAudioStats audioStats) {
        // Each callback sends one statistics report with the send sample rate and the send and
        // encoded bitrates.
        MetricsEvent event = MetricsEvent.create();
        event.put(MediaEvent.Statistics.local_audio.sampleRate.key(), audioStats.sendSampleRate);
        event.put(MediaEvent.Statistics.local_audio.bitrate.send.key(), audioStats.sendBitrate);
        event.put(MediaEvent.Statistics.local_audio.bitrate.encoded.key(), audioStats.encodedBitrate);
        event.reportStatistics();
    }

    @Override
    public void onLocalAudioStatusChanged(int status, int reason) {
        MetricsEvent event = MetricsEvent.create();
        event.put(MediaEvent.Status.local_audio.status.key(), status);
        event.put(MediaEvent.Status.local_audio.reason.key(), reason);
        event.reportStatus();
    }

    @Override
    public void onPlayVolumeIndication(AudioVolumeInfo[] audioVolumeInfos, int totalVolume) {
        // Builds a uid to volume map for the UI event; a uid that does not parse as a long is
        // logged and skipped, and for a repeated uid the later entry wins. An empty array still
        // posts an event with an empty map.
        Map<Long, Integer> volumes = new HashMap<>();
        for (AudioVolumeInfo info : audioVolumeInfos) {
            try {
                volumes.put(Long.parseLong(info.uid), info.volume);
            } catch (NumberFormatException e) {
                CLog.i(TAG, "onPlayVolumeIndication error: " + info.uid);
            }
        }
        EventBus.getDefault().post(new OnUserAudioVolumeEvent(volumes));
        MetricsEvent event = MetricsEvent.create();
        // The total volume is reported separately as a statistic and is not placed in the map.
        event.put(MediaEvent.Statistics.playVolume.key(), totalVolume);
        event.reportStatistics();
    }

    @Override
    public void onSdkAuthResult(int result) {
        // Only a positive result is logged and traced; zero or a negative result produces nothing.
        if (result > 0) {
            CLog.i(TAG, "onSdkAuthResult: result = " + result);
            MetricsEvent event = MetricsEvent.create();
            event.put(MediaEvent.Trace.auth_error.sdk.key(), result);
            event.reportTrace();
        }
    }

    @Override
    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
        // A uid that fails to parse, or an exception thrown by the listener, is caught and logged
        // at verbose level, so the quality update is dropped.
        try {
            if (listener != null) listener.onNetworkQuality(Long.parseLong(uid), txQuality, rxQuality);
        } catch (Exception e) {
            Log.v(TAG, "onNetworkQuality ERROR ");
        }
    }

    @Override
    public void onTokenRequested() {
        CLog.i(TAG, "onTokenRequested: ");
        // Both token callbacks ask the listener for a refresh with false; the listener is expected
        // to answer through updateToken, which hands the new token to the engine.
        if (listener != null) listener.onLiveTokenRefresh(false);
        MetricsEvent event = MetricsEvent.create();
        event.put(MediaEvent.Trace.tokenRequested.key(), 0);
        event.reportTrace();
    }

    @Override
    public void onTokenWillExpire(byte[] bytes) {
        // The expiring token bytes passed by the engine are neither logged nor used.
        CLog.i(TAG, "onTokenWillExpire token ");
        if (listener != null) listener.onLiveTokenRefresh(false);
        MetricsEvent event = MetricsEvent.create();
        event.put(MediaEvent.Trace.tokenWillExpire.key(), 0);
        event.reportTrace();
    }

    @Override
    public void onNetworkTypeChanged(int type) {

    }

    @Override
    public void onRemoteVideoPlay(String uid, int width, int height, int code) {
        // The width and height are dropped; only the uid and code go on to the shared handler.
        handleRemoteVideoPlay(uid, code);
    }

    @Override
    public void onRecvUserAppMsgData(byte[] bytes, String uid) {
    }

    @Override
    public void onSendAppMsgDataFailedStatus(int status) {

    }

    @Override
    public void onUserBanned(boolean status) {
        CLog.i(TAG, "onUserBanned: status = " + status);
        // The ban status is posted on the bus for listeners and also reported as a status metric.
        EventBus.getDefault().post(new OnUserBannedEvent(status));
        MetricsEvent event = MetricsEvent.create();
        event.put(MediaEvent.Status.banned.key(), status);
        event.reportStatus();
    }

    @Override
    public void onUserJoined(String uid, int elapsed) {
        CLog.i(TAG, "onUserJoined: uid = " + uid + "::::elapsed =" + elapsed);
    }

    @Override
    public void onUserOffline(String uid, int reason) {
        CLog.i(TAG, "onUserOffline: uid = " + uid + "::::reason =" + reason);
    }

    @Override
    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
        // The uid is parsed to a long for the listener; if parsing or the listener throws, the
        // error is logged and the update is dropped.
        CLog.i(TAG, "onVideoSizeChanged :" + width + "," + height);
        if (listener != null) {
            try {
                listener.onVideoSizeChanged(Long.parseLong(uid), width, height, rotation);
            } catch (Exception e) {
                CLog.i(TAG, "onVideoSizeChanged error: " + uid);
            }
        }
    }

    @Override
    public void onPublishStreamToCDNStatus(String taskId, int errorCode) {

    }

    public void switchCamera(boolean front) {
        if (engine != null) {
            // The status metric stores the inverse of front, so it is true when the back camera is
            // chosen.
            engine.switchFrontCamera(front);
            MetricsEvent event = MetricsEvent.create();
            event.put(MediaEvent.Status.backCamera.key(), !front);
            event.reportStatus();
        }
    }

    /**
     * Passing null detaches the current listener; callbacks then still post bus events and
     * metrics.
     */
    public void setListener(MediaListener listener) {
        this.listener = listener;
    }

    public int joinRoom(String token, String roomId, String uid) {
        CLog.i(TAG, "uid:" + uid);
        // The token string is converted with getBytes using the platform default charset, and a
        // return value of 0 counts as success.
        int i = engine.joinRoom(token.getBytes(), roomId, uid);
        if (i == 0) {
            joined = true;
            // These settings are applied only after a successful join; the volume indications use
            // a 2000 interval, which drives onPlayVolumeIndication and onCaptureVolumeIndication.
            engine.setMediaMode(0);
            engine.setRoomMode(1);
            engine.setAudioVolumeIndication(2000, 0, 0, 0);
            engine.enableCaptureVolumeIndication(2000, 0, 0, 0);
        } else {
            // A failed join posts failure kind 1 with code 0, and the nonzero engine result is
            // returned to the caller.
            EventBus.getDefault().post(new OnMediaFailEvent(1, 0));
        }
        MetricsEvent event = MetricsEvent.create();
        // The metric carries the joined flag, not the engine's return value.
        event.put(MediaEvent.Status.join.key(), joined);
        event.reportStatus();
        return i;
    }

    public void stopRemoteVideo(long uid, boolean stop) {
        if (engine != null) {
            // The numeric uid is turned back into the string form the engine uses, e.g. 42 becomes
            // "42".
            engine.stopRemoteVideoStream("" + uid, stop);
        }
    }

    public void stopLocalAudio(boolean stop) {
        if (engine != null) {
            engine.stopLocalAudioStream(stop);
            MetricsEvent event = MetricsEvent.create();
            // The microphone metric is the inverse of stop, so it is true when local audio is
            // being sent.
            event.put(MediaEvent.Status.microphone.key(), !stop);
            event.reportStatus();
        }
    }

    public void updateToken(String token) {
        if (engine != null) {
            CLog.i(TAG, "updateToken");
            // Ignored when no engine exists, so a refresh that arrives after release is simply
            // dropped.
            engine.updateToken(token.getBytes());
        }
    }

    public void stopRemoteAudio(long uid, boolean stop) {
        if (engine != null) {
            engine.stopRemoteAudioStream("" + uid, stop);
        }
    }

    public void setLocalView(ThunderPreviewView view, String uid) {
        // The encoder configuration is applied before the local canvas is attached and the scale
        // mode set, the same order as the code below.
        ThunderVideoEncoderConfiguration encoderConfiguration = new ThunderVideoEncoderConfiguration();
        encoderConfiguration.publishMode = -1;
        encoderConfiguration.playType = 1;
        engine.setVideoEncoderConfig(encoderConfiguration);
        ThunderVideoCanvas canvas = new ThunderVideoCanvas(view, 1, uid);
        engine.setLocalVideoCanvas(canvas);
        engine.setLocalCanvasScaleMode(1);
    }

    public void setCaptureOrientation(boolean landscape) {
        // The orientation is set only while joined, passing 1 for landscape and 0 otherwise; calls
        // made before joining are dropped and not replayed later.
        if (engine != null && joined) {
            engine.setVideoCaptureOrientation(landscape ? 1 : 0);
        }
    }

    public void setRemoteView(ThunderPlayerView view, String uid) {
        // Attaches the view to the given uid and applies scale mode 1, the same mode that
        // setRemoteScaleMode restores when fill is false.
        ThunderVideoCanvas canvas2 = new ThunderVideoCanvas(view, 1, uid);
        engine.setRemoteVideoCanvas(canvas2);
        engine.setRemoteCanvasScaleMode(uid, 1);
    }

    public void setRemoteScaleMode(String uid, boolean fill) {
        if (engine != null) {
            // With fill true the uid gets scale mode 2; with fill false it goes back to mode 1,
            // the default that setRemoteView sets.
            if (fill) {
                engine.setRemoteCanvasScaleMode(uid, 2);
            } else {
                engine.setRemoteCanvasScaleMode(uid, 1);
            }
        }
    }

    public void release() {
        if (engine != null) {
            // Leaves the room while the engine still exists, then destroys it through the static
            // call and clears the listener, engine and singleton, so a later getInstance starts
            // from nothing.
            leaveRoom();
            ThunderEngine.destroyEngine();
            listener = null;
            engine = null;
            instance = null;
        }
    }

    private void handleRemoteVideoPlay(String uid, int reason) {
        CLog.i(TAG, "onRemoteVideoPlay: " + uid);
        // The play metric is reported only when a listener is set and the uid parses; if parsing
        // or the listener throws, the metric is skipped and only the error is logged.
        if (listener != null) {
            try {
                listener.onRemoteVideoPlay(Long.parseLong(uid));
                MetricsEvent event = MetricsEvent.create();
                // The metric key is built per uid, and the engine's reason code is stored as its
                // value.
                event.put(MediaEvent.Status.remote_video.play.keyFor(uid), reason);
                event.reportStatus();
            } catch (Exception e) {
                CLog.i(TAG, "onRemoteVideoPlay error: " + uid);
            }
        }
    }

    @Override
    public void onRemoteVideoStopped(String uid, boolean stop) {
        CLog.i(TAG, "onRemoteVideoStopped: " + uid + ":::" + stop);
        if (listener != null) {
            try {
                // When stop is true the listener gets onVideoStreamStop with false; otherwise it
                // gets onVideoStreamStart plus a started metric whose value is the uid itself.
                if (stop) {
                    listener.onVideoStreamStop(Long.parseLong(uid), false);
                } else {
                    listener.onVideoStreamStart(Long.parseLong(uid));
                    MetricsEvent startEvent = MetricsEvent.create();
                    startEvent.put(MediaEvent.Status.remote_video.started.keyFor(uid), uid);
                    startEvent.reportStatus();
                }
                // The stopped metric is reported for both directions, but only after the listener
                // call succeeds; a parse or listener exception skips it.
                MetricsEvent event = MetricsEvent.create();
                event.put(MediaEvent.Status.remote_video.stopped.keyFor(uid), stop);
                event.reportStatus();
            } catch (Exception e) {
                CLog.i(TAG, "onRemoteVideoStopped error: " + uid + ":::" + stop);
            }
        }
    }

    @Override
    public void onRemoteAudioPlay(String uid, int reason) {
        // Reports only a per-uid metric; the listener is not told about remote audio playback.
        MetricsEvent event = MetricsEvent.create();
        event.put(MediaEvent.Status.remote_audio.play.keyFor(uid), reason);
        event.reportStatus();
    }

    @Override
    public void onRemoteAudioStopped(String uid, boolean stop) {
        CLog.i(TAG, "onRemoteAudioStopped: " + uid + ":::" + stop);
        // Unlike the video variant, the metrics here do not depend on a listener, and the started
        // metric follows the stopped one only when stop is false.
        MetricsEvent event = MetricsEvent.create();
        event.put(MediaEvent.Status.remote_audio.stopped.keyFor(uid), stop);
        event.reportStatus();
        if (!stop) {
            MetricsEvent startEvent = MetricsEvent.create();
            startEvent.put(MediaEvent.Status.remote_audio.started.keyFor(uid), uid);
            startEvent.reportStatus();
        }
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats videoStats) {
        // an adapt indication of 2 is reported as -1
        int profile = videoStats.qualityAdaptIndication;
        if (videoStats.qualityAdaptIndication == 2) profile = -1;
        MetricsEvent event = MetricsEvent.create();
        event.put(MediaEvent.Statistics.local_video.quality.key(), profile);
        // Reported as a boolean that is true only when the codec type is 2, so any other codec
        // type reads as false.
        event.put(MediaEvent.Statistics.local_video.codec.key(), videoStats.codecType == 2);
        // All other fields are copied unchanged; for example, an indication of 1 is reported as 1.
        event.put(MediaEvent.Statistics.local_video.bitrate.sent.key(), videoStats.sentBitrate);
        event.put(MediaEvent.Statistics.local_video.bitrate.config.key(), videoStats.configBitRate);
        event.put(MediaEvent.Statistics.local_video.bitrate.encoded.key(), videoStats.encodedBitrate);
        event.put(MediaEvent.Statistics.local_video.framerate.sent.key(), videoStats.sentFrameRate);
        event.put(MediaEvent.Statistics.local_video.framerate.config.key(), videoStats.configFrameRate);
        event.put(MediaEvent.Statistics.local_video.framerate.encoded.key(), videoStats.encoderOutputFrameRate);
        event.reportStatistics();
    }

    @Override
    public void onLocalVideoStatusChanged(int status, int reason) {
        MetricsEvent event = MetricsEvent.create();
        event.put(MediaEvent.Status.local_video.status.key(), status);
        event.put(MediaEvent.Status.local_video.reason.key(), reason);
        event.reportStatus();
    }

    @Override
    public void onRemoteAudioStatsOfUid(String uid, RemoteAudioStats remoteAudioStats) {
        // The uid parameter is not part of any key, so the stats of every remote user share the
        // same metric keys.
        MetricsEvent event = MetricsEvent.create();
        event.put(MediaEvent.Statistics.remote_audio.bitrate.key(), remoteAudioStats.receivedBitrate);
        event.put(MediaEvent.Statistics.remote_audio.lossRate.key(), remoteAudioStats.frameLossRate);
        event.put(MediaEvent.Statistics.remote_audio.quality.key(), remoteAudioStats.quality);
        event.put(MediaEvent.Statistics.remote_audio.sampleRate.key(), remoteAudioStats.receivedSampleRate);
        event.put(MediaEvent.Statistics.remote_audio.froze.totalTime.key(), remoteAudioStats.totalFrozenTime);
        event.put(MediaEvent.Statistics.remote_audio.froze.rate.key(), remoteAudioStats.frozenRate);
        event.put(MediaEvent.Statistics.remote_audio.delay.jitterBuffer.key(), remoteAudioStats.jitterBufferDelay);
        event.put(MediaEvent.Statistics.remote_audio.delay.network.key(), remoteAudioStats.networkTransportDelay);
        // The total delay is the sum of the two delays, e.g. a jitter buffer delay of 40 plus a
        // network delay of 60 is reported as 100.
        event.put(MediaEvent.Statistics.remote_audio.delay.total.key(), remoteAudioStats.jitterBufferDelay + remoteAudioStats.networkTransportDelay);
        event.reportStatistics();
    }

    @Override
    public void onRemoteAudioStateChangedOfUid(String uid, int state, int reason, int elapsed) {
        MetricsEvent event = MetricsEvent.create();
        // Keys are built per uid so the state, reason and elapsed values of each remote user are
        // kept apart.
        event.put(MediaEvent.Status.remote_audio.state.state.keyFor(uid), state);
        event.put(MediaEvent.Status.remote_audio.state.reason.keyFor(uid), reason);
        event.put(MediaEvent.Status.remote_audio.state.elapsed.keyFor(uid), elapsed);
        event.reportStatus();
    }

    @Override
    public void onRemoteVideoStateChangedOfUid(String uid, int state, int reason, int elapsed) {
        // Logged at verbose level under its own tag instead of the class TAG.
        Log.v("onRemoteVideoStateChangedUid ", "uid:" + uid + "," + state + "," + reason + "," + elapsed);
        MetricsEvent event = MetricsEvent.create();
        event.put(MediaEvent.Status.remote_video.state.state.keyFor(uid), state);
        event.put(MediaEvent.Status.remote_video.state.reason.keyFor(uid), reason);
        event.put(MediaEvent.Status.remote_video.state.elapsed.keyFor(uid), elapsed);
        event.reportStatus();
    }

    @Override
    public void onRemoteVideoStatsOfUid(String uid, RemoteVideoStats videoStats) {
        // The renderer frame rate is stored in the shared settings object for each remote uid, so
        // with several users the last callback's value is the one that remains.
        DevSettingInfo.getInstance().setRendererFrameRate(videoStats.rendererOutputFrameRate);

        MetricsEvent event = MetricsEvent.create();
        event.put(MediaEvent.Statistics.remote_video.delay.key(), videoStats.delay);
        event.put(MediaEvent.Statistics.remote_video.bitrate.key(), videoStats.receivedBitrate);
        event.put(MediaEvent.Statistics.remote_video.lossRate.key(), videoStats.packetLossRate);
        event.put(MediaEvent.Statistics.remote_video.frozen.totalTime.key(), videoStats.totalFrozenTime);
        event.put(MediaEvent.Statistics.remote_video.frozen.rate.key(), videoStats.frozenRate);
        event.put(MediaEvent.Statistics.remote_video.fps.decoder.key(), videoStats.decoderOutputFrameRate);
        event.put(MediaEvent.Statistics.remote_video.fps.renderer.key(), videoStats.rendererOutputFrameRate);
        event.reportStatistics();
    }

    @Override
    public void onRoomStats(ThunderNotification.RoomStats roomStats) {
        // Each room stats callback sends one report with bitrate and byte counts for the whole
        // link, video and audio, each split into down (rx) and up (tx).
        MetricsEvent event = MetricsEvent.create();
        event.put(MediaEvent.Statistics.flow.link.down.bitrate.key(), roomStats.rxBitrate);
        event.put(MediaEvent.Statistics.flow.link.down.bytes.key(), roomStats.rxBytes);
        event.put(MediaEvent.Statistics.flow.link.up.bitrate.key(), roomStats.txBitrate);
        event.put(MediaEvent.Statistics.flow.link.up.bytes.key(), roomStats.txBytes);
        event.put(MediaEvent.Statistics.flow.video.down.bitrate.key(), roomStats.rxVideoBitrate);
        event.put(MediaEvent.Statistics.flow.video.down.bytes.key(), roomStats.rxVideoBytes);
        event.put(MediaEvent.Statistics.flow.video.up.bitrate.key(), roomStats.txVideoBitrate);
        event.put(MediaEvent.Statistics.flow.video.up.bytes.key(), roomStats.txVideoBytes);
        event.put(MediaEvent.Statistics.flow.audio.down.bitrate.key(), roomStats.rxAudioBitrate);
        event.put(MediaEvent.Statistics.flow.audio.down.bytes.key(), roomStats.rxAudioBytes);
        event.put(MediaEvent.Statistics.flow.audio.up.bitrate.key(), roomStats.txAudioBitrate);
        event.put(MediaEvent.Statistics.flow.audio.up.bytes.key(), roomStats.txAudioBytes);
        event.reportStatistics();
    }
}
