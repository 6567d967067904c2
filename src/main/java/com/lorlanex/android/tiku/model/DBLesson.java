package com.lorlanex.android.tiku.model;

/** A lesson of a recorded course: its streams (high, medium, low definition) and the user's state. */
public class DBLesson {
    private int lesson_id;
    private String title;
    private String hd_url;
    private String md_url;
    private String sd_url;
    /** 0 not published yet. */
    private Integer status;
    private Long publish_date;
    /** 0 studying, 1 done, none yet otherwise. */
    private Integer study_progress;

    public int getLesson_id() {
        return lesson_id;
    }

    public String getTitle() {
        return title;
    }

    public String getHd_url() {
        return hd_url;
    }

    public String getMd_url() {
        return md_url;
    }

    public String getSd_url() {
        return sd_url;
    }

    public int getSafeStatus() {
        return status == null ? 0 : status;
    }

    public long getSafePublish_date() {
        return publish_date == null ? 0 : publish_date;
    }

    public int getSafeStudyProgress() {
        return study_progress == null ? -1 : study_progress;
    }
}
