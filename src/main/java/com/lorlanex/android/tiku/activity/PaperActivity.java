package com.lorlanex.android.tiku.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.message.QuestionMessage;
import com.lorlanex.android.tiku.common.ui.PopWindow.BackTipPopupWindow;
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.dataloader.question.QuestionLoader;
import com.lorlanex.android.tiku.frg.QuestionAnswerCardFragment;
import com.lorlanex.android.tiku.frg.QuestionFragment;
import com.lorlanex.android.tiku.frg.QuestionTipsFragment;
import com.lorlanex.android.tiku.model.PaperExerciseRecord;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.TenThousandExamModel;
import com.lorlanex.android.tiku.storage.MockExamCache;
import com.lorlanex.android.tiku.storage.sp.PrefStore;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.model.wrapper.SubmitPaper;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 做试卷界面: a paper answered page by page, each question group opened by a page with its name
 * and description, the answer card last. The questions are loaded page by page as the pager
 * reaches them. Exam modes (2 and 4) run a clock that can be paused; mode 3 shows every answer.
 * A paper left with "save progress" is kept per question box and paper type and continued from
 * its record; handing in sends the answers and closes the paper.
 */
public class PaperActivity extends BaseQuestionActivity {

    private QuestionLoader questionLoader;                                                     // 数据加载器

    int paperType;                                                                             // 做题类型
    boolean isPackagesPaper;                                                                   // 从套餐专享试卷进来做题
    long paperId;                                                                              // 试卷Id
    /** The question box the paper's record is kept under. */
    long boxId;
    PaperContent paperContent;                                                                 // 试卷内容
    private long techId;
    PaperExerciseRecord exerciseRecord;                                                        // 做题记录
    /** The mock exam (万人模考) the paper belongs to, null for other papers. */
    TenThousandExamModel.MockExam mockExam;
    PopupWindow backTipWindow;                                                                 // 提示窗口
    PaperAdapter pagerAdapter;
    /**
     * Fragments still waiting for their question data, keyed by question id. Weak references let
     * the pager drop fragments freely; entries leave once refreshed or destroyed.
     */
    private Map<Long, WeakReference<QuestionFragment>> questionFragments = new LinkedHashMap<>();
    /**
     * Holds only question wrappers (type 0), keyed by id, so loaded questions can be bound to
     * them. Its size while building gives the running question number.
     */
    private Map<Long, QuestionWrapper> questionWrapperMap = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        // 基础数据
        paperId = intent.getLongExtra("paperId", 0);
        paperType = intent.getIntExtra("paperType", 0);
        techId = intent.getLongExtra("techId", 0);
        String box = intent.getStringExtra("boxId");
        if (TextUtils.isEmpty(box)) {
            box = EduPrefStore.getInstance().getQuestionBoxId(this);
        }
        boxId = parseLong(box);

        // 为了区分做题类型
        exerciseMode = intent.getIntExtra("exerciseMode", 1);
        if (exerciseMode == 6) {
            exerciseMode = 4; // the 万人模考's exam is the exam; its hand-in is the mock exam's (mockExam)
        }
        exerciseType = 3;
        isPackagesPaper = intent.getBooleanExtra("isPackagesPaper", false);
        exerciseRecord = intent.getParcelableExtra("extra_paper_exercise_record");
        mockExam = (TenThousandExamModel.MockExam) intent.getSerializableExtra("mockExam");

        // 标题栏
        initPaperTitle();

        // The load is asynchronous and returns at once, so the bottom bar is set up before any
        // content arrives.
        loadPaperContent();

        // 底部练习栏
        initBottomBar();
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected long getCategoryId() {
        return parseLong(EduPrefStore.getInstance().getCategoryId(this));
    }

    @Override
    protected String getBugSourceId() {
        return String.valueOf(paperId);
    }

    @Override
    protected int getButtonCount() {
        return 4;
    }

    @Override
    protected void onRetryClick() {
        loadPaperContent();
    }

    private void initPaperTitle() {
        // 做题类型. 2.历年真题 3.模拟试题 4.全真机考 5.精讲 6.高频考点
        switch (String.valueOf(paperType)) {
            case "3":
                practicesHeader.initPaper(getString(R.string.test_exam_paper), exerciseMode);
                break;
            case "2":
                practicesHeader.initPaper(getString(R.string.history_exam_paper), exerciseMode);
                break;
            case "5":
                practicesHeader.initPaper(getString(R.string.jing_jiang), exerciseMode);
                break;
            case "6":
                practicesHeader.initPaper(getString(R.string.high_frequency_exam), exerciseMode);
                break;
            case "4":
                practicesHeader.initPaper(getString(R.string.full_real_machine_exam), exerciseMode);
                break;
            default:
                practicesHeader.initPaper(getString(R.string.test_exam_paper), exerciseMode);
                break;
        }
    }

    private void initBottomBar() {
        // Other modes keep the default bottom bar.
        switch (exerciseMode) {
            case 3:
                mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect, getString(R.string.collection));
                break;
            case 4:
                mBottomBar.changeDrawable(3, R.drawable.selector_bottom_submit, getString(R.string.submit));
                break;
        }
    }

    @Override
    public void onFirstClick() {
        // 上一题
        if (pagerAdapter != null && questionWrappers != null && questionWrappers.size() != 0) {
            int currentItem = practicesViewPager.getCurrentItem();
            if (currentItem != 0) {
                MobclickAgent.onEvent(PaperActivity.this, "Previous");
                HiidoUtil.onEvent(PaperActivity.this, "Previous");

                MobclickAgent.onEvent(PaperActivity.this, "ZT_Previous");
                HiidoUtil.onEvent(PaperActivity.this, "ZT_Previous");

                practicesViewPager.setCurrentItem(--currentItem);
            }
        }
    }

    @Override
    public void onThirdClick() {
        int currentItem = practicesViewPager.getCurrentItem();
        // The answer card page, at index questionWrappers.size(), is excluded.
        if (currentItem < questionWrappers.size()) {
            if (exerciseMode == 4) {
                // 交卷
                if (questionWrappers != null && questionWrappers.size() > 0) {
                    boolean isAllDone = QuestionAnswerCardFragment.isAllAnswered(questionWrappers);
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SUBMIT_HOMEWORK).
                            putExtra("isAllDone", isAllDone));
                }
            } else {
                // 普通练习
                QuestionWrapper qc = questionWrappers.get(currentItem);
                if (qc.type != 0) {
                    return;
                }
                // In modes other than 3, the first press reveals the answer and later presses
                // toggle the favorite. Mode 3 starts with answers shown, so there it always
                // toggles the favorite.
                if (qc.isShowAnswer != 1 && !(exerciseMode == 3)) {
                    QuestionMessage msg = new QuestionMessage(QuestionMessage.Type.bottom_show_answer);
                    qc.isShowAnswer = 1;
                    msg.putExtra("qId", qc.questionId);
                    EventBus.getDefault().post(msg);

                    boolean isCollect = collectMap.containsKey(qc.questionId) && collectMap.get(qc.questionId);
                    String str = isCollect ? getString(R.string.unfavorite) : getString(R.string.favorite);
                    mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect, str);
                    mBottomBar.changeStatus(3, isCollect);

                    MobclickAgent.onEvent(PaperActivity.this, "ZT_ViewAnswers");
                    HiidoUtil.onEvent(PaperActivity.this, "ZT_ViewAnswers");
                } else {
                    if (isPackagesPaper) {
                        ToastUtils.showShort(this, "套餐专享试卷题目暂不支持收藏");
                        // Returns before updateCollectButton, so the button keeps its current
                        // state.
                        return;
                    } else {
                        toggleCollect(qc);
                    }
                    updateCollectButton(qc);
                }
            }
        }
    }

    @Override
    public void onLastClick() {
        // 下一题
        if (pagerAdapter != null && questionWrappers != null && questionWrappers.size() != 0) {
            int currentItem = practicesViewPager.getCurrentItem();
            if (currentItem < pagerAdapter.getCount() - 1) {
                MobclickAgent.onEvent(PaperActivity.this, "Next");
                HiidoUtil.onEvent(PaperActivity.this, "Next");

                MobclickAgent.onEvent(PaperActivity.this, "ZT_Next");
                HiidoUtil.onEvent(PaperActivity.this, "ZT_Next");

                practicesViewPager.setCurrentItem(++currentItem);
            }
        }
    }

    @Override
    protected void onShowKeyboard(int keyboardHeight) {
        super.onShowKeyboard(keyboardHeight);
        LogUtils.d("onShowKeyboard " + keyboardHeight);
        try {
            if (practicesViewPager != null && pagerAdapter != null && questionWrappers != null && questionWrappers.size() > 0) {
                int currentItem = practicesViewPager.getCurrentItem();
                // On the answer card page currentItem equals questionWrappers.size(), so get throws and
                // the catch below absorbs it.
                long questionId = questionWrappers.get(currentItem).questionId;
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_QUESTION_FRAGMENT_SHOW_INPUT).
                        putExtra("qId", questionId).putExtra("height", keyboardHeight));
                keyboardShown = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHideKeyboard() {
        super.onHideKeyboard();
        LogUtils.d("onHideKeyboard ");
        try {
            // 软键盘初始状态时不处理
            if (!keyboardShown) {
                LogUtils.d("key board init state, do nothing");
            } else {
                if (practicesViewPager != null && pagerAdapter != null && questionWrappers != null && questionWrappers.size() > 0) {
                    int currentItem = practicesViewPager.getCurrentItem();
                    long questionId = questionWrappers.get(currentItem).questionId;
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_QUESTION_FRAGMENT_GONE_INPUT).putExtra("qId", questionId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the popup window does not outlive the activity.
        if (backTipWindow != null && backTipWindow.isShowing()) {
            backTipWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * A saved list replaces a question's answers only when it is non-empty; bindQuestionToWrapper
     * then fills these entries in by position.
     */
    final void loadLastAnswers() {
        if (exerciseRecord == null || exerciseRecord.questionAnswerMap == null) {
            return;
        }
        Map<Long, List<QuestionWrapper.Answer>> lastAnswers = exerciseRecord.questionAnswerMap;

        Log.i("PaperActivity", "loadLastAnswers: restore answer size: " + lastAnswers.size());

        if (lastAnswers.size() > 0) {
            for (QuestionWrapper qc : questionWrappers) {

                List<QuestionWrapper.Answer> answers = lastAnswers.get(qc.questionId);

                if (answers != null && answers.size() > 0) {
                    qc.answers = new ArrayList<>(answers);
                }
            }
        }
    }

    final void buildQuestionList() {
        questionTitle = paperContent.paper_info != null ? paperContent.paper_info.title : "";
        if (!TextUtils.isEmpty(questionTitle)) {
            practicesHeader.setTitle(questionTitle);
        }

        int topicCount = ExerciseDataConverter.getTopicCount(paperContent);

        List<PaperContent.Group> questionList = paperContent.question_list.group_list;

        // With no groups, no wrappers and no question loader are created.
        if (questionList != null && questionList.size() > 0) {
            List<Long> questionIds = new ArrayList<>();
            for (int i = 0; i < questionList.size(); i++) {
                PaperContent.Group group = questionList.get(i);

                // Each group adds a header wrapper (type 1) ahead of its questions, so pager pages
                // mix headers and questions. With groups of 2 and 3 questions, questionWrappers is [G0,
                // q, q, G1, q, q, q] and the pager has 8 pages.
                QuestionWrapper newGroup = new QuestionWrapper();
                newGroup.group = group;
                newGroup.groupIndex = i;
                newGroup.type = 1;
                // In mode 3 every wrapper starts with its answer shown.
                newGroup.isShowAnswer = (exerciseMode == 3) ? 1 : 0;
                questionWrappers.add(newGroup);

                List<Long> ids = group.question_id_list;
                if (ids != null && ids.size() > 0) {

                    questionIds.addAll(ids);
                    for (int ii = 0; ii < ids.size(); ii++) {
                        QuestionWrapper qc = new QuestionWrapper();
                        qc.titleName = questionTitle;
                        qc.questionId = ids.get(ii);
                        qc.type = 0;
                        qc.answers = new ArrayList<>();
                        qc.topicTotalCount = topicCount;
                        // Read before the put below, so this is the 1-based number of the question
                        // across the whole paper, not counting headers. In the example above, the
                        // first question of G1 gets 3.
                        qc.startTopicIndex = questionWrapperMap.size() + 1;
                        qc.isShowAnswer = (exerciseMode == 3) ? 1 : 0;
                        questionWrappers.add(qc);

                        questionWrapperMap.put(qc.questionId, qc);

                    }
                }
            }
            updateQuestionMap();

            // The loader gets every question id in paper order. It is created only when there is
            // at least one group, and loadQuestionById relies on this having run. The loadHandler
            // field is initialised at construction, so it already exists here.
            questionLoader = new QuestionLoader(PaperActivity.this, this,
                    questionIds, 20, loadHandler);
        }
    }

    private void bindQuestionToWrapper(Question question, QuestionWrapper qc) {
        if (qc != null) {
            qc.question = question;

            ExerciseDataConverter.convertQuestion(question);

            List<Question.Topic> topics = question.topic_list;
            if (topics != null && topics.size() > 0) {
                int count = 0;
                for (Question.Topic topic : topics) {
                    QuestionWrapper.Answer answer;
                    // Answers restored by loadLastAnswers are reused by position, and missing ones
                    // are appended, so the list ends with one entry per topic in topic order.
                    if (qc.answers == null || qc.answers.size() == 0 || qc.answers.size() < count + 1) {
                        answer = new QuestionWrapper.Answer();
                        qc.answers.add(answer);
                    } else {
                        answer = qc.answers.get(count);
                    }
                    answer.topicId = topic.id;
                    answer.questionId = question.id;
                    answer.qtype = topic.qtype;
                    answer.questionIndex = qc.startTopicIndex;
                    if (answer.optionAnswers == null) {
                        answer.optionAnswers = new ArrayList<>();
                    }
                    if (answer.blankAnswers == null) {
                        // One blank slot per option, at least one. Four options give four slots;
                        // no options give one.
                        int length = topic.option_list == null || topic.option_list.size() == 0 ? 1 : topic.option_list.size();
                        answer.blankAnswers = new String[length];
                    }

                    count++;
                }
            }
            // Runs after convertQuestion, so the question's own title is always replaced by the
            // paper title.
            qc.question.title = qc.titleName;
        }
    }

    private void loadPaperContent() {
        showLoading();

        IBaseLoadHandler loadHandler = new IBaseLoadHandler<PaperContent>() {
            @Override
            public void onDataBack(PaperContent obj) {
                hideLoading();
                paperContent = obj;

                // An empty group_list passes these checks and yields a pager with only the answer
                // card page.
                if (paperContent == null || paperContent.question_list == null
                        || paperContent.question_list.group_list == null) {
                    ToastUtils.showShort(PaperActivity.this, "非常抱歉，该章节正在加紧制作，暂无内容，建议您选择其他章节模块进行学习");
                    return;
                }
                questionWrappers.clear();
                questionWrapperMap.clear();
                buildQuestionList();
                loadLastAnswers();

                // Built only after questionWrappers is complete, because getCount and getItem read it.
                pagerAdapter = new PaperAdapter(getSupportFragmentManager());
                practicesViewPager.setAdapter(pagerAdapter);
                practicesViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        onPagerScrolled();
                    }

                    @Override
                    public void onPageSelected(int position) {
                        onQuestionSelected(position);
                    }
                });

                // 默认选中设置0, or the page the record was left on
                int start = exerciseRecord != null ? exerciseRecord.index : 0;
                if (start < 0 || start >= pagerAdapter.getCount()) {
                    start = 0;
                }
                practicesViewPager.setCurrentItem(start);
                onQuestionSelected(start);
                practicesHeader.setAvailable(true);
                loadCollectStatus();
                setTimingEnabled(practicesHeader.isShowTime());
            }

            @Override
            public void onDataFail(DataFailType failType) {
                hideLoading();
                mErrorPage.setErrorDest(getString(failType == DataFailType.DATA_NO_NET
                        ? R.string.common_no_net : R.string.common_no_content)).show(true);
            }
        };

        CommonDataLoader.getInstance().loadPaperContent(String.valueOf(paperId), String.valueOf(boxId), this, this, loadHandler);
    }


    private void loadQuestionById(long qId) {
        if (questionLoader != null) {
            questionLoader.loadQuestion(qId);
        }
    }

    /**
     * Field initialiser, so it exists before onCreate and before buildQuestionList passes it to
     * the loader.
     */
    private IBaseLoadHandler loadHandler = new IBaseLoadHandler<List<Question>>() {
        @Override
        public void onDataBack(final List<Question> obj) {
            hideLoading();
            onQuestionsLoaded(obj);
        }

        @Override
        public void onDataFail(DataFailType failType) {
            hideLoading();
        }
    };

    private void onQuestionsLoaded(List<Question> questions) {
        if (questions != null && questions.size() > 0) {
            for (int i = 0; i < questions.size(); i++) {
                Question question = questions.get(i);
                QuestionWrapper qc = questionWrapperMap.get(question.id);
                bindQuestionToWrapper(question, qc);

                if (questionFragments.get(question.id) != null) {
                    QuestionFragment fragment = questionFragments.get(question.id).get();
                    if (fragment != null && fragment.getView() != null) {
                        fragment.setQuestion(qc);
                    }
                    // Removed after one refresh. Fragments created later for this id get a wrapper
                    // that already has its question, so no further load is started.
                    questionFragments.remove(question.id);
                }
            }
        }
    }

    private Fragment createQuestionFragment(QuestionWrapper questionWrapper) {
        QuestionFragment questionFragment = QuestionFragment.newInstance(questionWrapper);
        questionFragment.setQuestionEventListener(questionEventListener);

        // Loads only wrappers whose question is not yet bound; the loaded data arrives through
        // onQuestionsLoaded.
        if (questionWrapper.question == null) {
            loadQuestionById(questionWrapper.questionId);
        }
        questionFragments.put(questionWrapper.questionId, new WeakReference<>(questionFragment));

        return questionFragment;
    }

    private Fragment createTipsFragment(QuestionWrapper wrapper) {
        QuestionTipsFragment tipsFragment = new QuestionTipsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("questionWrapper", wrapper);
        tipsFragment.setArguments(bundle);
        return tipsFragment;
    }

    @Override
    public void onEventMainThread(CommonMessage msg) {
        super.onEventMainThread(msg);
        switch (msg.type) {
            case SUBMIT_HOMEWORK:
                boolean isAllDone = (boolean) msg.getExtra("isAllDone");
                if (isAllDone) {
                    submitHomework();
                } else {
                    showBackTipPopup(R.string.tip_unalldone_submit, submitDelegate, getString(R.string.submit));
                }
                break;
            case QUESTION_ANSWER_CARD_ITEM_JUMP:
                int position = (int) msg.getExtra("position");
                int groupIndex = (int) msg.getExtra("group_index");
                // Pager pages include one header page per group up to and including the
                // question's, so the target index is offset by group_index + 1.
                practicesViewPager.setCurrentItem(groupIndex + 1 + position);

                break;
            default:
                break;
        }
    }

    /**
     * Chain: fetch any questions that still need loading, upload all answers, then finish. A
     * failure at any step shows a toast, stops the chain and leaves the screen open.
     */
    final void submitHomework() {
        showLoading();
        // Timing stops before uploadAnswers records endTime.
        setTimingEnabled(false);

        // Questions listed here are fetched and bound first; uploadAnswers runs only after that
        // succeeds, or straight away when nothing needs reloading.
        Map<Long, QuestionWrapper> map = ExerciseDataConverter.getQuestionsToReload(questionWrappers);
        if (map == null || map.size() == 0) {
            uploadAnswers();
        } else {
            Set<Long> set = map.keySet();
            Iterator<Long> iter = set.iterator();
            long[] ids = new long[set.size()];
            int mIndex = 0;
            while (iter.hasNext()) {
                ids[mIndex] = iter.next();
                mIndex++;
            }

            loadQuestionsByIds(ids);
        }
    }

    final void uploadAnswers() {
        String userAnswer = ExerciseDataConverter.toAnswerJson(questionWrappers);

        // 整卷提交接口
        IBaseLoadHandler uploadHandler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object obj) {
                hideLoading();
                // The handed-in paper is no longer one to continue; the paper lists reload and its report opens.
                EduPrefStore.clearPaperExerciseRecord(PaperActivity.this, boxId, paperType);
                if (mockExam != null) {
                    // A handed-in mock paper cannot be opened again from its brief.
                    MockExamCache cache = PrefStore.getInstance().getMockExamCache(PaperActivity.this);
                    if (cache == null) {
                        cache = new MockExamCache();
                    }
                    cache.addSubmitted(mockExam);
                    PrefStore.getInstance().saveMockExamCache(PaperActivity.this, cache);
                }
                sendBroadcast(new Intent("com.android.tiku.action.UPDATE_PAPER_LIST").setPackage(getPackageName()));
                ActUtils.startPaperReport(PaperActivity.this, boxId, paperId,
                        String.valueOf(((SubmitPaper) obj).user_answer_id));
                finish();
            }

            @Override
            public void onDataFail(DataFailType failType) {
                hideLoading();
                ToastUtils.showShort(PaperActivity.this, R.string.qui_submit_failed);
                setTimingEnabled(practicesHeader.isShowTime());
            }
        };

        // endTime is taken at upload, after any question reload, so the reload time is included.
        endTime = System.currentTimeMillis();

        QuestionDataLoader.getInstance().submitPaperAnswers(PaperActivity.this, this, boxId, techId,
                paperId, paperType, startTime, endTime, userAnswer, uploadHandler);
    }

    private void loadQuestionsByIds(long[] ids) {
        IBaseLoadHandler loadHandler = new IBaseLoadHandler<List<Question>>() {
            @Override
            public void onDataBack(List<Question> obj) {
                onQuestionsLoaded(obj);
                uploadAnswers();
            }

            @Override
            public void onDataFail(DataFailType failType) {
                hideLoading();
                ToastUtils.showShort(PaperActivity.this, R.string.qui_submit_failed);
                setTimingEnabled(practicesHeader.isShowTime());
            }
        };
        QuestionDataLoader.getInstance().getQuestionsByIds(PaperActivity.this, this, loadHandler,
                getCategoryId(), ids);
    }

    /** Keeps the paper with its answers and the page the user is on, to be continued. */
    private void savePaperRecord() {
        PaperExerciseRecord record = new PaperExerciseRecord(paperId, exerciseMode, questionWrappers,
                practicesViewPager.getCurrentItem());
        EduPrefStore.savePaperExerciseRecord(this, boxId, paperType, paperId, record);
    }

    @Override
    public void onBackPressed() {
        // An open solution popup is closed first and consumes the back press.
        if (solutionPopupShowing) { // 如果解析弹窗正在显示
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE));
            solutionPopupShowing = false;
            return;
        }
        if (flAnswerCard.getVisibility() == View.VISIBLE) {
            hideAnswerCard();
            return;
        }

        // 如果暂停界面正在显示
        if (llytPause.getVisibility() == View.VISIBLE) {
            llytPause.setVisibility(View.GONE);
            // 恢复做题时间记录
            practicesHeader.startTiming();
        } else {
            // 如果是答案解析直接退出
            if (exerciseMode == 3 || questionWrappers.isEmpty()) {
                finish();
            } else {
                showBackTipPopup(R.string.tip_unalldone_exit, saveProgressDelegate, "保存进度并退出");
            }

        }
    }

    private void showBackTipPopup(int resId, BackTipPopupWindow.BackTipPopupWindowDelegate delegate, String saveBtnText) {
        if (isFinishing()) {
            return;
        }
        if (backTipWindow != null && backTipWindow.isShowing()) {
            backTipWindow.dismiss();
        }
        BackTipPopupWindow contentView = new BackTipPopupWindow(this, delegate);
        contentView.setSaveBtnText(saveBtnText);
        backTipWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setPopupWindow(backTipWindow);
        contentView.setTipContent(getApplication().getString(resId));
        // A transparent, non-null background is needed for outside touches to dismiss the window
        // on older platform versions.
        backTipWindow.setBackgroundDrawable(new ColorDrawable(
                Color.alpha(0)));
        backTipWindow.setFocusable(true);
        backTipWindow.setOutsideTouchable(true);
        backTipWindow.setAnimationStyle(R.style.qui_popup_animation);
        backTipWindow.showAsDropDown(findViewById(R.id.v_top));
        backTipWindow.update();
    }

    /**
     * Back-press prompt: save keeps the paper's progress to be continued, and exit finishes without
     * keeping it.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate saveProgressDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public boolean onSaveClick() {
            savePaperRecord();
            finish();
            return true;
        }

        @Override
        public boolean onCloseClick() {
            return true;
        }

        @Override
        public boolean onCancelClick() {
            finish();
            return true;
        }
    };

    /**
     * Prompt shown when submitting with unanswered questions: its save button, labelled "交卷",
     * confirms the submission.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate submitDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public boolean onSaveClick() {
            submitHomework();
            return true;
        }

        @Override
        public boolean onCloseClick() {
            return true;
        }

        @Override
        public boolean onCancelClick() {
            return true;
        }
    };

    class PaperAdapter extends FragmentStatePagerAdapter {

        public PaperAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            if (position < questionWrappers.size()) {
                QuestionWrapper qc = questionWrappers.get(position);
                switch (qc.type) {
                    // Type 0 is a question and type 1 is a group header.
                    case 1:
                        f = createTipsFragment(qc);
                        break;
                    case 0:
                    default:
                        f = createQuestionFragment(qc);
                        break;
                }
            } else {
                // Rebuilt from the current questionWrappers each time the pager asks for the last page.
                answerCardFragment = QuestionAnswerCardFragment.newInstance(questionWrappers, questionTitle, 3, true, exerciseMode);
                f = answerCardFragment;
            }
            return f;
        }

        @Override
        public int getCount() {
            // The pager has one page more than questionWrappers; the extra last page, at index
            // questionWrappers.size(), is the answer card.
            return questionWrappers.size() + 1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Stops a later load from refreshing a fragment the pager has already destroyed. The
            // bound check skips the answer card page, which has no wrapper.
            if (position < questionWrappers.size()) {
                questionFragments.remove(questionWrappers.get(position).questionId);
            }
        }
    }
}
