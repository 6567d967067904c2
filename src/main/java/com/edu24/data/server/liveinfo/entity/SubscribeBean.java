package com.edu24.data.server.liveinfo.entity;

/**
 * What the subscribe button needs to know about one live lesson: the ids to enter the room, the
 * times, the statistics labels and whether the user already subscribed.
 */
public class SubscribeBean {
    public int liveId;
    public long startTime;
    public long endTime;
    public boolean isSubscribe;
    public boolean isFree;
    public boolean isSummit;
    public long topId;
    public long sid;
    public long lastLessonId;
    public long roomId;
    public String cname;
    public int teacherId;
    public String teacherName;
    public int secondCategoryId;
    public String secondCategoryName;
    public int categoryId;
    public String categoryName;
    /** Name of the page the subscription was made from. */
    public String belongPage;
    public String lessonName;
    public int liveLessonId;
    public String liveLessonName;
}
