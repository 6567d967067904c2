package com.lorlanex.android.tiku.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A paper of a question box as the paper lists send it: its id and type (2 past paper, 3 mock, 4
 * machine exam, 5 精讲, 6 high-frequency), title, year, answer time (minutes), question count,
 * difficulty, whether it is locked for users who have not bought the box, and its sale state.
 */
public class PaperInfo implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public int type;
    public long sch_id;
    /** 1 when the paper needs the box to be bought. */
    public int is_lock;
    public String title;
    public int paper_year;
    /** Answer time in minutes. */
    public int answer_time;
    /** Number of questions. */
    public int total;
    /** Difficulty, from 0. */
    public int level;
    public long category_id;
    public ProductInfo product_info;

    public PaperInfo() {
    }

    /** A paper whose on-line time is still to come cannot be opened yet. */
    public boolean isUnOpen() {
        return product_info != null && product_info.on_line_time > System.currentTimeMillis();
    }

    protected PaperInfo(Parcel in) {
        id = in.readString();
        type = in.readInt();
        sch_id = in.readLong();
        is_lock = in.readInt();
        title = in.readString();
        paper_year = in.readInt();
        answer_time = in.readInt();
        total = in.readInt();
        level = in.readInt();
        category_id = in.readLong();
        product_info = (ProductInfo) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeLong(sch_id);
        dest.writeInt(is_lock);
        dest.writeString(title);
        dest.writeInt(paper_year);
        dest.writeInt(answer_time);
        dest.writeInt(total);
        dest.writeInt(level);
        dest.writeLong(category_id);
        dest.writeSerializable(product_info);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaperInfo> CREATOR = new Creator<PaperInfo>() {
        @Override
        public PaperInfo createFromParcel(Parcel in) {
            return new PaperInfo(in);
        }

        @Override
        public PaperInfo[] newArray(int size) {
            return new PaperInfo[size];
        }
    };
}
