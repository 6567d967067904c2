package com.lorlanex.android.tiku.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlanex.android.tiku.model.AnswerDetail;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.QuestionStatistic;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a solution pager: a handed-in question ({@code qId}; the question itself may arrive
 * later), the user's marked answers to its topics, its number, and how all users fared on it.
 */
public class SolutionWrapper implements Parcelable {

    public long qId;
    /** The question, null until it has been loaded. */
    public Question question;
    /** The user's marked answers, one per answered topic. */
    public List<AnswerDetail> answerDetails;
    /** How all users fared on the question, null when not known. */
    public QuestionStatistic statistic;
    /** The 1-based number of the question in its exercise or paper. */
    public int index;
    /** The number of questions of the exercise or paper. */
    public int total;
    /** The exercise or paper name. */
    public String title;

    public SolutionWrapper() {
    }

    /** Whether every topic of the question was answered right (false when none is answered). */
    public boolean isRight() {
        if (answerDetails == null || answerDetails.isEmpty()) {
            return false;
        }
        int topics = question != null && question.topic_list != null ? question.topic_list.size() : 0;
        if (topics > answerDetails.size()) {
            return false;
        }
        for (AnswerDetail detail : answerDetails) {
            if (detail == null || !detail.isRight()) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    protected SolutionWrapper(Parcel in) {
        qId = in.readLong();
        question = (Question) in.readSerializable();
        answerDetails = (List<AnswerDetail>) in.readSerializable();
        statistic = (QuestionStatistic) in.readSerializable();
        index = in.readInt();
        total = in.readInt();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(qId);
        dest.writeSerializable(question);
        dest.writeSerializable(answerDetails == null ? null : new ArrayList<>(answerDetails));
        dest.writeSerializable(statistic);
        dest.writeInt(index);
        dest.writeInt(total);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SolutionWrapper> CREATOR = new Creator<SolutionWrapper>() {
        @Override
        public SolutionWrapper createFromParcel(Parcel in) {
            return new SolutionWrapper(in);
        }

        @Override
        public SolutionWrapper[] newArray(int size) {
            return new SolutionWrapper[size];
        }
    };
}
