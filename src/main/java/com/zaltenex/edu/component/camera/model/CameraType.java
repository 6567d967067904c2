/*
 * The camera lens in use; CameraComponent starts on Front.
 */
package com.zaltenex.edu.component.camera.model;

public enum CameraType {
    Front, Back
}
