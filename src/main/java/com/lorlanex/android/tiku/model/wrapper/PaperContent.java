package com.lorlanex.android.tiku.model.wrapper;

import com.lorlanex.android.tiku.model.PaperInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A paper's content as the server sends it: the paper's info and its question groups (each with
 * its name, its description and the ids of its questions, in paper order).
 */
public class PaperContent implements Serializable {

    private static final long serialVersionUID = 1L;

    public PaperInfo paper_info;
    public QuestionList question_list;

    /** The question groups of a paper. */
    public static class QuestionList implements Serializable {

        private static final long serialVersionUID = 1L;

        public List<Group> group_list;
    }

    /** A question group of a paper (e.g. "一、最佳选择题"). */
    public static class Group implements Serializable {

        private static final long serialVersionUID = 1L;

        public String group_name;
        public String group_desc;
        public List<Long> question_id_list;
    }
}
