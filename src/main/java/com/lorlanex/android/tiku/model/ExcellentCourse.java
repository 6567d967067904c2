package com.lorlanex.android.tiku.model;

/** A boutique course of the bundled list: its name, picture (a mipmap name) and free mark. */
public class ExcellentCourse {

    public String courseId;
    public String item_name;
    public String imgName;
    /** 1: free, marked with the picture named {@link #labelImgName}. */
    public int isFree;
    public String labelImgName;
}
