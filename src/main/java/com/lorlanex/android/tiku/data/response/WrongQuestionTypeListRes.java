package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/** The user's wrong-question count per question type ({@code qtype}) of a material. */
public class WrongQuestionTypeListRes extends BaseRes {
    public List<WrongQuestionTypeCount> data;

    /** One question type and how many of the user's wrong questions have it. */
    public static class WrongQuestionTypeCount {
        public int qtype;
        public int count;
    }
}
