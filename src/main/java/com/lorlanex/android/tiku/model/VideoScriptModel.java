package com.lorlanex.android.tiku.model;

/** The video script of a lesson; the player only asks whether a lesson has one. */
public class VideoScriptModel {
}
