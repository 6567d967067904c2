package com.lorlanex.android.tiku.ui.chapterexercise.model;

import com.google.gson.annotations.SerializedName;

/**
 * One node of the chapter tree of a material: a chapter (type 0), a section (type 1) or a
 * knowledge point (type 2), with how many of its questions the user has done.
 */
public class ChapterKnowledgeNodeModel {

    public static final int TYPE_CHAPTER = 0;
    public static final int TYPE_SECTION = 1;
    public static final int TYPE_KNOWLEDGE = 2;

    private long id;
    private String name;
    private int type;
    private int doneCount;
    @SerializedName("questionTotal")
    private int totalCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
