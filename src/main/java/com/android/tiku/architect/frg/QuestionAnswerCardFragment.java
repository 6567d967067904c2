/*
 * Shows an answer card: the exercise's questions laid out in a grid under group headers, with a
 * title bar and a submit button. newInstance packs the arguments, and a(Bundle) reads them back
 * and splits the wrapper list into group entries and questions. Each question is tagged with the
 * index of its group. The view-building override then looks up the views and sets up the header,
 * the grid adapter and the theme from that state. The static hasAllAnswers works only on the list
 * it is given and reports whether every wrapper in it has an answer filled in.
 */
package com.android.tiku.architect.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.architect.adapter.QuestionAnswerCardHeadersGridViewAdapter;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.ui.stickygridheaders.StickyGridHeadersGridView;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.health.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnswerCardFragment extends BaseFragment {

    private boolean isHideHeader;
    private int type;
    /**
     * Mode 3 hides the submit button; any other value shows it.
     */
    private int exerciseMode;
    private String exerciseTitle;
    private List<QuestionWrapper> questionWrappers;

    private RelativeLayout containerLayout;
    private RelativeLayout titleContainer;
    private TextView exerciseNameView;
    private View cushionView;
    private View headerView;
    private StickyGridHeadersGridView answerCardGrid;
    TextView middleTitleView;
    TextView arrowTitleView;
    private Button commitButton;
    private View topDivider;
    private View bottomDivider;

    /**
     * Built in setupAnswerGrid from questions, groups and type; null until the view has been
     * created.
     */
    public QuestionAnswerCardHeadersGridViewAdapter adapter;
    /**
     * Wrappers with no group, in input order, each tagged in a(Bundle) with the index of the last
     * group seen before it.
     */
    List<QuestionWrapper> questions = new ArrayList<>();
    /**
     * Wrappers whose group is set; a wrapper's position in this list is the groupIndex given to
     * the questions that follow it.
     */
    private List<QuestionWrapper> groups = new ArrayList<>();

    /**
     * The keys written here must match the ones read back in a(Bundle); the list goes in as a
     * parcelable ArrayList.
     */
    public static QuestionAnswerCardFragment newInstance(ArrayList<QuestionWrapper> questionWrappers,
            String exerciseTitle, int type, boolean isHideHeader, int exerciseMode) {
        QuestionAnswerCardFragment fragment = new QuestionAnswerCardFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("questionWrappers", questionWrappers);
        args.putBoolean("isHideHeader", isHideHeader);
        args.putInt("type", type);
        args.putString("exerciseTitle", exerciseTitle);
        args.putInt("exerciseMode", exerciseMode);
        fragment.g(args);
        return fragment;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        Bundle args = j();
        if (args != null) {
            isHideHeader = args.getBoolean("isHideHeader");
            type = args.getInt("type");
            questionWrappers = args.getParcelableArrayList("questionWrappers");
            exerciseTitle = args.getString("exerciseTitle");
            exerciseMode = args.getInt("exerciseMode");

            if (questionWrappers != null && questionWrappers.size() > 0) {
                // Starts at -1, so questions that come before any group get -1. For example, [G,
                // q, q, G, q] gives two groups and question indexes 0, 0, 1, and [q, G, q] gives
                // -1, 0.
                int groupIndex = -1;
                for (int i = 0; i < questionWrappers.size(); i++) {
                    QuestionWrapper wrapper = questionWrappers.get(i);
                    if (wrapper.group != null) {
                        groups.add(wrapper);
                        groupIndex++;
                    } else {
                        wrapper.groupIndex = groupIndex;
                        questions.add(wrapper);
                    }
                }
            }
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_question_answer_card, container, false);
        containerLayout = (RelativeLayout) view.findViewById(R.id.rl_container);
        arrowTitleView = (TextView) view.findViewById(R.id.tv_arrow_title);
        middleTitleView = (TextView) view.findViewById(R.id.tv_middle_title);
        titleContainer = (RelativeLayout) view.findViewById(R.id.rl_title_container);

        bottomDivider = view.findViewById(R.id.v_bottom_divider);
        topDivider = view.findViewById(R.id.v_top_divider);
        exerciseNameView = (TextView) view.findViewById(R.id.tv_exercise_name);
        cushionView = view.findViewById(R.id.v_cushion);
        commitButton = (Button) view.findViewById(R.id.btn_commit);

        headerView = view.findViewById(R.id.header);

        answerCardGrid = (StickyGridHeadersGridView) view.findViewById(R.id.sghgv_answer_card);
        // Headers scroll with the grid instead of staying pinned, and they ignore the grid's
        // padding.
        answerCardGrid.setAreHeadersSticky(false);
        answerCardGrid.setHeadersIgnorePadding(true);
        answerCardGrid.requestFocus();

        if (exerciseMode == 3) {
            commitButton.setVisibility(View.GONE);
        } else {
            commitButton.setVisibility(View.VISIBLE);
        }
        // The order matters: setupHeader and setupAnswerGrid read fields set in a(Bundle), and
        // applyTheme needs every view field looked up above.
        setupHeader();
        setupAnswerGrid();
        applyTheme();
        return view;
    }

    private void setupAnswerGrid() {
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // The adapter gets the questions and groups lists built in a(Bundle), along with separate
        // layouts for header cells and question cells.
        adapter = new QuestionAnswerCardHeadersGridViewAdapter(l(), questions, groups, type,
                R.layout.header_question_answer_card, R.layout.item_question_answer_card);
        answerCardGrid.setAdapter(adapter);
    }

    private void setupHeader() {
        // Hiding removes the whole header bar; otherwise the title is fixed and the back arrow
        // calls n().c(), the same call that submit ends with.
        if (isHideHeader) {
            headerView.setVisibility(View.GONE);
        } else {
            middleTitleView.setText("答题卡");
            arrowTitleView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    n().c();
                }
            });
        }
        // 名称
        if (groups != null && groups.size() > 0) {
            // A paper with groups gets the prefixed title and its cushion spacer hidden; without
            // groups the plain title is shown and the cushion keeps its layout visibility.
            exerciseNameView.setText("试卷·" + exerciseTitle);
            cushionView.setVisibility(View.GONE);
        } else {
            exerciseNameView.setText(exerciseTitle);
        }
    }

    /**
     * 检查每道题是否都已作答
     */
    public static boolean hasAllAnswers(List<QuestionWrapper> wrappers) {
        // Returns true for an empty list. Types 0 to 3 need a non-empty optionAnswers, types 4 and
        // 5 need at least one non-null, non-empty blank, and any other type passes. A wrapper
        // fails if its answers list is null or empty, or if it has a single answer that is null.
        boolean hasAll = true;
        // isEnd and hasAll are always set as a pair, so the first failure ends the inner loop, the
        // outer loop breaks on its next pass, and false is returned.
        boolean isEnd = false;
        for (QuestionWrapper wrapper : wrappers) {
            if (!hasAll) {
                break;
            }
            // A wrapper with two or more answers must pass the check for each of them; a wrapper
            // with exactly one answer goes through the same rules in the branch below.
            if (wrapper.answers != null && wrapper.answers.size() > 1) {
                answerLoop:
                for (QuestionWrapper.Answer answer : wrapper.answers) {
                    if (isEnd) {
                        break;
                    }
                    switch (answer.qtype) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        if (null == answer.optionAnswers || answer.optionAnswers.size() <= 0) {
                            isEnd = true;
                            hasAll = false;
                        }
                        break;

                    case 4:
                    case 5:
                        if (null != answer.blankAnswers && answer.blankAnswers.length > 0) {
                            for (int j = 0; j < answer.blankAnswers.length; j++) {
                                if (answer.blankAnswers[j] != null && !answer.blankAnswers[j].isEmpty()) {
                                    isEnd = false;
                                    hasAll = true;
                                    // One filled blank is enough: continue answerLoop skips the
                                    // failure lines below and moves on to the next answer.
                                    continue answerLoop;
                                }
                            }
                        }
                        // 没有填写任何空，说明没有作答
                        isEnd = true;
                        hasAll = false;
                        break;

                    default:
                        break;
                    }
                }
            } else if (wrapper.answers != null && wrapper.answers.size() > 0 && wrapper.answers.get(0) != null) {
                QuestionWrapper.Answer answer = wrapper.answers.get(0);
                answerCheck:
                switch (answer.qtype) {
                case 0:
                case 1:
                case 2:
                case 3:
                    if (null == answer.optionAnswers || answer.optionAnswers.size() <= 0) {
                        isEnd = true;
                        hasAll = false;
                    }
                    break;

                case 4:
                case 5:
                    if (null != answer.blankAnswers && answer.blankAnswers.length > 0) {
                        for (int j = 0; j < answer.blankAnswers.length; j++) {
                            if (answer.blankAnswers[j] != null && !answer.blankAnswers[j].isEmpty()) {
                                isEnd = false;
                                hasAll = true;
                                // Example: for a type 4 answer with blanks {"", "x"}, the second
                                // blank is filled, so break answerCheck leaves the switch before
                                // the failure lines and hasAll stays true. Blanks {"", null} fall
                                // through and fail.
                                break answerCheck;
                            }
                        }
                    }
                    // 没有填写任何空，说明没有作答
                    isEnd = true;
                    hasAll = false;
                    break;

                default:
                    break;
                }
            } else {
                // A wrapper with no answers at all, or whose single answer is null, counts as
                // unanswered.
                isEnd = true;
                hasAll = false;
            }
        }
        return hasAll;
    }

    /**
     * Only works once the view is built, because commitButton is assigned in the view-building
     * override.
     */
    public void setSubmitEnabled(boolean isEnabled) {
        commitButton.setEnabled(isEnabled);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        ThemePlugin.getInstance().applyResource(titleContainer, R.color.question_answer_card_title_text_bg_color);
        ThemePlugin.getInstance().applyResource(exerciseNameView, R.color.question_answer_card_title_text_color);
        ThemePlugin.getInstance().applyResource(bottomDivider, R.color.report_grid_header_divider);
        ThemePlugin.getInstance().applyResource(topDivider, R.color.report_grid_header_divider);
        ThemePlugin.getInstance().applyResource(cushionView, R.color.question_answer_card_bg_color);
        getThemePlugin().applyResource(containerLayout, R.color.question_answer_card_bg_color);
        getThemePlugin().applyResource(headerView, R.color.practice_header_bg_color);
        getThemePlugin().applyResource(middleTitleView, R.color.practice_header_text_color);
        getThemePlugin().applyDrawable(arrowTitleView, R.drawable.selector_common_back);
        getThemePlugin().applyDrawable((View) commitButton, R.drawable.selector_setting_btn_exit).applyResource(commitButton, R.color.question_answer_card_submit_btn_text_color);
    }

    /**
     * Stores false through saveAnswerCardShow before calling n().c(), the same call the header's
     * back arrow makes.
     */
    public void submit() {
        EduPrefStore.getInstance().saveAnswerCardShow(l(), false);
        n().c();
    }
}
