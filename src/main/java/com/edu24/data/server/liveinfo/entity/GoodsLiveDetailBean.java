package com.edu24.data.server.liveinfo.entity;

/**
 * One live lesson as the live-info server lists it: times, teacher, room ids and the user's
 * subscription state. The flags {@code isSubscribe}, {@code isFree} and {@code isSummit} come from
 * the server as 0/1 and are read as booleans through the methods of the same names.
 */
public class GoodsLiveDetailBean {
    public int id;
    public String title;
    public String cname;
    public String introduce;
    /** Start and end of the lesson in epoch milliseconds. */
    public long startTime;
    public long endTime;
    public long topId;
    public long sid;
    public long lessonId;
    public long classId;
    public int liveLessonId;
    public String liveLessonName;
    public String liveUrl;
    public int categoryId;
    public String categoryName;
    public int secondCategoryId;
    public String secondCategoryName;
    public int teacherId;
    public String teacherName;
    public String teacherBigPic;
    /** Number of users who subscribed. */
    public int total;
    public int isSubscribe;
    public int isFree;
    public int isSummit;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSubscribe() {
        return isSubscribe == 1;
    }

    public boolean isFree() {
        return isFree == 1;
    }

    public boolean isSummit() {
        return isSummit == 1;
    }
}
