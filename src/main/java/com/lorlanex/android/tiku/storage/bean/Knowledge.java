package com.lorlanex.android.tiku.storage.bean;

/**
 * A knowledge point under a chapter as the server lists it.
 */
public class Knowledge {

    public long id;
    public String name;
    public long chapter_id;
    public Integer question_total;
}
