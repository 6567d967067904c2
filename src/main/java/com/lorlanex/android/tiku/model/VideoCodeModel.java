package com.lorlanex.android.tiku.model;

/** A lesson's stream: its 720p live address and, when the lesson has video, its script. */
public class VideoCodeModel {

    public String pull_720;
    public VideoScriptModel videoScript;
}
