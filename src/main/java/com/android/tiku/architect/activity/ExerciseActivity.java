/*
 * Runs one exercise session and pages through its questions. onCreate reads intent extras to pick
 * a mode: wrong questions (type 4), chapter practice (type 2) or random practice (any other type).
 * It then either fetches a Homework through QuestionDataLoader or restores a saved record, after
 * asking the user when unfinished work exists. initQuestions turns the homework's questions into
 * QuestionWrappers, merges saved answers and builds a ViewPager whose last page is an answer card.
 * The activity shares homework, lastRecord, startIndex and the inherited questionWrappers across
 * these steps, so homework must be set before initQuestions or submitHomework runs. Back presses
 * and submit events go through one reusable BackTipPopupWindow, whose delegate is swapped to save,
 * submit or discard.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.tiku.architect.Constants;
import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.message.QuestionMessage;
import com.android.tiku.architect.common.ui.PopWindow.BackTipPopupWindow;
import com.android.tiku.architect.common.ui.PopWindow.QuestionNumSecletPopupWindow;
import com.android.tiku.architect.dataconverter.ExerciseDataConverter;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.QuestionDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.frg.QuestionAnswerCardFragment;
import com.android.tiku.architect.frg.QuestionFragment;
import com.android.tiku.architect.model.ChapterHomeworkRecord;
import com.android.tiku.architect.model.HomeworkRecord;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.wrapper.Homework;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.model.wrapper.SubmitHomework;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.storage.MaterialeStorage;
import com.android.tiku.architect.storage.bean.Materiale;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.PropertiesUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.health.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ExerciseActivity extends BaseQuestionActivity implements IEnvironment {

    /**
     * Loaded homework that initQuestions wraps; submitHomework reads its exerciseInfo.id, so it
     * must be set before a submit.
     */
    Homework homework;
    /**
     * Saved progress: restoreFromRecord takes homework, techId and index from it, and
     * restoreLastAnswers copies its answers by question id. It is set to null when the user
     * discards the old session.
     */
    private HomeworkRecord lastRecord;

    /**
     * Passed to the wrong-question loader, and to the chapter loaders when NeedSelectQNum is "1";
     * it is -1 when the intent has no q_type extra.
     */
    private int qType;
    /**
     * Set by buildQuestionWrappers to the number of questions and copied into each wrapper's
     * topicTotalCount.
     */
    public int questionCount;
    QuestionAdapter adapter;
    /**
     * Page the pager opens on. Only restoreFromRecord sets it, so it is 0 otherwise. Save-and-exit
     * stores this field as it stands in the new record.
     */
    private int startIndex;
    /**
     * Created once by showBackTipPopup and reused for every prompt; onDestroy dismisses it if it
     * is still showing.
     */
    PopupWindow backTipPopup;

    private BackTipPopupWindow backTipWindow;
    PopupWindow questionNumPopup;
    private QuestionNumSecletPopupWindow questionNumSelectWindow;
    /**
     * Prompt shown when an unfinished session exists. Save resumes it, close discards it and loads
     * a fresh set, and cancel discards it and leaves.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate continueDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public boolean onSaveClick() {
            // In chapter mode the prompt comes from a preference flag without a record being read
            // first, so the record is read here; if none is stored, a fresh set is loaded instead.
            lastRecord = EduPrefStore.getHomeworkRecord(ExerciseActivity.this, userId);
            if (lastRecord != null) {
                restoreFromRecord();
            } else {
                loadQuestions();
            }
            return true;
        }

        @Override
        public boolean onCloseClick() {
            lastRecord = null;
            EduPrefStore.clearLastRecord(ExerciseActivity.this);
            loadQuestions();
            return false;
        }

        @Override
        public boolean onCancelClick() {
            lastRecord = null;
            EduPrefStore.clearLastRecord(ExerciseActivity.this);
            finish();
            return true;
        }
    };
    /**
     * Used when back is pressed with questions loaded. For types 1 and 2 the save button keeps
     * progress locally and leaves; for any other type, such as wrong questions, it submits the
     * answers.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate exitDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public boolean onSaveClick() {
            if (exerciseType == 1 || exerciseType == 2) {
                String answerJson = ExerciseDataConverter.toAnswerJson(questionWrappers);
                // A record is stored only when the answer JSON is neither null nor empty, so
                // leaving before answering anything stores no progress; the activity finishes
                // either way.
                if (!TextUtils.isEmpty(answerJson)) {
                    EduPrefStore.saveHomeworkRecord(ExerciseActivity.this, new ChapterHomeworkRecord(techId, homework, questionWrappers, startIndex));
                    // Flag read by hasUnfinishedExercise in onCreate and resumeOrLoadRandom to
                    // offer the continue prompt next time.
                    EduPrefStore.getInstance().setUnfinishedExercise(ExerciseActivity.this, true);
                }
                finish();
            } else {
                submitHomework();
            }
            return true;
        }

        @Override
        public boolean onCloseClick() {
            return false;
        }

        @Override
        public boolean onCancelClick() {
            finish();
            return true;
        }

    };
    /**
     * Prompt for submitting with unanswered questions. Save submits, unless the preference already
     * marks the homework as submitted (set by a successful submitHomework), in which case it only
     * closes.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate submitDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public boolean onSaveClick() {
            if (!EduPrefStore.getInstance().isSubmitted(ExerciseActivity.this)) {
                submitHomework();
            } else {
                finish();
            }
            return true;
        }

        @Override
        public boolean onCloseClick() {
            return false;
        }

        @Override
        public boolean onCancelClick() {
            return false;
        }
    };

    //Data
    long userId;
    /**
     * Chosen from the intent, from a random material in loadQuestions, or from a restored record;
     * sent to every loader and to the submit call.
     */
    long techId;
    /**
     * objId, objType and mode are read from the intent only for chapter practice (type 2) and are
     * sent to the chapter, collected and viewed-question calls.
     */
    int objId;
    private int objType;
    private int mode;
    /**
     * Grows on every page selection, so revisiting a page adds the same id again; in mode 3 the
     * list is sent to saveViewedQuestions on back.
     */
    List<Long> answeredQuestionIds = new ArrayList<>();
    /**
     * Question count for the loaders. The intent value is overwritten by the preference in
     * loadQuestions and by the user's pick in showQuestionNumSelector.
     */
    private int qNum;

    /**
     * Read from the properties file and defaulting to "0". "1" selects the loader overloads that
     * also pass qType, and only "0" allows the continue prompt in chapter mode.
     */
    private String needSelectQNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // The stored user id string must be numeric, or Long.parseLong throws. For type 4 this
        // value is replaced by the box_id extra, so getUserId and the wrong-question loader then
        // receive the box id.
        userId = Long.parseLong(EduPrefStore.getInstance().getUserId(this));
        exerciseType = intent.getIntExtra("type", 1);
        title = intent.getStringExtra("title");
        exerciseMode = intent.getIntExtra("exerciseMode", 1);

        Properties properties = PropertiesUtils.getInstance().loadProperties(ExerciseActivity.this, Constants.PROPERTIES_NAME);
        needSelectQNum = properties.getProperty("NeedSelectQNum", "0");
        if (exerciseType == 4) {
            userId = intent.getLongExtra("box_id", 0);
            techId = intent.getLongExtra("tech_id", 0);
            qType = intent.getIntExtra("q_type", -1);
            qNum = intent.getIntExtra("qNum", 0);

            practicesHeader.initExercise(getString(R.string.wrong_exercise));
            loadWrongQuestions();
        } else if (exerciseType == 2) {
            techId = intent.getLongExtra("tech_id", 0);
            objId = intent.getIntExtra("obj_id", 0);
            objType = intent.getIntExtra("obj_type", 0);
            mode = intent.getIntExtra("mode", 2);
            qType = intent.getIntExtra("q_type", -1);
            qNum = intent.getIntExtra("qNum", 0);

            practicesHeader.initExercise(getString(R.string.chapter_exercise));

            // A record passed by the caller is restored directly and skips the continue prompt.
            ChapterHomeworkRecord record = intent.getParcelableExtra("extra_record");
            if (record != null) {
                lastRecord = record;
                restoreFromRecord();
            } else {
                if (needSelectQNum.equals("0") && EduPrefStore.getInstance().hasUnfinishedExercise(this)) {
                    // The prompt is posted 200 ms later so the activity window is attached first;
                    // a PopupWindow anchored to a view cannot be shown before the window has a
                    // token.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showBackTipPopup(R.string.tip_continue_last_exercise, "", continueDelegate);
                        }
                    }, 200);
                } else {
                    loadQuestions();
                }
            }
        } else {
            practicesHeader.initExercise(getString(R.string.random_exercise));
            // Random mode checks for a stored record first. Without one, resumeOrLoadRandom still
            // checks the unfinished-exercise flag.
            lastRecord = EduPrefStore.getHomeworkRecord(this, userId);
            if (lastRecord != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showBackTipPopup(R.string.tip_continue_last_exercise, "", continueDelegate);
                    }
                }, 200);
            } else {
                resumeOrLoadRandom();
            }

        }
        initCollectButton();
        initViews();
    }

    @Override
    protected int getPageType() {
        return 3;
    }

    @Override
    protected long getUserId() {
        return userId;
    }

    private void initCollectButton() {
        // In mode 3, wrappers start with answers shown and bottom button 3 becomes the collect
        // button from the start.
        if (exerciseMode == 3) {
            mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect, getString(R.string.collection));
        }
    }

    @Override
    protected void onHideKeyboard() {
        super.onHideKeyboard();
        LogUtils.d("onHideKeyboard ");
        try {
            // keyboardShown becomes true only in onShowKeyboard, so a hide reported before any
            // show is ignored and does not notify the fragments.
            if (keyboardShown) {
                if (practicesViewPager != null && adapter != null && questionWrappers != null && questionWrappers.size() > 0) {
                    int currIndex = practicesViewPager.getCurrentItem();
                    long questionId = questionWrappers.get(currIndex).questionId;
                    // The message is keyed by the current question id, so listeners can tell which
                    // question's input lost the keyboard.
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_QUESTION_FRAGMENT_GONE_INPUT).put("", questionId));
                }
            } else {
                LogUtils.i("key board init state, do nothing");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFirstClick() {// 上一题
        // Nothing is loaded yet, so there is no page to move back from.
        if (adapter == null || questionWrappers == null || questionWrappers.size() == 0) {
            return;
        }
        int currentItem = practicesViewPager.getCurrentItem();

        if (currentItem == 0) {
            return;
        }
        MobclickAgent.onEvent(this, "Previous");
        HiidoUtil.onEvent(this, "Previous");
        MobclickAgent.onEvent(this, "ZT_Previous");
        HiidoUtil.onEvent(this, "ZT_Previous");
        // Moving the pager fires onPageSelected, which updates the nav buttons and records the
        // question id.
        practicesViewPager.setCurrentItem(--currentItem);
    }

    @Override
    public void onThirdClick() { //显示答案
        int currentIndex = practicesViewPager.getCurrentItem();
        // An index equal to questionWrappers.size() is the answer-card page, which has no wrapper.
        if (currentIndex >= questionWrappers.size()) {
            return;
        }
        QuestionWrapper wrapper = questionWrappers.get(currentIndex);
        // The first press reveals the answer: it marks the wrapper, posts a message for its
        // fragment and shows the favourite state on button 3. Later presses, or any press in mode
        // 3, reopen the answer and the analysis instead.
        if (wrapper.isShowAnswer != 1 && exerciseMode != 3) {
            QuestionMessage msg = new QuestionMessage(QuestionMessage.Type.bottom_show_answer);
            wrapper.isShowAnswer = 1;
            msg.put("", wrapper.questionId);
            EventBus.getDefault().post(msg);

            boolean isCollect;
            // An id missing from favoriteMap counts as not collected, so the button then offers to
            // add it as a favourite.
            if (favoriteMap.containsKey(wrapper.questionId)) {
                isCollect = favoriteMap.get(wrapper.questionId);
            } else {
                isCollect = false;
            }
            String drawableText = isCollect ?
                    getString(R.string.unfavorite)
                    : getString(R.string.favorite);
            mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect, drawableText);

            mBottomBar.changeStatus(3, isCollect);

            MobclickAgent.onEvent(this, "ZT_ViewAnswers");
            HiidoUtil.onEvent(this, "ZT_ViewAnswers");
        } else {

            showAnswer(wrapper);
            showAnalysis(wrapper);
        }
    }

    @Override
    public void onLastClick() {// 下一题
        if (adapter == null || questionWrappers == null || questionWrappers.size() == 0) {
            return;
        }
        int currentItem = practicesViewPager.getCurrentItem();

        if (currentItem == adapter.getCount()) {
            return;
        }
        MobclickAgent.onEvent(this, "Next");
        HiidoUtil.onEvent(this, "Next");
        MobclickAgent.onEvent(this, "ZT_Next");
        HiidoUtil.onEvent(this, "ZT_Next");
        practicesViewPager.setCurrentItem(++currentItem);
    }

    @Override
    protected void onShowKeyboard(int height) {
        super.onShowKeyboard(height);
        LogUtils.d("onShowKeyboard " + height);
        try {
            // keyboardShown is set only after a question was found and notified, so the hide
            // handler never sees a shown state without data.
            if (practicesViewPager != null && adapter != null && questionWrappers != null && questionWrappers.size() > 0) {
                int currIndex = practicesViewPager.getCurrentItem();
                long questionId = questionWrappers.get(currIndex).questionId;
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_QUESTION_FRAGMENT_SHOW_INPUT).put
                        ("", questionId).put("height", height));
                keyboardShown = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the user pick how many questions to load; the pick replaces qNum and starts the same
     * loader choice that loadQuestions makes.
     */
    final void showQuestionNumSelector() {
        if (isFinishing()) return;
        questionNumSelectWindow = new QuestionNumSecletPopupWindow(this);
        questionNumSelectWindow.setOnQuestionNumSelectClickListener(new QuestionNumSecletPopupWindow.OnQuestionNumSelectClickListener() {

            @Override
            public void onSelect(int qnum) {
                qNum = qnum;
                // The routing matches loadQuestions but skips its preference lookup, so the user's
                // count is kept.
                if (exerciseType == 2) {
                    if (exerciseMode == 3) {
                        loadChapterQuestionsByObj();
                    } else {
                        loadChapterQuestions();
                    }
                } else {
                    loadQuestionsByMateriale();
                }
            }
        });
        questionNumPopup = new PopupWindow(questionNumSelectWindow, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        selectPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        selectPopup.setFocusable(true);
        selectPopup.setOutsideTouchable(true);
        questionNumPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Checked again just before showing, because a finishing activity cannot host the popup.
        if (isFinishing())
            return;
        questionNumPopup.showAsDropDown(findViewById(R.id.v_top));
        questionNumPopup.setAnimationStyle(R.style.anim_menu_bottombar);
        questionNumPopup.update();
    }

    private void loadWrongQuestions() {
        // For type 4, userId holds the box_id extra at this point.
        QuestionDataLoader.getInstance().getWrongQuestions(this, this, userId, techId, qNum, qType, questionLoadHandler);
    }

    final void resumeOrLoadRandom() {
        // Uses only the preference flag. The caller has already found no stored record.
        if (EduPrefStore.getInstance().hasUnfinishedExercise(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBackTipPopup(R.string.tip_continue_last_exercise, "", continueDelegate);
                }
            }, 200);
        } else {
            loadQuestions();
        }
    }

    final void loadQuestions() {
        // The preference count overrides any qNum from the intent in chapter and random modes.
        qNum = EduPrefStore.getInstance().getQuestionNum(this);
        if (exerciseType == 2) {
            if (exerciseMode == 3) {
                loadChapterQuestionsByObj();
            } else {
                loadChapterQuestions();
            }
        } else {
            String materielId = EduPrefStore.getInstance().getMaterielId(this);
            List<Materiale> list = MaterialeStorage.getInstance().getMaterialeList(materielId);
            if (list == null || list.size() == 0) {
                // No cached materials: the list is fetched first, and on success onRryClick is
                // invoked.
                loadCommonQuestions();
            } else {
                // Picks a uniform random material. With 4 materials, Math.random()*4 lies in [0,4)
                // and floor gives an index from 0 to 3, never out of range.
                techId = list.get((int) Math.floor(Math.random() * list.size())).getId();
                loadQuestionsByMateriale();
            }
        }
    }

    public void loadCommonQuestions() {
        CommonDataLoader.getInstance().loadMaterialeList(this, this, EduPrefStore.getInstance().getMaterielId(this), new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                if (data != null) {
                    onRryClick();
                } else {
                    onDataFail(DataFailType.DATA_EMPTY);
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                // A network failure is shown as the no-network page. Fail types other than
                // DATA_EMPTY and DATA_FAIL show no error page.
                switch (failType) {
                    case DATA_EMPTY:
                        showLoadError(DataFailType.DATA_EMPTY);
                        break;
                    case DATA_FAIL:
                        showLoadError(DataFailType.DATA_NO_NET);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The header is disabled in every case, including types with no error page, so the user cannot
     * interact with an empty session.
     */
    private void showLoadError(DataFailType type) {
        switch (type) {
            case DATA_FAIL:
                mErrorPage.setErrorDest("").show(true);
                break;
            case DATA_EMPTY:
                mErrorPage.setErrorDest(getString(R.string.common_no_content)).show(true);
                break;
            case DATA_NO_NET:
                mErrorPage.setErrorDest(getString(R.string.common_no_net)).show(true);
                break;
            default:
                break;
        }
        practicesHeader.setEnable(false);
    }

    final void loadQuestionsByMateriale() {
        showLoading();
        QuestionDataLoader.getInstance().getRandomQuestions(this, this, userId, techId, qNum, questionLoadHandler);
    }

    private void loadChapterQuestions() {
        showLoading();
        // "1" uses the overload that also filters by qType.
        if (needSelectQNum.equals("1")) {
            QuestionDataLoader.getInstance().getChapterQuestions(this, this, userId, techId, objId, objType, mode, qNum, qType, questionLoadHandler);
        } else {
            QuestionDataLoader.getInstance().getChapterQuestions(this, this, userId, techId, objId, objType, mode, qNum, questionLoadHandler);
        }
    }

    private void loadChapterQuestionsByObj() {
        showLoading();
        if (needSelectQNum.equals("1")) {
            QuestionDataLoader.getInstance().getCollectedQuestions(this, this, userId, techId, objId, objType, qNum, qType, questionLoadHandler);
        } else {
            QuestionDataLoader.getInstance().getCollectedQuestions(this, this, userId, techId, objId, objType, qNum, questionLoadHandler);
        }
    }

    /**
     * Appends one wrapper per question to questionWrappers. Question numbers count questions,
     * while answer indexes run across all topics. Example: question A with 2 topics and B with 1
     * give A startTopicIndex 1 with answer indexes 1 and 2, and B startTopicIndex 2 with answer
     * index 3. A null or empty list returns early and leaves questionCount unchanged.
     */
    private void buildQuestionWrappers(List<Question> questions) {
        if (questions == null || questions.size() <= 0) {
            return;
        }
        questionCount = questions.size();
        int questionIndex = 1;
        int topicIndex = 1;
        for (Question question : questions) {
            QuestionWrapper wrapper = new QuestionWrapper();
            // The return value of convert is ignored, so any effect it has is on the question
            // object itself.
            ExerciseDataConverter.convert(question);
            wrapper.question = question;
            wrapper.questionId = question.id;
            wrapper.startTopicIndex = questionIndex;
            wrapper.answers = new ArrayList<>();
            wrapper.topicTotalCount = questionCount;
            // Mode 3 opens every question with its answer already shown.
            wrapper.isShowAnswer = exerciseMode == 3 ? 1 : 0;
            List<Question.Topic> topics = question.topic_list;
            if (topics != null && topics.size() > 0) {
                for (int i = 0, len = topics.size(); i < len; i++) {
                    Question.Topic topic = topics.get(i);
                    QuestionWrapper.Answer answer = new QuestionWrapper.Answer();
                    answer.topicId = topic.id;
                    answer.questionId = question.id;
                    answer.questionIndex = topicIndex;
                    answer.qtype = topic.qtype;
                    answer.optionAnswers = new ArrayList<>();
                    // Gives one blank slot per option, or a single slot when the topic has no
                    // options. For example, a topic with 3 options gets an array of length 3.
                    answer.blankAnswers = new String[topic.option_list == null || topic.option_list.size() == 0 ? 1 : topic.option_list.size()];
                    wrapper.answers.add(answer);

                    topicIndex++;
                }
            }
            questionIndex++;
            questionWrappers.add(wrapper);
        }
    }

    /**
     * The adapter has one page per wrapper plus the answer card. setCurrentItem runs before the
     * listener is attached, so the start page fires no onPageSelected, and updateNavButtons sets
     * the first button state.
     */
    final void setupViewPager() {
        adapter = new QuestionAdapter(getSupportFragmentManager(), title);
        practicesViewPager.setAdapter(adapter);
        practicesViewPager.setCurrentItem(startIndex);
        practicesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Button 4 is disabled on the last page (the answer card) and button 1 on the
                // first page. With 5 questions the count is 6, so page 5 is the card.
                if (i == adapter.getCount() - 1) {
                    mBottomBar.changeEnable(1, true);
                    mBottomBar.changeEnable(4, false);
                } else if (i == 0) {
                    mBottomBar.changeEnable(1, false);
                    mBottomBar.changeEnable(4, true);
                } else {
                    mBottomBar.changeEnable(1, true);
                    mBottomBar.changeEnable(4, true);
                }

                // The answer-card page has no wrapper to record or analyse.
                if (questionWrappers == null || i >= questionWrappers.size()) {
                    return;
                }
                QuestionWrapper wrapper = questionWrappers.get(i);
                answeredQuestionIds.add(wrapper.questionId);

                // A question whose answer was already revealed, or any question in mode 3, has its
                // analysis shown again on return.
                if (wrapper.isShowAnswer == 1 || exerciseMode == 3) {
                    showAnalysis(wrapper);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        updateNavButtons();
    }

    /**
     * Mirrors the onPageSelected rules for startIndex. With no questions the count is 1, so
     * startIndex 0 matches the last-page branch first.
     */
    private void updateNavButtons() {
        if (startIndex == adapter.getCount() - 1) {
            mBottomBar.changeEnable(1, true);
            mBottomBar.changeEnable(4, false);
        } else if (startIndex == 0) {
            mBottomBar.changeEnable(1, false);
            mBottomBar.changeEnable(4, true);
        } else {
            mBottomBar.changeEnable(1, true);
            mBottomBar.changeEnable(4, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Checks in order: the solution popup, the count selector, no data, mode 3 (which saves
        // viewed ids and leaves), and otherwise the exit prompt.
        if (popupShowing) {
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE));
            popupShowing = false;
        } else if (EduPrefStore.getInstance().isShowSolutionPopup(ExerciseActivity.this) && solutionPopup != null) {
            solutionPopup.dismiss();
        } else if (questionNumSelectWindow != null && questionNumSelectWindow.isShown()) {
            finish();
        } else if (questionWrappers == null || questionWrappers.size() == 0) {
            finish();
        } else if (exerciseMode == 3) {
            // exitSaveHandler ignores the outcome, and finish does not wait for the save.
            QuestionDataLoader.getInstance().saveViewedQuestions(this, userId, techId, objId, objType, answeredQuestionIds, exitSaveHandler);
            finish();
        } else {
            GlobalUtils.onEvent(ExerciseActivity.this.getApplicationContext(), "ZT_Back");

            String saveStr;
            // The label tells the user whether the save button keeps progress locally (types 1 and
            // 2) or submits (any other type), matching exitDelegate.
            if (exerciseType == 1 || exerciseType == 2) {
                saveStr = getString(R.string.save_and_exit);
            } else {
                saveStr = getString(R.string.ok);
            }
            showBackTipPopup(R.string.tip_unalldone_exit, saveStr, exitDelegate);
        }
    }

    /**
     * A single window serves the continue, exit and submit prompts. Its delegate, text and button
     * label are replaced on each call.
     */
    final void showBackTipPopup(int message, CharSequence btnText, BackTipPopupWindow.BackTipPopupWindowDelegate delegate) {
        if (isFinishing()) return;
        if (backTipWindow == null) {
            // The constructor delegate is used only at first creation; setDelegate on the next
            // line covers every later call.
            backTipWindow = new BackTipPopupWindow(this, delegate);
        }
        backTipWindow.setDelegate(delegate);
        backTipWindow.setTipContent(getApplication().getString(message));
        backTipWindow.setSaveBtnText(btnText);
        if (backTipPopup == null) {
            backTipPopup = new PopupWindow(backTipWindow, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        }
        backTipPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        backTipPopup.setFocusable(true);
        backTipPopup.setOutsideTouchable(true);
        // showAsDropDown does nothing while the popup is already showing, so it is dismissed first
        // to show the new content.
        if (backTipPopup.isShowing()) {
            backTipPopup.dismiss();
        }

        backTipPopup.showAsDropDown(findViewById(R.id.v_top));
        backTipPopup.setAnimationStyle(R.style.anim_menu_bottombar);
        backTipPopup.update();
    }

    /**
     * lastRecord must be non-null. startIndex comes from the record, so the pager opens where the
     * user left, and initQuestions then merges the saved answers.
     */
    final void restoreFromRecord() {
        homework = lastRecord.mHomework;
        techId = lastRecord.techId;
        startIndex = lastRecord.index;
        initQuestions();
    }

    @Override
    protected void onDestroy() {
        if (backTipPopup != null && backTipPopup.isShowing()) {
            backTipPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(CommonMessage commonMessage) {
        super.onEventMainThread(commonMessage);
        switch (commonMessage.type) {
            case SUBMIT_HOMEWORK:
                // A submit with every question answered goes straight to the server; otherwise the
                // user confirms through submitDelegate first.
                boolean isAllDone = (boolean) commonMessage.get("isAllDone");
                if (isAllDone) {
                    submitHomework();
                } else {
                    showBackTipPopup(R.string.tip_unalldone_submit, "", submitDelegate);
                }
                break;
            case QUESTION_ANSWER_CARD_ITEM_JUMP:
                // Jump target from the answer card; the solution popup is dismissed first so the
                // new question is visible.
                int position = (int) commonMessage.get("position");
                if (EduPrefStore.getInstance().isShowSolutionPopup(this) && solutionPopup != null) {
                    solutionPopup.dismiss();
                }
                practicesViewPager.setCurrentItem(position);
                break;
        }
    }

    /**
     * Disables the submit control, records submitTime and sends answers with startTime. On success
     * it marks the homework submitted, opens the report, announces the submission and clears the
     * stored record for this mode. On failure it hides loading and re-enables submit so the user
     * can retry.
     */
    final void submitHomework() {
        String answerJson = ExerciseDataConverter.toAnswerJson(questionWrappers);
        showLoading();
        setSubmitEnabled(false);
        IBaseLoadHandler handler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                SubmitHomework submit = (SubmitHomework) data;
                if (submit != null) {
                    EduPrefStore.getInstance().setHomeworkSubmitted(ExerciseActivity.this, true);
                    // The report flag is true when the title contains the smart-random-exercise
                    // string.
                    ActUtils.startHomeworkReport(ExerciseActivity.this, true, String.valueOf(submit.homeworkId), String.valueOf(submit.user_homework_id), "", "", title.contains(getString(R.string.smart_random_exercise)), true, false);
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_HOMEWORK_SUBMIT_SUCCESSFUL));
                    if (exerciseType == 2) {
                        // A chapter session clears its chapter record and broadcasts the
                        // chapter-list update action locally; any other type clears the homework
                        // record.
                        EduPrefStore.clearChapterRecord(getApplicationContext(), userId);
                        LocalBroadcastManager.getInstance(getApplicationContext()).a(new Intent("com.android.tiku.action.UPDATE_CHAPTER_LIST"));
                    } else {
                        EduPrefStore.clearHomeworkRecord(getApplicationContext(), userId);
                    }
                } else {
                    onDataFail(DataFailType.DATA_EMPTY);
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                hideLoading();
                ToastUtils.show(ExerciseActivity.this, "", 0);
                setSubmitEnabled(true);
            }
        };
        submitTime = System.currentTimeMillis();
        // homework must be non-null here, because its exerciseInfo.id identifies the submission.
        QuestionDataLoader.getInstance().submitHomework(this, this, userId, techId, startTime, submitTime, homework.exerciseInfo.id, answerJson, handler);
    }

    /**
     * The order matters: wrappers must exist before saved answers can be merged, and the adapter
     * count depends on the wrappers. The first wrapper's id is added by hand because the page
     * shown at setup fires no onPageSelected.
     */
    final void initQuestions() {
        buildQuestionWrappers(homework.questionList);
        restoreLastAnswers();
        setupViewPager();

        if (questionWrappers != null && questionWrappers.size() > 0) {
            QuestionWrapper wrapper = questionWrappers.get(0);
            answeredQuestionIds.add(wrapper.questionId);
        }
    }

    private void restoreLastAnswers() {
        // A saved list replaces a question's answers only when it is non-empty; questions missing
        // from the map keep their fresh empty answers.
        if (lastRecord == null || lastRecord.questionAnswerMap == null) return;
        Map<Long, List<QuestionWrapper.Answer>> questionAnswerMap = lastRecord.questionAnswerMap;
        Log.i("ExerciseActivity", "restoreLastAnswers: restore answer size: " + questionAnswerMap.size());
        if (questionAnswerMap.size() <= 0) return;
        for (QuestionWrapper wrapper : questionWrappers) {
            List<QuestionWrapper.Answer> answerList = questionAnswerMap.get(wrapper.questionId);
            if (answerList != null && answerList.size() > 0) {
                wrapper.answers = answerList;
            }
        }
    }

    /**
     * Same flow as questionLoadHandler: only the first homework is used, and an empty result is
     * turned into DATA_EMPTY.
     */
    private IBaseLoadHandler retryLoadHandler = new
            IBaseLoadHandler<List<Homework>>() {

                @Override
                public void onDataBack(List<Homework> data) {
                    hideLoading();
                    if (data != null && data.size() > 0) {

                        Homework hw = data.get(0);
                        homework = hw;
                        initQuestions();
                        practicesHeader.setTitle(hw.title);
                        practicesHeader.setEnable(true);
                    } else {
                        onDataFail(DataFailType.DATA_EMPTY);
                    }
                }

                @Override
                public void onDataFail(DataFailType failType) {
                    hideLoading();
                    showLoadError(failType);
                }
            };

    /**
     * Only the first homework in the result is used; a null or empty list shows the empty-content
     * page through onDataFail.
     */
    private IBaseLoadHandler questionLoadHandler = new IBaseLoadHandler<List<Homework>>() {
        @Override
        public void onDataBack(List<Homework> data) {
            hideLoading();

            if (data != null && data.size() > 0) {
                Homework m = data.get(0);
                homework = m;

                initQuestions();

                practicesHeader.setEnable(true);
                practicesHeader.setTitle(m.title);
            } else {
                onDataFail(DataFailType.DATA_EMPTY);
            }
        }

        @Override
        public void onDataFail(DataFailType failType) {
            showLoadError(failType);
            hideLoading();
        }
    };


    /**
     * Pages questions followed by one answer-card page. getItem requests question details when
     * favoriteMap has no entry for the question yet, and writes the adapter title into the
     * question before building its fragment.
     */
    class QuestionAdapter extends FragmentPagerAdapter {

        private final String title;

        public QuestionAdapter(FragmentManager fm, String title) {
            super(fm);
            this.title = title;
        }

        @Override
        public Fragment getItem(int position) {
            if (position < questionWrappers.size()) {
                QuestionWrapper wrapper = questionWrappers.get(position);
                if (!favoriteMap.containsKey(wrapper.questionId)) {
                    loadQuestionDetail();
                }
                wrapper.question.title = title;

                return QuestionFragment.newInstance(wrapper);
            } else {
                // The card fragment is kept in answerCardFragment, and it receives the same
                // wrapper list the pager shows.
                answerCardFragment = QuestionAnswerCardFragment.newInstance(questionWrappers, title, exerciseType, true, exerciseMode);
                return answerCardFragment;
            }

        }

        @Override
        public int getCount() {
            // The extra page is the answer card, so the count is never below 1.
            return questionWrappers.size() + 1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

        }
    }

    /**
     * Result of saving viewed questions on back; both outcomes are ignored because the activity
     * has already finished.
     */
    private IBaseLoadHandler exitSaveHandler = new IBaseLoadHandler() {
        @Override
        public void onDataBack(Object data) {
        }

        @Override
        public void onDataFail(DataFailType failType) {

        }
    };
}
