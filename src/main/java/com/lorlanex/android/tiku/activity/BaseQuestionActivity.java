package com.lorlanex.android.tiku.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.tiku.health.R;
import com.google.gson.JsonElement;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.message.ThemeMessage;
import com.lorlanex.android.tiku.common.ui.BasePracticesHeader;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.PracticesHeader;
import com.lorlanex.android.tiku.common.ui.PopWindow.QuestionSettingMenuPopupWindow;
import com.lorlanex.android.tiku.common.ui.question.BottomBar;
import com.lorlanex.android.tiku.common.ui.question.TipsPauseView;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.QuestionAnswerCardFragment;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.UserHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of the question pagers (exercise, paper, reading): the header, the pager of question
 * pages, the bottom bar (1 previous, 2 answer card, 3 show answer / favourite / submit, 4 next),
 * the error page, the pause cover of a timed paper and the answer card shown over the pages. It
 * keeps the pages' wrappers ({@link #questionWrappers}, by id in {@link #questionMap}), the
 * favourite state of the questions, the time the practice started and the soft keyboard's state,
 * which it passes to the question pages.
 */
public abstract class BaseQuestionActivity extends BaseActivity
        implements BasePracticesHeader.OnViewClickListener, BottomBar.OnBottomClickListener {

    PracticesHeader practicesHeader;
    ViewPager practicesViewPager;
    TipsPauseView llytPause;
    FrameLayout flAnswerCard;
    CryErrorPage mErrorPage;
    BottomBar mBottomBar;
    View mBottomBarTopDivider;

    /** The pages of the pager in order (a paper's group headers included). */
    protected ArrayList<QuestionWrapper> questionWrappers = new ArrayList<>();
    /** The question pages by question id; rebuilt by {@link #updateQuestionMap()}. */
    protected Map<Long, QuestionWrapper> questionMap = new HashMap<>();
    /** Whether each question (by id) is among the user's favourites, as far as this screen knows. */
    protected Map<Long, Boolean> collectMap = new HashMap<>();
    /** The exercise or paper name, shown as every question's title. */
    protected String questionTitle;
    /** 1 random, 2 chapter, 4 wrong questions (exercises); 3 for a paper's answer card. */
    protected int exerciseType;
    /** 1 practice, 2 and 4 exam (timed), 3 recite (answers shown). */
    protected int exerciseMode = 1;
    protected long startTime;
    protected long endTime;
    /** The answer card page of the pager, once the pager has made it. */
    protected QuestionAnswerCardFragment answerCardFragment;
    /** Whether the soft keyboard has been up since the page was shown. */
    protected boolean keyboardShown;
    /** Whether a solution's popup menu is showing over the page. */
    protected boolean solutionPopupShowing;

    private Unbinder unbinder;
    private PopupWindow settingMenu;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher;
    private boolean keyboardUp;

    /** Passed to every question page: answers update the answer card, a shown answer the bar. */
    protected IQuestionEventListener questionEventListener = new IQuestionEventListener() {
        @Override
        public void onAnswerChanged(QuestionWrapper wrapper, QuestionWrapper.Answer answer) {
            refreshAnswerCard();
        }

        @Override
        public void onAnswerShown(QuestionWrapper wrapper) {
            showAnalysis(wrapper);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base_question);
        unbinder = ButterKnife.bind(this);
        startTime = System.currentTimeMillis();

        practicesHeader.setOnViewClickListener(this);
        mBottomBar.setOnBottomClickListener(this);
        mBottomBar.setButtonCount(getButtonCount());
        llytPause.setOnResumeListener(new TipsPauseView.OnResumeListener() {
            @Override
            public void onResume() {
                setTimingEnabled(true);
            }
        });
        mErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorPage.show(false);
                onRetryClick();
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    flAnswerCard.setVisibility(View.GONE);
                }
            }
        });
        watchKeyboard();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        practicesHeader.stopTiming();
        if (keyboardWatcher != null) {
            getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
        }
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    // ---- what each screen supplies ----

    /** Bottom button 1 (previous). */
    public abstract void onFirstClick();

    /** Bottom button 3 (show answer, favourite or submit). */
    public abstract void onThirdClick();

    /** Bottom button 4 (next). */
    public abstract void onLastClick();

    /** The category the questions belong to. */
    protected abstract long getCategoryId();

    /** 4 with the answer-card button, 3 without. */
    protected abstract int getButtonCount();

    /** The exercise mode the question pages show their question in. */
    public int getQuestionMode() {
        return exerciseMode;
    }

    /** The error page's retry; screens that can load again do so. */
    protected void onRetryClick() {
    }

    // ---- pages ----

    /** Rebuilds {@link #questionMap} from {@link #questionWrappers}. */
    protected void updateQuestionMap() {
        questionMap.clear();
        for (QuestionWrapper wrapper : questionWrappers) {
            if (wrapper != null && wrapper.type == 0) {
                questionMap.put(wrapper.questionId, wrapper);
            }
        }
    }

    /** While pages are swiped the keyboard of the page left behind goes down. */
    protected void onPagerScrolled() {
        if (keyboardUp) {
            hideSoftKeyboard();
        }
    }

    /** A page was selected: the previous/next buttons and button 3 follow it. */
    protected void onQuestionSelected(int position) {
        PagerAdapter adapter = practicesViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        mBottomBar.changeEnable(1, position > 0);
        mBottomBar.changeEnable(4, position < count - 1);
        if (position >= 0 && position < questionWrappers.size()) {
            QuestionWrapper wrapper = questionWrappers.get(position);
            if (wrapper.isShowAnswer == 1 || exerciseMode == 3) {
                showAnalysis(wrapper);
            } else if (exerciseMode != 4) {
                mBottomBar.changeDrawable(3, R.drawable.qui_ic_nav, getString(R.string.qui_show_answer));
                mBottomBar.changeStatus(3, false);
            }
        }
    }

    /** With the answer shown, button 3 becomes the question's favourite button. */
    protected void showAnalysis(QuestionWrapper wrapper) {
        if (exerciseMode == 4) {
            return;
        }
        updateCollectButton(wrapper);
    }

    // ---- favourites ----

    protected boolean isCollected(QuestionWrapper wrapper) {
        Boolean collected = wrapper == null ? null : collectMap.get(wrapper.questionId);
        return collected != null && collected;
    }

    /** Button 3 shows whether the question is a favourite. */
    protected void updateCollectButton(QuestionWrapper wrapper) {
        boolean collected = isCollected(wrapper);
        mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect,
                getString(collected ? R.string.unfavorite : R.string.favorite));
        mBottomBar.changeStatus(3, collected);
    }

    /** Asks the server which of the questions are favourites, for the favourite button. */
    protected void loadCollectStatus() {
        List<Long> ids = new ArrayList<>();
        for (QuestionWrapper wrapper : questionWrappers) {
            if (wrapper != null && wrapper.type == 0 && !collectMap.containsKey(wrapper.questionId)) {
                ids.add(wrapper.questionId);
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        long[] questionIds = new long[ids.size()];
        for (int i = 0; i < questionIds.length; i++) {
            questionIds[i] = ids.get(i);
        }
        CommonDataLoader.getInstance().loadCollectStatus(this, this, questionIds, new IBaseLoadHandler<Map<Long, Boolean>>() {
            @Override
            public void onDataBack(Map<Long, Boolean> status) {
                if (status == null) {
                    return;
                }
                collectMap.putAll(status);
                int current = practicesViewPager.getCurrentItem();
                if (current < questionWrappers.size()) {
                    QuestionWrapper wrapper = questionWrappers.get(current);
                    if (wrapper.isShowAnswer == 1 || exerciseMode == 3) {
                        showAnalysis(wrapper);
                    }
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
            }
        });
    }

    /** Adds the question to the favourites, or removes it; the button follows the server's answer. */
    protected void toggleCollect(final QuestionWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        final boolean collect = !isCollected(wrapper);
        // The server's states: 0 add to the favourites, 1 remove.
        final int state = collect ? 0 : 1;
        CommonDataLoader.getInstance().addOrDeleteCollect(this, this,
                UserHelper.getUserPassport(this), String.valueOf(wrapper.questionId),
                String.valueOf(state), new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object data) {
                        String answer = data instanceof JsonElement && ((JsonElement) data).isJsonPrimitive()
                                ? ((JsonElement) data).getAsString() : String.valueOf(data);
                        if ("success".equalsIgnoreCase(answer)) {
                            collectMap.put(wrapper.questionId, collect);
                            int current = practicesViewPager.getCurrentItem();
                            if (current < questionWrappers.size()
                                    && questionWrappers.get(current).questionId == wrapper.questionId) {
                                updateCollectButton(wrapper);
                            }
                        } else {
                            onDataFail(DataFailType.DATA_FAIL);
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                    }
                });
    }

    // ---- answer card ----

    /** The answer card over the pages, with its own header (back closes it). */
    protected void showAnswerCard() {
        if (questionWrappers.isEmpty() || flAnswerCard.getVisibility() == View.VISIBLE) {
            return;
        }
        QuestionAnswerCardFragment card = QuestionAnswerCardFragment.newInstance(questionWrappers,
                questionTitle, exerciseType, false, exerciseMode);
        flAnswerCard.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_answer_card, card)
                .addToBackStack("answer_card")
                .commitAllowingStateLoss();
        EduPrefStore.getInstance().setAnswerCardShown(this, true);
    }

    protected void hideAnswerCard() {
        if (flAnswerCard.getVisibility() == View.VISIBLE) {
            getSupportFragmentManager().popBackStack();
            EduPrefStore.getInstance().setAnswerCardShown(this, false);
        }
    }

    /** The answer card page marks the questions answered so far. */
    protected void refreshAnswerCard() {
        if (answerCardFragment != null && answerCardFragment.adapter != null) {
            answerCardFragment.adapter.notifyDataSetChanged();
        }
    }

    /** Enables or disables the answer card's submit button (while a submission runs). */
    protected void setSubmitEnabled(boolean enabled) {
        if (answerCardFragment != null && answerCardFragment.getView() != null) {
            answerCardFragment.setSubmitEnabled(enabled);
        }
    }

    // ---- timing ----

    /** Runs or stops the header's clock; a stopped clock shows the pause cover when paused by the user. */
    protected void setTimingEnabled(boolean enabled) {
        if (enabled) {
            practicesHeader.startTiming();
        } else {
            practicesHeader.stopTiming();
        }
    }

    // ---- keyboard ----

    private void watchKeyboard() {
        final View content = getContentView();
        keyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int screenHeight = content.getRootView().getHeight();
                int keyboardHeight = screenHeight - visible.bottom;
                boolean up = screenHeight > 0 && keyboardHeight > screenHeight / 4;
                if (up && !keyboardUp) {
                    keyboardUp = true;
                    onShowKeyboard(keyboardHeight);
                } else if (!up && keyboardUp) {
                    keyboardUp = false;
                    onHideKeyboard();
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
    }

    protected void onShowKeyboard(int keyboardHeight) {
    }

    protected void onHideKeyboard() {
    }

    protected void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    // ---- header and bottom bar ----

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    /** The settings menu; its "纠错" reports an error in the question shown. */
    @Override
    public void onRightClick(View v) {
        QuestionSettingMenuPopupWindow menu = new QuestionSettingMenuPopupWindow(this, settingMenuDelegate);
        menu.showRectifyBtn(true);
        menu.render();
        settingMenu = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        settingMenu.showAsDropDown(v);
    }

    /** The exercise or paper the questions come from, sent with an error report. */
    protected String getBugSourceId() {
        return null;
    }

    private QuestionWrapper currentWrapper() {
        int current = practicesViewPager.getCurrentItem();
        return current >= 0 && current < questionWrappers.size() ? questionWrappers.get(current) : null;
    }

    private final QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate settingMenuDelegate =
            new QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate() {
                @Override
                public boolean getCollectStatus() {
                    return isCollected(currentWrapper());
                }

                @Override
                public void onRadioButtonDayClick() {
                    onRadioButtonNightClick();
                }

                @Override
                public void onDisplayListCollectClick() {
                    settingMenu.dismiss();
                    toggleCollect(currentWrapper());
                }

                @Override
                public void onDisplayListRectifyClick() {
                    settingMenu.dismiss();
                    QuestionWrapper wrapper = currentWrapper();
                    if (wrapper == null || wrapper.type != 0) {
                        return;
                    }
                    Intent intent = new Intent(BaseQuestionActivity.this, CommitQBugActivity.class);
                    intent.putExtra("questionId", String.valueOf(wrapper.questionId));
                    intent.putExtra("source", String.valueOf(exerciseType));
                    intent.putExtra("sourceId", getBugSourceId());
                    startActivity(intent);
                }

                @Override
                public void onDisplayListAutoSwitchChecked(boolean checked) {
                }

                @Override
                public void onDisplayListSizeBigClick() {
                }

                @Override
                public void onDisplayListSizeNormalClick() {
                }

                @Override
                public void onDisplayListSizeSmallClick() {
                }

                @Override
                public void onDisplayListShowAnswerChecked(boolean checked) {
                }

                @Override
                public void onRadioButtonNightClick() {
                    refreshTheme(false);
                    EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
                }
            };

    @Override
    public void onMiddleLeftClick(View v) {
    }

    /** The timer of a timed paper pauses it; otherwise the answer card opens. */
    @Override
    public void onMiddleRightClick(View v) {
        if (!practicesHeader.available) {
            return;
        }
        if (practicesHeader.isShowTime()) {
            setTimingEnabled(false);
            llytPause.setVisibility(View.VISIBLE);
        } else {
            showAnswerCard();
        }
    }

    @Override
    public void onBottomClick(int index) {
        switch (index) {
            case 1:
                onFirstClick();
                break;
            case 2:
                showAnswerCard();
                break;
            case 3:
                onThirdClick();
                break;
            case 4:
                onLastClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (flAnswerCard.getVisibility() == View.VISIBLE) {
            hideAnswerCard();
            return;
        }
        super.onBackPressed();
    }

    public void onEventMainThread(CommonMessage message) {
        switch (message.type) {
            case SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW:
                solutionPopupShowing = true;
                break;
            case SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE:
                solutionPopupShowing = false;
                break;
            case QUESTION_ANSWER_CARD_ITEM_JUMP:
                // A jump from the card over the pages closes it; the screen moves the pager.
                hideAnswerCard();
                break;
            default:
                break;
        }
    }
}
