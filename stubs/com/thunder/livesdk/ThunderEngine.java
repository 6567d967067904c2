package com.thunder.livesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Thunder media SDK's engine (a media client over a server and a camera, not
 * rebuilt). It joins a room of {@link ThunderServer} with a token, reports the videos published
 * there, their first frame once a view is bound to them, their size and the volumes heard, and
 * publishes the local camera while its preview runs and its video is not stopped. No video is
 * captured or drawn and no native library is loaded. Callbacks arrive on the main thread.
 */
public class ThunderEngine {

    private static ThunderEngine current;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ThunderEventHandler handler;
    private final Map<String, View> remoteViews = new HashMap<>();
    private final Set<String> stoppedRemoteVideos = new HashSet<>();
    private final Set<String> stoppedRemoteAudios = new HashSet<>();

    String roomId;
    private String uid;
    private boolean previewing;
    private boolean localVideoStopped = true;
    private int volumeInterval;

    private ThunderEngine(ThunderEventHandler handler) {
        this.handler = handler;
    }

    /**
     * The context, app id and scene id are ignored here, while the SDK uses the app id and scene
     * to set the engine up.
     */
    public static ThunderEngine createEngine(Context context, String appId, long sceneId,
                                             ThunderEventHandler handler) {
        current = new ThunderEngine(handler);
        return current;
    }

    public static void destroyEngine() {
        if (current != null) {
            current.leaveRoom();
            current = null;
        }
    }

    public static void setLogFilePath(String path) {
    }

    public void setArea(int area) {
    }

    /** Joins the room; 0 when the join was accepted (the success is reported after), -1 without a token. */
    public int joinRoom(byte[] token, final String roomId, final String uid) {
        if (token == null || token.length == 0) {
            return -1;
        }
        if (this.roomId != null) {
            leaveRoom();
        }
        this.roomId = roomId;
        this.uid = uid;
        ThunderServer.join(this);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!roomId.equals(ThunderEngine.this.roomId)) {
                    return;
                }
                handler.onJoinRoomSuccess(roomId, uid, 0);
                for (String publisher : ThunderServer.publishers(roomId)) {
                    if (!publisher.equals(uid)) {
                        handler.onRemoteVideoStopped(publisher, false);
                    }
                }
            }
        });
        publishLocalVideo();
        return 0;
    }

    public void leaveRoom() {
        if (roomId == null) {
            return;
        }
        ThunderServer.stopVideo(roomId, uid);
        ThunderServer.leave(this);
        roomId = null;
        remoteViews.clear();
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onLeaveRoom(new ThunderEventHandler.RoomStats());
            }
        });
    }

    /**
     * The new token is ignored in this stub, while the SDK replaces the token it authenticates
     * with.
     */
    public void updateToken(byte[] token) {
    }

    public void setMediaMode(int mode) {
    }

    public void setRoomMode(int mode) {
    }

    /**
     * Only the interval is kept; the thresholds and smoothing are ignored in this stub, while the
     * SDK applies them to the volumes it reports.
     */
    public void setAudioVolumeIndication(int interval, int moreThanThd, int lessThanThd, int smooth) {
        volumeInterval = interval;
    }

    public void enableCaptureVolumeIndication(int interval, int moreThanThd, int lessThanThd, int smooth) {
    }

    public void startVideoPreview() {
        previewing = true;
        publishLocalVideo();
    }

    public void stopVideoPreview() {
        previewing = false;
        publishLocalVideo();
    }

    public void stopLocalVideoStream(boolean stop) {
        localVideoStopped = stop;
        publishLocalVideo();
    }

    public void stopLocalAudioStream(boolean stop) {
    }

    public void switchFrontCamera(boolean front) {
    }

    public void setVideoCaptureOrientation(int orientation) {
    }

    public void setVideoEncoderConfig(ThunderVideoEncoderConfiguration config) {
    }

    /**
     * The canvas is ignored, so nothing is bound to its view, unlike the SDK, which renders the
     * local camera into it.
     */
    public void setLocalVideoCanvas(ThunderVideoCanvas canvas) {
    }

    public void setLocalCanvasScaleMode(int mode) {
    }

    public void setRemoteVideoCanvas(ThunderVideoCanvas canvas) {
        remoteViews.put(canvas.uid, canvas.view);
        playIfBound(canvas.uid);
    }

    public void setRemoteCanvasScaleMode(String uid, int mode) {
    }

    public void stopRemoteVideoStream(String uid, boolean stop) {
        if (stop) {
            stoppedRemoteVideos.add(uid);
        } else if (stoppedRemoteVideos.remove(uid)) {
            playIfBound(uid);
        }
    }

    public void stopRemoteAudioStream(String uid, boolean stop) {
        if (stop) {
            stoppedRemoteAudios.add(uid);
        } else {
            stoppedRemoteAudios.remove(uid);
        }
    }

    /** The local camera is on the server while the preview runs and its video is not stopped. */
    private void publishLocalVideo() {
        if (roomId == null) {
            return;
        }
        boolean publishing = ThunderServer.videoSize(roomId, uid) != null;
        if (previewing && !localVideoStopped && !publishing) {
            ThunderServer.publishVideo(roomId, uid, 640, 480);
            main.post(new Runnable() {
                @Override
                public void run() {
                    handler.onFirstLocalVideoFrameSent(0);
                }
            });
        } else if ((!previewing || localVideoStopped) && publishing) {
            ThunderServer.stopVideo(roomId, uid);
        }
    }

    private void playIfBound(final String remoteUid) {
        final String room = roomId;
        if (room == null || !remoteViews.containsKey(remoteUid) || stoppedRemoteVideos.contains(remoteUid)) {
            return;
        }
        final int[] size = ThunderServer.videoSize(room, remoteUid);
        if (size == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (room.equals(roomId)) {
                    handler.onRemoteVideoPlay(remoteUid, size[0], size[1], 0);
                    handler.onVideoSizeChanged(remoteUid, size[0], size[1], 0);
                }
            }
        });
    }

    void onRemoteVideo(final String remoteUid, final boolean started) {
        if (remoteUid.equals(uid)) {
            return;
        }
        final String room = roomId;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (room.equals(roomId)) {
                    handler.onRemoteVideoStopped(remoteUid, !started);
                }
            }
        });
        if (started) {
            playIfBound(remoteUid);
        } else {
            remoteViews.remove(remoteUid);
        }
    }

    void onVolume(final String speaker, final int volume) {
        if (volumeInterval <= 0 || stoppedRemoteAudios.contains(speaker)) {
            return;
        }
        final ThunderEventHandler.AudioVolumeInfo info = new ThunderEventHandler.AudioVolumeInfo();
        info.uid = speaker;
        info.volume = volume;
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onPlayVolumeIndication(new ThunderEventHandler.AudioVolumeInfo[]{info}, volume);
            }
        });
    }

    void onAuthRefused(final int errorCode) {
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onBizAuthResult(false, errorCode);
            }
        });
    }

    void onNetworkQuality(final String user, final int txQuality, final int rxQuality) {
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onNetworkQuality(user, txQuality, rxQuality);
            }
        });
    }
}
