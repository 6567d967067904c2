package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.ui.QuestionLayout;
import com.lorlanex.android.tiku.dataconverter.SolutionDataConverter;
import com.lorlanex.android.tiku.frg.CaseSolutionFragment;
import com.lorlanex.android.tiku.model.QuestionStatistic;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;

/**
 * One solution page: a line telling whether the user got the question right and how all users
 * fared on it, then the question with the user's handed-in answers, the right answer and the
 * analysis (a {@link QuestionLayout} with the answer shown); a case question's topics follow one
 * by one in a pager when the page's fragment is known.
 */
public class SolutionPanel extends LinearLayout implements IThemable {

    private final TextView resultView;
    private final TextView statisticView;
    private final QuestionLayout questionLayout;

    private SolutionWrapper model;
    private String boxId;
    /** The page's fragment: a case question's topics then show one by one in its CaseSolutionFragments. */
    private Fragment hostFragment;
    private ViewPager casePager;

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
        boolean isCase = hostFragment != null && model.question != null && model.question.topic_list != null
                && model.question.topic_list.size() > 1;
        questionLayout.setModel(null, SolutionDataConverter.toQuestionWrapper(
                isCase ? SolutionDataConverter.topicSolution(model, -1) : model), mode);
        if (isCase && casePager == null) {
            showCaseSolutions(model.question.topic_list.size());
        }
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

    public void setHostFragment(Fragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    private void showCaseSolutions(final int count) {
        casePager = new ViewPager(getContext());
        casePager.setId(View.generateViewId());
        casePager.setAdapter(new FragmentStatePagerAdapter(hostFragment.getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putParcelable("model", SolutionDataConverter.topicSolution(model, position));
                args.putInt("index", position);
                args.putBoolean("showExpand", false);
                args.putString("boxId", boxId);
                CaseSolutionFragment fragment = new CaseSolutionFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return count;
            }
        });
        addView(casePager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 2));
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
