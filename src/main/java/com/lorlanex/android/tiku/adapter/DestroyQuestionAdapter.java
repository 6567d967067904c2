/*
 * Reuses WrongQuestionChapterAdapter, but counts a chapter or knowledge node's questions from
 * question_total.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;

import com.lorlanex.android.tiku.model.view.ExerciseTreeModel;

public class DestroyQuestionAdapter extends WrongQuestionChapterAdapter {

    public DestroyQuestionAdapter(Context context, int type) {
        super(context, type);

    }

    @Override
    protected int getQuestionCount(ExerciseTreeModel.ChapterOrKnowledge chapterOrKnowledge) {
        // question_total can be null, and it reads as 0 so that unboxing never throws.
        return chapterOrKnowledge.question_total == null ? 0 : chapterOrKnowledge.question_total;
    }

}
