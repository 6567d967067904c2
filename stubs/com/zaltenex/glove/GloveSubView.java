package com.zaltenex.glove;

/** Stand-in for the maker's whiteboard renderer: the board's drawing area, kept at its size. */
public class GloveSubView {
    private int width;
    private int height;

    GloveSubView(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
