/*
 * Shows the worked solutions of a homework. The homework data is read from a disk cache entry
 * rather than from the Intent, and only the title comes from the Intent. After loading,
 * showQuestions turns the questions into report items and asks the base class to load statistics.
 * The base class then calls applyStatistics, which builds the solution list, filters it for type
 * 2, sets up the pager and, for type 1, jumps to a stored position. The disk cache is opened in
 * onCreate and closed in onDestroy.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorlanex.android.tiku.dataconverter.SolutionDataConverter;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.model.DataToSolution;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.QuestionStatistic;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.cache.SimpleDiskLruCache;

import java.util.HashMap;
import java.util.List;

/**
 * 作业解析页面
 */
public class HomeworkSolutionActivity extends BaseSolutionActivity {

    private SimpleDiskLruCache diskCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageCount = 4;
        // The cache is opened before loadSolution runs, since loadSolution reads from it.
        diskCache = SimpleDiskLruCache.newInstance(HomeworkSolutionActivity.this);
        loadSolution();
    }


    private void showQuestions() {
        List<Question> questionList = dataToSolution.homeinfo.questionList;
        // An empty question list shows the same empty-data state as missing data, and no
        // statistics are requested.
        if (questionList == null || questionList.size() == 0) {
            showDataFail(DataFailType.DATA_EMPTY);
            return;
        }
        showLoading();
        // convert to report items, then load their statistics
        loadStatistics(SolutionDataConverter.toReportQuestionItems(questionList));
    }

    @Override
    protected String getStorageKey() {
        return EduPrefStore.getInstance().getStorageKey(this);
    }

    private void loadSolution() {
        Intent intent = getIntent();
        // The cached entry under "solution_cache" may be absent, in which case dataToSolution is
        // null and the empty-data branch below is taken.
        dataToSolution = diskCache.getParcelable("solution_cache", DataToSolution.CREATOR);
        title = intent.getStringExtra("title");

        if (dataToSolution != null && dataToSolution.gridItems != null && dataToSolution.gridItems.size() > 0) {
            // The first grid group is renamed with the Intent's title, so that group is labelled
            // with the homework name.
            dataToSolution.gridItems.get(0).groupName = title;
        }

        if (dataToSolution != null && dataToSolution.homeinfo != null && dataToSolution.homeinfo.questionList != null) {
            showQuestions();
        } else {
            showDataFail(DataFailType.DATA_EMPTY);
        }
    }

    @Override
    protected int getPageType() {
        return 3;
    }

    @Override
    public void applyStatistics(HashMap<Long, QuestionStatistic> map) {
        // Questions are merged with the homework's answer details and the per-question statistics
        // map, which is keyed by question id, and each item is tagged with the title.
        solutionList = SolutionDataConverter.convertQuestions(dataToSolution.homeinfo.questionList,
                dataToSolution.homeworkAnswer.homeworkAnswerDetail, map, title);

        if (dataToSolution.type == 2) {
            // For type 2 only the questions whose ids are in wrongIds are kept, for example the
            // wrong answers alone.
            solutionList = SolutionDataConverter.filterByIds(solutionList, dataToSolution.wrongIds);
        }

        initViewPager();

        if (dataToSolution.type == 1) {
            // This runs after initViewPager so the pager already has its pages. The position
            // indexes the filtered list, since type 1 skips filtering.
            vpSolution.setCurrentItem(dataToSolution.position);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cache opened in onCreate.
        diskCache.close();
    }
}
