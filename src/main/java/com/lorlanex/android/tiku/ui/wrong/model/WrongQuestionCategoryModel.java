/*
 * Holds one category's question ids together with its chapter list through plain getters and
 * setters. Both fields are null until their setter runs.
 */
package com.lorlanex.android.tiku.ui.wrong.model;

import com.lorlanex.android.tiku.model.TotalQuestionIds;
import com.lorlanex.android.tiku.storage.bean.Chapter;

import java.util.List;

public class WrongQuestionCategoryModel {
    private TotalQuestionIds questionIds;
    private List<Chapter> chapters;

    public WrongQuestionCategoryModel() {
    }

    public List<Chapter> getChapters() {
        return this.chapters;
    }

    public TotalQuestionIds getQuestionIds() {
        return this.questionIds;
    }

    /**
     * The caller's list is kept by reference, not copied, so later changes to it show through
     * getChapters.
     */
    public void setChapters(List<Chapter> chapteraList) {
        this.chapters = chapteraList;
    }

    public void setQuestionIds(TotalQuestionIds totalQuestionIds) {
        this.questionIds = totalQuestionIds;
    }

}
