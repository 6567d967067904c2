package com.lorlanex.android.tiku.model;

import android.os.Parcel;

import com.lorlanex.android.tiku.model.wrapper.Homework;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

import java.util.List;

/**
 * The chapter exercise last practised in a question box: the chapter-tree node it was started
 * from, kept per box so the chapter list can mark it and reopen it directly, and (when the
 * exercise was left unfinished) the exercise itself with the answers given so far.
 */
public class ChapterHomeworkRecord extends HomeworkRecord {

    private static final long serialVersionUID = 2L;

    /** The id of the chapter-tree node (chapter, section or knowledge point) practised. */
    public long chapterId;

    public ChapterHomeworkRecord() {
    }

    public ChapterHomeworkRecord(long chapterId) {
        this.chapterId = chapterId;
    }

    /** The record of an unfinished chapter exercise drawn from node {@code chapterId}. */
    public ChapterHomeworkRecord(long chapterId, long techId, Homework homework, List<QuestionWrapper> wrappers,
                                 int index) {
        super(techId, homework, wrappers, index);
        this.chapterId = chapterId;
    }

    protected ChapterHomeworkRecord(Parcel in) {
        super(in);
        chapterId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(chapterId);
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public static final Creator<ChapterHomeworkRecord> CREATOR = new Creator<ChapterHomeworkRecord>() {
        @Override
        public ChapterHomeworkRecord createFromParcel(Parcel in) {
            return new ChapterHomeworkRecord(in);
        }

        @Override
        public ChapterHomeworkRecord[] newArray(int size) {
            return new ChapterHomeworkRecord[size];
        }
    };
}
