package com.lorlanex.android.tiku.model;

import java.io.Serializable;
import java.util.List;

/**
 * A question of the question bank as the server sends it: its stem ({@code content}), its type and
 * its topics. A plain question has one topic (the stem, its options and its answer); a case
 * question ({@code is_multi != 0}) has a shared stem and one topic per sub-question.
 */
public class Question implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Single choice. */
    public static final int QTYPE_SINGLE = 0;
    /** Multiple choice. */
    public static final int QTYPE_MULTI = 1;
    /** Indefinite choice (one or more options right). */
    public static final int QTYPE_INDEFINITE = 2;
    /** True/false. */
    public static final int QTYPE_JUDGE = 3;
    /** Fill in the blanks. */
    public static final int QTYPE_BLANK = 4;
    /** Short answer (free text). */
    public static final int QTYPE_ANSWER = 5;
    /** Case question (a shared stem and sub-questions). */
    public static final int QTYPE_CASE = 6;

    public long id;
    /** The title shown above the question (the exercise or paper name while practising). */
    public String title;
    /** The question's stem (HTML). */
    public String content;
    /** Renders {@link #content} (HTML, or the HTML of a JS file it points at); made when first shown. */
    public transient ContentProxy contentProxy;
    public int qtype;
    /** Non-zero when the question is a case question with several topics. */
    public int is_multi;
    public long box_id;
    public long chapter_id;
    public List<Topic> topic_list;

    /** One answerable part of a question: its stem, its options, the right answer and its analysis. */
    public static class Topic implements Serializable {

        private static final long serialVersionUID = 1L;

        public long id;
        /** The id of the question the topic belongs to. */
        public long q_id;
        public int qtype;
        /** The topic's stem (HTML). */
        public String content;
        public List<Option> option_list;
        /**
         * The right answer: the option seqs ("A", "C") of a choice topic, the text of each blank of
         * a blank topic, the reference answer of a short-answer topic.
         */
        public List<String> answer_option;
        /** The analysis (HTML). */
        public String analysis;
        public int sort;
    }

    /** An option of a choice topic: its letter ({@code seq}) and its text. */
    public static class Option implements Serializable {

        private static final long serialVersionUID = 1L;

        public long id;
        public String seq;
        public String content;
    }
}
