package com.edu24.data.models;

import com.lorlanex.android.tiku.model.DBLesson;

/** A lesson's details as the server answers them. */
public class LessonDetailModel {

    public DBLesson lesson;
}
