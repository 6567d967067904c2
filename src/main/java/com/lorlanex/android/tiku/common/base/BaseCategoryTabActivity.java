/*
 * Shows the current exam's question boxes as tabs over a ViewPager, with one fragment per box
 * supplied by the subclass through createFragment. onCreate inflates and binds the layout,
 * registers on EventBus, wires listeners and fills the pager from the boxes stored in preferences,
 * then selects the saved box or saves the first one as the default. Selecting a page with a
 * positive id saves that box and its category and posts ON_SWITCH_QUESTION_BOX, which this
 * activity also receives and uses to move to the saved box. ON_SWITCH_CATEGORY reloads the list
 * and rebuilds the adapter. Fragments get lazyLoad when created for the current page or when their
 * page is selected.
 */
package com.lorlanex.android.tiku.common.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.widgets.TitleBar;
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

public abstract class BaseCategoryTabActivity extends BaseActivity {

    /**
     * Bound by ButterKnife in onCreate, so all bound views are null before that; any custom layout
     * must contain every one of these ids.
     */
    @BindView(R.id.tab_layout)
    public TabLayout mTabLayout;
    @BindView(com.fenqile.fql_pay.R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(R.id.pager)
    public ViewPager mViewPager;
    @BindView(R.id.icon_add_category)
    RelativeLayout mIconAddCategory;
    @BindView(R.id.root_view)
    public View rootView;

    /**
     * A new adapter is created and set on every setupViewPager call.
     */
    protected ViewPagerFragmentAdapter pagerAdapter;

    /**
     * Loaded for the current exam and reassigned on each category switch; the adapter and the page
     * listener both read this field.
     */
    protected List<QuestionBox> questionBoxes;

    /**
     * Only values above 0 are used; the default -1 falls back to act_base_tab.
     */
    protected int getLayoutId() {
        return -1;
    }

    /**
     * true gives a 22 dp indicator margin, false gives 5 dp, applied to both sides.
     */
    protected boolean useLargeIndicatorMargin() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        } else {
            setContentView(R.layout.act_base_tab);
        }
        // Binding must come after setContentView and before setupListeners and setupViewPager,
        // which use the bound views at once.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setupListeners();
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered only after super.onDestroy has run.
        EventBus.getDefault().unregister(this);
    }

    private void setupListeners() {
        // The parent listener keeps the tab strip in step with swipes; the override also stores
        // the selection.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                List<QuestionBox> questionBoxes=BaseCategoryTabActivity.this.questionBoxes;
                // Boxes with an id of 0 or less are neither saved nor announced, but their
                // fragment is still lazy-loaded below. The posted event comes back to
                // onEventMainThread here and selects the same position again.
                if (questionBoxes.get(position).getId() > 0l) {
                    String id=String.valueOf(questionBoxes.get(position).getId());
                    EduPrefStore.getInstance().saveQuestionBoxId(getApplicationContext(),id );
                    EduPrefStore.getInstance().saveCategoryId(BaseCategoryTabActivity.this.getApplicationContext(),
                            questionBoxes.get(position).getCategory_id()+"");
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_SWITCH_QUESTION_BOX));
                }
                // getFragmentAt returns null until the adapter has created that page's fragment.
                if (pagerAdapter.getFragmentAt(position) != null) {
                    pagerAdapter.getFragmentAt(position).lazyLoad();
                }
            }
        });
        mIconAddCategory.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The stored exam id must parse as an int, or parseInt throws.
                EditSubjectActivity.start(BaseCategoryTabActivity.this,
                        Integer.parseInt(EduPrefStore.getInstance().getExamId(BaseCategoryTabActivity.this)),
                        EduPrefStore.getInstance().getHomeTitle(BaseCategoryTabActivity.this),false,false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setupViewPager() {
        // The exam id must parse as an int here as well; this method runs again on every category
        // switch.
        questionBoxes = EduPrefStore.getInstance().getQuestionBoxes(this,
                Integer.parseInt(EduPrefStore.getInstance().getExamId(this)));
        pagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        int indicatorMargin;
        if (useLargeIndicatorMargin()) {
            indicatorMargin = DpUtils.dp2px(this, 22);
        } else {
            indicatorMargin = DisplayUtils.dp2px(this, 5);
        }
        mTabLayout.setIndicatorMarginLeft(indicatorMargin);
        mTabLayout.setIndicatorMarginRight(indicatorMargin);
        String lastQuestionBox = EduPrefStore.getInstance().getQuestionBoxId(getApplicationContext());
        // Without a saved box, page 0 is shown and, when the list is non-empty, the first box and
        // its category are saved as the current ones.
        if (TextUtils.isEmpty(lastQuestionBox)) {
            mViewPager.setCurrentItem(0);
            if (questionBoxes != null && questionBoxes.size() > 0
                    && !TextUtils.isEmpty(String.valueOf(questionBoxes.get(0).getId()))) {
                String id=String.valueOf(questionBoxes.get(0).getId());
                EduPrefStore.getInstance().saveQuestionBoxId(getApplicationContext(),id);
                EduPrefStore.getInstance().saveCategoryId(getApplicationContext(),
                         questionBoxes.get(0).getCategory_id()+"");
            }
        } else {
            selectQuestionBox(lastQuestionBox);
        }
    }

    private void selectQuestionBox(String lastQuestionBox) {
        // Falls back to 0 when the list is empty or no id matches. Example: saved "42" and ids [7,
        // 42, 9] give index 1. The saved id must parse as a long.
        int curIndex = 0;

        if (questionBoxes != null && questionBoxes.size() > 0) {
            for (int i = 0; i < questionBoxes.size(); i++) {
                if (Long.parseLong(lastQuestionBox) == questionBoxes.get(i).getId()) {
                    curIndex = i;
                    break;
                }
            }
        }
        //设置当前item
        mViewPager.setCurrentItem(curIndex);
    }

    /**
     * Called by the adapter's getItem for each position that has no fragment in the fragment
     * manager yet.
     */
    protected abstract AppBaseFragment createFragment(QuestionBox box);

    protected void setTitleBarTitle(String title) {
        // Safe to call before binding; it does nothing while the title bar is null.
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    public void onEventMainThread(CommonMessage commonMessage) {
        // ON_SWITCH_CATEGORY rebuilds the whole pager; ON_SWITCH_QUESTION_BOX reselects the saved
        // box, including when this activity's own page listener posted the event.
        switch (commonMessage.type) {
            case ON_SWITCH_CATEGORY:
                setupViewPager();
                break;
            case ON_SWITCH_QUESTION_BOX:
                //切换题卡
                String lastQuestionBoxId = EduPrefStore.getInstance().getQuestionBoxId(getApplicationContext());
                selectQuestionBox(lastQuestionBoxId);
                break;
            default:
                break;
        }
    }

    protected AppBaseFragment getCurrentFragment() {
        // Null when the current page's fragment has not been created yet.
        return pagerAdapter.getFragmentAt(mViewPager.getCurrentItem());
    }

    private class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

        public ViewPagerFragmentAdapter(FragmentManager manager) {
            // With this behaviour only the current page's fragment reaches RESUMED; the others
            // stay at STARTED.
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public AppBaseFragment getFragmentAt(int position) {
            // Finds a fragment by a tag built from the pager's view id and the box id.
            String tag = AppBaseFragment.makeFragmentTag(mViewPager.getId(), getItemId(position));
            return (AppBaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        }

        @Override
        public int getCount() {
            // A null list shows no pages.
            return questionBoxes == null ? 0 : questionBoxes.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every existing fragment counts as removed when the data set changes, so pages are
            // rebuilt.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            AppBaseFragment fragment = createFragment(questionBoxes.get(position));
            // Loads a page created while already current at once, which covers a page shown
            // without a selection change.
            if (mViewPager.getCurrentItem() == position) {
                fragment.lazyLoad();
            }
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            if (questionBoxes == null || questionBoxes.isEmpty()) {
                // Box ids key the fragments, so a fragment follows its box rather than its
                // position; -1 when there are no boxes.
                return -1l;
            } else {
                return questionBoxes.get(position).getId();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title combines the short name of the box's category, looked up by category
            // id, with the box name.
            return Categories.getShortName(CategoriesStorage.getInstance().getCategoryById(questionBoxes.get(position).getCategory_id()), questionBoxes.get(position).getName());
        }
    }
}
