/*
 * Opens the live-lesson list of one exam category. start() puts the category id into an intent,
 * and onCreate reads it back to build the list fragment under a fixed title.
 */
package com.lorlanex.android.tiku.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.databinding.ActivityCategoryLiveListBinding;

/**
 * The live lessons of one exam category ("more" on the home feed's live section): a title bar over
 * {@link CategoryLiveListFragment} in the layout's container.
 */
public class CategoryLiveListActivity extends BaseActivity {

    /**
     * Key shared by start and onCreate, so both must use this constant.
     */
    private static final String EXTRA_SECOND_CATEGORY_ID = "extra_second_category_id";

    public static void start(Context context, int secondCategoryId) {
        Intent intent = new Intent(context, CategoryLiveListActivity.class);
        intent.putExtra(EXTRA_SECOND_CATEGORY_ID, secondCategoryId);
        // NEW_TASK lets start be called from a context that is not an activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCategoryLiveListBinding binding = ActivityCategoryLiveListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.live_category_list_title));
        // On recreation the fragment manager restores the fragment already in the container, and
        // adding it again would stack a second list over it.
        if (savedInstanceState == null) {
            // A missing extra gives 0, which is passed on unchanged as the category id.
            int secondCategoryId = getIntent().getIntExtra(EXTRA_SECOND_CATEGORY_ID, 0);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, CategoryLiveListFragment.newInstance(secondCategoryId))
                    .commit();
        }
    }
}
