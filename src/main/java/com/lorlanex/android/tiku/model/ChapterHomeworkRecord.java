package com.lorlanex.android.tiku.model;

import java.io.Serializable;

/**
 * The chapter exercise last practised in a question box: the chapter-tree node it was started
 * from, kept per box so the chapter list can mark it and reopen it directly.
 */
public class ChapterHomeworkRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The id of the chapter-tree node (chapter, section or knowledge point) practised. */
    public long chapterId;

    public ChapterHomeworkRecord() {
    }

    public ChapterHomeworkRecord(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }
}
