package com.thunder.livesdk;

/** Stand-in for the Thunder media SDK (a media server, not rebuilt): the room statistics type. */
public final class ThunderNotification {

    private ThunderNotification() {
    }

    public static class RoomStats {
        public int rxBitrate;
        public long rxBytes;
        public int txBitrate;
        public long txBytes;
        public int rxVideoBitrate;
        public long rxVideoBytes;
        public int txVideoBitrate;
        public long txVideoBytes;
        public int rxAudioBitrate;
        public long rxAudioBytes;
        public int txAudioBitrate;
        public long txAudioBytes;
    }
}
