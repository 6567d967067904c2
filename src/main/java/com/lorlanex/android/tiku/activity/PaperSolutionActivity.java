/*
 * Shows answers and explanations for a finished paper, built from a DataToSolution read back from
 * the disk cache. onCreate sets the mode and runs loadSolution. That method builds the solution
 * list and a map of wrappers keyed by question id, optionally narrows the list to wrong questions,
 * and hands the ids to a QuestionLoader. questionsHandler merges loaded questions into the
 * wrappers, then asks each live fragment to refresh. Any exception during setup is logged,
 * reported on the EventBus and closes the screen.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;

import com.lorlanex.android.tiku.common.message.ReportPaperMessage;
import com.lorlanex.android.tiku.dataconverter.SolutionDataConverter;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.dataloader.question.QuestionLoader;
import com.lorlanex.android.tiku.frg.SolutionFragment;
import com.lorlanex.android.tiku.model.DataToSolution;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.lorlanex.android.tiku.utils.cache.SimpleDiskLruCache;
import com.lorlanex.android.tiku.utils.local_log.LocalLog;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class PaperSolutionActivity extends BaseSolutionActivity {

    /**
     * 组装好的答案信息, 用于填充到SolutionFragment
     */
    private Map<Long, SolutionWrapper> solutionWrappers;

    /**
     * Created in loadSolution; loadQuestions depends on it, so setup must have finished before the
     * pager asks for questions.
     */
    private QuestionLoader questionLoader;

    /**
     * Shows the loading indicator, then requests the question at this position; the result comes
     * back through questionsHandler, which hides the indicator.
     */
    @Override
    protected void loadQuestions(long position) {
        showLoading();
        questionLoader.loadQuestion(position);
    }

    @Override
    protected String getPaperId() {
        return dataToSolution.paperContent.paper_info.id;
    }

    @Override
    protected int getPageType() {
        return 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        solutionMode = 5;
        // Any exception from reading or converting the cached data lands here. It is logged
        // locally and to YLog, reported as a parcelable transfer failure, and the screen closes.
        try {
            loadSolution();
        } catch (Exception e) {
            LocalLog.e(this, "PaperSolutionActivity error!!");
            YLog.error(this, e);
            EventBus.getDefault().post(new ReportPaperMessage(ReportPaperMessage.Type.ON_TRANSMIT_PARCELABLE_FAIL));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadSolution() {
        isPackagesPaper = getIntent().getBooleanExtra("isPackagesPaper", false);
        // The solution data is read from the disk cache under solution_cache rather than from the
        // intent, and the cache is closed right after reading.
        SimpleDiskLruCache cache = SimpleDiskLruCache.newInstance(this);
        dataToSolution = cache.getParcelable("solution_cache", DataToSolution.CREATOR);
        cache.close();
        DataToSolution solution = dataToSolution;
        // Building solutions needs both the paper and the user's answers; if either is missing,
        // the empty-data state is shown.
        if (solution.paperContent == null || solution.paperUserAnswer == null) {
            showDataFail(DataFailType.DATA_EMPTY);
            return;
        }
        title = solution.paperContent.paper_info.title;
        List questionIds = SolutionDataConverter.getQuestionIds(solution.paperContent.question_list.group_list);
        // buildSolutions returns two results packed in an array: index 0 is the solution list, and
        // index 1 the wrappers keyed by question id.
        Object[] params = SolutionDataConverter.buildSolutions(questionIds, dataToSolution.paperUserAnswer, title);
        solutionList = (List) params[0];
        solutionWrappers = (Map<Long, SolutionWrapper>) params[1];
        if (solutionList == null || solutionList.size() <= 0) {
            showDataFail(DataFailType.DATA_EMPTY);
            return;
        }

        List ids = questionIds;

        // 只看错题时仅加载错题
        if (solution.type == 2) {
            // The loader and the list get only the wrong ids, while solutionWrappers still holds
            // entries for every question.
            ids = solution.wrongIds;
            solutionList = SolutionDataConverter.filterByIds(solutionList, ids);
        }

        int cacheCount = 20;
        questionLoader = new QuestionLoader(this, this, ids, cacheCount, questionsHandler);
        initViewPager();
        // Type 1 opens at the stored position; for other types the current item is not changed
        // here.
        if (solution.type == 1) {
            vpSolution.setCurrentItem(solution.position);
        }
    }

    /**
     * Built when the activity is constructed, so it already exists when loadSolution passes it to
     * the loader. A null or empty result is treated as a failure, which only hides the loading
     * indicator.
     */
    private IBaseLoadHandler questionsHandler = new IBaseLoadHandler() {
        @Override
        public void onDataBack(Object resultData) {
            List list = (List) resultData;
            if (list == null || list.size() == 0) {
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }
            dismissLoading();
            // Questions are merged into the shared wrappers first, so fragments that refresh
            // afterwards read the filled data.
            SolutionDataConverter.fillQuestions(solutionWrappers, list, dataToSolution.paperUserAnswer);
            refreshFragments();
        }

        @Override
        public void onDataFail(DataFailType failType) {
            dismissLoading();
        }
    };

    /**
     * Only fragments whose reference is still set and that are attached get refreshed; the rest
     * are skipped.
     */
    private void refreshFragments() {
        if (fragmentRefs.size() == 0) {
            return;
        }
        Set<Integer> set = fragmentRefs.keySet();
        for (int position : set) {
            SolutionFragment fragment = fragmentRefs.get(position).get();
            if (fragment != null && fragment.isAdded()) {
                fragment.refreshData();
            }
        }
    }
}
