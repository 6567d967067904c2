package com.zaltenex.edu.component.videoquality.model;

/** The video quality the student picks: the original stream, high or standard. */
public enum QualityLevel {
    Origin, High, Stand
}
