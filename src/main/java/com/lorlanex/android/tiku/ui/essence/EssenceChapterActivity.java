package com.lorlanex.android.tiku.ui.essence;

import android.content.Context;
import android.content.Intent;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.ui.chapterexercise.CategoryChapterExerciseActivity;

/**
 * The home page's "精华" feature: the chapter trees of the picked exam's question boxes, from the
 * first box, under its own title (the same screen as the chapter exercise, reached from its own
 * icon).
 */
public class EssenceChapterActivity extends CategoryChapterExerciseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, EssenceChapterActivity.class);
        intent.putExtra(EXTRA_TITLE, context.getString(R.string.essence_chapter_title));
        intent.putExtra(EXTRA_TAB_INDEX, 0);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
