package com.lorlanex.android.tiku.model;

/** A question type offered for practice: its label, whether it is picked, and its code. */
public class QuestionType {

    public String label;
    public boolean selected;
    public int type;

    public QuestionType(String label, boolean selected, int type) {
        this.label = label;
        this.selected = selected;
        this.type = type;
    }
}
