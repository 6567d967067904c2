package com.lorlanex.android.tiku.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlanex.android.tiku.model.wrapper.Homework;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An exercise left unfinished, kept per question box so it can be resumed: the exercise
 * ({@code mHomework}, with its questions), the material or chapter it was drawn from
 * ({@code techId}), the page the user was on and the answers given so far by question id.
 */
public class HomeworkRecord implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public long techId;
    public Homework mHomework;
    public int index;
    public Map<Long, List<QuestionWrapper.Answer>> questionAnswerMap;

    public HomeworkRecord() {
    }

    /** The record of {@code homework} with the answers in {@code wrappers}, the user being on page {@code index}. */
    public HomeworkRecord(long techId, Homework homework, List<QuestionWrapper> wrappers, int index) {
        this.techId = techId;
        this.mHomework = homework;
        this.index = index;
        this.questionAnswerMap = QuestionWrapper.toAnswerMap(wrappers);
    }

    @SuppressWarnings("unchecked")
    protected HomeworkRecord(Parcel in) {
        techId = in.readLong();
        mHomework = (Homework) in.readSerializable();
        index = in.readInt();
        questionAnswerMap = (Map<Long, List<QuestionWrapper.Answer>>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(techId);
        dest.writeSerializable(mHomework);
        dest.writeInt(index);
        dest.writeSerializable(questionAnswerMap == null ? null : new HashMap<>(questionAnswerMap));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeworkRecord> CREATOR = new Creator<HomeworkRecord>() {
        @Override
        public HomeworkRecord createFromParcel(Parcel in) {
            return new HomeworkRecord(in);
        }

        @Override
        public HomeworkRecord[] newArray(int size) {
            return new HomeworkRecord[size];
        }
    };
}
