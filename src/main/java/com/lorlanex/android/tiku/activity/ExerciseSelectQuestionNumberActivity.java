/*
 * Hosts the random-practice screen, where the user picks how many questions to do and then
 * launches ExerciseActivity. The activity supplies one QuestionNumSelectFragment per QuestionBox
 * and passes the box id as text. The fragment restores the last saved count from EduPrefStore when
 * its view is built and keeps the user's current choice in memory. It writes the choice back to
 * EduPrefStore only when a start control is pressed. On every resume it looks for a saved
 * HomeworkRecord for its box, which decides between showing continue plus restart or a single
 * start button.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.BaseCategoryTabActivity;
import com.lorlanex.android.tiku.model.HomeworkRecord;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ExerciseSelectQuestionNumberActivity extends BaseCategoryTabActivity {

    /**
     * 打开随便做一做页面
     */
    public static void start(Context activity) {
        // No extras are added, so the screen needs no input from its caller.
        Intent intent = new Intent(activity, ExerciseSelectQuestionNumberActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBarTitle(getString(R.string.random_exercise));
    }

    @Override
    protected AppBaseFragment createFragment(QuestionBox category) {
        QuestionNumSelectFragment fragment = QuestionNumSelectFragment.newInstance();
        fragment.setBoxId(String.valueOf(category.getId()));
        return fragment;
    }

    public static class QuestionNumSelectFragment extends AppBaseFragment implements View.OnClickListener {

        @BindView(R.id.request_num_5)
        TextView request_num_5;

        @BindView(R.id.request_num_10)
        TextView request_num_10;

        @BindView(R.id.request_num_15)
        TextView request_num_15;

        @BindView(R.id.request_num_20)
        TextView request_num_20;

        @BindView(R.id.request_num_25)
        TextView request_num_25;

        @BindView(R.id.request_num_30)
        TextView request_num_30;

        @BindView(R.id.request_num_35)
        TextView request_num_35;

        @BindView(R.id.request_num_save)
        TextView request_num_save;

        @BindView(R.id.text_new_start_question)
        TextView text_new_start_question;

        /**
         * Zero is both the default and the fallback for an unparsable id. The value is used only
         * to look up the saved HomeworkRecord.
         */
        private long boxId = 0;

        private List<TextView> numberViews = new ArrayList<>();

        /**
         * Holds the current choice in memory until a start control persists it.
         */
        private int selectedNum;

        /**
         * Non-null when the box has a saved record. onClick reads it to choose the final flag
         * passed to ExerciseActivity.
         */
        private HomeworkRecord homeworkRecord;


        /**
         * Must run after ButterKnife has filled the fields. The count buttons share
         * numberClickListener, while the two start controls go to this fragment's onClick.
         */
        private void initNumberViews() {
            request_num_5.setOnClickListener(numberClickListener);
            request_num_10.setOnClickListener(numberClickListener);
            request_num_15.setOnClickListener(numberClickListener);
            request_num_20.setOnClickListener(numberClickListener);
            request_num_25.setOnClickListener(numberClickListener);
            request_num_30.setOnClickListener(numberClickListener);
            request_num_35.setOnClickListener(numberClickListener);

            request_num_save.setOnClickListener(this);
            text_new_start_question.setOnClickListener(this);

            // Each tag is an Integer holding the count. It is cast back to int when the choice is
            // restored or recorded.
            request_num_5.setTag(5);
            request_num_10.setTag(10);
            request_num_15.setTag(15);
            request_num_20.setTag(20);
            request_num_25.setTag(25);
            request_num_30.setTag(30);
            request_num_35.setTag(35);

            // Clearing first keeps the list at seven entries if the view is built again for the
            // same fragment.
            numberViews.clear();
            numberViews.add(request_num_5);
            numberViews.add(request_num_10);
            numberViews.add(request_num_15);
            numberViews.add(request_num_20);
            numberViews.add(request_num_25);
            numberViews.add(request_num_30);
            numberViews.add(request_num_35);

            /**
             * 获取用户上次选中的个数
             */
            selectedNum = EduPrefStore.getInstance().getExerciseQuestionNum(getContext());

            // Restores the highlight. A stored value of 15 turns request_num_15 white with the
            // themed background and greys the other six. A value outside the seven counts greys
            // them all.
            for (TextView textView : numberViews) {
                if (selectedNum == ((int) textView.getTag())) {
                    textView.setTextColor(
                            getResources().getColor(R.color.common_white));
                    getThemePlugin().setBackground(textView, R.drawable.shape_request_bum_button);
                } else {
                    textView.setTextColor(
                            getResources().getColor(R.color.common_text_color_444444));
                    textView.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
                }
            }
        }

        private View.OnClickListener numberClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                for (TextView textView : numberViews) {
                    // The clicked view is one of the list's entries, so its tag object is the very
                    // one stored on that entry and matches only that entry.
                    if (v.getTag() == textView.getTag()) {
                        textView.setTextColor(
                                getResources().getColor(R.color.common_white));
                        getThemePlugin().setBackground(v, R.drawable.shape_request_bum_button);
                    } else {
                        textView.setTextColor(
                                getResources().getColor(R.color.common_text_color_444444));
                        textView.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
                    }
                }
                // Only memory changes here; the count reaches EduPrefStore when a start control is
                // tapped.
                selectedNum = (int) v.getTag();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        public static QuestionNumSelectFragment newInstance() {
            QuestionNumSelectFragment fragment = new QuestionNumSelectFragment();
            return fragment;
        }

        public void setBoxId(String boxId) {
            try {
                // For example, "42" gives 42, while null or "abc" throws NumberFormatException and
                // gives 0.
                this.boxId = Long.parseLong(boxId);
            } catch (NumberFormatException e) {
                this.boxId = 0;
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_question_num_select, container, false);
            // Binding must come before initNumberViews, which dereferences the bound fields.
            ButterKnife.bind(this, rootView);
            initNumberViews();
            applyTheme();
            return rootView;
        }

        private void refreshStartButtons() {
            // The record is read on every resume rather than once, so the buttons follow any
            // change to the stored record made while the screen was hidden.
            homeworkRecord = EduPrefStore.getHomeworkRecord(getActivity(), boxId);
            if (homeworkRecord != null) {
                text_new_start_question.setVisibility(View.VISIBLE);
                request_num_save.setText("继续上次做题");
            } else {
                text_new_start_question.setVisibility(View.GONE);
                request_num_save.setText("开始做题");
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            refreshStartButtons();
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Both branches store selectedNum and log the same "conserve" event to both analytics
            // calls before launching. Any other id only gets click tracking.
            switch (v.getId()) {
                case R.id.request_num_save:
                    EduPrefStore.getInstance().setExerciseQuestionNum(getContext(), selectedNum);
                    MobclickAgent.onEvent(getActivity(), "conserve");
                    HiidoUtil.onEvent(getActivity(), "conserve");
                    /**
                     * 开始做题
                     */
                    if (homeworkRecord != null) {
                        // The two calls differ only in the last argument: false when a record
                        // exists, true when none does.
                        ExerciseActivity.start(getActivity(), 0L, 0, 0, 0, 1,
                            getString(R.string.everyday_exercise), false);
                    } else {
                        ExerciseActivity.start(getActivity(), 0L, 0, 0, 0, 1,
                            getString(R.string.everyday_exercise), true);
                    }
                    break;
                case R.id.text_new_start_question:
                    /**
                     * 重新开始做题
                     */
                    EduPrefStore.getInstance().setExerciseQuestionNum(getContext(), selectedNum);
                    MobclickAgent.onEvent(getActivity(), "conserve");
                    HiidoUtil.onEvent(getActivity(), "conserve");
                    // Restart always passes true, the same value as a start with no saved record.
                    ExerciseActivity.start(getActivity(), 0L, 0, 0, 0, 1,
                        getString(R.string.everyday_exercise), true);
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
