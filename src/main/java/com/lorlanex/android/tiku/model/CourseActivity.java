package com.lorlanex.android.tiku.model;

import android.content.Context;

import com.lorlanex.android.tiku.utils.AppRedirecter;

/**
 * A recommended activity on the home page: name, picture ({@code img}) and the link it opens.
 */
public class CourseActivity {
    public int id;
    public String name;
    public String img;
    public String url;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    /**
     * Opens the activity's link; {@code name}, {@code page}, {@code seat} and {@code position}
     * say where it was tapped.
     */
    public void jump(Context context, String name, String page, String seat, String position) {
        AppRedirecter.redirect(context, url, null, page, seat + ":" + name, position);
    }
}
