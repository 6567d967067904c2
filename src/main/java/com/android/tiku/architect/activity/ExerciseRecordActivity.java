/*
 * Shows the exercise record screen, a row of radio buttons above a ViewPager of record fragments,
 * with one tab for each home module configured for the current question box. onCreate inflates and
 * binds the views. initFragments then resolves the module list, sorts it by numeric id and builds
 * the fragment list and the radioButtons array in the same order, so a pager position and a button
 * index name the same tab. The two stay in step in both directions: checking a button moves the
 * pager through findButtonIndex, and a page change recolours and checks the matching button
 * through highlightButton.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.adapter.RecordViewPagerAdapter;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.ui.PagerIndicator.UnderlinePageIndicator;
import com.android.tiku.architect.frg.ChapterExerciseFragment;
import com.android.tiku.architect.frg.RealAndSimulateRecordFragment;
import com.android.tiku.architect.storage.HomeItemStorage;
import com.android.tiku.architect.storage.bean.HomeItem;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.PropertiesUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.health.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExerciseRecordActivity extends BaseActivity {
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @Bind(R.id.rg_group)
    RadioGroup mRadioGroup;
    @Bind(R.id.rb_chapter)
    RadioButton mRbChapter;
    @Bind(R.id.rb_simulate)
    RadioButton mRbSimulate;
    @Bind(R.id.rb_real)
    RadioButton mRbReal;
    @Bind(R.id.pager)
    ViewPager mViewPager;
    @Bind(R.id.indicator)
    UnderlinePageIndicator mIndicator;
    @Bind(R.id.rb_excellent)
    RadioButton mRbExcellent;

    private RecordViewPagerAdapter pagerAdapter;

    private List<BaseFragment> fragments;

    /**
     * Holds only the buttons for configured modules, index-aligned with fragments, and stays null
     * when initFragments returns early.
     */
    RadioButton[] radioButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exercise_record);
        ButterKnife.bind(this);
        initTitle();
        initFragments();
        initListeners();
    }

    private void initTitle() {
        mTvMiddleTitle.setText("练习记录");
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListeners() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the checked button's view id. A swipe also lands here, because
                // highlightButton calls setChecked, and setCurrentItem with the page already shown
                // leaves the pager where it is.
                int position = findButtonIndex(i);
                //高亮选中项
                highlightButton(radioButtons, position);
                mViewPager.setCurrentItem(position);
            }
        });
    }

    //高亮选中项
    private void highlightButton(RadioButton[] buttons, int index) {
        // Every button is first reset to the grey colour so that only the button at index ends up
        // blue. index must lie between 0 and buttons.length - 1.
        for (RadioButton button : buttons) {
            button.setTextColor(getResources().getColor(R.color.common_text_color_444444));
        }
        buttons[index].setTextColor(getResources().getColor(R.color.main_blue_0b86e5));
        buttons[index].setChecked(true);
    }

    /**
     * Resolves the home item id in up to three steps from home_item_id_config.properties, and each
     * step runs only when the earlier ones left the id empty. The first step looks up the current
     * question box id, the second looks up the key prefix joined with the legacy second category,
     * and the third looks up DEFAULT_KEY.
     */
    private List<HomeItem> getHomeItems() {
        //根据当前题库id获取首页模块id
        String currentBoxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(this);
        String homeItemId = null;
        if (!StringUtils.isEmpty(currentBoxId)) {
            homeItemId = PropertiesUtils.getInstance().loadProperties(this, "home_item_id_config.properties").getProperty(currentBoxId);
        }
        if (StringUtils.isEmpty(homeItemId)) {
            //未配置时按二级分类获取
            String category = EduPrefStore.getInstance().getLegacySecondCategory(this);
            // The key is getKeyPrefix() followed directly by the category, so a category C is
            // looked up as prefix + C.
            homeItemId = PropertiesUtils.getInstance().loadProperties(this, "home_item_id_config.properties").getProperty(PropertiesUtils.getInstance().getKeyPrefix() + category);
        }
        if (StringUtils.isEmpty(homeItemId)) {
            //仍未获取到时使用默认配置
            homeItemId = PropertiesUtils.getInstance().loadProperties(this, "home_item_id_config.properties").getProperty(PropertiesUtils.DEFAULT_KEY);
        }

        // The result may be null or empty, and initFragments checks for both.
        List<HomeItem> homeItems = HomeItemStorage.getInstance().loadHomeItems(homeItemId);
        return homeItems;
    }

    private void initFragments() {
        List<HomeItem> homeItems = getHomeItems();
        // With no items, no fragments, adapter, indicator or page listener are set up, and
        // radioButtons stays null.
        if (homeItems == null || homeItems.size() == 0) {
            return;
        }
        // Sorts in ascending order of the ids read as integers, so a non-numeric id throws
        // NumberFormatException. For example, ids "11", "2" and "5" sort to 2, 5, 11, and the tabs
        // come out as chapter, simulate, excellent.
        Collections.sort(homeItems, new Comparator<HomeItem>() {
            @Override
            public int compare(HomeItem lhs, HomeItem rhs) {
                if (Integer.parseInt(lhs.getId()) > Integer.parseInt(rhs.getId())) {
                    return 1;
                } else if (Integer.parseInt(lhs.getId()) < Integer.parseInt(rhs.getId())) {
                    return -1;
                }
                return 0;
            }
        });

        fragments = new ArrayList<>();
        List<RadioButton> buttons = new ArrayList<>();
        //根据首页模块id动态显示练习记录
        for (HomeItem homeItem : homeItems) {
            // Ids other than 2, 4, 5 and 11 add neither a fragment nor a button, which keeps the
            // two lists the same length.
            int id = Integer.parseInt(homeItem.getId());
            switch (id) {
                case 2:
                    fragments.add(new ChapterExerciseFragment());
                    buttons.add(mRbChapter);
                    mRbChapter.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    fragments.add(RealAndSimulateRecordFragment.newInstance(2));
                    buttons.add(mRbReal);
                    mRbReal.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    fragments.add(RealAndSimulateRecordFragment.newInstance(3));
                    buttons.add(mRbSimulate);
                    mRbSimulate.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    fragments.add(RealAndSimulateRecordFragment.newInstance(5));
                    buttons.add(mRbExcellent);
                    mRbExcellent.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // The buttons are copied in list order, so radioButtons[i] belongs to fragments.get(i).
        radioButtons = new RadioButton[buttons.size()];
        buttons.toArray(radioButtons);
        pagerAdapter = new RecordViewPagerAdapter(getFragmentManagerCompat(), mViewPager, fragments);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setFades(false);
        // When a page is selected, the button at the same index is highlighted and checked, which
        // keeps the radio row in step with swipes.
        mIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                highlightButton(radioButtons, position);
            }
        });
    }

    /**
     * A linear scan returns the index of the button whose view id matches, or -1 when no button in
     * radioButtons has that id.
     */
    private int findButtonIndex(int buttonId) {
        for (int i = 0; i < radioButtons.length; i++) {
            if (radioButtons[i].getId() == buttonId) {
                return i;
            }
        }
        return -1;
    }
}
