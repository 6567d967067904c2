/*
 * Runs a paper-exam screen. It loads a paper's structure and flattens its groups into one paged
 * list of group-tips pages and question pages, with an answer card as the last page. onCreate
 * reads the intent extras, which set the title and bottom bar and start the paper request; only
 * when that request succeeds are wrapperList and questionWrappers built and PaperAdapter
 * installed. Every QuestionFragment is registered by question id in questionFragments, so a
 * question that loads later can fill in its page; the adapter unregisters the pages it destroys.
 * Submitting runs submitHomework, reloads any questions that still need data, uploads the answers,
 * fetches the paper info and finishes the activity, and a failure at any step stops the chain with
 * a toast.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.message.QuestionMessage;
import com.android.tiku.architect.common.ui.PopWindow.BackTipPopupWindow;
import com.android.tiku.architect.dataconverter.ExerciseDataConverter;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.QuestionDataLoader;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.dataloader.question.QuestionLoader;
import com.android.tiku.architect.frg.QuestionAnswerCardFragment;
import com.android.tiku.architect.frg.QuestionFragment;
import com.android.tiku.architect.frg.QuestionTipsFragment;
import com.android.tiku.architect.model.PaperExerciseRecord;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.wrapper.PaperContent;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.health.R;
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
 * 做试卷界面
 */
public class PaperActivity extends BaseQuestionActivity {

    /**
     * Created in buildQuestionList only when the paper has at least one group; loadQuestionById
     * depends on it, so no question can be fetched before the paper content has loaded.
     */
    private QuestionLoader questionLoader;                                                     // 数据加载器

    /**
     * Chooses the title in initPaperTitle and is sent along with the submitted answers.
     */
    int paperType;                                                                             // 做题类型
    /**
     * When true, onThirdClick refuses to collect a question and shows a toast instead.
     */
    boolean isPackagesPaper;                                                                   // 从套餐专享试卷进来做题
    long paperId, userId;                                                                      // 试卷Id，用户Id
    PaperContent paperContent;                                                                 // 试卷内容
    /**
     * Read from the intent and only passed on with the submitted answers.
     */
    private long techId;
    /**
     * Optional prior record from the intent; null means no saved progress. loadLastAnswers
     * dereferences it, so callers must check hasExerciseRecord first.
     */
    PaperExerciseRecord exerciseRecord;                                                        // 做题记录
    /**
     * Holds the most recent back or submit popup so the delegates and onDestroy can dismiss it;
     * each showBackTipPopup call replaces it.
     */
    PopupWindow backTipWindow;                                                                 // 提示窗口
    PaperAdapter pagerAdapter;
    /**
     * Maps a question id to a weak handle on the fragment showing it, kept until that question's
     * data arrives or the page is destroyed; the handle is weak so the pager can release the
     * fragments it drops.
     */
    private Map<Long, WeakReference<QuestionFragment>> questionFragments = new LinkedHashMap<>();
    /**
     * Maps a question id to its wrapper in wrapperList and is used to bind loaded questions; with
     * duplicate ids only the last wrapper is kept, and the map's size gives each new question its
     * 1-based number.
     */
    private Map<Long, QuestionWrapper> questionWrappers = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentExtras runs first so that paperId, userId and exerciseMode are set before
        // initData.
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initData();

    }

    @Override
    protected int getPageType() {
        return 4;
    }

    @Override
    protected long getPaperId() {
        return paperId;
    }

    private void readIntentExtras() {
        // Fields are read in this order because initPaperTitle, loadPaperContent and initBottomBar
        // below all use the ids and the mode. Long.parseLong throws NumberFormatException if the
        // stored user id is not numeric.
        Intent intent = getIntent();

        // 基础数据
        userId = Long.parseLong(EduPrefStore.getInstance().getUserId(PaperActivity.this));
        // Missing extras default to 0, so an absent paperId requests paper 0 and an absent
        // paperType leaves the title unset.
        paperId = intent.getLongExtra("paperId", 0);
        paperType = intent.getIntExtra("paperType", 0);
        techId = intent.getLongExtra("techId", 0);

        // 为了区分做题类型
        exerciseMode = intent.getIntExtra("exerciseMode", 1);
        isPackagesPaper = intent.getBooleanExtra("isPackagesPaper", false);
        // Null when no record was passed; see hasExerciseRecord.
        exerciseRecord = intent.getParcelableExtra("extra_paper_exercise_record");

        // 标题栏
        initPaperTitle();

        EduPrefStore.getInstance().setAutoSaveRecord(PaperActivity.this, false);

        // The request is asynchronous: the pager is not set up until it succeeds, so initBottomBar
        // runs before any pages exist.
        loadPaperContent();

        // 底部练习栏
        initBottomBar();
    }

    /**
     * paperType is compared as a string; any value other than 2 to 6, including the default 0,
     * leaves the header title uninitialized.
     */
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
        }
    }

    /**
     * Mode 3 shows the collect button and mode 4 the submit button in slot 3; other modes keep
     * whatever the base layout set.
     */
    private void initBottomBar() {
        switch (exerciseMode) {
            case 3:
                mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect, getString(R.string.collection));
                break;
            case 4:
                mBottomBar.changeDrawable(3, R.drawable.selector_bottom_submit, getString(R.string.submit));
                break;
        }
    }

    /**
     * Does nothing before the pager is ready or on the first page; otherwise it logs analytics and
     * moves back one page.
     */
    @Override
    public void onFirstClick() {
        // 上一题
        if (pagerAdapter != null && wrapperList != null && wrapperList.size() != 0) {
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

    /**
     * Slot 3 does different jobs: in mode 4 it submits; otherwise the first press reveals the
     * answer and later presses toggle collection. The check against wrapperList.size() excludes
     * the answer card page, whose index equals that size.
     */
    @Override
    public void onThirdClick() {
        int currentItem = practicesViewPager.getCurrentItem();
        if (currentItem < wrapperList.size()) {
            if (exerciseMode == 4) {
                // 交卷
                if (wrapperList != null && wrapperList.size() > 0) {
                    boolean isAllDone = QuestionAnswerCardFragment.hasAllAnswers(wrapperList);
                    // Submission does not start here; the SUBMIT_HOMEWORK message comes back to
                    // onEventMainThread, which either submits or asks for confirmation.
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SUBMIT_HOMEWORK).
                            put("isAllDone", isAllDone));
                }
            } else {
                // 普通练习
                QuestionWrapper qc = wrapperList.get(currentItem);
                // In mode 3 answers are already shown, so the button always toggles collection.
                // Otherwise the first press marks the wrapper as shown, tells the question page
                // (by id) to show its answer, and turns the button into a collect button that
                // reflects collectMap.
                if (qc.isShowAnswer != 1 && !(exerciseMode == 3)) {
                    QuestionMessage msg = new QuestionMessage(QuestionMessage.Type.bottom_show_answer);
                    qc.isShowAnswer = 1;
                    msg.put("qId", qc.questionId);
                    EventBus.getDefault().post(msg);

                    // Ids missing from collectMap count as not collected.
                    boolean isCollect = collectMap.containsKey(qc.questionId) && collectMap.get(qc.questionId);
                    String str = isCollect ? getString(R.string.unfavorite) : getString(R.string.favorite);
                    mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect, str);
                    mBottomBar.changeStatus(3, isCollect);

                    MobclickAgent.onEvent(PaperActivity.this, "ZT_ViewAnswers");
                    HiidoUtil.onEvent(PaperActivity.this, "ZT_ViewAnswers");
                } else {
                    // Returns before updateCollectButton, so the button stays as it was.
                    if (isPackagesPaper) {
                        ToastUtils.show(this, "套餐专享试卷题目暂不支持收藏");
                        return;
                    } else {
                        toggleCollect(qc);
                    }
                    updateCollectButton(qc);
                }
            }
        }
    }

    /**
     * The limit is getCount() - 1, the answer card page, so the user can step from the last
     * question onto the card but not past it.
     */
    @Override
    public void onLastClick() {
        // 下一题
        if (pagerAdapter != null && wrapperList != null && wrapperList.size() != 0) {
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
        // Tells the current question page, by id, to make room for a keyboard of the given height.
        // On the answer card page currentItem equals wrapperList.size(), so get() throws, and the
        // catch absorbs it without setting isKeyboardShown.
        super.onShowKeyboard(keyboardHeight);
        LogUtils.debug("onShowKeyboard " + keyboardHeight);
        try {
            if (practicesViewPager != null && pagerAdapter != null && wrapperList != null && wrapperList.size() > 0) {
                int currentItem = practicesViewPager.getCurrentItem();
                long questionId = wrapperList.get(currentItem).questionId;
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_QUESTION_FRAGMENT_SHOW_INPUT).
                        put("qId", questionId).put("height", keyboardHeight));
                // Recorded so that onHideKeyboard ignores hide callbacks that arrive before any
                // show.
                isKeyboardShown = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHideKeyboard() {
        // Posts the matching hide message for the current question, with the same page lookup and
        // exception handling as onShowKeyboard.
        super.onHideKeyboard();
        LogUtils.debug("onHideKeyboard ");
        try {
            // 软键盘初始状态时不处理
            if (!isKeyboardShown) {
                LogUtils.info("key board init state, do nothing");
            } else {
                if (practicesViewPager != null && pagerAdapter != null && wrapperList != null && wrapperList.size() > 0) {
                    int currentItem = practicesViewPager.getCurrentItem();
                    long questionId = wrapperList.get(currentItem).questionId;
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_QUESTION_FRAGMENT_GONE_INPUT).put("qId", questionId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before super.onDestroy so its window is not left attached to a
        // finishing activity.
        if (backTipWindow != null && backTipWindow.isShowing()) {
            backTipWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Enables bottom buttons 1 and 4 based on the saved position exerciseRecord.index, and needs
     * pagerAdapter to be set. With 10 wrappers getCount() is 11: index 10 (the answer card)
     * enables only button 1, index 0 enables only button 4, and anything in between enables both.
     * Without a record only button 1 is disabled.
     */
    final void updateNavButtons() {
        if (exerciseRecord == null) {
            mBottomBar.changeEnable(1, false);
        } else {
            int bottomPosition = exerciseRecord.index;
            if (bottomPosition == pagerAdapter.getCount() - 1) {
                mBottomBar.changeEnable(1, true);
                mBottomBar.changeEnable(4, false);
            } else if (bottomPosition == 0) {
                mBottomBar.changeEnable(1, false);
                mBottomBar.changeEnable(4, true);
            } else {
                mBottomBar.changeEnable(1, true);
                mBottomBar.changeEnable(4, true);
            }
        }
    }

    /**
     * Restores saved answers by question id into the matching wrappers; wrappers whose id has no
     * saved list, or an empty one, keep their own list. If this runs before binding,
     * bindQuestionToWrapper reuses these Answer objects by topic position instead of creating new
     * ones.
     */
    final void loadLastAnswers() {
        Map<Long, List<QuestionWrapper.Answer>> lastAnswers = exerciseRecord.questionAnswerMap;

        Log.i("PaperActivity", "loadLastAnswers: restore answer size: " + lastAnswers.size());

        if (lastAnswers.size() > 0) {
            for (QuestionWrapper qc : wrapperList) {

                List<QuestionWrapper.Answer> answers = lastAnswers.get(qc.questionId);

                if (answers != null && answers.size() > 0) {
                    qc.answers = answers;
                }
            }
        }
    }

    /**
     * Flattens the groups into wrapperList: each group becomes a tips page (type 1) followed by
     * one question page (type 0) per id, appended without clearing. For group A with ids 11 and 12
     * and group B with id 13, the pages are tipsA, 11, 12, tipsB, 13, with the answer card at
     * index 5, and startTopicIndex runs 1, 2, 3. The loader receives every id in page order.
     */
    final void buildQuestionList() {
        paperTitle = paperContent.paper_info.title;

        int topicCount = ExerciseDataConverter.getTopicCount(paperContent);

        List<PaperContent.Group> questionList = paperContent.question_list.group_list;

        if (questionList != null && questionList.size() > 0) {
            List<Long> questionIds = new ArrayList<>();
            for (int i = 0; i < questionList.size(); i++) {
                PaperContent.Group group = questionList.get(i);

                QuestionWrapper newGroup = new QuestionWrapper();
                newGroup.group = group;
                newGroup.groupIndex = i;
                newGroup.type = 1;
                // Mode 3 starts every page with its answer shown.
                newGroup.isShowAnswer = (exerciseMode == 3) ? 1 : 0;
                wrapperList.add(newGroup);

                List<Long> ids = group.question_id_list;
                if (ids != null && ids.size() > 0) {

                    questionIds.addAll(ids);
                    for (int ii = 0; ii < ids.size(); ii++) {
                        QuestionWrapper qc = new QuestionWrapper();
                        qc.titleName = paperTitle;
                        qc.questionId = ids.get(ii);
                        qc.type = 0;
                        qc.answers = new ArrayList<>();
                        qc.topicTotalCount = topicCount;
                        // A repeated id does not grow the map, so the question after it gets the
                        // same number as the repeat.
                        qc.startTopicIndex = questionWrappers.size() + 1;
                        qc.isShowAnswer = (exerciseMode == 3) ? 1 : 0;
                        wrapperList.add(qc);

                        questionWrappers.put(qc.questionId, qc);

                    }
                }
            }

            // loadHandler is a field initialized at construction, so it is already non-null here;
            // results from this loader arrive at onQuestionsLoaded.
            questionLoader = new QuestionLoader(PaperActivity.this, this,
                    questionIds, 20, loadHandler);
        }
    }

    /**
     * Attaches a loaded question to its wrapper and lines qc.answers up with the question's
     * topics: the Answer at each index is reused if present and appended otherwise, then stamped
     * with that topic's ids and type. A null wrapper, meaning an id that is not in
     * questionWrappers, is ignored.
     */
    private void bindQuestionToWrapper(Question question, QuestionWrapper qc) {
        if (qc != null) {
            qc.question = question;

            ExerciseDataConverter.convertQuestion(question);

            List<Question.Topic> topics = question.topic_list;
            if (topics != null && topics.size() > 0) {
                int count = 0;
                for (Question.Topic topic : topics) {
                    QuestionWrapper.Answer answer;
                    // Each topic needs an Answer at index count, so a list shorter than count + 1
                    // grows by one entry for that topic.
                    if (qc.answers == null || qc.answers.size() == 0 || qc.answers.size() < count + 1) {
                        answer = new QuestionWrapper.Answer();
                        qc.answers.add(answer);
                    } else {
                        answer = qc.answers.get(count);
                    }
                    answer.topicId = topic.id;
                    answer.questionId = question.id;
                    answer.qtype = topic.qtype;
                    if (answer.optionAnswers == null) {
                        answer.optionAnswers = new ArrayList<>();
                    }
                    if (answer.blankAnswers == null) {
                        // One blank slot per option, or a single slot when the topic has none: 4
                        // options give String[4], no options give String[1]. An existing array is
                        // kept even if its length differs.
                        int length = topic.option_list == null || topic.option_list.size() == 0 ? 1 : topic.option_list.size();
                        answer.blankAnswers = new String[length];
                    }

                    count++;
                }
            }
            // Runs after convertQuestion, so the paper title replaces whatever title the question
            // had.
            qc.question.title = qc.titleName;
        }
    }

    /**
     * Fetches the paper for paperId and userId. When the result has a usable question list, the
     * pages are built before the adapter is installed; until then, every handler that checks
     * pagerAdapter sees null.
     */
    private void loadPaperContent() {
        showLoading();

        IBaseLoadHandler loadHandler = new IBaseLoadHandler<PaperContent>() {
            @Override
            public void onLoadBegin() {

            }

            @Override
            public void onLoadSuccess(PaperContent obj) {
                hideLoading();
                paperContent = obj;

                // Leaving early keeps pagerAdapter null, so onFirstClick and onLastClick do
                // nothing and only the toast is shown.
                if (paperContent == null || paperContent.question_list == null
                        || paperContent.question_list.group_list == null) {
                    ToastUtils.show(PaperActivity.this, "非常抱歉，该章节正在加紧制作，暂无内容，建议您选择其他章节模块进行学习");
                    return;
                }
                buildQuestionList();

                pagerAdapter = new PaperAdapter(getSupportFragmentManager());
                practicesViewPager.setAdapter(pagerAdapter);

                // 默认选中设置0
                practicesViewPager.setCurrentItem(0);
            }

            @Override
            public void onLoadFailed(String errorInfo) {
                hideLoading();
                ToastUtils.show(PaperActivity.this, errorInfo);
            }
        };

        CommonDataLoader.getInstance().getPaperContent(String.valueOf(paperId), String.valueOf(userId), this, this, loadHandler);
    }


    /**
     * Requires questionLoader, which exists only after buildQuestionList found groups; the result
     * comes back through loadHandler.
     */
    private void loadQuestionById(long qId) {
        showLoading();
        questionLoader.loadQuestion(qId);
    }

    /**
     * Shared handler for every QuestionLoader request; a failure only shows a toast, so the
     * affected pages stay without their question.
     */
    private IBaseLoadHandler loadHandler = new IBaseLoadHandler<List<Question>>() {
        @Override
        public void onLoadBegin() {
            showLoading();
        }

        @Override
        public void onLoadSuccess(final List<Question> obj) {
            hideLoading();
            onQuestionsLoaded(obj);
        }

        @Override
        public void onLoadFailed(String errorInfo) {
            hideLoading();
            ToastUtils.show(PaperActivity.this, errorInfo);
        }
    };

    /**
     * Binds each loaded question to its wrapper by id. If its page registered a fragment, that
     * fragment is refreshed and the registration dropped, so each registration is refreshed at
     * most once. A page created later finds question already set, so createQuestionFragment does
     * not request it again.
     */
    private void onQuestionsLoaded(List<Question> questions) {
        if (questions != null && questions.size() > 0) {
            for (int i = 0; i < questions.size(); i++) {
                Question question = questions.get(i);
                QuestionWrapper qc = questionWrappers.get(question.id);
                bindQuestionToWrapper(question, qc);

                if (questionFragments.get(question.id) != null) {
                    QuestionFragment fragment = questionFragments.get(question.id).get();
                    if (fragment != null) {
                        fragment.refreshQuestion(qc);
                    }
                    questionFragments.remove(question.id);
                }
            }
        }
    }

    /**
     * Called by the adapter whenever a question page is built. It requests the collect status when
     * collectMap has no entry for the id, requests the question when the wrapper has none yet, and
     * registers a weak reference so the load result can refresh this fragment. Revisiting a page
     * that was destroyed before its data arrived sends the request again.
     */
    private Fragment createQuestionFragment(QuestionWrapper questionWrapper) {
        QuestionFragment questionFragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("questionWrapper", questionWrapper);
        questionFragment.setArguments(bundle);
        if (!collectMap.containsKey(questionWrapper.questionId)) {
            loadCollectStatus();
        }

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
                boolean isAllDone = (boolean) msg.get("isAllDone");
                // An unfinished paper goes through a confirmation popup whose submitDelegate calls
                // submitHomework.
                if (isAllDone) {
                    submitHomework();
                } else {
                    showBackTipPopup(R.string.tip_unalldone_submit, submitDelegate, "确定");
                }
                break;
            case QUESTION_ANSWER_CARD_ITEM_JUMP:
                int position = (int) msg.get("position");
                int groupIndex = (int) msg.get("group_index");
                // When that preference is on, temporarily saved answers are flushed before leaving
                // the current page.
                if (EduPrefStore.getInstance().isTempSaveAnswer(PaperActivity.this)
                        && answerSubmitter != null) {
                    answerSubmitter.submit();
                }
                // The target page is group_index + position, so the two values must add up to an
                // index in wrapperList, where group tips pages sit between the questions.
                practicesViewPager.setCurrentItem(groupIndex + position);

                break;
        }
    }

    /**
     * Starts the submit chain: timing stops, then the answers either upload at once or upload only
     * after the questions that getQuestionsToReload reports have been fetched. The loading
     * indicator shown here is hidden by whichever callback ends a step, and a failed step shows a
     * toast and goes no further.
     */
    final void submitHomework() {
        showLoading();
        setTimingEnabled(false);

        Map<Long, QuestionWrapper> map = ExerciseDataConverter.getQuestionsToReload(wrapperList);
        if (map == null || map.size() == 0) {
            uploadAnswers();
        } else {
            // Copies the map's keys into a long[] for the loader, in the map's iteration order.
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

    /**
     * Serializes every wrapper's answers and posts them with startTime and the endTime set just
     * before the call; success moves on to loadPaperInfo.
     */
    final void uploadAnswers() {
        String userAnswer = ExerciseDataConverter.buildUserAnswer(wrapperList);

        // 整卷提交接口
        IBaseLoadHandler uploadHandler = new IBaseLoadHandler() {
            @Override
            public void onLoadBegin() {
            }

            @Override
            public void onLoadSuccess(Object obj) {
                hideLoading();
                loadPaperInfo();
            }

            @Override
            public void onLoadFailed(String errorInfo) {
                hideLoading();
                ToastUtils.show(PaperActivity.this, errorInfo);
            }
        };

        // Stamped at upload time, which comes after any question reload.
        endTime = System.currentTimeMillis();

        QuestionDataLoader.getInstance().submitPaperAnswers(PaperActivity.this, this, userId, techId,
                paperId, paperType, startTime, endTime, userAnswer, uploadHandler);
    }

    /**
     * Last step of submission: requests the paper info and finishes the activity on success; the
     * response object is not used here.
     */
    final void loadPaperInfo() {
        IBaseLoadHandler loadHandler = new IBaseLoadHandler() {
            @Override
            public void onLoadBegin() {
            }

            @Override
            public void onLoadSuccess(Object obj) {
                hideLoading();
                finish();
            }

            @Override
            public void onLoadFailed(String errorInfo) {
                hideLoading();
                ToastUtils.show(PaperActivity.this, errorInfo);
            }
        };

        CommonDataLoader.getInstance().getPaperInfo(String.valueOf(userId), String.valueOf(paperId), this, this, loadHandler);
    }


    /**
     * Loads questions outside the paged loader; on success they are bound like any other load, and
     * the upload follows. The user id is parsed here with Integer.parseInt, which throws
     * NumberFormatException for an id beyond int range even when Long.parseLong accepted it in
     * readIntentExtras.
     */
    private void loadQuestionsByIds(long[] ids) {
        IBaseLoadHandler loadHandler = new IBaseLoadHandler<List<Question>>() {
            @Override
            public void onLoadBegin() {
            }

            @Override
            public void onLoadSuccess(List<Question> obj) {
                hideLoading();
                onQuestionsLoaded(obj);
                uploadAnswers();
            }

            @Override
            public void onLoadFailed(String errorInfo) {
                hideLoading();
                ToastUtils.show(PaperActivity.this, errorInfo);
            }
        };
        QuestionDataLoader.getInstance().getQuestionsByIds(PaperActivity.this, this, loadHandler,
                Integer.parseInt(EduPrefStore.getInstance().getUserId(PaperActivity.this)), ids);
    }

    /**
     * Back handles one layer at a time in this order: the solution popup, then an answer flush
     * when temp-save is on, then the pause overlay, then leaving. Mode 3 finishes directly; other
     * modes first ask whether to save progress.
     */
    @Override
    public void onBackPressed() {
        if (isSolutionPopupShowing) { // 如果解析弹窗正在显示
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE));
            isSolutionPopupShowing = false;
            return;
        }

        if (EduPrefStore.getInstance().isTempSaveAnswer(this) && answerSubmitter != null) {
            // 如果临时保存答案是打开状态
            answerSubmitter.submit();
        } else {
            // 如果暂停界面正在显示
            if (llytPause.getVisibility() == View.VISIBLE) {
                llytPause.setVisibility(View.GONE);
                // 恢复做题时间记录
                practicesHeader.startTiming();
            } else {
                // 如果是答案解析直接退出
                if (exerciseMode == 3) {
                    finish();
                } else {
                    showBackTipPopup(R.string.tip_unalldone_exit, saveProgressDelegate, "保存进度并退出");
                }

            }
        }
    }

    /**
     * Builds a popup below R.id.v_top with the given tip and save-button text and stores it in
     * backTipWindow; -1 is MATCH_PARENT for both sizes, so it covers the screen. Color.alpha(0) is
     * 0, which gives a fully transparent background, and focus plus outside touch let the popup
     * take the back key and outside taps.
     */
    private void showBackTipPopup(int resId, BackTipPopupWindow.BackTipPopupWindowDelegate delegate, String saveBtnText) {
        BackTipPopupWindow contentView = new BackTipPopupWindow(this, delegate);
        contentView.setSaveBtnText(saveBtnText);
        backTipWindow = new PopupWindow(contentView, -1, -1);
        contentView.setTipContent(getApplication().getString(resId));
        backTipWindow.setBackgroundDrawable(new ColorDrawable(
                Color.alpha(0)));
        backTipWindow.setFocusable(true);
        backTipWindow.setOutsideTouchable(true);
        backTipWindow.showAsDropDown(findViewById(R.id.v_top));
        backTipWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        // update() applies the animation style, which is set after showAsDropDown.
        backTipWindow.update();
    }

    /**
     * Delegate for the back-key popup: save submits the whole paper through submitHomework, which
     * finishes the activity only if every step succeeds; exit finishes without uploading; cancel
     * only closes the popup.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate saveProgressDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public void onSavePaper() {
            if (backTipWindow != null) {
                backTipWindow.dismiss();
            }
            submitHomework();
        }

        @Override
        public void onExitPaper() {
            if (backTipWindow != null) {
                backTipWindow.dismiss();
            }
            finish();
        }

        @Override
        public void onCancelDialog() {
            if (backTipWindow != null) {
                backTipWindow.dismiss();
            }
        }
    };

    /**
     * Delegate for confirming submission of an unfinished paper: submission runs from onExitPaper,
     * onSavePaper does nothing, and cancel closes the popup.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate submitDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public void onSavePaper() {

        }

        @Override
        public void onExitPaper() {
            backTipWindow.dismiss();
            submitHomework();
        }

        @Override
        public void onCancelDialog() {
            backTipWindow.dismiss();

        }
    };

    final boolean hasExerciseRecord() {
        return exerciseRecord != null;
    }

    final boolean isExamMode() {
        return exerciseMode == 4 || exerciseMode == 2;
    }

    /**
     * One page per wrapper plus a final answer card page; FragmentStatePagerAdapter can destroy
     * and rebuild pages, so getItem may run more than once for the same position.
     */
    class PaperAdapter extends FragmentStatePagerAdapter {

        public PaperAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            // A wrapper type other than 0 or 1 yields a null fragment.
            if (position < wrapperList.size()) {
                QuestionWrapper qc = wrapperList.get(position);
                switch (qc.type) {
                    case 0:
                        f = createQuestionFragment(qc);
                        break;
                    case 1:
                        f = createTipsFragment(qc);
                        break;
                }
            } else {
                // The answer card is rebuilt from wrapperList each time this page is created, and
                // the new instance is stored in the inherited answerCardFragment.
                answerCardFragment = QuestionAnswerCardFragment.newInstance(wrapperList, paperTitle, 3, true, exerciseMode);
                f = answerCardFragment;
            }
            return f;
        }

        @Override
        public int getCount() {
            return wrapperList.size() + 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Unregistering the destroyed page keeps onQuestionsLoaded from refreshing a fragment
            // that is no longer shown; the answer card page has no entry.
            if (position < wrapperList.size()) {
                questionFragments.remove(wrapperList.get(position).questionId);
            }
        }
    }
}
