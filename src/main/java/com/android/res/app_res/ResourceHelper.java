package com.android.res.app_res;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** The data files bundled with the app, under {@link #RES_DIR} of its assets. */
public final class ResourceHelper {

    public static final String RES_DIR = "app_res";
    /** The boutique courses: a JSON list. */
    public static final String EXCELLENT_COURSE_FILE = "excellent_course.json";

    private ResourceHelper() {
    }

    public static InputStream openResource(Context context, String path) throws IOException {
        return context.getAssets().open(path);
    }
}
