/*
 * Shows a pager of questions picked by id, each with its answer and analysis, and lets the user
 * add the shown question to the favourites or remove it. onCreate reads the ids and loads the
 * questions. buildQuestionWrappers turns them into one page each, in the order of the ids. Only
 * after the adapter is set is the favourite status asked for. collectStatusMap is filled by that
 * load and by each successful toggle, and decides the header's favourite button for the page shown
 * whenever the page changes or the map does.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.QuestionLayout;
import com.lorlanex.android.tiku.common.ui.question.CollectionHeader;
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.PageSeekDialogFragment;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The question pager of a list of questions given by id (the user's favourites, wrong questions or
 * destroyed wrong questions): each page shows a question with its answer and analysis. The header
 * adds the current question to the favourites or removes it, and jumps to a page.
 */
public class CollectionActivity extends BaseActivity implements CollectionHeader.OnViewClickListener {

    @BindView(R.id.header_solution)
    CollectionHeader headerSolution;
    @BindView(R.id.vp_solution)
    ViewPager vpSolution;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;

    /**
     * Ids from the "question_ids" extra, possibly null; their order is the order of the pages.
     */
    private long[] questionIds;
    /**
     * The pages; the adapter reads its count and items straight from this list, and only
     * buildQuestionWrappers refills it.
     */
    private final List<QuestionWrapper> questionWrappers = new ArrayList<>();
    /**
     * Favourite state by question id; an id missing here reads as not a favourite, both in
     * updateCollect and in onMiddleLeftClick.
     */
    private final Map<Long, Boolean> collectStatusMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collection);
        ButterKnife.bind(this);
        questionIds = getIntent().getLongArrayExtra("question_ids");
        headerSolution.setOnViewClickListener(this);
        vpSolution.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCollect(position);
            }
        });
        // The ids are read just above, so the load can check them; with no ids the error page
        // shows and nothing is requested.
        loadQuestions();
    }

    private void loadQuestions() {
        if (questionIds == null || questionIds.length == 0) {
            showError(getString(R.string.common_no_content));
            return;
        }
        long categoryId;
        // Long.parseLong throws NumberFormatException for a null or non-numeric stored value, so
        // both cases fall back to category 0.
        try {
            categoryId = Long.parseLong(EduPrefStore.getInstance().getCategoryId(this));
        } catch (NumberFormatException e) {
            categoryId = 0;
        }
        showLoading();
        QuestionDataLoader.getInstance().getQuestionsByIds(this, this, new IBaseLoadHandler<List<Question>>() {
            @Override
            public void onDataBack(List<Question> questions) {
                dismissLoading();
                // Questions the server did not return are dropped, so an answer with none of the
                // asked ids ends on the empty error page just below.
                buildQuestionWrappers(questions);
                if (questionWrappers.isEmpty()) {
                    showError(getString(R.string.common_no_content));
                    return;
                }
                mErrorPage.show(false);
                vpSolution.setAdapter(new PageAdapter(getSupportFragmentManager()));
                // Runs after the adapter is set, so getCurrentItem in its callback names a real
                // page.
                loadCollectStatus();
            }

            @Override
            public void onDataFail(DataFailType failType) {
                dismissLoading();
                showError(getString(R.string.common_no_net));
            }
        }, categoryId, questionIds);
    }

    /** One page per question, in the order of the ids asked for; every page shows its answer. */
    private void buildQuestionWrappers(List<Question> questions) {
        questionWrappers.clear();
        if (questions == null) {
            return;
        }
        Map<Long, Question> byId = new HashMap<>();
        for (Question question : questions) {
            byId.put(question.id, question);
        }
        // Numbers topics across all questions: two questions with 2 and 3 topics give their topics
        // 1, 2 and 3, 4, 5.
        int topicIndex = 1;
        for (long id : questionIds) {
            Question question = byId.get(id);
            if (question == null) {
                continue;
            }
            ExerciseDataConverter.convertQuestion(question);
            QuestionWrapper wrapper = new QuestionWrapper();
            wrapper.question = question;
            wrapper.questionId = question.id;
            // One-based position among the pages built; skipped ids leave no gap, so the third
            // found question gets 3 even if an earlier id was missing.
            wrapper.startTopicIndex = questionWrappers.size() + 1;
            wrapper.isShowAnswer = 1;
            wrapper.answers = new ArrayList<>();
            if (question.topic_list != null) {
                for (Question.Topic topic : question.topic_list) {
                    QuestionWrapper.Answer answer = new QuestionWrapper.Answer();
                    answer.topicId = topic.id;
                    answer.questionId = question.id;
                    answer.questionIndex = topicIndex++;
                    answer.qtype = topic.qtype;
                    answer.optionAnswers = new ArrayList<>();
                    // One blank slot per option, and at least one: 4 options give 4 slots, a null
                    // or empty option list gives 1.
                    answer.blankAnswers = new String[topic.option_list == null || topic.option_list.isEmpty()
                            ? 1 : topic.option_list.size()];
                    wrapper.answers.add(answer);
                }
            }
            questionWrappers.add(wrapper);
        }
        // The total is only known once every id has been tried, so it is set in a second pass.
        for (QuestionWrapper wrapper : questionWrappers) {
            wrapper.topicTotalCount = questionWrappers.size();
            // The same "title" extra goes to every page and may be null.
            wrapper.titleName = getIntent().getStringExtra("title");
        }
    }

    private void showError(String text) {
        mErrorPage.setErrorDest(text);
        mErrorPage.show(true);
    }

    /** Asks the server which of the questions are favourites, for the header's button. */
    private void loadCollectStatus() {
        // Ids in page order; the server's answer is matched by id, so the order is not relied on.
        long[] ids = new long[questionWrappers.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = questionWrappers.get(i).questionId;
        }
        CommonDataLoader.getInstance().loadCollectStatus(this, this, ids, new IBaseLoadHandler<Map<Long, Boolean>>() {
            @Override
            public void onDataBack(Map<Long, Boolean> status) {
                // On failure or a null map nothing changes, and every page keeps showing the
                // question as not a favourite.
                if (status != null) {
                    collectStatusMap.putAll(status);
                    updateCollect(vpSolution.getCurrentItem());
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
            }
        });
    }

    private void updateCollect(int position) {
        if (position < 0 || position >= questionWrappers.size()) {
            return;
        }
        Boolean collected = collectStatusMap.get(questionWrappers.get(position).questionId);
        // A null entry counts as false, which also avoids unboxing null.
        headerSolution.setCollect(collected != null && collected);
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    /** Adds the current question to the favourites or removes it (server states 0 add, 1 remove). */
    @Override
    public void onMiddleLeftClick(View v) {
        int current = vpSolution.getCurrentItem();
        if (current < 0 || current >= questionWrappers.size()) {
            return;
        }
        final long qId = questionWrappers.get(current).questionId;
        Boolean collected = collectStatusMap.get(qId);
        // No entry or false means the click adds; the server gets state 0 to add, 1 to remove.
        final boolean collect = collected == null || !collected;
        CommonDataLoader.getInstance().addOrDeleteCollect(this, this, UserHelper.getUserPassport(this),
                String.valueOf(qId), String.valueOf(collect ? 0 : 1), new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object data) {
                        // The map is updated only once the server agrees, so a failed request
                        // leaves the old state.
                        collectStatusMap.put(qId, collect);
                        ToastUtil.showMessage(CollectionActivity.this,
                                getString(collect ? R.string.favorite : R.string.unfavorite));
                        // The user may have paged away while the request ran, so the header
                        // changes only if the shown page is still that question; the map is
                        // updated either way.
                        int index = vpSolution.getCurrentItem();
                        if (index < questionWrappers.size() && questionWrappers.get(index).questionId == qId) {
                            headerSolution.setCollect(collect);
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        ToastUtil.showMessage(CollectionActivity.this, getString(R.string.common_no_net));
                    }
                });
    }

    @Override
    public void onMiddleMiddleClick(View v) {
    }

    /** Jumps to a page picked in the page-seek dialog. */
    @Override
    public void onMiddleRightClick(View v) {
        if (vpSolution.getAdapter() == null) {
            return;
        }
        // A dialog already added under this tag is reused, so repeated clicks don't stack a second
        // one.
        PageSeekDialogFragment dialog = (PageSeekDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(PageSeekDialogFragment.class.getSimpleName());
        if (dialog == null) {
            dialog = new PageSeekDialogFragment();
            dialog.setArguments(PageSeekDialogFragment.newArguments(vpSolution.getAdapter().getCount(),
                    vpSolution.getCurrentItem(), getViewCenterX(headerSolution.getMiddleRightView())));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, PageSeekDialogFragment.class.getSimpleName());
            transaction.commit();
            // Runs the add at once, so the dialog is attached before the listener is set below.
            getSupportFragmentManager().executePendingTransactions();
        }
        // Set on both a new and a reused dialog.
        dialog.setListener(new PageSeekDialogFragment.PageSeekListener() {
            @Override
            public void onSeekTo(int page) {
                // Pages outside the adapter's range are ignored.
                if (page >= 0 && page < vpSolution.getAdapter().getCount()) {
                    vpSolution.setCurrentItem(page);
                }
            }
        });
    }

    @Override
    public void onRightClick(View v) {
    }

    private int getViewCenterX(View view) {
        int[] location = new int[2];
        // Window coordinates: a view whose left edge is at 300 and width is 80 gives 340.
        view.getLocationInWindow(location);
        return location[0] + view.getMeasuredWidth() / 2;
    }

    private class PageAdapter extends FragmentStatePagerAdapter {

        PageAdapter(FragmentManager manager) {
            // Only the page on screen is resumed; the pages kept beside it stay started.
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return SolutionPageFragment.newInstance(questionWrappers.get(position));
        }

        @Override
        public int getCount() {
            return questionWrappers.size();
        }
    }

    /** One page: a question with its answer and analysis shown. */
    public static class SolutionPageFragment extends AppBaseFragment {

        /**
         * The page's question, read back from the arguments in onCreate.
         */
        private QuestionWrapper wrapper;
        private QuestionLayout questionLayout;

        static SolutionPageFragment newInstance(QuestionWrapper wrapper) {
            Bundle args = new Bundle();
            args.putParcelable("questionWrapper", wrapper);
            SolutionPageFragment fragment = new SolutionPageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                // With no arguments the wrapper stays null and is passed on to the layout as is.
                wrapper = getArguments().getParcelable("questionWrapper");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.frg_question, container, false);
            questionLayout = view.findViewById(R.id.rlyt_question_layout);
            questionLayout.setiEnvironment(this);
            // The layout takes the fragment both as its environment and as the owner of the model.
            questionLayout.setModel(this, wrapper, QuestionLayout.MODE_RECITE);
            return view;
        }

        @Override
        public void applyTheme() {
            super.applyTheme();
            // A theme change before the view exists only reaches the base class.
            if (questionLayout != null) {
                questionLayout.applyTheme();
            }
        }
    }
}
