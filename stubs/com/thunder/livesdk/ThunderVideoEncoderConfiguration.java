package com.thunder.livesdk;

/** Stand-in for the Thunder media SDK (a video encoder, not rebuilt): the encoder settings. */
public class ThunderVideoEncoderConfiguration {
    public int publishMode;
    public int playType;
}
