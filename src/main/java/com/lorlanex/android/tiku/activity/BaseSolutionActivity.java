package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.question.SolutionHeader;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.SolutionFragment;
import com.lorlanex.android.tiku.model.DataToSolution;
import com.lorlanex.android.tiku.model.QuestionStatistic;
import com.lorlanex.android.tiku.model.view.ReportQuestionItem;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The solution pager of handed-in work (an exercise or a paper): one {@link SolutionFragment} per
 * solution in {@link #solutionList}, a header with the title and the page number, and an error
 * page when there is nothing to show. Subclasses read the handed-in work ({@link #dataToSolution}),
 * build the solutions and call {@link #initViewPager()}; pages whose question is not loaded yet ask
 * the subclass through {@link #loadQuestions(long)}. The statistics of all users are loaded with
 * {@link #loadStatistics(List)} and arrive in {@link #applyStatistics(HashMap)}.
 */
public abstract class BaseSolutionActivity extends BaseActivity {

    SolutionHeader headerSolution;
    ViewPager vpSolution;
    CryErrorPage mErrorPage;

    /** The number of pages kept on each side of the shown one (0 leaves the pager's default). */
    protected int pageCount;
    /** The handed-in work the solutions come from. */
    protected DataToSolution dataToSolution;
    /** The exercise or paper name shown in the header. */
    protected String title;
    /** The solutions shown, one page each. */
    protected List<SolutionWrapper> solutionList;
    /** The exercise mode the question views show the solutions in. */
    protected int solutionMode = 1;
    /** Whether the paper came with a course (bought in a package). */
    protected boolean isPackagesPaper;
    /** The pages alive, by position. */
    protected final Map<Integer, WeakReference<SolutionFragment>> fragmentRefs = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_act_solution);
        ButterKnife.bind(this);
        headerSolution.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vpSolution.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onSolutionShown(position);
            }
        });
    }

    /** The question box the solutions belong to (handed to the pages). */
    protected String getStorageKey() {
        return EduPrefStore.getInstance().getStorageKey(this);
    }

    /** The kind of work the solutions come from (3 an exercise, 4 a paper; 0 unknown). */
    protected int getPageType() {
        return 0;
    }

    /** The id of the work the solutions come from: the paper, or else the exercise. */
    protected String getPaperId() {
        if (dataToSolution != null && dataToSolution.homeinfo != null && dataToSolution.homeinfo.exerciseInfo != null) {
            return String.valueOf(dataToSolution.homeinfo.exerciseInfo.id);
        }
        return null;
    }

    /** Loads the question {@code questionId} (and those near it) for a page that lacks it. */
    protected void loadQuestions(long questionId) {
    }

    /**
     * Loads how all users fared on the items' questions, then calls
     * {@link #applyStatistics(HashMap)} (with an empty map when they could not be loaded: the
     * solutions show without them).
     */
    protected void loadStatistics(List<ReportQuestionItem> items) {
        List<Long> ids = new ArrayList<>();
        if (items != null) {
            for (ReportQuestionItem item : items) {
                ids.add(item.questionId);
            }
        }
        if (ids.isEmpty()) {
            applyStatistics(new HashMap<Long, QuestionStatistic>());
            return;
        }
        QuestionDataLoader.getInstance().getQuestionStatistics(this, this, ids,
                new IBaseLoadHandler<List<QuestionStatistic>>() {
                    @Override
                    public void onDataBack(List<QuestionStatistic> data) {
                        dismissLoading();
                        HashMap<Long, QuestionStatistic> map = new HashMap<>();
                        for (QuestionStatistic statistic : data) {
                            map.put(statistic.question_id, statistic);
                        }
                        applyStatistics(map);
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        dismissLoading();
                        applyStatistics(new HashMap<Long, QuestionStatistic>());
                    }
                });
    }

    /** Puts the statistics into the solutions and redraws the pages alive. */
    public void applyStatistics(HashMap<Long, QuestionStatistic> map) {
        if (solutionList == null || map == null) {
            return;
        }
        for (SolutionWrapper wrapper : solutionList) {
            QuestionStatistic statistic = map.get(wrapper.qId);
            if (statistic != null) {
                wrapper.statistic = statistic;
            }
        }
        refreshPages();
    }

    /** Shows the solutions of {@link #solutionList}, or the error page when there are none. */
    protected void initViewPager() {
        dismissLoading();
        if (solutionList == null || solutionList.isEmpty()) {
            showDataFail(DataFailType.DATA_EMPTY);
            return;
        }
        mErrorPage.show(false);
        headerSolution.setTitle(title);
        if (pageCount > 0) {
            vpSolution.setOffscreenPageLimit(pageCount);
        }
        fragmentRefs.clear();
        vpSolution.setAdapter(new SolutionPagerAdapter(getSupportFragmentManager()));
        onSolutionShown(vpSolution.getCurrentItem());
    }

    /** Shows the error page for a failure to load the solutions. */
    protected void showDataFail(DataFailType failType) {
        dismissLoading();
        mErrorPage.setErrorDest(failType == DataFailType.DATA_EMPTY
                ? getString(R.string.report_solution_empty) : failType.getMessage());
        mErrorPage.show(true);
    }

    private void onSolutionShown(int position) {
        if (solutionList == null || position < 0 || position >= solutionList.size()) {
            return;
        }
        SolutionWrapper wrapper = solutionList.get(position);
        headerSolution.setIndex(wrapper.index, wrapper.total);
        if (wrapper.question == null) {
            loadQuestions(wrapper.qId);
        }
    }

    private void refreshPages() {
        for (WeakReference<SolutionFragment> ref : fragmentRefs.values()) {
            SolutionFragment fragment = ref.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.refreshData();
            }
        }
    }

    private class SolutionPagerAdapter extends FragmentStatePagerAdapter {

        SolutionPagerAdapter(FragmentManager manager) {
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return SolutionFragment.newInstance(solutionList.get(position), position, solutionMode, true,
                    getStorageKey());
        }

        @Override
        public Object instantiateItem(android.view.ViewGroup container, int position) {
            SolutionFragment fragment = (SolutionFragment) super.instantiateItem(container, position);
            fragmentRefs.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        @Override
        public void destroyItem(android.view.ViewGroup container, int position, Object object) {
            fragmentRefs.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return solutionList == null ? 0 : solutionList.size();
        }
    }
}
