/*
 * Process-wide static holder of the screen orientation, defaulting to Landscape; every caller
 * reads and writes the same single value, and isLandscape and isPortrait simply compare it against
 * one constant each.
 */
package com.zaltenex.edu.component.viewstate;

import com.zaltenex.ghost.model.ScreenOrientation;

/**
 * 当前屏幕方向
 */
public class Orientation {
    private static ScreenOrientation orientation = ScreenOrientation.Landscape;

    public static void setOrientation(ScreenOrientation orientation) {
        Orientation.orientation = orientation;
    }

    public static boolean isLandscape() {
        return orientation == ScreenOrientation.Landscape;
    }

    public static boolean isPortrait() {
        return orientation == ScreenOrientation.Portrait;
    }
    
    public static ScreenOrientation getOrientation() {
        return orientation;
    }
}
