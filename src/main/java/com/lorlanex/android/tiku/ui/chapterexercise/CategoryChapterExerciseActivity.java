/*
 * Shows the chapter exercise as tabs over the question boxes stored for the user's second
 * category, each page a ChapterExerciseFragmentV3 built from the box's id and category id.
 * onCreate reads the boxes from EduPrefStore and shows an empty view when there are none;
 * otherwise it wires a pager adapter to the tab layout and jumps to the requested tab. The adapter
 * reads the same questionBoxes list, so that list must be filled before the adapter is set.
 */
package com.lorlanex.android.tiku.ui.chapterexercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.health.R;
import com.google.android.material.tabs.TabLayout;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapter exercise of the picked exam: one tab per question box the user chose (the order of the
 * home page's chapter-record pages), each showing that box's chapter tree
 * ({@link ChapterExerciseFragmentV3}); opens on the tab asked for.
 */
public class CategoryChapterExerciseActivity extends BaseActivity {

    protected static final String EXTRA_TITLE = "title";
    protected static final String EXTRA_TAB_INDEX = "tab_index";

    private final List<QuestionBox> questionBoxes = new ArrayList<>();

    /** Opens the chapter exercise titled {@code title} on the tab of the {@code tabIndex}-th question box. */
    public static void start(Context context, String title, int tabIndex) {
        Intent intent = new Intent(context, CategoryChapterExerciseActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TAB_INDEX, tabIndex);
        // Starting an activity from a non-Activity context, such as the application, needs
        // NEW_TASK or startActivity fails.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category_chapter_exercise);
        TextView back = findViewById(R.id.tv_arrow_title);
        TextView title = findViewById(R.id.tv_middle_title);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        TextView emptyView = findViewById(R.id.tv_empty);

        back.setOnClickListener(v -> onBackPressed());
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));

        String secondCategory = EduPrefStore.getInstance().getSecondCategoryStr(this);
        // An empty stored category string means no category is picked; parseInt would throw on it,
        // so it is skipped and the empty view shows.
        if (!secondCategory.isEmpty()) {
            questionBoxes.addAll(EduPrefStore.getInstance().getQuestionBoxes(this, Integer.parseInt(secondCategory)));
        }
        // With no boxes, the tabs and pager are hidden and setup stops, so no adapter is ever
        // attached.
        if (questionBoxes.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            return;
        }
        viewPager.setAdapter(new BoxPagerAdapter());
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        // A single box needs no tab strip, so the tabs show only for two or more boxes.
        tabLayout.setVisibility(questionBoxes.size() > 1 ? View.VISIBLE : View.GONE);
        int tabIndex = getIntent().getIntExtra(EXTRA_TAB_INDEX, 0);
        // Index 0 is already the pager's default, so only 1 to size-1 moves it; with 3 boxes, tab
        // index 2 opens the third box and 5 stays on the first.
        if (tabIndex > 0 && tabIndex < questionBoxes.size()) {
            viewPager.setCurrentItem(tabIndex, false);
        }
    }

    /** One chapter tree per question box. */
    private class BoxPagerAdapter extends FragmentPagerAdapter {

        BoxPagerAdapter() {
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
            // state; the kept offscreen neighbour stays merely started.
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            QuestionBox box = questionBoxes.get(position);
            // A box with no category id gets 0 instead of failing when a null Long is unboxed.
            Long categoryId = box.getCategory_id();
            return ChapterExerciseFragmentV3.newInstance(box.getId(),
                    categoryId == null ? 0 : categoryId.intValue());
        }

        @Override
        public int getCount() {
            return questionBoxes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return questionBoxes.get(position).getName();
        }
    }
}
