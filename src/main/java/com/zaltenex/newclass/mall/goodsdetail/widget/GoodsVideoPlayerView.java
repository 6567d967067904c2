package com.zaltenex.newclass.mall.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.edu24.data.models.CourseRecordDetailBean;

/**
 * Video player of the goods-detail page: the platform {@link VideoView} playing one recorded
 * lesson, which it remembers so the page can tell which record is playing.
 */
public class GoodsVideoPlayerView extends VideoView {

    private CourseRecordDetailBean currentRecord;

    public GoodsVideoPlayerView(Context context) {
        super(context);
    }

    public GoodsVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plays the record from {@code url}. */
    public void play(CourseRecordDetailBean record, String url) {
        currentRecord = record;
        setVideoPath(url);
        start();
    }

    /** The record last given to {@link #play}, or null. */
    public CourseRecordDetailBean getCurrentCourseRecordDetailBean() {
        return currentRecord;
    }

    /** Whether the record with this resource id is the current one and is playing. */
    public boolean isCurrentPlaying(int resourceId) {
        return currentRecord != null && currentRecord.getResourceId() == resourceId && isPlaying();
    }
}
