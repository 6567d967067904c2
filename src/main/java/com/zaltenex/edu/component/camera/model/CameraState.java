package com.zaltenex.edu.component.camera.model;

/** The student's camera: open, closed, or not allowed by the teacher. */
public enum CameraState {
    Open, Close, Disable
}
