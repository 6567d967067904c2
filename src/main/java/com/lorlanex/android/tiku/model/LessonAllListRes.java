package com.lorlanex.android.tiku.model;

import java.util.List;

/** A recorded course's lessons: the newest version's, the gift version's and the last studied. */
public class LessonAllListRes {
    public AllListData data;

    public static class AllListData {
        public List<DBLesson> newLessons;
        public List<DBLesson> oldLessons;
        public LastLearnLesson lastLearnLesson;
    }

    public boolean hasNewLesson() {
        return data.newLessons != null && !data.newLessons.isEmpty();
    }

    public boolean hasOldLesson() {
        return data.oldLessons != null && !data.oldLessons.isEmpty();
    }
}
