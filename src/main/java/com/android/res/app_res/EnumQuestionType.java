package com.android.res.app_res;

/**
 * The question types of the question bank: the code the server gives a question ({@code qtype})
 * and its label. Codes 0–3 are choice questions, 4 and up are answered in text.
 */
public enum EnumQuestionType {
    SINGLE_CHOICE(0, "单选题"),
    MULTIPLE_CHOICE(1, "多选题"),
    INDEFINITE_CHOICE(2, "不定项选择题"),
    JUDGE(3, "判断题"),
    FILL_BLANK(4, "填空题"),
    SHORT_ANSWER(5, "简答题"),
    CASE_ANALYSIS(6, "案例分析题");

    public final int code;
    public final String label;

    EnumQuestionType(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
