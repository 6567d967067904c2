package com.lorlanex.android.tiku.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A paper left unfinished, kept per question box and paper type so it can be resumed: the paper,
 * the mode it was done in ({@code exerciseMode}: 1 practice, 3 review, 4 exam), the page the user
 * was on and the answers given so far by question id.
 */
public class PaperExerciseRecord implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public long paperId;
    public int exerciseMode;
    public int index;
    public Map<Long, List<QuestionWrapper.Answer>> questionAnswerMap;

    public PaperExerciseRecord() {
    }

    /** The record of paper {@code paperId} with the answers in {@code wrappers}, the user being on page {@code index}. */
    public PaperExerciseRecord(long paperId, int exerciseMode, List<QuestionWrapper> wrappers, int index) {
        this.paperId = paperId;
        this.exerciseMode = exerciseMode;
        this.index = index;
        this.questionAnswerMap = QuestionWrapper.toAnswerMap(wrappers);
    }

    @SuppressWarnings("unchecked")
    protected PaperExerciseRecord(Parcel in) {
        paperId = in.readLong();
        exerciseMode = in.readInt();
        index = in.readInt();
        questionAnswerMap = (Map<Long, List<QuestionWrapper.Answer>>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(paperId);
        dest.writeInt(exerciseMode);
        dest.writeInt(index);
        dest.writeSerializable(questionAnswerMap == null ? null : new HashMap<>(questionAnswerMap));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaperExerciseRecord> CREATOR = new Creator<PaperExerciseRecord>() {
        @Override
        public PaperExerciseRecord createFromParcel(Parcel in) {
            return new PaperExerciseRecord(in);
        }

        @Override
        public PaperExerciseRecord[] newArray(int size) {
            return new PaperExerciseRecord[size];
        }
    };
}
