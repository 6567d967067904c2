/*
 * Shows an answer card for a finished exercise: a grid of question items with headers, a title row
 * and the exercise name. newInstance packs the arguments into a bundle. a(Bundle) reads them back,
 * and the type value decides which items go into displayItems. a(LayoutInflater, ...) then
 * inflates the layout, sets up the title, gives displayItems to the grid adapter and applies theme
 * colors. The bundle must be read before the view is built, because the adapter takes whatever
 * displayItems holds at that moment. dismissCard stores that the card is closed and then calls
 * n().c().
 */
package com.android.tiku.architect.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.architect.adapter.SolutionAnswerCardHeadersGridViewAdapter;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.ui.stickygridheaders.StickyGridHeadersGridView;
import com.android.tiku.architect.model.view.ReportQuestionItem;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.health.R;

import java.util.ArrayList;
import java.util.List;

public class SolutionAnswerCardFragment extends BaseFragment{
    /**
     * When true, setupTitle hides the whole header view, so the back arrow never gets a click
     * listener.
     */
    private boolean isHideHeader;
    /**
     * Chooses the filter in a(Bundle). Values 1 and 3 show every item, 2 shows only items with
     * isCorrect == 0, and any other value leaves displayItems empty.
     */
    private int type;
    /**
     * Passed to the adapter and checked in setupTitle. The value 5 marks a paper (试卷), which adds
     * a prefix to the name and hides the cushion view.
     */
    private int typeOfExercise;
    private List<ReportQuestionItem> reportQuestionItems;

    private String exerciseTitle;

    private RelativeLayout containerLayout;
    private TextView arrowTitle;
    private TextView middleTitle;
    private View headerView;

    private RelativeLayout titleContainer;
    private View topDivider;
    private View bottomDivider;
    private TextView exerciseNameView;
    private StickyGridHeadersGridView answerCardGrid;
    private View cushionView;
    private Button commitButton;



    /**
     * Public so code holding the fragment can reach the adapter; it stays null until the view is
     * created.
     */
    public SolutionAnswerCardHeadersGridViewAdapter adapter;

    /**
     * Starts as an empty list so case 2 can add to it. Cases 1 and 3 replace it with the list from
     * the bundle itself.
     */
    private List<ReportQuestionItem> displayItems = new ArrayList<>();

    /**
     * Each argument is stored under a fixed key that a(Bundle) reads back with the same string.
     * Renaming a key on only one side silently yields default values.
     */
    public static SolutionAnswerCardFragment newInstance(ArrayList<ReportQuestionItem> reportQuestionItems,String title, int typeOfExercise, int type,boolean isHideHeader) {
        SolutionAnswerCardFragment answerCardFragment = new SolutionAnswerCardFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("reportQuestionItems", reportQuestionItems);
        args.putBoolean("isHideHeader", isHideHeader);
        args.putInt("type", type);
        args.putInt("typeOfExercise", typeOfExercise);
        args.putString("exerciseTitle",title);
        answerCardFragment.g(args);
        return answerCardFragment;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Without a bundle every field keeps its default, so type is 0 and displayItems stays
        // empty.
        Bundle bundle = j();
        if(bundle != null) {
            isHideHeader = bundle.getBoolean("isHideHeader");
            reportQuestionItems = bundle.getParcelableArrayList("reportQuestionItems");
            type = bundle.getInt("type");
            typeOfExercise = bundle.getInt("typeOfExercise");
            exerciseTitle = bundle.getString("exerciseTitle");
            //此次的答题卡模式有两种：错题以及全部两种
            //此处通过type来对待显示的数据进行提取
            switch (type) {
                case 1:
                case 3:
                    displayItems = reportQuestionItems;
                    break;
                case 2:
                    // Example: items with isCorrect 1, 0, 0 give a card of two entries. A null or
                    // empty list gives an empty card.
                    if(reportQuestionItems != null && reportQuestionItems.size() > 0) {
                        for (ReportQuestionItem item : reportQuestionItems) {
                            if (item.isCorrect == 0) {
                                displayItems.add(item);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_question_answer_card, container, false);

        //查找变量

        containerLayout = (RelativeLayout) view.findViewById(R.id.rl_container);

        arrowTitle = (TextView) view.findViewById(R.id.tv_arrow_title);
        middleTitle = (TextView) view.findViewById(R.id.tv_middle_title);

        titleContainer = (RelativeLayout) view.findViewById(R.id.rl_title_container);

        bottomDivider = view.findViewById(R.id.v_bottom_divider);
        topDivider = view.findViewById(R.id.v_top_divider);

        exerciseNameView = (TextView) view.findViewById(R.id.tv_exercise_name);

        cushionView = view.findViewById(R.id.v_cushion);

        commitButton = (Button) view.findViewById(R.id.btn_commit);

        headerView = view.findViewById(R.id.header);

        answerCardGrid = (StickyGridHeadersGridView) view.findViewById(R.id.sghgv_answer_card);

        //设置变量属性
        answerCardGrid.setAreHeadersSticky(false);
        answerCardGrid.setHeadersIgnorePadding(true);
        answerCardGrid.requestFocus();

        //隐藏提交按钮
        commitButton.setVisibility(View.GONE);

        // Order matters. setupTitle and the adapter use the fields set in a(Bundle), and
        // applyTheme colors the views found above, so every lookup must come first.
        setupTitle();

        bindAnswerCardAdapter();

        applyTheme();
        return view;
    }

    private void bindAnswerCardAdapter() {
        // The adapter is given displayItems itself, so later changes to that list show only after
        // the adapter is told to refresh.
        adapter = new SolutionAnswerCardHeadersGridViewAdapter(l(),displayItems,typeOfExercise,R.layout.header_question_answer_card,R.layout.item_question_answer_card);
        answerCardGrid.setAdapter(adapter);

    }

    private void setupTitle() {
        if(isHideHeader) {
            //隐藏头部
            headerView.setVisibility(View.GONE);
        } else {
            middleTitle.setText("答题卡");
            arrowTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissCard();
                }
            });
        }
        // 5: 试卷
        if(typeOfExercise == 5) {
            exerciseNameView.setText("试卷·" + exerciseTitle);
            cushionView.setVisibility(View.GONE);
        } else {
            exerciseNameView.setText(exerciseTitle);
        }
    }



    /**
     * 改变主题
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        // The colors go onto views looked up in the create step, so this must run after those
        // lookups or the targets are null.
        ThemePlugin.getInstance().applyColor(titleContainer, R.color.question_answer_card_title_text_bg_color);
        ThemePlugin.getInstance().applyColor(exerciseNameView, R.color.question_answer_card_title_text_color);
        ThemePlugin.getInstance().applyColor(bottomDivider, R.color.report_grid_header_divider);
        ThemePlugin.getInstance().applyColor(topDivider, R.color.report_grid_header_divider);
        ThemePlugin.getInstance().applyColor(cushionView, R.color.question_answer_card_bg_color);

        getThemePlugin().applyColor(containerLayout, R.color.question_answer_card_bg_color);
        getThemePlugin().applyDrawable((View) commitButton, R.drawable.selector_setting_btn_exit).applyColor(commitButton, R.color.question_answer_card_submit_btn_text_color);
    }

    public void dismissCard() {
        // Records false for the answer-card-show preference, so later reads of it see the card as
        // closed. The header's back arrow also leads here.
        EduPrefStore.getInstance().saveAnswerCardShow(l(), false);
        n().c();
    }
}
