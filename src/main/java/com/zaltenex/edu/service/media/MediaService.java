/*
 * Wraps two RTC engines behind one API. The platform string picks Thunder, through a singleton
 * wrapper, or an Agora RtcEngine created on first join. Each engine's callbacks flow into
 * engineListener, which updates the shared stream state (videoUids, playingUids, joined) before
 * fanning out to registered listeners; Agora's callbacks are first translated by agoraHandler.
 * Calls go init, then setLivePlatform and joinRoom. Every control method returns silently until
 * joinRoom sets engineReady, and leave, run from release or a platform switch, clears it along
 * with the stream state.
 */
package com.zaltenex.edu.service.media;

import android.content.Context;
import android.view.SurfaceView;

import com.zaltenex.edu.app.camera.message.OnUserAudioVolumeEvent;
import com.thunder.livesdk.video.ThunderPlayerView;
import com.thunder.livesdk.video.ThunderPreviewView;

import de.greenrobot.event.EventBus;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The class's media, over the platform the classroom names: YY Thunder (through
 * {@link YYLiveSDK}) or Agora. It keeps which remote users send video and whose video plays,
 * binds views to videos, runs the local preview and mic, and hands the engine's reports on to its
 * listeners; the volumes heard go on the bus as {@link OnUserAudioVolumeEvent}.
 */
public class MediaService {

    /**
     * setLivePlatform stores any non-empty string, but only PLATFORM_AGORA changes behaviour;
     * isYYLive treats every other value, this one included, as Thunder.
     */
    public static final String PLATFORM_THUNDER = "thunder";
    public static final String PLATFORM_AGORA = "agoralive";

    /**
     * Copy-on-write, so a listener may add or remove listeners while a report is being dispatched
     * without breaking the loop.
     */
    private final CopyOnWriteArraySet<MediaListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Remote uids with a started video stream, without duplicates, in start order; cleared on
     * every join and leave.
     */
    private final List<Long> videoUids = new ArrayList<>();
    /**
     * Remote uids whose first frame has rendered; a uid leaves when its stream stops.
     */
    private final Set<Long> playingUids = new LinkedHashSet<>();
    /**
     * Excluded from getVideoUids only; kept across joins and cleared by release.
     */
    private final List<Long> vrTeacherUids = new ArrayList<>();

    private Context context;
    private String logPath;
    private String platform = PLATFORM_THUNDER;
    private String roomId;
    /**
     * Empty until joinRoom, so isLocalUid is false for every uid before a join.
     */
    private String localUid = "";
    /**
     * True from joinRoom until leave; it guards every engine call so none reaches an engine that
     * was never joined or has been released.
     */
    private boolean engineReady;
    /**
     * Set by the join-success report, not by joinRoom itself, so isRenderEnabled stays false while
     * the join is in flight.
     */
    private boolean joined;
    private RtcEngine rtcEngine;

    /** Keeps the stream state, then tells the listeners. */
    private final MediaListener engineListener = new MediaListener() {
        @Override
        public void onJoinRoomSuccess(String room, String uid, int elapsed) {
            joined = true;
            for (MediaListener listener : listeners) {
                listener.onJoinRoomSuccess(room, uid, elapsed);
            }
        }

        @Override
        public void onVideoStreamStart(long uid) {
            // The contains check keeps a repeated start report from listing the uid twice.
            if (!videoUids.contains(uid)) {
                videoUids.add(uid);
            }
            for (MediaListener listener : listeners) {
                listener.onVideoStreamStart(uid);
            }
        }

        @Override
        public void onVideoStreamStop(long uid, boolean offline) {
            // The long boxes to Long, so List.remove(Object) removes the uid rather than treating
            // it as an index.
            videoUids.remove(uid);
            playingUids.remove(uid);
            for (MediaListener listener : listeners) {
                listener.onVideoStreamStop(uid, offline);
            }
        }

        @Override
        public void onRemoteVideoPlay(long uid) {
            playingUids.add(uid);
            for (MediaListener listener : listeners) {
                listener.onRemoteVideoPlay(uid);
            }
        }

        @Override
        public void onVideoSizeChanged(long uid, int width, int height, int rotation) {
            for (MediaListener listener : listeners) {
                listener.onVideoSizeChanged(uid, width, height, rotation);
            }
        }

        @Override
        public void onFirstLocalVideoFrameSent(int elapsed) {
            for (MediaListener listener : listeners) {
                listener.onFirstLocalVideoFrameSent(elapsed);
            }
        }

        @Override
        public void onNetworkQuality(long uid, int txQuality, int rxQuality) {
            for (MediaListener listener : listeners) {
                listener.onNetworkQuality(uid, txQuality, rxQuality);
            }
        }

        @Override
        public void onLiveTokenRefresh(boolean restartUpload) {
            for (MediaListener listener : listeners) {
                listener.onLiveTokenRefresh(restartUpload);
            }
        }

        @Override
        public void switchLivePlatform(String platform) {
            for (MediaListener listener : listeners) {
                listener.switchLivePlatform(platform);
            }
        }
    };

    /** Agora's reports, as the Thunder ones are. */
    private final IRtcEngineEventHandler agoraHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            engineListener.onJoinRoomSuccess(channel, String.valueOf(uid), elapsed);
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            // Only states 2 and 0 are forwarded, as start and as stop without leaving; every other
            // state is dropped.
            if (state == 2) {
                engineListener.onVideoStreamStart(uid);
            } else if (state == 0) {
                engineListener.onVideoStreamStop(uid, false);
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            // Agora's first-frame report stands for both the play and the size report, with
            // rotation passed as 0.
            engineListener.onRemoteVideoPlay(uid);
            engineListener.onVideoSizeChanged(uid, width, height, 0);
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            engineListener.onFirstLocalVideoFrameSent(elapsed);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            // One entry per speaker uid; a repeated uid keeps the last volume. The map is posted
            // even when empty.
            Map<Long, Integer> volumes = new HashMap<>();
            for (AudioVolumeInfo speaker : speakers) {
                volumes.put((long) speaker.uid, speaker.volume);
            }
            EventBus.getDefault().post(new OnUserAudioVolumeEvent(volumes));
        }
    };

    public void init(Context context, String logPath) {
        this.context = context;
        this.logPath = logPath;
    }

    public void release() {
        // Leaves first so the running engine is released, then forgets listeners and VR uids;
        // context and platform are kept.
        leave();
        listeners.clear();
        vrTeacherUids.clear();
    }

    public void addListener(MediaListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MediaListener listener) {
        listeners.remove(listener);
    }

    /** The platform named by the classroom; "agoralive" is Agora, any other YY Thunder. */
    public void setLivePlatform(String platform) {
        // Null or empty keeps the current platform. Example: setLivePlatform("agoralive") then
        // setLivePlatform("") leaves Agora selected.
        if (platform != null && !platform.isEmpty()) {
            this.platform = platform;
        }
    }

    public boolean isYYLive() {
        return !PLATFORM_AGORA.equals(platform);
    }

    /** Joins the room's media with the classroom's token as {@code uid}. */
    public void joinRoom(String token, String roomId, String uid, String appId, String appKey) {
        this.roomId = roomId;
        localUid = uid;
        // The previous room's uids are dropped before the new join.
        clearStreams();
        // Set before the engine is called, so the view, preview and mic methods work as soon as
        // this returns.
        engineReady = true;
        if (isYYLive()) {
            YYLiveSDK sdk = YYLiveSDK.getInstance();
            // The Thunder wrapper is initialised and given engineListener on every join, because
            // leave releases it.
            sdk.init(context, logPath, appId, 0);
            sdk.setListener(engineListener);
            sdk.joinRoom(token, roomId, uid);
        } else {
            // The Agora engine is kept across joins and recreated only after leave has destroyed
            // it.
            if (rtcEngine == null) {
                rtcEngine = RtcEngine.create(context, appId, agoraHandler);
            }
            // The uid must be a decimal number; Long.parseLong throws NumberFormatException
            // otherwise, before the channel is joined.
            rtcEngine.joinChannel(token, roomId, "", (int) Long.parseLong(uid));
        }
    }

    /** Leaves the current platform, tells the listeners every video is gone and joins the new one. */
    public void switchLivePlatform(String token, String platform, String uid, String appId, String appKey) {
        String room = roomId;
        // Runs while platform still names the old engine, so the right one is released; only then
        // is the new platform stored.
        leave();
        // Listeners hear of the switch after the old streams are cleared and before the new join.
        engineListener.switchLivePlatform(platform);
        // An empty platform keeps the old one, so the rejoin goes back to the same engine.
        setLivePlatform(platform);
        joinRoom(token, room, uid, appId, appKey);
    }

    public void renewToken(String token) {
        if (!engineReady) {
            return;
        }
        if (isYYLive()) {
            YYLiveSDK.getInstance().updateToken(token);
        } else {
            rtcEngine.renewToken(token);
        }
    }

    private void leave() {
        if (engineReady) {
            if (isYYLive()) {
                YYLiveSDK.getInstance().release();
            } else {
                // RtcEngine.destroy is static; nulling the field makes the next joinRoom create a
                // fresh engine.
                RtcEngine.destroy();
                rtcEngine = null;
            }
        }
        // Reset even when no engine was running, so leave can safely run twice in a row.
        engineReady = false;
        clearStreams();
    }

    private void clearStreams() {
        joined = false;
        videoUids.clear();
        playingUids.clear();
    }

    /** The remote users sending video, in the order they started; VR teacher streams are left out. */
    public List<Long> getVideoUids() {
        // Example: videoUids [5, 7, 9] with VR teacher uids [7] gives [5, 9]; the internal list is
        // untouched.
        List<Long> uids = new ArrayList<>(videoUids);
        uids.removeAll(vrTeacherUids);
        return uids;
    }

    /** The remote users whose video plays in a view. */
    public List<Long> getVideoRenderUids() {
        // A copy, in the order the uids first played.
        return new ArrayList<>(playingUids);
    }

    public boolean isRemoteStream(long uid) {
        return videoUids.contains(uid);
    }

    public boolean isVideoRendering(long uid) {
        return playingUids.contains(uid);
    }

    public boolean isLocalUid(long uid) {
        // Compares decimal text, so uid 42 matches a localUid of "42" but not "042".
        return String.valueOf(uid).equals(localUid);
    }

    /** Videos render once the room is joined. */
    public boolean isRenderEnabled() {
        return joined;
    }

    public void setVrTeacherUids(List<Long> uids) {
        vrTeacherUids.clear();
        vrTeacherUids.addAll(uids);
    }

    /** Binds a remote user's video: on Thunder to the player view, on Agora to the surface. */
    public void setRemoteVideoView(ThunderPlayerView playerView, SurfaceView surfaceView, long uid) {
        if (!engineReady) {
            return;
        }
        if (isYYLive()) {
            YYLiveSDK.getInstance().setRemoteView(playerView, String.valueOf(uid));
        } else {
            rtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, (int) uid));
        }
    }

    /** Fits (true) or fills back (false) a remote video once its size is known; Thunder only. */
    public void setRemoteVideoPos(long uid, boolean fit) {
        // Does nothing on Agora.
        if (engineReady && isYYLive()) {
            YYLiveSDK.getInstance().setRemoteScaleMode(String.valueOf(uid), fit);
        }
    }

    public void stopRemoteVideo(long uid, boolean stop) {
        if (!engineReady) {
            return;
        }
        if (isYYLive()) {
            YYLiveSDK.getInstance().stopRemoteVideo(uid, stop);
        } else {
            rtcEngine.muteRemoteVideoStream((int) uid, stop);
        }
    }

    public void setLocalVideoView(ThunderPreviewView previewView, SurfaceView surfaceView, long startTime) {
        if (!engineReady) {
            return;
        }
        if (isYYLive()) {
            YYLiveSDK.getInstance().setLocalView(previewView, localUid);
        } else {
            // Uid 0 in an Agora canvas stands for the local user.
            rtcEngine.setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        }
    }

    public void setVideoCaptureOrientation(boolean landscape) {
        if (engineReady && isYYLive()) {
            YYLiveSDK.getInstance().setCaptureOrientation(landscape);
        }
    }

    public void startVideoPreview() {
        if (!engineReady) {
            return;
        }
        if (isYYLive()) {
            YYLiveSDK.getInstance().startPreview();
        } else {
            // Preview starts before the local stream is unmuted; stopVideoPreview mutes first and
            // stops after, the mirror order.
            rtcEngine.startPreview();
            rtcEngine.muteLocalVideoStream(false);
        }
    }

    public void stopVideoPreview() {
        if (!engineReady) {
            return;
        }
        if (isYYLive()) {
            YYLiveSDK.getInstance().stopPreview();
        } else {
            rtcEngine.muteLocalVideoStream(true);
            rtcEngine.stopPreview();
        }
    }

    public void openMic() {
        setMicMuted(false);
    }

    public void closeMic() {
        setMicMuted(true);
    }

    /**
     * openMic and closeMic both funnel here; true stops sending local audio on either engine.
     */
    private void setMicMuted(boolean muted) {
        if (!engineReady) {
            return;
        }
        if (isYYLive()) {
            YYLiveSDK.getInstance().stopLocalAudio(muted);
        } else {
            rtcEngine.muteLocalAudioStream(muted);
        }
    }

    public void switchCamera(boolean front) {
        if (!engineReady) {
            return;
        }
        if (isYYLive()) {
            YYLiveSDK.getInstance().switchCamera(front);
        } else {
            // Agora's switchCamera takes no side and flips between cameras, so front is not read
            // there.
            rtcEngine.switchCamera();
        }
    }
}
