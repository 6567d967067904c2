/*
 * Loads a marked exercise or paper, turns its questions and answer details into report rows, fills
 * the header with counts, accuracy and time, and hands the loaded data on to a solution screen.
 * onCreate reads the extras and wires the buttons, then loadReport takes one of two paths: the
 * homework path makes one request, and the paper path chains three (paper content, answer sheet,
 * questions by id). Both paths end in showReport, which sets the shared report field and the items
 * list that the adapter reads. openSolutions returns early until report is set, so the buttons and
 * rows do nothing while loading or after an error.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.dataconverter.SolutionDataConverter;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.AnswerDetail;
import com.lorlanex.android.tiku.model.DataToSolution;
import com.lorlanex.android.tiku.model.PaperUserAnswer;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;
import com.lorlanex.android.tiku.model.view.ReportQuestionItem;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.cache.SimpleDiskLruCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The report of a handed-in exercise, as the server marked it: the exercise's name, the share of
 * questions answered right, the counts and the time spent, then every question with how the user
 * answered it. "Wrong analysis" opens the solutions of the questions not answered right, "all
 * analysis" all solutions, a question row all solutions at that question; the report hands the
 * exercise to the solution screen through the disk cache entry "solution_cache".
 * Extras: {@code homework_id}, {@code user_homework_id} (the answer sheet), {@code title},
 * {@code type} (1 random, 2 chapter, 4 wrong-question exercise). The paper form
 * ({@code isHomeWork} false) reports a handed-in paper instead: {@code boxId}, {@code paperId} and its
 * answer sheet {@code userAnsId}; its solutions open in the paper solution screen.
 */
public class ExerciseReportActivity extends BaseActivity {

    TextView mTvArrowTitle;
    TextView mTvMiddleTitle;
    View title_divider;
    LinearLayout mLltLeft;
    LinearLayout mLltRight;
    ListView mLvTree;
    LinearLayout mBottomLlt;
    RadioButton mRbWrongAnalysis;
    RadioButton mRbAllAnalysis;
    RelativeLayout mReportHeaderBar;
    CryErrorPage mErrorPage;

    private String homeworkId;
    private String userHomeworkId;
    private String title;
    private int exerciseType;
    private boolean isHomeWork;
    private long boxId;
    private long paperId;
    private String userAnsId;

    /** The handed-in exercise as loaded, with the answer card and the wrong questions filled in. */
    private DataToSolution report;
    /**
     * The adapter reads this list directly, so every change must be followed by
     * notifyDataSetChanged, as showReport does.
     */
    private final List<ReportQuestionItem> items = new ArrayList<>();
    private final QuestionItemAdapter adapter = new QuestionItemAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_act_exercise_report);
        ButterKnife.bind(this);
        homeworkId = getIntent().getStringExtra("homework_id");
        userHomeworkId = getIntent().getStringExtra("user_homework_id");
        title = getIntent().getStringExtra("title");
        // A missing type falls back to 1, which defaultTitle maps to the random-exercise name.
        exerciseType = getIntent().getIntExtra("type", 1);
        // Defaults to true when the extra is absent, so a caller must pass false explicitly to get
        // the paper form.
        isHomeWork = getIntent().getBooleanExtra("isHomeWork", true);
        boxId = getIntent().getLongExtra("boxId", 0);
        paperId = getIntent().getLongExtra("paperId", 0);
        userAnsId = getIntent().getStringExtra("userAnsId");

        mTvMiddleTitle.setText(R.string.report_title);
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLvTree.setAdapter(adapter);
        mLvTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row click opens all solutions starting at the clicked position (mode 1); the
                // id argument is not used.
                openSolutions(1, position);
            }
        });
        mRbWrongAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radio buttons act as plain buttons: unchecking on each click keeps them from
                // staying selected.
                mRbWrongAnalysis.setChecked(false);
                if (report == null) {
                    return;
                }
                // With no wrong questions there is nothing to open, so a toast is shown instead of
                // an empty solution screen.
                if (report.wrongIds == null || report.wrongIds.isEmpty()) {
                    ToastUtil.showMessage(ExerciseReportActivity.this, getString(R.string.report_no_wrong));
                    return;
                }
                openSolutions(2, 0);
            }
        });
        mRbAllAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRbAllAnalysis.setChecked(false);
                openSolutions(0, 0);
            }
        });
        loadReport();
    }

    private void loadReport() {
        if (!isHomeWork) {
            loadPaperReport();
            return;
        }
        // The homework form needs the answer sheet id; without it the error page shows at once and
        // no request is made.
        if (TextUtils.isEmpty(userHomeworkId)) {
            showError(getString(R.string.report_no_data));
            return;
        }
        showLoading();
        QuestionDataLoader.getInstance().getHomeworkReport(this, this, homeworkId, userHomeworkId,
                new IBaseLoadHandler<DataToSolution>() {
                    @Override
                    public void onDataBack(DataToSolution data) {
                        dismissLoading();
                        // A report needs both questions and an answer sheet; if either is missing,
                        // the no-data error is shown instead of an empty report.
                        if (data.homeinfo == null || data.homeinfo.questionList == null
                                || data.homeinfo.questionList.isEmpty() || data.homeworkAnswer == null) {
                            showError(getString(R.string.report_no_data));
                            return;
                        }
                        // A title from the extras wins. Otherwise the exercise's own title is
                        // used, and the name for the exercise type is used only when that title is
                        // empty too.
                        if (TextUtils.isEmpty(title)) {
                            title = TextUtils.isEmpty(data.homeinfo.title)
                                    ? getString(defaultTitle(exerciseType)) : data.homeinfo.title;
                        }
                        // Time spent is end_time minus start_time, taken as milliseconds: start
                        // 1000 and end 91000 give 90000, shown as 01:30. A zero or negative
                        // difference hides the time row.
                        showReport(data, data.homeinfo.questionList, data.homeworkAnswer.homeworkAnswerDetail,
                                data.homeworkAnswer.end_time - data.homeworkAnswer.start_time);
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        dismissLoading();
                        // DATA_EMPTY gets the no-data text, and every other failure gets the
                        // load-failed text.
                        showError(failType == DataFailType.DATA_EMPTY
                                ? getString(R.string.report_no_data) : getString(R.string.report_load_failed));
                    }
                });
    }

    /** The paper form: the paper, its answer sheet, then its questions (for their types). */
    private void loadPaperReport() {
        if (TextUtils.isEmpty(userAnsId)) {
            showError(getString(R.string.report_no_data));
            return;
        }
        showLoading();
        // One holder shared by the three chained callbacks: each step stores its result on it
        // before starting the next, and the last step reads both earlier results.
        final DataToSolution data = new DataToSolution();
        // Shared failure handler for all three steps; only its onDataFail is used, and it ends the
        // loading state.
        final IBaseLoadHandler failed = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object obj) {
            }

            @Override
            public void onDataFail(DataFailType failType) {
                dismissLoading();
                showError(failType == DataFailType.DATA_EMPTY
                        ? getString(R.string.report_no_data) : getString(R.string.report_load_failed));
            }
        };
        // paperId and boxId are 0 when their extras are missing, and they are sent as strings.
        CommonDataLoader.getInstance().loadPaperContent(String.valueOf(paperId), String.valueOf(boxId), this, this,
                new IBaseLoadHandler<PaperContent>() {
                    @Override
                    public void onDataBack(PaperContent content) {
                        data.paperContent = content;
                        loadPaperAnswer(data, failed);
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        failed.onDataFail(failType);
                    }
                });
    }

    private void loadPaperAnswer(final DataToSolution data, final IBaseLoadHandler failed) {
        QuestionDataLoader.getInstance().getPaperAnswerDetail(this, this, userAnsId,
                new IBaseLoadHandler<PaperUserAnswer>() {
                    @Override
                    public void onDataBack(PaperUserAnswer answer) {
                        data.paperUserAnswer = answer;
                        // Question ids in paper order, flattened from the groups, then copied to a
                        // primitive array for getQuestionsByIds.
                        final List<Long> ids = SolutionDataConverter.getQuestionIds(
                                data.paperContent.question_list.group_list);
                        long[] idArray = new long[ids.size()];
                        for (int i = 0; i < idArray.length; i++) {
                            idArray[i] = ids.get(i);
                        }
                        // The loading state stays up until this last step returns; on success it
                        // is dismissed here, and on failure through the shared handler.
                        QuestionDataLoader.getInstance().getQuestionsByIds(ExerciseReportActivity.this,
                                ExerciseReportActivity.this, new IBaseLoadHandler<List<Question>>() {
                                    @Override
                                    public void onDataBack(List<Question> questions) {
                                        dismissLoading();
                                        // The returned list is indexed by id and then re-read in
                                        // paper order, so row order follows the paper whatever the
                                        // response order is. Ids that were not returned are
                                        // dropped, so the report can have fewer rows than the
                                        // paper. A duplicated id keeps the last question seen.
                                        Map<Long, Question> byId = new HashMap<>();
                                        for (Question question : questions) {
                                            byId.put(question.id, question);
                                        }
                                        List<Question> ordered = new ArrayList<>();
                                        for (Long id : ids) {
                                            if (byId.containsKey(id)) {
                                                ordered.add(byId.get(id));
                                            }
                                        }
                                        // In the paper form, the paper's own title always replaces
                                        // any title extra.
                                        title = data.paperContent.paper_info.title;
                                        // A spent time of 0 hides the time row, because the paper
                                        // form has no duration.
                                        showReport(data, ordered, data.paperUserAnswer.answerDetail, 0);
                                    }

                                    @Override
                                    public void onDataFail(DataFailType failType) {
                                        failed.onDataFail(failType);
                                    }
                                }, 0, idArray);
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        failed.onDataFail(failType);
                    }
                });
    }

    /**
     * Derives everything the report and the solution screen need: rows from the questions matched
     * with their answer details, one grid group holding all rows under the title, and the wrong
     * ids. group.items is a new list, so clearing items on a later call leaves the cached group's
     * list as it was.
     */
    private void showReport(DataToSolution data, List<Question> questions, List<AnswerDetail> details, long spent) {
        report = data;
        items.clear();
        items.addAll(SolutionDataConverter.toReportQuestionItems(questions, details));
        DataToSolution.GridItem group = new DataToSolution.GridItem();
        group.groupName = title;
        group.items = new ArrayList<>(items);
        report.gridItems = new ArrayList<>(Collections.singletonList(group));
        report.wrongIds = SolutionDataConverter.getWrongIds(items);

        // Any row that is neither right nor wrong is counted as unanswered.
        int right = 0;
        int wrong = 0;
        for (ReportQuestionItem item : items) {
            if (item.state == ReportQuestionItem.STATE_RIGHT) {
                right++;
            } else if (item.state == ReportQuestionItem.STATE_WRONG) {
                wrong++;
            }
        }
        int total = items.size();
        int unanswered = total - right - wrong;
        // Accuracy is right answers over all questions, rounded: 7 right of 9 is 77.78, shown as
        // 78. Zero questions give 0 instead of dividing by zero.
        int accuracy = total == 0 ? 0 : Math.round(right * 100f / total);
        TextView titleView = mReportHeaderBar.findViewById(R.id.report_tv_exercise_title);
        TextView accuracyView = mReportHeaderBar.findViewById(R.id.report_tv_accuracy);
        TextView countsView = mReportHeaderBar.findViewById(R.id.report_tv_counts);
        TextView timeView = mReportHeaderBar.findViewById(R.id.report_tv_time);
        titleView.setText(title);
        accuracyView.setText(getString(R.string.report_accuracy, accuracy));
        countsView.setText(getString(R.string.report_counts, total, right, wrong, unanswered));
        timeView.setVisibility(spent > 0 ? View.VISIBLE : View.GONE);
        timeView.setText(getString(R.string.report_time, formatDuration(spent)));

        // Hides an error page left from an earlier failed attempt and shows the analysis buttons.
        mErrorPage.show(false);
        mBottomLlt.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /** The name of an exercise of the given kind (1 random, 2 chapter, 4 wrong questions). */
    private static int defaultTitle(int exerciseType) {
        // Any type other than 2 and 4, including 1 and unknown values, gets the random-exercise
        // name.
        switch (exerciseType) {
            case 2:
                return R.string.chapter_exercise;
            case 4:
                return R.string.wrong_exercise;
            default:
                return R.string.random_exercise;
        }
    }

    /** "mm:ss", or "h:mm:ss" from an hour on. */
    private static String formatDuration(long millis) {
        // Negative durations become 0. Example: 3725000 ms is 3725 s, which is 1 hour, 2 minutes
        // and 5 seconds, giving 1:02:05, while 90000 ms gives 01:30. Locale.US keeps the digit
        // format the same on every device locale.
        long seconds = Math.max(0, millis / 1000);
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        if (hours > 0) {
            return String.format(java.util.Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(java.util.Locale.US, "%02d:%02d", minutes, rest);
    }

    /**
     * Hides the analysis buttons while the error page is up.
     */
    private void showError(String text) {
        mBottomLlt.setVisibility(View.GONE);
        mErrorPage.setErrorDest(text);
        mErrorPage.show(true);
    }

    /**
     * Hands the exercise to the solution screen: {@code type} 2 only the wrong questions, 1 all
     * opened at {@code position}, otherwise all from the first.
     */
    private void openSolutions(int type, int position) {
        if (report == null) {
            return;
        }
        // The mode and start position are stored on report itself, so they reach the solution
        // screen inside the cache entry; report keeps the last values between clicks.
        report.type = type;
        report.position = position;
        SimpleDiskLruCache cache = SimpleDiskLruCache.newInstance(this);
        cache.putParcelable("solution_cache", report);
        // The cache is opened and closed on each call, and the entry is written before the next
        // screen is started.
        cache.close();
        if (isHomeWork) {
            ActUtils.toHomeworkSolutionAct(this, title);
        } else {
            startActivity(new Intent(this, PaperSolutionActivity.class));
        }
    }

    /** The question rows: number and type, and how the user answered. */
    private class QuestionItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ReportQuestionItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are question ids.
            return items.get(position).questionId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Rows are reused, but name, state and color are set on every call, so a recycled row
            // never keeps the previous question's state.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_question, parent, false);
            }
            ReportQuestionItem item = getItem(position);
            TextView name = view.findViewById(R.id.report_item_name);
            TextView state = view.findViewById(R.id.report_item_state);
            name.setText(getString(R.string.report_item_name, item.index,
                    ExerciseDataConverter.getQuestionTypeTag(item.qtype)));
            if (item.state == ReportQuestionItem.STATE_RIGHT) {
                state.setText(R.string.report_state_right);
                state.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.qui_right));
            } else if (item.state == ReportQuestionItem.STATE_WRONG) {
                state.setText(R.string.report_state_wrong);
                state.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.qui_wrong));
            } else {
                state.setText(R.string.report_state_unanswered);
                // Unanswered rows use a fixed gray instead of a color resource.
                state.setTextColor(0xFF999999);
            }
            return view;
        }
    }
}
