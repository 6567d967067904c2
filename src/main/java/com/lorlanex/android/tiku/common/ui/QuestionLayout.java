/*
 * Builds one question page into a topic container that is cleared and refilled on every render.
 * setModel stores the host fragment, the wrapper and the mode, then calls render, which uses one
 * of three layouts: a single topic for an answer panel, a case question with a pager of
 * AnswerPanelFragment panels, or all topics inline. Option taps and field edits write into the
 * wrapper's Answer objects, which answerFor finds by topic id or creates, and then tell the
 * listener. Showing the answer, either through showAnswer or through a QuestionMessage received
 * over EventBus while attached, sets isShowAnswer and redraws the page with the right answer, the
 * user's result and the analysis.
 */
package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.res.app_res.EnumQuestionType;
import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.message.QuestionMessage;
import com.lorlanex.android.tiku.common.ui.question.ImageTextView;
import com.lorlanex.android.tiku.common.ui.question.QuestionIndex;
import com.lorlanex.android.tiku.frg.AnswerPanelFragment;
import com.lorlanex.android.tiku.model.ContentProxy;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One question page: its number and type, its stem and, for each topic, the options to pick (choice
 * types) or the fields to fill (blank and free-text types). The user's answers go straight into the
 * wrapper's {@link QuestionWrapper.Answer}s and the host is told through its
 * {@link IQuestionEventListener}. Once the answer is shown (the wrapper's {@code isShowAnswer} is 1,
 * always in recite mode 3) the page adds the right answer, marks the user's answer right or wrong and
 * shows the analysis, and the answer can no longer be changed. Given the page's fragment, a case
 * question's topics are answered one by one in answer panels (AnswerPanelFragment) below its stem.
 */
public class QuestionLayout extends FrameLayout implements IThemable {

    /** Exercise mode in which answers are shown from the start and cannot be given (recite). */
    public static final int MODE_RECITE = 3;

    private final QuestionIndex questionIndex;
    private final TextView titleView;
    private final ImageTextView stemView;
    /**
     * Holds every per-topic view; render empties it first, so nothing added here outlives the next
     * redraw.
     */
    private final LinearLayout topicContainer;
    private final TextView loadingView;

    /**
     * Only stored and returned here.
     */
    private IEnvironment iEnvironment;
    /** The page's fragment: a case question's topics are answered in its panels (AnswerPanelFragment). */
    private Fragment hostFragment;
    /**
     * The case question's panel pager. It is kept across renders of the same wrapper so its
     * fragments are reused, and dropped by setModel when the wrapper changes.
     */
    private ViewPager topicPager;
    /** The one topic an answer panel shows; -1 for all. */
    protected int onlyTopic = -1;
    private IQuestionEventListener questionEventListener;
    private QuestionWrapper wrapper;
    /**
     * The exercise mode; MODE_RECITE shows answers regardless of the wrapper's flag.
     */
    private int mode;

    public QuestionLayout(Context context) {
        this(context, null);
    }

    public QuestionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_question_layout, this, true);
        questionIndex = findViewById(R.id.question_index);
        titleView = findViewById(R.id.tv_question_title);
        stemView = findViewById(R.id.tv_question_stem);
        topicContainer = findViewById(R.id.ll_question_topics);
        loadingView = findViewById(R.id.tv_question_loading);
    }

    /** The screen or fragment the page's requests are tagged with. */
    public void setiEnvironment(IEnvironment iEnvironment) {
        this.iEnvironment = iEnvironment;
    }

    public IEnvironment getiEnvironment() {
        return iEnvironment;
    }

    public void setQuestionEventListener(IQuestionEventListener questionEventListener) {
        this.questionEventListener = questionEventListener;
    }

    /**
     * Shows the wrapper's question in the given exercise mode. A wrapper whose question has not
     * been loaded yet shows a loading line until it is set again.
     */
    public void setModel(Fragment fragment, QuestionWrapper wrapper, int mode) {
        // Compared by identity: a different wrapper object, even for the same question, drops the
        // pager so new panels are built; setting the same wrapper again keeps them.
        if (wrapper != this.wrapper) {
            topicPager = null;
        }
        this.hostFragment = fragment;
        this.wrapper = wrapper;
        this.mode = mode;
        // The flag is written onto the wrapper itself, so it stays with the wrapper after this
        // page is gone.
        if (mode == MODE_RECITE && wrapper != null) {
            wrapper.isShowAnswer = 1;
        }
        render();
    }

    public QuestionWrapper getModel() {
        return wrapper;
    }

    /**
     * Recite mode counts as shown even if the wrapper's flag is changed later.
     */
    private boolean isAnswerShown() {
        return wrapper != null && (wrapper.isShowAnswer == 1 || mode == MODE_RECITE);
    }

    void render() {
        topicContainer.removeAllViews();
        // No wrapper, or a question not yet loaded, shows only the loading line; the cleared
        // container stays empty.
        if (wrapper == null || wrapper.question == null) {
            loadingView.setVisibility(VISIBLE);
            questionIndex.setVisibility(GONE);
            titleView.setVisibility(GONE);
            stemView.setVisibility(GONE);
            return;
        }
        loadingView.setVisibility(GONE);
        Question question = wrapper.question;
        // A missing topic list is treated as empty, so the topic loop and the pager get zero
        // items.
        List<Question.Topic> topics = question.topic_list == null
                ? Collections.<Question.Topic>emptyList() : question.topic_list;

        // Panel mode shows just that topic, without the index, title or stem, numbered from 1:
        // onlyTopic 1 gets the prefix "(2) ". An out-of-range value falls through to the full
        // page.
        if (onlyTopic >= 0 && onlyTopic < topics.size()) {
            questionIndex.setVisibility(GONE);
            titleView.setVisibility(GONE);
            stemView.setVisibility(GONE);
            Question.Topic topic = topics.get(onlyTopic);
            addTopic(topic, answerFor(topic, onlyTopic), "(" + (onlyTopic + 1) + ") "
                    + (topic.content == null ? "" : topic.content));
            applyTheme();
            return;
        }
        questionIndex.setVisibility(VISIBLE);
        questionIndex.setTitle(typeLabel(question.qtype));
        questionIndex.setIndex(wrapper.startTopicIndex, wrapper.topicTotalCount);

        titleView.setVisibility(TextUtils.isEmpty(question.title) ? GONE : VISIBLE);
        titleView.setText(question.title);

        // A case question has a shared stem above its topics; a plain one shows its topic's stem.
        boolean multi = question.is_multi != 0 || topics.size() > 1;
        // The shared stem is shown for a case question or when there are no topics. A plain
        // one-topic question gets its stem through the topic loop below instead.
        String stem = multi || topics.isEmpty() ? question.content : null;
        stemView.setVisibility(TextUtils.isEmpty(stem) ? GONE : VISIBLE);
        setContent(stemView, stem);

        // Without a host fragment there is no child fragment manager, so a case question falls
        // back to inline topics, each prefixed "(n) ".
        if (multi && hostFragment != null) {
            showTopicPanels(topics);
            applyTheme();
            return;
        }
        for (int i = 0; i < topics.size(); i++) {
            Question.Topic topic = topics.get(i);
            QuestionWrapper.Answer answer = answerFor(topic, i);
            String topicStem = topic.content;
            // A plain topic with no text of its own borrows the question's stem, which setContent
            // then draws through the ContentProxy.
            if (!multi && TextUtils.isEmpty(topicStem)) {
                topicStem = question.content;
            }
            // Case topics are numbered from 1: the second topic gets "(2) ".
            if (multi) {
                topicStem = "(" + (i + 1) + ") " + (topicStem == null ? "" : topicStem);
            }
            addTopic(topic, answer, topicStem);
        }
        applyTheme();
    }

    /**
     * The question's own stem is drawn by its ContentProxy (HTML, or the HTML of the JS file it
     * points at); other text is set as HTML.
     */
    private void setContent(ImageTextView view, String html) {
        Question question = wrapper.question;
        // Only text equal to question.content goes through the proxy. The proxy is made once and
        // kept on the Question, so later renders and other pages reuse it.
        if (html == null || !html.equals(question.content)) {
            view.setHtml(html);
            return;
        }
        if (question.contentProxy == null) {
            question.contentProxy = new ContentProxy(html);
        }
        question.contentProxy.setView(view);
    }

    /**
     * A case question's topics, one answer panel each in a pager below the shared stem; the panels
     * write their answers into this page's wrapper. Drawn again, the panels redraw themselves.
     */
    private void showTopicPanels(final List<Question.Topic> topics) {
        // Every topic's answer is created before the panels exist, so each panel finds its answer
        // already in the wrapper.
        for (int i = 0; i < topics.size(); i++) {
            answerFor(topics.get(i), i);
        }
        if (topicPager == null) {
            final ViewPager pager = new ViewPager(getContext());
            // FragmentStatePagerAdapter needs its ViewPager to have an id to host the fragments
            // in.
            pager.setId(View.generateViewId());
            pager.setAdapter(new FragmentStatePagerAdapter(hostFragment.getChildFragmentManager(),
                    FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Fragment getItem(int position) {
                    // getItem reads the wrapper field when a panel is made, but getCount uses the
                    // topic list captured when the pager was built, so the count stays fixed until
                    // setModel gets a different wrapper.
                    Bundle args = new Bundle();
                    args.putParcelable("questionWrapper", wrapper);
                    args.putInt("topicIndex", position);
                    AnswerPanelFragment panel = new AnswerPanelFragment();
                    panel.setArguments(args);
                    panel.setViewPager(pager);
                    panel.setQuestionEventListener(questionEventListener);
                    return panel;
                }

                @Override
                public int getCount() {
                    return topics.size();
                }
            });
            topicPager = pager;
        } else {
            // On a redraw of the same wrapper, the existing pager is kept and its QuestionLayout
            // children are told to render again.
            for (int i = 0; i < topicPager.getChildCount(); i++) {
                View panel = topicPager.getChildAt(i);
                if (panel instanceof QuestionLayout) {
                    ((QuestionLayout) panel).render();
                }
            }
        }
        // Re-added on every render because removeAllViews detached it. Its height is two thirds of
        // the screen: 1920 px gives 1280.
        topicContainer.addView(topicPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().heightPixels * 2 / 3));
    }

    /** The wrapper's answer for the topic, made when the wrapper has none yet. */
    private QuestionWrapper.Answer answerFor(Question.Topic topic, int position) {
        // The answer list is created lazily, so a wrapper can arrive without one.
        if (wrapper.answers == null) {
            wrapper.answers = new ArrayList<>();
        }
        for (QuestionWrapper.Answer answer : wrapper.answers) {
            // Answers are matched by topic id, and the first match wins; null entries are skipped.
            if (answer != null && answer.topicId == topic.id) {
                return answer;
            }
        }
        QuestionWrapper.Answer answer = new QuestionWrapper.Answer();
        answer.topicId = topic.id;
        answer.questionId = wrapper.questionId;
        answer.qtype = topic.qtype;
        // The answer's number in the whole paper: startTopicIndex 5 and position 2 give 7.
        answer.questionIndex = wrapper.startTopicIndex + position;
        answer.optionAnswers = new ArrayList<>();
        // One blank slot per entry of option_list, or one slot when that list is missing or empty;
        // 3 entries give 3 slots.
        int blanks = topic.option_list == null || topic.option_list.isEmpty() ? 1 : topic.option_list.size();
        answer.blankAnswers = new String[blanks];
        wrapper.answers.add(answer);
        return answer;
    }

    private static boolean isChoice(int qtype) {
        // Types 0 to 3 are drawn as options; of those, 0 and 3 allow only one pick.
        return qtype >= 0 && qtype <= 3;
    }

    private static boolean isSingleChoice(int qtype) {
        return qtype == 0 || qtype == 3;
    }

    private static String typeLabel(int qtype) {
        // Linear search by code; an unknown type gets an empty label.
        for (EnumQuestionType type : EnumQuestionType.values()) {
            if (type.code == qtype) {
                return type.label;
            }
        }
        return "";
    }

    private void addTopic(final Question.Topic topic, final QuestionWrapper.Answer answer, String topicStem) {
        Context context = getContext();
        ImageTextView stemText = new ImageTextView(context);
        stemText.setTextSize(16);
        stemText.setPadding(0, dp(12), 0, dp(8));
        setContent(stemText, topicStem);
        // The tag marks text that applyTheme recolours.
        stemText.setTag(R.id.question_layout_text, Boolean.TRUE);
        topicContainer.addView(stemText);

        boolean shown = isAnswerShown();
        // A missing answer_option counts as no right options, so no option is coloured right and a
        // choice answer is never judged correct.
        List<String> right = topic.answer_option == null ? Collections.<String>emptyList() : topic.answer_option;
        if (answer.optionAnswers == null) {
            answer.optionAnswers = new ArrayList<>();
        }

        if (isChoice(topic.qtype) && topic.option_list != null) {
            for (final Question.Option option : topic.option_list) {
                final ImageTextView optionView = new ImageTextView(context);
                optionView.setTextSize(15);
                optionView.setPadding(dp(12), dp(10), dp(12), dp(10));
                optionView.setBackgroundResource(R.drawable.qui_option_bg);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = dp(8);
                optionView.setHtml(option.seq + ". " + (option.content == null ? "" : option.content));
                boolean picked = answer.optionAnswers.contains(option.seq);
                optionView.setSelected(picked);
                // Right options are coloured right, and a wrong pick is coloured wrong only when
                // the wrapper shows user results. These views are not tagged, so applyTheme leaves
                // their colours alone.
                if (shown) {
                    if (right.contains(option.seq)) {
                        optionView.setTextColor(ContextCompat.getColor(context, R.color.qui_right));
                    } else if (picked && wrapper.isShowUserAnswerResult) {
                        optionView.setTextColor(ContextCompat.getColor(context, R.color.qui_wrong));
                    }
                } else {
                    // Before the answer is shown, options take the theme colour and are clickable.
                    optionView.setTag(R.id.question_layout_text, Boolean.TRUE);
                    optionView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onOptionClick(topic, answer, option.seq);
                        }
                    });
                }
                topicContainer.addView(optionView, lp);
            }
        } else {
            // A topic whose answer has no slots gets one, so at least one field always exists.
            int blanks = answer.blankAnswers == null ? 0 : answer.blankAnswers.length;
            if (blanks == 0) {
                answer.blankAnswers = new String[1];
                blanks = 1;
            }
            // Fill-in topics get one field per blank; free-text topics one field.
            if (topic.qtype != EnumQuestionType.FILL_BLANK.code) {
                // Only fill-in topics get a field for each slot; any other type gets one
                // multi-line field bound to slot 0.
                blanks = 1;
            }
            for (int b = 0; b < blanks; b++) {
                final int slot = b;
                EditText field = new EditText(context);
                field.setHint(R.string.qui_blank_hint);
                field.setTextSize(15);
                // The saved text is set before the watcher is added, so restoring it does not
                // report a change.
                field.setText(answer.blankAnswers[slot]);
                if (topic.qtype != EnumQuestionType.FILL_BLANK.code) {
                    field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    field.setMinLines(4);
                    field.setGravity(Gravity.TOP | Gravity.START);
                }
                // Once the answer is shown, the fields are read-only.
                field.setEnabled(!shown);
                field.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit, down to a single keystroke, is stored in its slot and
                        // reported to the listener.
                        answer.blankAnswers[slot] = s.toString();
                        if (questionEventListener != null) {
                            questionEventListener.onAnswerChanged(wrapper, answer);
                        }
                    }
                });
                topicContainer.addView(field, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        if (shown) {
            addSolution(topic, answer, right);
        }
    }

    private void onOptionClick(Question.Topic topic, QuestionWrapper.Answer answer, String seq) {
        // Shown answers are frozen; taps on them do nothing.
        if (isAnswerShown()) {
            return;
        }
        // Single choice replaces the pick. Multiple choice toggles it and keeps the list sorted,
        // so picking C and then A stores [A, C].
        if (isSingleChoice(topic.qtype)) {
            answer.optionAnswers.clear();
            answer.optionAnswers.add(seq);
        } else if (answer.optionAnswers.contains(seq)) {
            answer.optionAnswers.remove(seq);
        } else {
            answer.optionAnswers.add(seq);
            Collections.sort(answer.optionAnswers);
        }
        // The whole page is rebuilt to show the new selection before the listener hears of the
        // change.
        render();
        if (questionEventListener != null) {
            questionEventListener.onAnswerChanged(wrapper, answer);
        }
        // Runs after the listener, and only for single choice; this class does nothing in it.
        if (isSingleChoice(topic.qtype)) {
            onSingleChoiceAnswered();
        }
    }

    /** A single-choice topic was answered. */
    protected void onSingleChoiceAnswered() {
    }

    private void addSolution(Question.Topic topic, QuestionWrapper.Answer answer, List<String> right) {
        Context context = getContext();
        boolean choice = isChoice(topic.qtype);
        // Choice answers are joined without a separator (["A", "C"] gives "AC"); other answers are
        // joined with a full-width semicolon.
        String rightText = TextUtils.join(choice ? "" : "；", right);
        TextView rightView = new TextView(context);
        rightView.setTextSize(15);
        rightView.setPadding(0, dp(16), 0, 0);
        rightView.setText(context.getString(R.string.qui_right_answer) + rightText);
        rightView.setTextColor(ContextCompat.getColor(context, R.color.qui_right));
        topicContainer.addView(rightView);

        // The user's answer line is left out in recite mode and when the wrapper hides user
        // results.
        if (wrapper.isShowUserAnswerResult && mode != MODE_RECITE) {
            String mine;
            if (choice) {
                mine = TextUtils.join("", answer.optionAnswers);
            } else {
                List<String> filled = new ArrayList<>();
                // Empty blanks are skipped; if nothing is filled in, the no-answer text is shown.
                if (answer.blankAnswers != null) {
                    for (String blank : answer.blankAnswers) {
                        if (!TextUtils.isEmpty(blank)) {
                            filled.add(blank);
                        }
                    }
                }
                mine = TextUtils.join("；", filled);
            }
            TextView mineView = new TextView(context);
            mineView.setTextSize(15);
            mineView.setPadding(0, dp(4), 0, 0);
            mineView.setText(context.getString(R.string.qui_your_answer)
                    + (TextUtils.isEmpty(mine) ? context.getString(R.string.qui_no_answer) : mine));
            if (choice) {
                // Right only if the right list, in its given order, equals the sorted picks: right
                // [A, C] and picks [C, A] match, and an empty right list never does.
                boolean correct = !right.isEmpty() && new ArrayList<>(right).equals(sorted(answer.optionAnswers));
                mineView.setTextColor(ContextCompat.getColor(context, correct ? R.color.qui_right : R.color.qui_wrong));
            }
            topicContainer.addView(mineView);
        }

        if (!TextUtils.isEmpty(topic.analysis)) {
            TextView label = new TextView(context);
            label.setTextSize(15);
            label.setPadding(0, dp(12), 0, dp(4));
            label.setText(R.string.qui_analysis);
            label.setTag(R.id.question_layout_text, Boolean.TRUE);
            topicContainer.addView(label);
            ImageTextView analysis = new ImageTextView(context);
            analysis.setTextSize(15);
            analysis.setHtml(topic.analysis);
            analysis.setTag(R.id.question_layout_text, Boolean.TRUE);
            topicContainer.addView(analysis);
        }
    }

    private static List<String> sorted(List<String> values) {
        // Sorted on a copy, so the stored answer keeps its order.
        List<String> copy = new ArrayList<>(values);
        Collections.sort(copy);
        return copy;
    }

    /** Shows the answer and analysis of the question (the "show answer" button). */
    public void showAnswer() {
        // Runs once: an answer already shown is neither redrawn nor reported again.
        if (wrapper == null || wrapper.isShowAnswer == 1) {
            return;
        }
        wrapper.isShowAnswer = 1;
        render();
        if (questionEventListener != null) {
            questionEventListener.onAnswerShown(wrapper);
        }
    }

    /** The bottom bar's "show answer" reaches the page showing that question ({@code qId}). */
    public void onEventMainThread(QuestionMessage message) {
        if (wrapper == null) {
            return;
        }
        Object qId = message.getExtra("qId");
        // Only the page whose question id matches reacts. Resetting the flag to 0 lets showAnswer
        // pass its guard, so the page redraws and tells the listener even if the answer was
        // already shown.
        if (message.type == QuestionMessage.Type.bottom_show_answer
                && qId instanceof Long && (Long) qId == wrapper.questionId) {
            wrapper.isShowAnswer = 0;
            showAnswer();
        } else if (message.type == QuestionMessage.Type.more_auto_show_answer && wrapper.isShowAnswer != 1) {
            showAnswer();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check keeps a page that is re-attached from registering twice; EventBus delivers
        // onEventMainThread on the main thread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detached pages stop getting messages; the next attach registers the page again.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded: at density 3, dp(12) is 36.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public void applyTheme() {
        ThemePlugin plugin = getThemePlugin();
        plugin.setBackgroundColor(this, R.color.common_bg_color);
        plugin.setTextColor(titleView, R.color.question_paragraph_title_color);
        plugin.setTextColor(stemView, R.color.text_content);
        // Only children tagged question_layout_text are recoloured, so right and wrong colours set
        // by addTopic and addSolution are kept.
        for (int i = 0; i < topicContainer.getChildCount(); i++) {
            View child = topicContainer.getChildAt(i);
            if (child instanceof TextView && Boolean.TRUE.equals(child.getTag(R.id.question_layout_text))) {
                plugin.setTextColor((TextView) child, R.color.text_content);
            }
        }
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
