package com.lorlanex.android.tiku.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlanex.android.tiku.model.Question;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of a question pager: a question ({@code type} 0, with the user's answers, one per topic)
 * or the header of a paper's question group ({@code type} 1, with {@code group}). The question
 * itself may arrive later than the wrapper (papers load their questions page by page).
 */
public class QuestionWrapper implements Parcelable {

    public long questionId;
    /** The question, null until it has been loaded. */
    public Question question;
    /** The user's answers, one per topic of the question in topic order. */
    public List<Answer> answers;
    /** 0 a question, 1 a group header. */
    public int type;
    /** The paper group this header stands for (group headers only). */
    public PaperContent.Group group;
    public int groupIndex;
    /** 1 when the right answer and the analysis are shown. */
    public int isShowAnswer;
    /** Whether the user's answer is marked right or wrong when the answer is shown. */
    public boolean isShowUserAnswerResult = true;
    /** The 1-based number of the question in its exercise or paper. */
    public int startTopicIndex;
    /** The number of questions of the exercise or paper. */
    public int topicTotalCount;
    /** The exercise or paper name, shown as the question's title. */
    public String titleName;

    /** The user's answer to one topic. */
    public static class Answer implements Serializable {

        private static final long serialVersionUID = 1L;

        public long topicId;
        public long questionId;
        /** The 1-based number of the topic in its exercise. */
        public int questionIndex;
        public int qtype;
        /** The seqs ("A", "B") of the options the user picked. */
        public List<String> optionAnswers;
        /** The text of each blank (or the one free-text answer). */
        public String[] blankAnswers;
    }

    public QuestionWrapper() {
    }

    /**
     * The answers of the question wrappers by question id (group headers and wrappers without
     * answers are left out), as the exercise records keep them.
     */
    public static Map<Long, List<Answer>> toAnswerMap(List<QuestionWrapper> wrappers) {
        Map<Long, List<Answer>> map = new LinkedHashMap<>();
        if (wrappers == null) {
            return map;
        }
        for (QuestionWrapper wrapper : wrappers) {
            if (wrapper == null || wrapper.type != 0 || wrapper.answers == null) {
                continue;
            }
            map.put(wrapper.questionId, new ArrayList<>(wrapper.answers));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    protected QuestionWrapper(Parcel in) {
        questionId = in.readLong();
        question = (Question) in.readSerializable();
        answers = (List<Answer>) in.readSerializable();
        type = in.readInt();
        group = (PaperContent.Group) in.readSerializable();
        groupIndex = in.readInt();
        isShowAnswer = in.readInt();
        isShowUserAnswerResult = in.readInt() != 0;
        startTopicIndex = in.readInt();
        topicTotalCount = in.readInt();
        titleName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(questionId);
        dest.writeSerializable(question);
        dest.writeSerializable(answers == null ? null : new ArrayList<>(answers));
        dest.writeInt(type);
        dest.writeSerializable(group);
        dest.writeInt(groupIndex);
        dest.writeInt(isShowAnswer);
        dest.writeInt(isShowUserAnswerResult ? 1 : 0);
        dest.writeInt(startTopicIndex);
        dest.writeInt(topicTotalCount);
        dest.writeString(titleName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuestionWrapper> CREATOR = new Creator<QuestionWrapper>() {
        @Override
        public QuestionWrapper createFromParcel(Parcel in) {
            return new QuestionWrapper(in);
        }

        @Override
        public QuestionWrapper[] newArray(int size) {
            return new QuestionWrapper[size];
        }
    };
}
