/*
 * Carries the ids and names of a chapter-exercise start point between screens as a Parcelable:
 * setters fill it, writeToParcel flattens the fields, and CREATOR rebuilds them through the Parcel
 * constructor. Fields are read back strictly in the order they were written, so adding, removing
 * or reordering a field must change writeToParcel and the Parcel constructor together, or every
 * later field is read as the wrong value.
 */
package com.lorlanex.android.tiku.ui.chapterexercise.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a chapter exercise starts: the question box, material and the chapter / section /
 * knowledge point picked (ids and names), handed through intents (extra
 * {@code chapter_exercise_params}) to the question-count screen and the exercise screen.
 */
public class ChapterExerciseParams implements Parcelable {

    private long objId;
    private int objType;
    private long chapterId;
    /**
     * Names may be null; writeString and readString carry a null through as null.
     */
    private String chapterName;
    private long sectionId;
    private String sectionName;
    private long knowledgeId;
    private String knowledgeName;
    private long bookId;
    private long boxId;
    private long materialId;
    /**
     * chapterNodeId and nodeType are ints, unlike the long ids, so they go through writeInt and
     * readInt; changing either one to long means changing both sides.
     */
    private int chapterNodeId;
    private int nodeType;

    /**
     * The no-arg constructor leaves every id at 0 and every name null until the setters fill them.
     */
    public ChapterExerciseParams() {
    }

    /**
     * Mirror of writeToParcel: each read takes the next value as the next type, so the thirteen
     * reads must match the thirteen writes one for one.
     */
    protected ChapterExerciseParams(Parcel in) {
        objId = in.readLong();
        objType = in.readInt();
        chapterId = in.readLong();
        chapterName = in.readString();
        sectionId = in.readLong();
        sectionName = in.readString();
        knowledgeId = in.readLong();
        knowledgeName = in.readString();
        bookId = in.readLong();
        boxId = in.readLong();
        materialId = in.readLong();
        chapterNodeId = in.readInt();
        nodeType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(objId);
        dest.writeInt(objType);
        dest.writeLong(chapterId);
        dest.writeString(chapterName);
        dest.writeLong(sectionId);
        dest.writeString(sectionName);
        dest.writeLong(knowledgeId);
        dest.writeString(knowledgeName);
        dest.writeLong(bookId);
        dest.writeLong(boxId);
        dest.writeLong(materialId);
        dest.writeInt(chapterNodeId);
        dest.writeInt(nodeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this public static field named CREATOR; the framework finds it by name to
     * rebuild instances and arrays.
     */
    public static final Creator<ChapterExerciseParams> CREATOR = new Creator<ChapterExerciseParams>() {
        @Override
        public ChapterExerciseParams createFromParcel(Parcel in) {
            return new ChapterExerciseParams(in);
        }

        @Override
        public ChapterExerciseParams[] newArray(int size) {
            return new ChapterExerciseParams[size];
        }
    };

    public long getObjId() {
        return objId;
    }

    public void setObjId(long objId) {
        this.objId = objId;
    }

    public int getObjType() {
        return objType;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public long getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(long knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public long getBoxId() {
        return boxId;
    }

    public void setBoxId(long boxId) {
        this.boxId = boxId;
    }

    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }

    public int getChapterNodeId() {
        return chapterNodeId;
    }

    public void setChapterNodeId(int chapterNodeId) {
        this.chapterNodeId = chapterNodeId;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }
}
