package com.zaltenex.whiteboard;

/**
 * Stand-in for the maker's whiteboard SDK: a page of the board. contentType 1: blank page, 2 and 3:
 * image, 4 and 5: audio and video; downloadStatus below 2: loading, 2: ready, 3: failed. A page
 * the student added may be deleted; a blank page is a whiteboard page, the others are numbered.
 */
public class FrameInfo {
    public String frameId;
    public int contentType;
    public int downloadStatus;
    public String filePath;
    public boolean deletable;
    public boolean isWhiteboard;
    public int pageNumber;

    public FrameInfo(String frameId, int contentType, int downloadStatus, String filePath) {
        this.frameId = frameId;
        this.contentType = contentType;
        this.downloadStatus = downloadStatus;
        this.filePath = filePath;
    }
}
