package com.edu24.data.models;

import android.text.TextUtils;

import base.BasePlayListItem;
import base.VideoDefinition;

import com.lorlanex.android.tiku.model.DBLesson;

/**
 * One recorded lesson video in a player's list: the resource it plays, its name, its place in the
 * list and whether it is downloaded.
 */
public class CourseRecordDetailBean extends BasePlayListItem {

    public int resourceId;
    public String name;
    public int position;
    public boolean isDownloaded;

    public int lessonId;
    public int courseId;
    public int sourceType;

    public int getResourceId() {
        return resourceId;
    }

    /** A lesson's record with its three streams; a downloaded one plays {@code localPath} in every definition. */
    public static CourseRecordDetailBean fromLesson(DBLesson lesson, int sourceType, int courseId, String localPath) {
        CourseRecordDetailBean bean = new CourseRecordDetailBean();
        bean.lessonId = lesson.getLesson_id();
        bean.courseId = courseId;
        bean.sourceType = sourceType;
        bean.name = lesson.getTitle();
        bean.setName(lesson.getTitle());
        bean.isDownloaded = !TextUtils.isEmpty(localPath);
        bean.setVideoDefinition(new VideoDefinition(1, bean.isDownloaded ? localPath : lesson.getHd_url()));
        bean.setVideoDefinition(new VideoDefinition(2, bean.isDownloaded ? localPath : lesson.getMd_url()));
        bean.setVideoDefinition(new VideoDefinition(3, bean.isDownloaded ? localPath : lesson.getSd_url()));
        return bean;
    }
}
