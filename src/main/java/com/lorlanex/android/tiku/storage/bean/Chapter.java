package com.lorlanex.android.tiku.storage.bean;

/**
 * A chapter or section of a study material as the server lists it, with the user's wrong-question
 * count in it. Top-level chapters have parent id 0.
 */
public class Chapter {

    public long id;
    public String name;
    public int parent_id;
    /** Wrong questions in this chapter. */
    public int err_total;
    /** Questions in this chapter; absent in some lists. */
    public Integer question_total;
}
