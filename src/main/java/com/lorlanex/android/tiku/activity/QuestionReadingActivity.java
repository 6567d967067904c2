/*
 * Shows read-only pages for a set of questions given by id. start puts the ids under
 * "questionIds", and onCreate reads them, hides the bottom bar and requests the questions for the
 * stored category. On success, showQuestions wraps each question into the inherited
 * questionWrappers list with answers shown, and initPager then attaches an adapter that creates
 * one QuestionFragment per wrapper. initPager must run after showQuestions, because the adapter's
 * count and pages read questionWrappers directly.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.QuestionFragment;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

import java.util.ArrayList;
import java.util.List;

public class QuestionReadingActivity extends BaseQuestionActivity {
    /**
     * Comes from the "questionIds" extra; if it is null, loadQuestions sends no request.
     */
    private long[] questionIds;
    QuestionAdapter adapter;

    /**
     * The bottom-bar click callbacks are empty because the bottom bar is hidden in onCreate.
     */
    @Override
    public void onFirstClick() {

    }

    @Override
    public void onThirdClick() {

    }

    @Override
    public void onLastClick() {

    }

    private void initPager(){

        // The inherited questionTitle is given to every page through the adapter.
        adapter = new QuestionAdapter(getSupportFragmentManager(), questionTitle);
        practicesViewPager.setAdapter(adapter);
        practicesViewPager.setCurrentItem(0);

        practicesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onPagerScrolled();
            }

            @Override
            public void onPageSelected(int position) {
                // Skips page events that arrive before questionWrappers has been filled.
                if (adapter == null || questionWrappers == null || questionWrappers.size() == 0) {
                    return;
                }

                QuestionWrapper qw = questionWrappers.get(position);
                // The first selected page with a wrapper makes the header available; later pages
                // find it already set.
                if (qw != null && !practicesHeader.available) {
                    practicesHeader.setAvailable(true);
                }
                onQuestionSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected long getCategoryId() {
        // The stored category id string is parsed to a long here; a non-numeric value would throw
        // NumberFormatException.
        return Long.parseLong(EduPrefStore.getInstance().getCategoryId(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        questionIds = getIntent().getLongArrayExtra("questionIds");
        // The bottom bar and its divider are hidden because this screen only shows questions and
        // their answers.
        mBottomBar.setVisibility(View.GONE);
        mBottomBarTopDivider.setVisibility(View.GONE);

        showLoading();
        loadQuestions(questionIds);
    }

    /**
     * The page count is the current size of questionWrappers, so the adapter must not be set
     * before the list is filled.
     */
    private class QuestionAdapter extends FragmentPagerAdapter {
        private final String title;

        public QuestionAdapter(FragmentManager fm, String title) {
            super(fm);
            this.title = title;
        }

        @Override
        public int getCount() {
            return questionWrappers.size();
        }

        @Override
        public Fragment getItem(int position) {
            QuestionWrapper questionWrapper = questionWrappers.get(position);

            // The question map is rebuilt only when it lacks this wrapper's question id.
            if (!questionMap.containsKey(questionWrapper.questionId)) {
                updateQuestionMap();
            }

            // Overwrites each question's own title with the screen title before its fragment is
            // created.
            questionWrapper.question.title = title;
            QuestionFragment questionFragment = QuestionFragment.newInstance(
                    questionWrapper);
            questionFragment.setQuestionEventListener(questionEventListener);
            return questionFragment;
        }

    }

    public static void start(Context context, long[] questionIds) {
        Intent intent = new Intent(context, QuestionReadingActivity.class);
        intent.putExtra("questionIds", questionIds);
        context.startActivity(intent);
    }

    private void loadQuestions(long[] questionIds) {
        if (questionIds == null) return;
        IBaseLoadHandler handler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                // Loading is dismissed on both paths; an empty result leaves the pager without an
                // adapter.
                dismissLoading();
                List<Question> questions = (List<Question>) object;
                if (questions != null && questions.size() > 0) {
                    showQuestions(questions);
                    initPager();
                }
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                dismissLoading();
            }
        };
        // The same stored category id is parsed as an int here, while getCategoryId parses it as a
        // long.
        QuestionDataLoader.getInstance().getQuestionsByIds(this, this, handler, Integer.parseInt(EduPrefStore.getInstance().getCategoryId(this)), questionIds);
    }

    /**
     * 初始化统一属性
     *
     * @see #questionWrappers
     */
    private void showQuestions(List<Question> questions) {
        if (questions == null || questions.size() <= 0) {
            return;
        }

        // Every wrapper gets the number of root questions as topicTotalCount.
        int externalQuestionCount = questions.size();
        // questionCount numbers topics across all questions, while questionIndex numbers the root
        // questions. For example, questions with 3 and 2 topics give topic numbers 1–3 and 4–5,
        // and startTopicIndex values 1 and 2.
        int questionCount = 1;
        int questionIndex = 1;
        for (Question rootQuestion : questions) {
            QuestionWrapper questionWrapper = new QuestionWrapper();
            // Each question is converted in place before it is stored in its wrapper.
            ExerciseDataConverter.convertQuestion(rootQuestion);
            questionWrapper.question = rootQuestion;
            questionWrapper.questionId = rootQuestion.id;
            questionWrapper.startTopicIndex = questionIndex;
            questionWrapper.answers = new ArrayList<QuestionWrapper.Answer>();
            questionWrapper.topicTotalCount = externalQuestionCount;
            // Answers are shown, but the user's answer result is not.
            questionWrapper.isShowAnswer = 1;
            questionWrapper.isShowUserAnswerResult = false;
            List<Question.Topic> topics = rootQuestion.topic_list;
            if (topics != null && topics.size() > 0) {
                for (Question.Topic question : topics) {
                    QuestionWrapper.Answer answer = new QuestionWrapper.Answer();
                    answer.topicId = question.id;
                    answer.questionId = rootQuestion.id;
                    answer.questionIndex = questionCount;
                    answer.qtype = question.qtype;
                    answer.optionAnswers = new ArrayList<>();
                    List<Question.Option> options = question.option_list;
                    // There is one blank slot per option, or a single slot when there are none.
                    // For example, 4 options give 4 slots and a null option list gives 1.
                    answer.blankAnswers = new String[options != null && !options.isEmpty() ? question.option_list.size() : 1];
                    questionWrapper.answers.add(answer);
                    questionCount++;
                }
            }
            questionIndex++;
            questionWrappers.add(questionWrapper);
        }
    }

    @Override
    protected int getButtonCount() {
        // Reports three buttons to the base class, matching the three click callbacks above.
        return 3;
    }

}
