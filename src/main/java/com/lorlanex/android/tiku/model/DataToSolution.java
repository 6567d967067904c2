package com.lorlanex.android.tiku.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlanex.android.tiku.model.view.ReportQuestionItem;
import com.lorlanex.android.tiku.model.wrapper.Homework;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A handed-in exercise or paper as its report got it from the server, handed to the solution
 * screens (through the disk cache entry "solution_cache"): the exercise and its questions with
 * the marked answer sheet, or the paper's content with its answer sheet; the report's answer-card
 * groups; and which solutions to show ({@code type} 2 only the wrong ones, 1 all from
 * {@code position}, otherwise all from the first).
 */
public class DataToSolution implements Parcelable {

    /** The exercise and its questions (exercise reports). */
    public Homework homeinfo;
    /** The marked answer sheet of the exercise (exercise reports). */
    public HomeworkAnswer homeworkAnswer;
    /** The report's answer card: one group of question items per exercise or paper group. */
    public List<GridItem> gridItems;
    /** 2 wrong solutions only, 1 all solutions opened at {@code position}, else all from the first. */
    public int type;
    /** The questions answered wrong or not at all. */
    public List<Long> wrongIds;
    public int position;
    /** The paper and its answer sheet (paper reports). */
    public PaperContent paperContent;
    public PaperUserAnswer paperUserAnswer;

    /** One group of the report's answer card. */
    public static class GridItem implements Serializable {

        private static final long serialVersionUID = 1L;

        public String groupName;
        public List<ReportQuestionItem> items;
    }

    public DataToSolution() {
    }

    @SuppressWarnings("unchecked")
    protected DataToSolution(Parcel in) {
        homeinfo = (Homework) in.readSerializable();
        homeworkAnswer = (HomeworkAnswer) in.readSerializable();
        gridItems = (List<GridItem>) in.readSerializable();
        type = in.readInt();
        wrongIds = (List<Long>) in.readSerializable();
        position = in.readInt();
        paperContent = (PaperContent) in.readSerializable();
        paperUserAnswer = (PaperUserAnswer) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(homeinfo);
        dest.writeSerializable(homeworkAnswer);
        dest.writeSerializable(gridItems == null ? null : new ArrayList<>(gridItems));
        dest.writeInt(type);
        dest.writeSerializable(wrongIds == null ? null : new ArrayList<>(wrongIds));
        dest.writeInt(position);
        dest.writeSerializable(paperContent);
        dest.writeSerializable(paperUserAnswer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DataToSolution> CREATOR = new Creator<DataToSolution>() {
        @Override
        public DataToSolution createFromParcel(Parcel in) {
            return new DataToSolution(in);
        }

        @Override
        public DataToSolution[] newArray(int size) {
            return new DataToSolution[size];
        }
    };
}
