/*
 * Shows an answer card for an exercise. onCreate splits the question list from the arguments into
 * group header entries and standalone questions, and stores the title, mode and header flag;
 * onCreateView needs all of these, so it must run after. Both lists feed a sticky-header grid
 * adapter. The commit button sends analytics events and, when there are standalone questions,
 * posts a submit message on the default EventBus saying whether every one is answered. The back
 * arrow calls finishFragment, which clears the stored shown flag and pops this fragment off the
 * parent back stack.
 */
package com.lorlanex.android.tiku.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.adapter.QuestionAnswerCardHeadersGridViewAdapter;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.message.BaseMessage;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.stickygridheaders.StickyGridHeadersGridView;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnswerCardFragment extends AppBaseFragment {

    TextView arrowTitle;
    TextView middleTitle;

    private RelativeLayout container;
    private RelativeLayout titleContainer;
    private TextView exerciseName;
    private View cushion;
    /**
     * Public and assigned only in setupAnswerCard, so it stays null until onCreateView has run.
     */
    public QuestionAnswerCardHeadersGridViewAdapter adapter;
    private StickyGridHeadersGridView answerCardGrid;
    /**
     * Filled in onCreate with wrappers whose group is null; each one gets the index of the group
     * entry that comes before it.
     */
    private List<QuestionWrapper> singleQuestions = new ArrayList<QuestionWrapper>();
    /**
     * Wrappers with a non-null group, kept in their original order; a non-empty list makes
     * updateHeader prefix the title and hide the cushion view.
     */
    private List<QuestionWrapper> groupQuestions = new ArrayList<QuestionWrapper>();
    private List<QuestionWrapper> questionWrappers;
    private boolean hideHeader;
    private String exerciseTitle;
    private Button commitButton;
    private View header;
    /**
     * Read from the arguments and passed through unchanged to the adapter.
     */
    private int type;
    /**
     * Read from the arguments; a value of 3 hides the commit button in onCreateView.
     */
    private int exerciseMode;

    private void setupAnswerCard() {
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "submit");
                HiidoUtil.onEvent(getActivity(), "submit");
                MobclickAgent.onEvent(getActivity(), "ZT_Submit");
                HiidoUtil.onEvent(getActivity(), "ZT_Submit");

                // With no standalone questions no submit message is posted, though the analytics
                // events above are still sent.
                if (singleQuestions != null && singleQuestions.size() > 0) {
                    boolean isAllDone = isAllAnswered(singleQuestions);

                    EventBus eventBus = EventBus.getDefault();
                    BaseMessage baseMessage = new CommonMessage(CommonMessage.Type.SUBMIT_HOMEWORK);
                    // Receivers read the completion state under the key isAllDone; false means at
                    // least one standalone question failed isAllAnswered.
                    baseMessage.putExtra("isAllDone", isAllDone);
                    eventBus.post(baseMessage);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The adapter gets both lists, so it can show standalone questions under their group
        // headers using the groupIndex set in onCreate.
        adapter = new QuestionAnswerCardHeadersGridViewAdapter(getActivity(), singleQuestions, groupQuestions, type,
                R.layout.header_question_answer_card, R.layout.item_question_answer_card);
        answerCardGrid.setAdapter(adapter);
    }

    /**
     * Choice questions count as answered when an option is picked; blank and subjective
     * questions count as answered when at least one blank is filled.
     */
    public static boolean isAllAnswered(List<QuestionWrapper> questionWrappers) {
        // Starts true, so an empty list, or one holding only group entries, counts as fully
        // answered.
        boolean isAllDone = true;
        for (QuestionWrapper questionWrapper :
                questionWrappers) {
            // Stops at the first failure; the result can only go from true to false.
            if (!isAllDone) break;
            // Group header entries hold no answers of their own and are skipped.
            if (questionWrapper.group != null) {
                continue;
            }
            // A wrapper with several answers is checked part by part, and every part must pass:
            // parts of qtype 1 with options [A] and qtype 4 with blanks ["", "x"] pass, while
            // blanks ["", ""] fail.
            if (questionWrapper.answers != null && questionWrapper.answers.size() > 1) {
                for (QuestionWrapper.Answer answer : questionWrapper.answers) {
                    if (!isAllDone) break;
                    switch (answer.qtype) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            // A choice part fails when its option list is null or empty.
                            if (answer.optionAnswers == null || answer.optionAnswers.size() <= 0) {
                                isAllDone = false;
                            }
                            break;
                        case 4:
                        case 5:
                            // A blank or subjective part passes as soon as one blank is non-null
                            // and non-empty, so filling one of three blanks is enough.
                            boolean hasBlankAnswer = false;
                            if (answer.blankAnswers != null && answer.blankAnswers.length > 0) {
                                for (int i = 0; i < answer.blankAnswers.length; i++) {
                                    if (answer.blankAnswers[i] != null && !answer.blankAnswers[i].isEmpty()) {
                                        hasBlankAnswer = true;
                                        break;
                                    }
                                }
                            }
                            if (!hasBlankAnswer) {
                                isAllDone = false;
                            }
                            break;
                        // Parts with any other qtype never fail the check.
                        default:
                            break;
                    }
                }
            } else if (questionWrapper.answers != null && questionWrapper.answers.size() > 0 && questionWrapper.answers.get(0) != null) {
                QuestionWrapper.Answer answer = questionWrapper.answers.get(0);
                switch (answer.qtype) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        if (answer.optionAnswers == null || answer.optionAnswers.size() <= 0) {
                            isAllDone = false;
                        }
                        break;
                    case 4:
                    case 5:
                        boolean hasBlankAnswer = false;
                        if (answer.blankAnswers != null && answer.blankAnswers.length > 0) {
                            for (int i = 0; i < answer.blankAnswers.length; i++) {
                                if (answer.blankAnswers[i] != null && !answer.blankAnswers[i].isEmpty()) {
                                    hasBlankAnswer = true;
                                    break;
                                }
                            }
                        }
                        if (!hasBlankAnswer) {
                            isAllDone = false;
                        }
                        break;
                    default:
                        break;
                }

            } else {
                // A wrapper with null or empty answers, or a null first answer, counts as
                // unanswered.
                isAllDone = false;
            }
        }
        return isAllDone;
    }

    /**
     * Needs the views found in onCreateView and the title read in onCreate; when the header is
     * hidden, no back handler is set on the arrow.
     */
    private void updateHeader() {

        if (hideHeader) {
            header.setVisibility(View.GONE);
        } else {
            middleTitle.setText("答题卡");
            arrowTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    finishFragment();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (groupQuestions != null && groupQuestions.size() > 0) {
            exerciseName.setText("试卷·" + exerciseTitle);
            cushion.setVisibility(View.GONE);
        } else {
            exerciseName.setText(exerciseTitle);
        }
    }

    public void finishFragment() {
        // The flag is cleared before the pop, so it reads false even when the pop fails.
        EduPrefStore.getInstance().setAnswerCardShown(getActivity(), false);
        try {
            getParentFragmentManager().popBackStack();
        } catch (Exception e) {
            // getParentFragmentManager throws IllegalStateException when the fragment has no
            // manager; that case is logged instead of crashing.
            YLog.error(this, "finish: ", e);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        ThemePlugin.getInstance().setBackgroundColor(titleContainer, R.color.question_answer_card_title_text_bg_color);
        ThemePlugin.getInstance().setTextColor(exerciseName, R.color.question_answer_card_title_text_color);
        ThemePlugin.getInstance().setBackgroundColor(exerciseName, R.color.common_bg_color);
        ThemePlugin.getInstance().setBackgroundColor(cushion, R.color.question_answer_card_bg_color);
        getThemePlugin().setBackgroundColor(container, R.color.question_answer_card_bg_color);
        getThemePlugin().setBackgroundColor(header, R.color.practice_header_bg_color);
        getThemePlugin().setTextColor(middleTitle, R.color.practice_header_text_color);
        getThemePlugin().setBackgroundResource(arrowTitle, R.drawable.selector_common_back);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            hideHeader = bundle.getBoolean("isHideHeader");
            type = bundle.getInt("type");
            questionWrappers = bundle.getParcelableArrayList("questionWrappers");

            exerciseTitle = bundle.getString("exerciseTitle");
            exerciseMode = bundle.getInt("exerciseMode");


            // Counts group entries seen so far, minus one. For [G, S, S, G, S] the standalone
            // questions get groupIndex 0, 0, 1, and any before the first group get -1.
            int tmpIndex = -1;
            if (questionWrappers != null && questionWrappers.size() > 0) {
                for (int i = 0; i < questionWrappers.size(); i++) {
                    QuestionWrapper questionWrapper = questionWrappers.get(i);
                    if (questionWrapper.group != null) {
                        groupQuestions.add(questionWrapper);
                        tmpIndex++;
                    } else {
                        questionWrapper.groupIndex = tmpIndex;
                        singleQuestions.add(questionWrapper);
                    }
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_question_answer_card, container, false);

        this.container = v.findViewById(R.id.rl_container);
        arrowTitle = v.findViewById(R.id.tv_arrow_title);
        middleTitle = v.findViewById(R.id.tv_middle_title);
        titleContainer = v.findViewById(R.id.rl_title_container);
        exerciseName = v.findViewById(R.id.tv_exercise_name);
        cushion = v.findViewById(R.id.v_cushion);
        v.findViewById(R.id.title_divider).setVisibility(View.GONE);
        commitButton = v.findViewById(R.id.btn_commit);
        header = v.findViewById(R.id.header);

        answerCardGrid = v.findViewById(R.id.sghgv_answer_card);
        answerCardGrid.setAreHeadersSticky(false);
        answerCardGrid.setHeadersIgnorePadding(true);
        answerCardGrid.requestFocus();
        if (exerciseMode == 3)
            commitButton.setVisibility(View.GONE);
        else
            commitButton.setVisibility(View.VISIBLE);
        // The views must be found before these calls: updateHeader and setupAnswerCard use the
        // title views, commit button and grid, and applyTheme colours all of them.
        updateHeader();
        setupAnswerCard();

        applyTheme();
        return v;
    }

    /**
     * Only works after onCreateView, because commitButton is assigned there.
     */
    public void setSubmitEnabled(boolean enabled) {
        commitButton.setEnabled(enabled);
    }

    /**
     * The argument keys written here must match the ones onCreate reads.
     */
    public static QuestionAnswerCardFragment newInstance(ArrayList<QuestionWrapper> questionWrappers, String exerciseTitle,
                                                         int type, boolean isHideHeader, int exerciseMode) {
        QuestionAnswerCardFragment fragment = new QuestionAnswerCardFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("questionWrappers", questionWrappers);
        args.putBoolean("isHideHeader", isHideHeader);
        args.putInt("type", type);
        args.putString("exerciseTitle", exerciseTitle);
        args.putInt("exerciseMode", exerciseMode);
        fragment.setArguments(args);
        return fragment;
    }

}
