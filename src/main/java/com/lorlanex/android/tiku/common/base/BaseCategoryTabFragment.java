/*
 * Builds a tab strip with one ViewPager page per question box of the category id stored in
 * EduPrefStore; subclasses supply each page through createFragment. onCreateView binds the views,
 * attaches the page listeners, then builds the tabs, because both later steps use the bound views.
 * The questionBoxes list and the adapter are shared by the listener, the adapter and the event
 * handler. Selecting a page writes the box and category ids back to EduPrefStore and posts
 * ON_SWITCH_QUESTION_BOX. A category-switch message rebuilds the whole tab set, and a box-switch
 * message moves to the saved box.
 */
package com.lorlanex.android.tiku.common.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.zaltenex.ghost.utils.DisplayUtils;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.storage.CategoriesStorage;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.selectcategory.editsubject.EditSubjectActivity;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.lorlanex.android.tiku.widgets.tablayout.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class BaseCategoryTabFragment extends AppBaseFragment {
    @BindView(R.id.pager)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.icon_add_category)
    RelativeLayout mIconAddCategory;
    @BindView(R.id.root_view)
    public View rootView;

    protected List<QuestionBox> questionBoxes;
    protected ViewPagerFragmentAdapter adapter;

    /**
     * Called by the adapter's getItem each time the pager needs a page fragment for a box that has
     * no existing fragment.
     */
    protected abstract AppBaseFragment createFragment(QuestionBox questionBox);

    protected int getLayoutId() {
        return R.layout.frg_base_category_tab;
    }

    /**
     * Returning true gives the tab indicator 22dp left and right margins instead of 5dp.
     */
    protected boolean useLargeIndicatorMargin() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout params are not applied from
        // a container.
        View view = inflater.inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        // The page listener is attached before setupTabs, so when setupTabs restores a saved box
        // by changing the current item, onPageSelected also runs for that page.
        setupPageListeners();
        setupTabs();
        return view;
    }

    private void setupPageListeners() {
        // setupTabs runs right after this and sets the limit to 2, so 2 is the value in effect
        // once onCreateView returns.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only boxes with a positive id are persisted and announced. Selecting a box with
                // id 0 or below still lazy-loads its page but leaves the saved ids unchanged.
                if (questionBoxes.get(position).getId() > 0) {
                    String id = String.valueOf(questionBoxes.get(position).getId());
                    EduPrefStore.getInstance().saveQuestionBoxId(getContext(), id);
                    EduPrefStore.getInstance().saveCategoryId(getContext(), questionBoxes.get(position).getCategory_id()+"");
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_SWITCH_QUESTION_BOX));
                }

                // The page fragment may not exist yet. In that case getItem calls lazyLoad itself
                // when it creates the fragment for the current position.
                if (adapter.getFragmentAt(position) != null)
                    adapter.getFragmentAt(position).lazyLoad();
            }
        });
        mIconAddCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
               // An empty stored category id is passed to the subject editor as 0.
               String categoryId = EduPrefStore.getInstance().getCategoryId(getContext());
               EditSubjectActivity.start(getActivity(), TextUtils.isEmpty(categoryId) ? 0 : Integer.parseInt(categoryId),
                       EduPrefStore.getInstance().getSelectedSubjectIds(getContext()), false, false);
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setupTabs() {
        // An empty stored category id falls back to "0" before parseInt; a non-numeric stored
        // value would make parseInt throw.
        String categoryId = EduPrefStore.getInstance().getCategoryId(getContext());
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = "0";
        }
        // The list may be null, and the adapter then reports zero pages.
        questionBoxes = EduPrefStore.getInstance().getQuestionBoxes(getContext(), Integer.parseInt(categoryId));

        // A new adapter is made on every call, so a category switch replaces every page rather
        // than updating the old adapter.
        adapter = new ViewPagerFragmentAdapter(getChildFragmentManager());

        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        int margin;
        // The two branches convert dp to pixels through different helper classes.
        if (useLargeIndicatorMargin()) {
            margin = DpUtils.dp2px(getContext(), 22.0F);
        } else {
            margin = DisplayUtils.dp2px(getContext(), 5.0F);
        }
        mTabLayout.setIndicatorMarginLeft(margin);
        mTabLayout.setIndicatorMarginRight(margin);
        // With no saved box, the first page is shown and the first box's id and category id are
        // saved, so later reads of EduPrefStore find a selection.
        String questionBoxId = EduPrefStore.getInstance().getQuestionBoxId(getContext());
        if (TextUtils.isEmpty(questionBoxId)) {
            mViewPager.setCurrentItem(0);
            if (questionBoxes != null && questionBoxes.size() > 0) {
                if (TextUtils.isEmpty(String.valueOf(questionBoxes.get(0).getId()))) {
                    return;
                }
                String id = String.valueOf(questionBoxes.get(0).getId());
                EduPrefStore.getInstance().saveQuestionBoxId(getContext(), id);
                EduPrefStore.getInstance().saveCategoryId(getContext(),  questionBoxes.get(0).getCategory_id()+"");
            }
        } else {
            // A saved box id is mapped back to its page index; an id not in the list lands on page
            // 0.
            selectQuestionBox(questionBoxId);
        }
    }

    /**
     * ON_SWITCH_CATEGORY rebuilds the tabs from the newly stored category. ON_SWITCH_QUESTION_BOX
     * re-reads the saved box id and moves the pager to it. Any other message type is ignored.
     */
    public void onEventMainThread(CommonMessage message) {
        switch (message.type) {
            case ON_SWITCH_CATEGORY:
                setupTabs();
                break;
            case ON_SWITCH_QUESTION_BOX:
                String id = EduPrefStore.getInstance().getQuestionBoxId(getContext());
                selectQuestionBox(id);
                break;
        }
    }

    /**
     * Pages are keyed by question box id, not by position, and every page is treated as stale when
     * the data changes.
     */
    private class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

        public ViewPagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Finds an already-added page fragment in the child FragmentManager by a tag built from
         * the pager id and the box id at that position. Returns null if none has been added.
         */
        public AppBaseFragment getFragmentAt(int position) {
            String tag = AppBaseFragment.makeFragmentTag(mViewPager.getId(), getItemId(position));
            return (AppBaseFragment) getChildFragmentManager().findFragmentByTag(tag);
        }

        @Override
        public int getCount() {
            return questionBoxes == null ? 0 : questionBoxes.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A page created while it is already the current item gets no onPageSelected call (for
            // example page 0 on first show), so it is lazy-loaded here.
            AppBaseFragment fragment = createFragment(questionBoxes.get(position));
            if (mViewPager.getCurrentItem() == position) {
                fragment.lazyLoad();
            }
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter reuses fragments by this id. For example, a box with id 25
            // keeps its fragment even if a rebuilt list moves it from position 1 to position 3.
            return questionBoxes.get(position).getId();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title combines the box's category, looked up by its category id, with the
            // box name.
            return Categories.getShortName(
                    CategoriesStorage.getInstance().getCategoryById(questionBoxes.get(position).getCategory_id()),
                    questionBoxes.get(position).getName());
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and re-instantiate every page whenever the
            // adapter data changes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return (AppBaseFragment) super.instantiateItem(container, position);
        }
    }

    /**
     * Linear search for the box whose id equals the given string parsed as a long. For example,
     * ids [11, 25, 40] and "25" give position 1, and "99" gives the default 0. A null list leaves
     * the pager untouched.
     */
    private void selectQuestionBox(String questionBoxId) {
        int position = 0;
        if (questionBoxes != null) {
            for (int i=0; i<questionBoxes.size(); i++) {
                if (Long.valueOf(questionBoxId).longValue() == questionBoxes.get(i).getId().longValue()) {
                    position = i;
                    break;
                }
            }
            mViewPager.setCurrentItem(position);
        }
    }
}
