/*
 * One engine is current at a time, and joining registers it with AgoraServer, whose publish and
 * stop calls come back through onRemoteVideo. A remote first frame is reported only once that
 * user's view is bound and its video is not muted.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Agora media SDK's engine (a media client over a server and a camera, not
 * rebuilt). It joins a channel of {@link AgoraServer} with a token, reports the videos published
 * there (started, first frame once a view is bound) and the first local frame,
 * and publishes the local camera while its preview runs and its video is not muted. Nothing is
 * captured or drawn. Callbacks arrive on the main thread.
 */
public class RtcEngine {

    private static RtcEngine current;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private final Set<Integer> boundUids = new HashSet<>();
    private final Set<Integer> mutedUids = new HashSet<>();

    String channel;
    private int uid;
    private boolean previewing;
    private boolean localVideoMuted;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        current = new RtcEngine(handler);
        return current;
    }

    public static void destroy() {
        if (current != null) {
            current.leaveChannel();
            current = null;
        }
    }

    /** A view the engine renders a video into; nothing is drawn in it here. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** 0 when the join was accepted (its success is reported after), -1 without a token. */
    public int joinChannel(String token, final String channel, String info, final int uid) {
        // A null or empty token gives -1 in this stub, whereas the SDK joins without a token when
        // the project does not require one.
        if (token == null || token.isEmpty()) {
            return -1;
        }
        leaveChannel();
        this.channel = channel;
        this.uid = uid;
        AgoraServer.join(this);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!channel.equals(RtcEngine.this.channel)) {
                    return;
                }
                // The uid is reported as given, so 0 is not replaced by a server-assigned uid as
                // the SDK does.
                handler.onJoinChannelSuccess(channel, uid, 0);
                for (int publisher : AgoraServer.publishers(channel)) {
                    if (publisher != uid) {
                        handler.onRemoteVideoStateChanged(publisher, 2, 0, 0);
                    }
                }
            }
        });
        publishLocalVideo();
        return 0;
    }

    public void leaveChannel() {
        if (channel != null) {
            AgoraServer.stopVideo(channel, uid);
            AgoraServer.leave(this);
            channel = null;
            boundUids.clear();
        }
    }

    public void renewToken(String token) {
    }

    public void setupRemoteVideo(VideoCanvas canvas) {
        boundUids.add(canvas.uid);
        playIfBound(canvas.uid);
    }

    public void setupLocalVideo(VideoCanvas canvas) {
    }

    public void startPreview() {
        previewing = true;
        publishLocalVideo();
    }

    public void stopPreview() {
        previewing = false;
        publishLocalVideo();
    }

    public void muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        publishLocalVideo();
    }

    public void muteLocalAudioStream(boolean muted) {
    }

    public void muteRemoteVideoStream(int remoteUid, boolean muted) {
        if (muted) {
            mutedUids.add(remoteUid);
        } else if (mutedUids.remove(remoteUid)) {
            playIfBound(remoteUid);
        }
    }

    public void switchCamera() {
    }

    private void publishLocalVideo() {
        if (channel == null) {
            return;
        }
        boolean publishing = AgoraServer.videoSize(channel, uid) != null;
        if (previewing && !localVideoMuted && !publishing) {
            AgoraServer.publishVideo(channel, uid, 640, 480);
            main.post(new Runnable() {
                @Override
                public void run() {
                    handler.onFirstLocalVideoFrame(640, 480, 0);
                }
            });
        } else if ((!previewing || localVideoMuted) && publishing) {
            AgoraServer.stopVideo(channel, uid);
        }
    }

    private void playIfBound(final int remoteUid) {
        final String joined = channel;
        if (joined == null || !boundUids.contains(remoteUid) || mutedUids.contains(remoteUid)) {
            return;
        }
        final int[] size = AgoraServer.videoSize(joined, remoteUid);
        if (size != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (joined.equals(channel)) {
                        handler.onFirstRemoteVideoFrame(remoteUid, size[0], size[1], 0);
                    }
                }
            });
        }
    }

    void onRemoteVideo(final int remoteUid, final boolean started) {
        if (remoteUid == uid) {
            return;
        }
        final String joined = channel;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (joined.equals(channel)) {
                    handler.onRemoteVideoStateChanged(remoteUid, started ? 2 : 0, 0, 0);
                }
            }
        });
        if (started) {
            playIfBound(remoteUid);
        } else {
            boundUids.remove(remoteUid);
        }
    }
}
