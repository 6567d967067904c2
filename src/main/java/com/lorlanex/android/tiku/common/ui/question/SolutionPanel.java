package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.ui.QuestionLayout;
import com.lorlanex.android.tiku.dataconverter.SolutionDataConverter;
import com.lorlanex.android.tiku.model.QuestionStatistic;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;

/**
 * One solution page: a line telling whether the user got the question right and how all users
 * fared on it, then the question with the user's handed-in answers, the right answer and the
 * analysis (a {@link QuestionLayout} with the answer shown).
 */
public class SolutionPanel extends LinearLayout implements IThemable {

    private final TextView resultView;
    private final TextView statisticView;
    private final QuestionLayout questionLayout;

    private SolutionWrapper model;
    private String boxId;

    public SolutionPanel(Context context) {
        this(context, null);
    }

    public SolutionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.report_view_solution_panel, this, true);
        resultView = findViewById(R.id.report_solution_result);
        statisticView = findViewById(R.id.report_solution_statistic);
        questionLayout = findViewById(R.id.report_solution_question);
    }

    public void setQuestionEventListener(IQuestionEventListener questionEventListener) {
        questionLayout.setQuestionEventListener(questionEventListener);
    }

    /** The screen or fragment the page's requests are tagged with. */
    public void setiEnvironment(IEnvironment iEnvironment) {
        questionLayout.setiEnvironment(iEnvironment);
    }

    /**
     * Shows a solution. {@code index} is the page's position (its number when the wrapper has
     * none), {@code mode} the exercise mode of the question view (3 hides the user's answer),
     * {@code showExpand} whether the result and statistics line is shown, {@code boxId} the question
     * box the question belongs to. A wrapper whose question is not loaded yet shows a loading line.
     */
    public void setModel(SolutionWrapper model, int index, int mode, boolean showExpand, String boxId) {
        this.model = model;
        this.boxId = boxId;
        if (model.index <= 0) {
            model.index = index + 1;
        }
        questionLayout.setModel(null, SolutionDataConverter.toQuestionWrapper(model), mode);
        boolean showLine = showExpand && model.question != null;
        resultView.setVisibility(showLine && mode != QuestionLayout.MODE_RECITE ? VISIBLE : GONE);
        statisticView.setVisibility(showLine ? VISIBLE : GONE);
        if (!showLine) {
            return;
        }
        Context context = getContext();
        boolean answered = model.answerDetails != null && !model.answerDetails.isEmpty();
        boolean right = model.isRight();
        resultView.setText(!answered ? R.string.report_solution_unanswered
                : right ? R.string.report_solution_right : R.string.report_solution_wrong);
        resultView.setTextColor(ContextCompat.getColor(context, right ? R.color.qui_right : R.color.qui_wrong));
        QuestionStatistic statistic = model.statistic;
        if (statistic == null || statistic.answer_count <= 0) {
            statisticView.setText(R.string.report_solution_no_statistic);
        } else {
            statisticView.setText(context.getString(R.string.report_solution_statistic,
                    statistic.answer_count, statistic.getRightRate()));
        }
    }

    public SolutionWrapper getModel() {
        return model;
    }

    /** The question box the shown question belongs to. */
    public String getBoxId() {
        return boxId;
    }

    @Override
    public void applyTheme() {
        getThemePlugin().setBackgroundColor(this, R.color.common_bg_color);
        getThemePlugin().setTextColor(statisticView, R.color.text_content);
        questionLayout.applyTheme();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
