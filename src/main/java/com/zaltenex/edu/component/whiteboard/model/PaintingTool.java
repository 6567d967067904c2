package com.zaltenex.edu.component.whiteboard.model;

/** The student's drawing tool on the whiteboard. */
public enum PaintingTool {
    None, Brush, Ellipse, Rectangle, Text, Erase
}
