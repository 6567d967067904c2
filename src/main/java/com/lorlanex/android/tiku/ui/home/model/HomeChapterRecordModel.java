/*
 * Bundles a label with a user's last chapter exercise and a question box for one chapter-record
 * entry on the home page; all three fields stay null until their setters are called.
 */
package com.lorlanex.android.tiku.ui.home.model;

import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.ui.home.response.UserLastChapterExerciseRes;

public class HomeChapterRecordModel {
    private String label;
    private UserLastChapterExerciseRes.DataBean lastExercise;
    private QuestionBox questionBox;

    public String getLabel() {
        return label;
    }

    public UserLastChapterExerciseRes.DataBean getLastExercise() {
        return lastExercise;
    }

    public QuestionBox getQuestionBox() {
        return questionBox;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setQuestionBox(QuestionBox questionBox) {
        this.questionBox = questionBox;
    }

    public void setLastExercise(UserLastChapterExerciseRes.DataBean lastExercise) {
        this.lastExercise = lastExercise;
    }
}
