/*
 * Runs one exercise session: it reads the launch extras, then takes one of three paths by exercise
 * type (wrong questions, chapter, random/other). Each path either restores a kept HomeworkRecord
 * or asks QuestionDataLoader for a Homework. Both routes end in initQuestions, which builds the
 * QuestionWrappers, merges any saved answers and sets up the ViewPager. The pager shows one
 * QuestionFragment per wrapper and the answer card on the page after the last one. Bottom-bar
 * clicks, back presses and EventBus messages drive navigation, answer display and the one reused
 * BackTipPopupWindow, whose delegate is swapped per prompt; submitHomework sends the answers.
 * lastRecord must be set or cleared before initQuestions runs, because restoreLastAnswers reads
 * it.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.Constants;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.message.QuestionMessage;
import com.lorlanex.android.tiku.common.ui.PopWindow.BackTipPopupWindow;
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.QuestionAnswerCardFragment;
import com.lorlanex.android.tiku.frg.QuestionFragment;
import com.lorlanex.android.tiku.model.ChapterHomeworkRecord;
import com.lorlanex.android.tiku.model.HomeworkRecord;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.Homework;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.model.wrapper.SubmitHomework;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterExerciseParams;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.GlobalUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.PropertiesUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The exercise screen: a set of questions the server puts together for the current question box
 * (type 1 random / daily practice, 2 a chapter-tree node, 4 the user's wrong questions), answered
 * page by page with an answer card as the last page. An unfinished random or chapter exercise is
 * kept per box and offered again; submitting sends the answers and opens the exercise report.
 */
public class ExerciseActivity extends BaseQuestionActivity {

    /**
     * The exercise being answered, set by questionLoadHandler or restoreFromRecord; saveRecord and
     * submitHomework do nothing while it is null.
     */
    Homework homework;
    /**
     * Kept exercise being continued. restoreLastAnswers copies its answers into the freshly built
     * wrappers, so it is set to null whenever the user starts anew, before questions are loaded.
     */
    private HomeworkRecord lastRecord;

    /**
     * Question type filter passed to the chapter and wrong-question loaders; -1 when the intent
     * has no "q_type".
     */
    private int qType;
    /**
     * Number of questions in the loaded list; each wrapper's topicTotalCount is set from it.
     */
    public int questionCount;
    /**
     * Null until setupViewPager runs; the navigation and keyboard handlers check it before
     * touching the pager.
     */
    QuestionAdapter adapter;
    /**
     * Page opened first: 0 for a fresh load, the record's saved page when restoring; initQuestions
     * clamps it.
     */
    private int startIndex;
    /**
     * Created once on the first showBackTipPopup call and reused for every later prompt.
     */
    PopupWindow backTipPopup;

    /**
     * Content view shared by the continue, exit and submit prompts; showBackTipPopup installs the
     * matching delegate each time.
     */
    private BackTipPopupWindow backTipWindow;
    /**
     * Answers the "continue last exercise" prompt shown when a chapter exercise opens with a kept
     * record.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate continueDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public boolean onSaveClick() {
            // The record is read again when the user confirms; if it is gone by then, a fresh set
            // is loaded instead.
            lastRecord = readRecord();
            if (lastRecord != null) {
                restoreFromRecord();
            } else {
                loadQuestions();
            }
            return true;
        }

        @Override
        public boolean onCloseClick() {
            // Cleared before loading so initQuestions does not merge the dropped record's answers
            // into the new questions.
            lastRecord = null;
            clearRecord();
            loadQuestions();
            return false;
        }

        @Override
        public boolean onCancelClick() {
            // Dropping the record and leaving: the kept exercise is discarded as well as not
            // continued.
            lastRecord = null;
            clearRecord();
            finish();
            return true;
        }
    };
    /**
     * Answers the back-press prompt shown while a non-browse exercise has questions.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate exitDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public boolean onSaveClick() {
            // Random and chapter exercises are kept to be continued; the others are submitted.
            if (exerciseType == 1 || exerciseType == 2) {
                saveRecord();
                finish();
            } else {
                submitHomework();
            }
            return true;
        }

        @Override
        public boolean onCloseClick() {
            // Closing the prompt keeps the user on the exercise with nothing saved or sent.
            return false;
        }

        @Override
        public boolean onCancelClick() {
            // Leaves without saving or submitting; a record kept earlier stays as it was.
            finish();
            return true;
        }

    };
    /**
     * Answers the prompt shown when a submit is asked for before every question is answered; only
     * the save button acts.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate submitDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public boolean onSaveClick() {
            submitHomework();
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
    long boxId;
    /**
     * From the intent for types 2 and 4; otherwise 0 until a restored record supplies it. Passed
     * to every loader call.
     */
    long techId;
    /**
     * Chapter node; readRecord accepts a kept chapter record only when its chapterId equals this.
     */
    int objId;
    private int objType;
    /**
     * Passed to the chapter loader only; defaults to 2 when the intent has no "mode".
     */
    private int mode;
    /**
     * Number of questions to ask for. When 0 or less, loadQuestions fills it from preferences: the
     * chapter question count for type 2, the exercise question number otherwise.
     */
    private int qNum;
    private ChapterExerciseParams chapterParams;
    /** The questions looked at (browse mode 3 reports them when leaving). */
    List<Long> answeredQuestionIds = new ArrayList<>();

    /**
     * Read from the properties file, default "0". Only "0" lets a chapter exercise offer its kept
     * record; any other value drops the offer and loads anew.
     */
    private String needSelectQNum;

    /**
     * Opens an exercise. {@code boxId} the question box (0 the current one), {@code objId} /
     * {@code objType} the chapter-tree node of a chapter exercise, {@code mode} 2 when all its
     * questions are done, {@code type} 1 random, 2 chapter, 4 wrong questions; {@code newStart}
     * drops an unfinished exercise of the box instead of continuing it.
     */
    public static void start(Context context, long boxId, int objId, int objType, int mode, int type,
                             String title, boolean newStart) {
        // Extras not set here (tech_id, q_type, qNum, exerciseMode) take the defaults in onCreate:
        // 0, -1, 0 and 1.
        Intent intent = new Intent(context, ExerciseActivity.class);
        intent.putExtra("box_id", boxId);
        intent.putExtra("obj_id", objId);
        intent.putExtra("obj_type", objType);
        intent.putExtra("mode", mode);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("new_start", newStart);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // A box id of 0 falls back to the stored current box; an unparsable stored value makes it
        // 0 again through parseLong.
        boxId = intent.getLongExtra("box_id", 0);
        if (boxId == 0) {
            boxId = parseLong(EduPrefStore.getInstance().getQuestionBoxId(this));
        }
        // Without a "type" extra the random path is taken.
        exerciseType = intent.getIntExtra("type", 1);
        questionTitle = intent.getStringExtra("title");
        if (questionTitle == null) {
            questionTitle = "";
        }
        // Mode 3 is browse mode: answers are shown from the start, the answer button toggles
        // favourites, and back reports the viewed questions and leaves without a prompt.
        exerciseMode = intent.getIntExtra("exerciseMode", 1);
        boolean newStart = intent.getBooleanExtra("new_start", false);

        Properties properties = PropertiesUtils.getInstance().getProperties(ExerciseActivity.this, Constants.PROPERTIES_FILE);
        needSelectQNum = properties.getProperty("NeedSelectQNum", "0");
        // Wrong questions are never kept as a record, so this path always loads from the server.
        if (exerciseType == 4) {
            techId = intent.getLongExtra("tech_id", 0);
            objId = intent.getIntExtra("obj_id", 0);
            objType = intent.getIntExtra("obj_type", 0);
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
            chapterParams = intent.getParcelableExtra("chapter_exercise_params");

            practicesHeader.initExercise(getString(R.string.chapter_exercise));

            // A record handed in by the caller wins and is restored without asking.
            ChapterHomeworkRecord record = intent.getParcelableExtra("extra_record");
            if (record != null) {
                lastRecord = record;
                restoreFromRecord();
            } else {
                lastRecord = readRecord();
                // A kept record is offered through the continue prompt rather than restored
                // silently. Otherwise lastRecord is nulled so no stale answers are merged into the
                // new load.
                if (needSelectQNum.equals("0") && lastRecord != null) {
                    showContinueTipLater();
                } else {
                    lastRecord = null;
                    loadQuestions();
                }
            }
        } else {
            // Every type other than 2 and 4 takes this path, including 1.
            practicesHeader.initExercise(getString(R.string.random_exercise));
            // A new start deletes the kept record before checking for one, so loading always
            // starts fresh.
            if (newStart) {
                clearRecord();
                lastRecord = null;
            } else {
                lastRecord = readRecord();
            }
            if (lastRecord != null) {
                restoreFromRecord();
            } else {
                loadQuestions();
            }

        }
        // Runs right after loading has started; it only changes anything in browse mode.
        initCollectButton();
    }

    /**
     * Returns 0 for any text Long.parseLong rejects: for example "12a", "" or null all give 0, and
     * "42" gives 42.
     */
    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Deferred 200 ms so the anchor view used by showAsDropDown is attached to a window; showing a
     * popup straight from onCreate can fail because the window has no token yet.
     */
    private void showContinueTipLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showBackTipPopup(R.string.tip_continue_last_exercise, getString(R.string.qui_continue), continueDelegate);
            }
        }, 200);
    }

    /** The unfinished exercise of this kind kept for the box: the chapter one must be of this node. */
    private HomeworkRecord readRecord() {
        // A kept chapter record of another node is treated as absent here but is not deleted.
        if (exerciseType == 2) {
            ChapterHomeworkRecord record = EduPrefStore.getChapterHomeworkRecord(this, boxId);
            if (record != null && record.mHomework != null && record.chapterId == objId) {
                return record;
            }
            return null;
        }
        // All non-chapter types share one record slot per box.
        HomeworkRecord record = EduPrefStore.getHomeworkRecord(this, boxId);
        return record != null && record.mHomework != null ? record : null;
    }

    private void clearRecord() {
        // Clears the same slot readRecord reads for this type.
        if (exerciseType == 2) {
            EduPrefStore.clearChapterHomeworkRecord(this, boxId);
        } else {
            EduPrefStore.clearHomeworkRecord(this, boxId);
        }
    }

    /** Keeps the exercise with its answers and the page the user is on, to be continued. */
    private void saveRecord() {
        if (homework == null) {
            return;
        }
        // The saved page may be the answer card (index equal to the question count); initQuestions
        // accepts that index, so the exercise can reopen on the card.
        int index = practicesViewPager.getCurrentItem();
        if (exerciseType == 2) {
            EduPrefStore.saveChapterHomeworkRecord(this, boxId,
                    new ChapterHomeworkRecord(objId, techId, homework, questionWrappers, index));
            // Tells listeners of this action, such as the chapter list, that a chapter's kept
            // state changed.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.android.tiku.action.UPDATE_CHAPTER_LIST"));
        } else {
            EduPrefStore.saveHomeworkRecord(this, boxId, new HomeworkRecord(techId, homework, questionWrappers, index));
        }
    }

    @Override
    protected long getCategoryId() {
        // Category id from preferences, 0 when unparsable.
        return parseLong(EduPrefStore.getInstance().getCategoryId(this));
    }

    @Override
    protected String getBugSourceId() {
        // Id of the loaded exercise, or null before one is loaded.
        return homework == null || homework.exerciseInfo == null ? null : String.valueOf(homework.exerciseInfo.id);
    }

    @Override
    protected int getButtonCount() {
        // Four bottom buttons; the one at index 3 is relabelled by initCollectButton and
        // onThirdClick.
        return 4;
    }

    @Override
    protected void onRetryClick() {
        // Retries through loadQuestions so the same type-based path is taken again.
        loadQuestions();
    }

    private void initCollectButton() {
        if (exerciseMode == 3) {
            // In browse mode the answers are already visible, so button 3 starts as the collection
            // button.
            mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect, getString(R.string.collection));
        }
    }

    @Override
    protected void onHideKeyboard() {
        super.onHideKeyboard();
        LogUtils.d("onHideKeyboard ");
        try {
            // keyboardShown becomes true only in onShowKeyboard; a hide event before any show is
            // ignored.
            if (keyboardShown) {
                if (practicesViewPager != null && adapter != null && questionWrappers != null && questionWrappers.size() > 0) {
                    int currIndex = practicesViewPager.getCurrentItem();
                    if (currIndex < questionWrappers.size()) {
                        long questionId = questionWrappers.get(currIndex).questionId;
                        // The event carries the question id so only the fragment of the current
                        // question reacts; the answer card page is skipped by the index check
                        // above.
                        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_QUESTION_FRAGMENT_GONE_INPUT).putExtra("qId", questionId));
                    }
                }
            } else {
                LogUtils.d("key board init state, do nothing");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFirstClick() {// 上一题
        // Nothing to navigate before questions are loaded or when the list is empty.
        if (adapter == null || questionWrappers == null || questionWrappers.size() == 0) {
            return;
        }
        int currentItem = practicesViewPager.getCurrentItem();

        // Already on the first page.
        if (currentItem == 0) {
            return;
        }
        MobclickAgent.onEvent(this, "Previous");
        HiidoUtil.onEvent(this, "Previous");
        MobclickAgent.onEvent(this, "ZT_Previous");
        HiidoUtil.onEvent(this, "ZT_Previous");
        practicesViewPager.setCurrentItem(--currentItem);
    }

    @Override
    public void onThirdClick() { //显示答案
        int currentIndex = practicesViewPager.getCurrentItem();
        // On the answer card page the index equals the question count, so there is no question to
        // act on.
        if (currentIndex >= questionWrappers.size()) {
            return;
        }
        QuestionWrapper wrapper = questionWrappers.get(currentIndex);
        // The first press reveals the answer: it marks the wrapper and posts the event with its
        // id, then turns the button into a favourite button showing the current state. Later
        // presses, and every press in browse mode, go to the else branch.
        if (wrapper.isShowAnswer != 1 && exerciseMode != 3) {
            QuestionMessage msg = new QuestionMessage(QuestionMessage.Type.bottom_show_answer);
            wrapper.isShowAnswer = 1;
            msg.putExtra("qId", wrapper.questionId);
            EventBus.getDefault().post(msg);

            boolean isCollect = isCollected(wrapper);
            String drawableText = isCollect ?
                    getString(R.string.unfavorite)
                    : getString(R.string.favorite);
            mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect, drawableText);

            mBottomBar.changeStatus(3, isCollect);

            MobclickAgent.onEvent(this, "ZT_ViewAnswers");
            HiidoUtil.onEvent(this, "ZT_ViewAnswers");
        } else {
            // With the answer shown the button is the favourite button, as on a paper.
            toggleCollect(wrapper);
        }
    }

    @Override
    public void onLastClick() {// 下一题
        if (adapter == null || questionWrappers == null || questionWrappers.size() == 0) {
            return;
        }
        int currentItem = practicesViewPager.getCurrentItem();

        // The last page is the answer card at index questionWrappers.size(); paging stops there.
        if (currentItem >= adapter.getCount() - 1) {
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
            if (practicesViewPager != null && adapter != null && questionWrappers != null && questionWrappers.size() > 0) {
                int currIndex = practicesViewPager.getCurrentItem();
                if (currIndex < questionWrappers.size()) {
                    long questionId = questionWrappers.get(currIndex).questionId;
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_QUESTION_FRAGMENT_SHOW_INPUT).putExtra
                            ("qId", questionId).putExtra("height", height));
                    // Set only after an event was posted for a real question page, so
                    // onHideKeyboard has something to pair with.
                    keyboardShown = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadWrongQuestions() {
        showLoading();
        // Results go to questionLoadHandler, which every load path shares.
        QuestionDataLoader.getInstance().getWrongQuestions(this, this, boxId, techId, objId, objType, qNum, qType, questionLoadHandler);
    }

    final void loadQuestions() {
        if (exerciseType == 4) {
            loadWrongQuestions();
            return;
        }
        // A qNum from the intent is kept; only a missing or non-positive one is replaced from
        // preferences.
        if (qNum <= 0) {
            qNum = exerciseType == 2 ? EduPrefStore.getInstance().getQuestionCount(this)
                    : EduPrefStore.getInstance().getExerciseQuestionNum(this);
        }
        if (exerciseType == 2) {
            loadChapterQuestions();
        } else {
            loadQuestionsByMateriale();
        }
    }

    private void showLoadError(DataFailType type) {
        switch (type) {
            case DATA_FAIL:
                // A general failure shows the error page with empty description text.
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
        // The header stays disabled after any load error until a successful load or restore
        // enables it again.
        practicesHeader.setAvailable(false);
    }

    final void loadQuestionsByMateriale() {
        showLoading();
        QuestionDataLoader.getInstance().getRandomQuestions(this, this, boxId, techId, qNum, questionLoadHandler);
    }

    private void loadChapterQuestions() {
        showLoading();
        QuestionDataLoader.getInstance().getChapterQuestions(this, this, boxId, techId, objId, objType, mode, qNum, qType, questionLoadHandler);
    }

    /**
     * Builds one wrapper per question, with one empty Answer per topic. startTopicIndex is the
     * 1-based position of the question, while an answer's questionIndex counts topics across all
     * questions. Example: questions with 2 and 3 topics give wrappers 1 and 2, and answers
     * numbered 1, 2 and then 3, 4, 5.
     */
    private void buildQuestionWrappers(List<Question> questions) {
        questionWrappers.clear();
        // An empty or null list leaves the wrappers empty and keeps the previous questionCount.
        if (questions == null || questions.size() <= 0) {
            return;
        }
        questionCount = questions.size();
        int questionIndex = 1;
        int topicIndex = 1;
        for (Question question : questions) {
            QuestionWrapper wrapper = new QuestionWrapper();
            ExerciseDataConverter.convertQuestion(question);
            wrapper.question = question;
            wrapper.questionId = question.id;
            wrapper.startTopicIndex = questionIndex;
            wrapper.answers = new ArrayList<>();
            wrapper.topicTotalCount = questionCount;
            wrapper.titleName = questionTitle;
            // Browse mode (3) starts every question with its answer shown.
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
                    // One blank slot per option, or a single slot when the topic has no options: 4
                    // options give 4 slots, none give 1.
                    answer.blankAnswers = new String[topic.option_list == null || topic.option_list.size() == 0 ? 1 : topic.option_list.size()];
                    wrapper.answers.add(answer);

                    topicIndex++;
                }
            }
            questionIndex++;
            questionWrappers.add(wrapper);
        }
        // Runs once after every wrapper is added; getItem also refreshes the map when a question
        // id is missing from it.
        updateQuestionMap();
    }

    final void setupViewPager() {
        // A new adapter replaces any earlier one each time questions are initialised.
        adapter = new QuestionAdapter(getSupportFragmentManager(), questionTitle);
        practicesViewPager.setAdapter(adapter);
        // The start page is set before the listener is added, so its selection is not recorded
        // here; initQuestions adds the starting question itself, and onQuestionSelected is called
        // explicitly at the end.
        practicesViewPager.setCurrentItem(startIndex);
        practicesViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                onPagerScrolled();
            }

            @Override
            public void onPageSelected(int i) {
                onQuestionSelected(i);

                // The answer card page has no wrapper.
                if (questionWrappers == null || i >= questionWrappers.size()) {
                    return;
                }
                QuestionWrapper wrapper = questionWrappers.get(i);
                // Visiting a page again adds its id again, so the list can hold duplicates.
                answeredQuestionIds.add(wrapper.questionId);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        onQuestionSelected(startIndex);
    }

    @Override
    public void onBackPressed() {
        // Checked in order: the solution popup, then the answer card, then an empty exercise, then
        // browse mode; only the last case prompts.
        if (solutionPopupShowing) {
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE));
            solutionPopupShowing = false;
        } else if (flAnswerCard.getVisibility() == android.view.View.VISIBLE) {
            hideAnswerCard();
        } else if (questionWrappers == null || questionWrappers.size() == 0) {
            finish();
        } else if (exerciseMode == 3) {
            // The viewed ids are sent and the screen finishes without waiting, so exitSaveHandler
            // ignores the result.
            QuestionDataLoader.getInstance().saveViewedQuestions(this, this, boxId, techId, objId, objType, answeredQuestionIds, exitSaveHandler);
            finish();
        } else {
            GlobalUtils.onEventProxy(ExerciseActivity.this.getApplicationContext(), "ZT_Back");

            String saveStr;
            // Types 1 and 2 offer save-and-exit; others offer submit, matching
            // exitDelegate.onSaveClick.
            if (exerciseType == 1 || exerciseType == 2) {
                saveStr = getString(R.string.save_and_exit);
            } else {
                saveStr = getString(R.string.submit);
            }
            showBackTipPopup(R.string.tip_unalldone_exit, saveStr, exitDelegate);
        }
    }

    final void showBackTipPopup(int message, CharSequence btnText, BackTipPopupWindow.BackTipPopupWindowDelegate delegate) {
        // No popup is shown once the activity is finishing.
        if (isFinishing()) return;
        if (backTipWindow == null) {
            backTipWindow = new BackTipPopupWindow(this, delegate);
        }
        // The window is reused, so the delegate, text and button label are reset on every call.
        backTipWindow.setDelegate(delegate);
        backTipWindow.setTipContent(getApplication().getString(message));
        backTipWindow.setSaveBtnText(btnText);
        if (backTipPopup == null) {
            backTipPopup = new PopupWindow(backTipWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            backTipWindow.setPopupWindow(backTipPopup);
        }
        // Transparent background, with focus and outside touch enabled, so taps outside the popup
        // reach it.
        backTipPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        backTipPopup.setFocusable(true);
        backTipPopup.setOutsideTouchable(true);
        // A prompt already on screen is closed first, so the new one is shown afresh with its own
        // content.
        if (backTipPopup.isShowing()) {
            backTipPopup.dismiss();
        }

        backTipPopup.setAnimationStyle(R.style.qui_popup_animation);
        backTipPopup.showAsDropDown(findViewById(R.id.v_top));
        backTipPopup.update();
    }

    /**
     * Needs a non-null lastRecord with a homework; every caller checks this first. lastRecord
     * stays set, so initQuestions merges its answers, and techId and the start page come from the
     * record.
     */
    final void restoreFromRecord() {
        homework = lastRecord.mHomework;
        techId = lastRecord.techId;
        startIndex = lastRecord.index;
        initQuestions();
        practicesHeader.setTitle(homework.title);
        practicesHeader.setAvailable(true);
    }

    @Override
    protected void onDestroy() {
        // Closes a popup that is still open before the activity goes away.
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
                // When every question is answered the submit goes out at once; otherwise the user
                // is asked to confirm through submitDelegate.
                boolean isAllDone = (boolean) commonMessage.getExtra("isAllDone");
                if (isAllDone) {
                    submitHomework();
                } else {
                    showBackTipPopup(R.string.tip_unalldone_submit, getString(R.string.submit), submitDelegate);
                }
                break;
            case QUESTION_ANSWER_CARD_ITEM_JUMP:
                // A tap on an answer-card item moves the pager to that question.
                int position = (int) commonMessage.getExtra("position");
                practicesViewPager.setCurrentItem(position);
                break;
            default:
                break;
        }
    }

    final void submitHomework() {
        // Nothing is sent before an exercise is loaded.
        if (homework == null || homework.exerciseInfo == null) {
            return;
        }
        String answerJson = ExerciseDataConverter.toAnswerJson(questionWrappers);
        showLoading();
        // The submit stays disabled while the request runs; only a failure turns it back on.
        setSubmitEnabled(false);
        IBaseLoadHandler handler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                SubmitHomework submit = (SubmitHomework) data;
                // A null result is handled as a failure: the user gets a toast and can submit
                // again.
                if (submit != null) {
                    hideLoading();
                    if (exerciseType == 2) {
                        // After success the kept record of this type is removed so it is not
                        // offered again.
                        EduPrefStore.clearChapterHomeworkRecord(getApplicationContext(), boxId);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.android.tiku.action.UPDATE_CHAPTER_LIST"));
                    } else {
                        EduPrefStore.clearHomeworkRecord(getApplicationContext(), boxId);
                    }
                    ActUtils.startHomeworkReport(ExerciseActivity.this, String.valueOf(submit.homeworkId),
                            String.valueOf(submit.user_homework_id), questionTitle, exerciseType);
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_HOMEWORK_SUBMIT_SUCCESSFUL));
                    finish();
                } else {
                    onDataFail(DataFailType.DATA_EMPTY);
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                hideLoading();
                ToastUtils.showShort(ExerciseActivity.this, R.string.qui_submit_failed);
                setSubmitEnabled(true);
            }
        };
        // The time from startTime to now is sent with the answers.
        endTime = System.currentTimeMillis();
        QuestionDataLoader.getInstance().submitHomework(this, this, boxId, techId, startTime, endTime, homework.exerciseInfo.id, answerJson, handler);
    }

    final void initQuestions() {
        // Order matters: the wrappers are built, then saved answers replace the fresh ones by
        // question id, and only then is the pager created over them.
        buildQuestionWrappers(homework.questionList);
        restoreLastAnswers();
        // Valid pages run from 0 to the question count, which is the answer card. With 10
        // questions a saved index of 10 opens the card, while 12 or -1 falls back to 0.
        if (startIndex < 0 || startIndex > questionWrappers.size()) {
            startIndex = 0;
        }
        setupViewPager();
        loadCollectStatus();

        // The first page never fires onPageSelected, so its question is recorded as viewed here.
        if (questionWrappers != null && startIndex < questionWrappers.size()) {
            QuestionWrapper wrapper = questionWrappers.get(startIndex);
            answeredQuestionIds.add(wrapper.questionId);
        }
    }

    /**
     * A saved answer list replaces a wrapper's fresh list only when it is non-empty; questions not
     * in the map keep their empty answers.
     */
    private void restoreLastAnswers() {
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
     * Only the first Homework is used. A null or empty list, or a first item without questions, is
     * handled as DATA_EMPTY.
     */
    private IBaseLoadHandler questionLoadHandler = new IBaseLoadHandler<List<Homework>>() {
        @Override
        public void onDataBack(List<Homework> data) {
            hideLoading();

            if (data != null && data.size() > 0 && data.get(0).questionList != null
                    && !data.get(0).questionList.isEmpty()) {
                Homework m = data.get(0);
                homework = m;
                // A fresh load always opens on the first question.
                startIndex = 0;

                initQuestions();

                practicesHeader.setAvailable(true);
                // The header keeps its earlier title when the server sends none.
                if (!TextUtils.isEmpty(m.title)) {
                    practicesHeader.setTitle(m.title);
                }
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
     * Pages 0 to size-1 are questions; page size is the answer card.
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
                // The question map is refreshed if this question is missing from it.
                if (!questionMap.containsKey(wrapper.questionId)) {
                    updateQuestionMap();
                }
                // The question's own title is overwritten with the title this activity was opened
                // with.
                wrapper.question.title = title;

                QuestionFragment fragment = QuestionFragment.newInstance(wrapper);
                fragment.setQuestionEventListener(questionEventListener);
                return fragment;
            } else {
                // The created card is kept in answerCardFragment so the activity can reach it.
                answerCardFragment = QuestionAnswerCardFragment.newInstance(questionWrappers, title, exerciseType, true, exerciseMode);
                return answerCardFragment;
            }

        }

        @Override
        public int getCount() {
            // One extra page for the answer card.
            return questionWrappers.size() + 1;
        }
    }

    /**
     * Used only for reporting viewed questions in browse mode; the screen has already finished, so
     * both outcomes are ignored.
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
