package com.edu24.data.models;

/**
 * One recorded lesson video in a player's list: the resource it plays, its name, its place in the
 * list and whether it is downloaded.
 */
public class CourseRecordDetailBean {

    public int resourceId;
    public String name;
    public int position;
    public boolean isDownloaded;

    public int getResourceId() {
        return resourceId;
    }
}
