/*
 * Shows a setup screen where the user picks how to practise a chapter before the exercise begins:
 * a mode (all questions or only undone ones), a switch that forces the all mode, a question count
 * and a question type. start() packs the caller's values into Intent extras, onCreate reads them
 * back, updateProgress draws the done/total bar, and setupViews wires the controls. The count and
 * type choices are saved to EduPrefStore as soon as they are tapped, and the count is read back
 * from it when the screen opens. The begin button passes the original extras plus the choices to
 * ActUtils.toExerciseAct and closes this screen. A local broadcast with the finish action also
 * closes it, from onCreate until onDestroy.
 */
package com.lorlanex.android.tiku.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.res.app_res.EnumQuestionType;
import com.android.tiku.health.R;
import com.lorlanex.android.tiku.Constants;
import com.lorlanex.android.tiku.adapter.QuestionTypeAdapter;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.model.QuestionType;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterExerciseParams;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.PropertiesUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 选择刷题数目界面。
 */
public class SelectQueNumForChapterExerciseActivity extends BaseActivity {
    private RadioGroup exerciseModeGroup;
    private RadioButton allExerciseRadio;
    private RadioButton undoExerciseRadio;
    private SwitchCompat tipSwitch;
    private TextView tipView;

    /**
     * Each count button gets its own number as its view tag in setupViews, and countClickListener
     * reads that tag.
     */
    private TextView countView5;//选择的全部题的数目(5道)
    private TextView countView10;//选择的全部题的数目(10道)
    private TextView countView15;//选择的全部题的数目(15道)
    private TextView countView20;//选择的全部题的数目(20道)
    private TextView countView30;//选择的全部题的数目(30道)
    private TextView countView40;//选择的全部题的数目(40道)
    private TextView countView60;//选择的全部题的数目(60道)
    private TextView countView80;//选择的全部题的数目(80道)
    /**
     * Filled in setupViews in ascending count order; both highlight loops walk it so exactly the
     * matching button looks selected.
     */
    private List<TextView> countViews = new ArrayList<>();
    /**
     * Holds the count read from preferences when the screen opened; the begin button compares it
     * with the final questionCount to decide whether to send the "not the same" event.
     */
    private int savedQuestionCount;//保存到preference中的题目数量。

    private GridView questionTypeGrid;
    private TextView beginExerciseView;//开始刷题按钮
    private TextView arrowTitleView,middleTitleView;

    private long techId;
    private int objId;
    private int objType;
    /**
     * Comes from the "mode" extra; any value above 0 checks the all radio at setup, after which
     * the radio listener only ever writes 0 (undo) or 2 (all).
     */
    private int mode;//刷题的模式
    private int type;
    private String title;
    private long boxId;
    private int questionCount;//选择的题目数量

    private QuestionTypeAdapter questionTypeAdapter;
    /**
     * Read from the "qType" extra, which start() does not set, so launches through start() begin
     * with -1 until a grid item is tapped.
     */
    private int selectedQuestionType = -1;//选择的题目类型。
    private List<QuestionType> questionTypes;
    /**
     * onCreate sets this to 1 before setupViews runs, so the screen always opens with the switch
     * off and both radios enabled.
     */
    private int switchMode = 1;//开关状态(1:关闭,3:开启)

    /**
     * Lets another screen close this one by sending the finish action through
     * LocalBroadcastManager.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.android.tiku.action.FINISH_ACTIVITY".equals(intent.getAction())){
                finish();
            }
        }
    };

    /**
     * Every argument is stored under the key onCreate reads back; questionTotal and doneTotal feed
     * only the progress bar, and chapterInfo only the header text.
     */
    public static void start(Context context, long boxId , long techId, int objId, int objType, int mode, int type, String title,int doneTotal,int questionTotal, String chapterInfo, ChapterExerciseParams chapterExerciseParams) {
        Intent intent = new Intent(context, SelectQueNumForChapterExerciseActivity.class);
        intent.putExtra("tech_id", techId);
        intent.putExtra("obj_id", objId);
        intent.putExtra("obj_type", objType);
        intent.putExtra("mode", mode);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("question_total",questionTotal);
        intent.putExtra("done_total",doneTotal);
        intent.putExtra("box_id", boxId);
        intent.putExtra("chapter_info", chapterInfo);
        intent.putExtra("chapter_exercise_params", chapterExerciseParams);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findId must run before the extras are used, because updateProgress writes into the
        // progress views it looks up.
        setContentView(R.layout.act_new_chapter_exercise);
        // find id
        findId();
        // set data
        TextView chapterInfoView = (TextView) findViewById(R.id.chapter_info);
        Intent intent = getIntent();
        techId = intent.getLongExtra("tech_id", 0);
        objId = intent.getIntExtra("obj_id", 0);
        objType = intent.getIntExtra("obj_type", 0);
        mode = intent.getIntExtra("mode", 0);
        type = intent.getIntExtra("type", 0);
        title = intent.getStringExtra("title");
        boxId = intent.getLongExtra("box_id", 0);
        // Both totals must be set before updateProgress is called below, or the bar would always
        // be hidden.
        questionTotal = intent.getIntExtra("question_total",0);
        doneTotal = intent.getIntExtra("done_total",0);
        selectedQuestionType = intent.getIntExtra("qType",-1);
        String chapterInfo = intent.getStringExtra("chapter_info");
        chapterExerciseParams = intent.getParcelableExtra("chapter_exercise_params");
        // An empty or missing chapter text hides the header instead of showing a blank line.
        if (TextUtils.isEmpty(chapterInfo)) {
            chapterInfoView.setVisibility(View.GONE);
        } else {
            chapterInfoView.setText(chapterInfo);
        }
        updateProgress();
        switchMode = 1;
        setupTitleBar();
        // The type list must exist before setupViews, which builds the grid adapter from it.
        initQuestionTypes();
        setupViews();

        // Registered with the application context and removed in onDestroy, so the receiver lives
        // exactly as long as this screen.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishReceiver,new IntentFilter("com.android.tiku.action.FINISH_ACTIVITY"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    private void initQuestionTypes() {
        questionTypes = new ArrayList<>();
        loadQuestionTypes(questionTypes);
    }

    /**
     * Reads a comma-separated list of type codes from the properties key "questionTypes" and
     * keeps, in file order, those that match a known enum code; for example "1,3,99", where 99
     * matches no type, yields two entries. A missing key leaves the list empty. Entries must be
     * bare integers, because Integer.parseInt does not trim, so " 3" throws NumberFormatException.
     * Repeated codes are added twice.
     */
    private void loadQuestionTypes(List<QuestionType> questionTypes) {
        Properties properties = PropertiesUtils.getInstance().getProperties(this, Constants.PROPERTIES_FILE);
        String strs = properties.getProperty("questionTypes");
        if (null != strs) {
            String[] types = strs.split(",");
            for (String qType : types) {
                QuestionType questionType = findQuestionType(Integer.parseInt(qType));
                if (questionType != null) {
                    questionTypes.add(questionType);
                }
            }
        }
    }

    /**
     * Scans EnumQuestionType in declaration order and wraps the first constant whose code matches,
     * unselected; returns null when nothing matches so the caller can skip the code.
     */
    private QuestionType findQuestionType(int qType) {
        for (EnumQuestionType enumQuestionType : EnumQuestionType.values()) {
            int code = enumQuestionType.code;
            if (code == qType) {
                return new QuestionType(enumQuestionType.label, false, code);
            }
        }
        return null;
    }

    private void setupTitleBar() {
        middleTitleView.setText("章节练习引导");
        // Backs out of the screen first, then records the click for analytics.
        arrowTitleView.setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void findId() {
        arrowTitleView = (TextView)findViewById(R.id.tv_arrow_title);
        middleTitleView = (TextView)findViewById(R.id.tv_middle_title);
        exerciseModeGroup = (RadioGroup)findViewById(R.id.rg_exercise_mode);
        allExerciseRadio = (RadioButton)findViewById(R.id.rb_exercise_all);
        undoExerciseRadio  = (RadioButton)findViewById(R.id.rb_exercise_undo);
        tipSwitch = (SwitchCompat)findViewById(R.id.sw_tip_2);
        questionTypeGrid = (GridView)findViewById(R.id.gv_question_type);
        countView5 = (TextView)findViewById(R.id.request_num_5);
        countView10 = (TextView)findViewById(R.id.request_num_10);
        countView15 = (TextView)findViewById(R.id.request_num_15);
        countView20 = (TextView)findViewById(R.id.request_num_20);
        countView30 = (TextView)findViewById(R.id.request_num_30);
        countView40 = (TextView)findViewById(R.id.request_num_40);
        countView60 = (TextView)findViewById(R.id.request_num_60);
        countView80 = (TextView)findViewById(R.id.request_num_80);
        beginExerciseView = (TextView)findViewById(R.id.tv_begin_exercise);
        tipView = (TextView)findViewById(R.id.tv_tip);
        mProgressView = findViewById(R.id.progress_view);
        mTvTotalCount = (TextView)findViewById(R.id.text_total_count);
        mTvDoneCount = (TextView)findViewById(R.id.text_done_count);
        mPbProgress = (ProgressBar)findViewById(R.id.pro_capacity_progress);
    }

    private void setupViews() {
        // Type 4 hides both tip rows and the divider above them, so the switch cannot be used for
        // that type.
        if(type==4){
            findViewById(R.id.rl_tip_container).setVisibility(View.GONE);
            findViewById(R.id.rl_tip_container_2).setVisibility(View.GONE);
            findViewById(R.id.v_dirver_first).setVisibility(View.GONE);
        }
        tipSwitch.setTextOff("");
        tipSwitch.setTextOn("");
        // The initial radio is set before any listener is attached, so this programmatic check
        // cannot overwrite mode; with the listener already in place, a mode of 1 would turn into
        // 2.
        if(mode>0){
            exerciseModeGroup.check(R.id.rb_exercise_all);
        } else {
            exerciseModeGroup.check(R.id.rb_exercise_undo);
        }
        // At creation switchMode is always 1 here, so only the first branch runs.
        if (switchMode == 1) {
            tipSwitch.setChecked(false);
        } else {
            tipSwitch.setChecked(true);
            exerciseModeGroup.check(R.id.rb_exercise_all);
        }
        exerciseModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb_exercise_undo) {
                    mode = 0;
                } else if (checkedId == R.id.rb_exercise_all) {
                    mode = 2;
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        // Setting the state before attaching the listener avoids its side effects, which is why
        // the disabled look for switchMode 3 is applied by hand just below.
        tipSwitch.setChecked(switchMode == 3);
        tipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on checks the all radio, which fires the radio listener and
                // sets mode to 2, then locks both radios so the mode stays there until the switch
                // is turned off.
                if (isChecked) {
                    switchMode = 3;
                    exerciseModeGroup.check(R.id.rb_exercise_all);
                    tipView.setTextColor(Color.LTGRAY);
                    allExerciseRadio.setEnabled(false);
                    undoExerciseRadio.setEnabled(false);
                } else {
                    switchMode = 1;
                    allExerciseRadio.setEnabled(true);
                    undoExerciseRadio.setEnabled(true);
                    tipView.setTextColor(Color.DKGRAY);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        if (switchMode == 3) {
            allExerciseRadio.setEnabled(false);
            undoExerciseRadio.setEnabled(false);
            tipView.setTextColor(Color.LTGRAY);
        }
        countView5.setOnClickListener(countClickListener);
        countView10.setOnClickListener(countClickListener);
        countView15.setOnClickListener(countClickListener);
        countView20.setOnClickListener(countClickListener);
        countView30.setOnClickListener(countClickListener);
        countView40.setOnClickListener(countClickListener);
        countView60.setOnClickListener(countClickListener);
        countView80.setOnClickListener(countClickListener);


        // setTag autoboxes each int through Integer.valueOf, and values 5 to 80 come from the
        // Integer cache, so the == comparison of tags in countClickListener sees the same object
        // for equal counts.
        countView5.setTag(5);
        countView10.setTag(10);
        countView15.setTag(15);
        countView20.setTag(20);
        countView30.setTag(30);
        countView40.setTag(40);
        countView60.setTag(60);
        countView80.setTag(80);

        countViews.add(countView5);
        countViews.add(countView10);
        countViews.add(countView15);
        countViews.add(countView20);
        countViews.add(countView30);
        countViews.add(countView40);
        countViews.add(countView60);
        countViews.add(countView80);
        // Restores the last saved count into both fields; if that value matches no button tag, no
        // button is highlighted but questionCount still keeps it.
        questionCount  = savedQuestionCount = EduPrefStore.getInstance().getQuestionCount(SelectQueNumForChapterExerciseActivity.this);
        for (TextView textView : countViews) {
            if (questionCount == (int) textView.getTag()) {
                textView.setTextColor(getResources().getColor(R.color.common_white));
                textView.setBackgroundResource(R.drawable.shape_request_bum_button);
            } else {
                textView.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                textView.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
            }
        }
        questionTypeAdapter = new QuestionTypeAdapter(questionTypes, this);
        // A tapped type is stored in the field and saved to preferences at once, even if the
        // exercise is never started.
        questionTypeAdapter.setOnItemClickListener(new QuestionTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectedQuestionType = ((QuestionType) questionTypeAdapter.getItem(position)).type;
                EduPrefStore.getInstance().setQuestionType(SelectQueNumForChapterExerciseActivity.this, selectedQuestionType);
            }
        });
        questionTypeGrid.setAdapter(questionTypeAdapter);
        // Passes the initial selection (the qType extra or -1) on to the adapter so the grid can
        // show it.
        questionTypeAdapter.setSelectedType(selectedQuestionType);
        beginExerciseView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A fresh Intent carries only the fields the exercise screen needs; totals and
                // chapter text are not forwarded.
                Intent intent = new Intent();
                intent.putExtra("tech_id", techId);
                intent.putExtra("obj_id", objId);
                intent.putExtra("obj_type", objType);
                intent.putExtra("mode", mode);
                intent.putExtra("type", type);
                intent.putExtra("title", title);
                intent.putExtra("box_id", boxId);
                intent.putExtra("chapter_exercise_params", chapterExerciseParams);
                // Logs the three final choices under the tag "test_10" just before they are handed
                // on.
                Log.w("test_10","test_10  mode="+String.valueOf(mode)+" qNum="+String.valueOf(questionCount)+" qtype="+String.valueOf(selectedQuestionType));
                ActUtils.toExerciseAct(SelectQueNumForChapterExerciseActivity.this, intent, selectedQuestionType, mode, switchMode, questionCount,false);
                // The count is saved on every tap, so this compares against the value seen when
                // the screen opened; for example, saved 10 and then tapping 20 sends the event,
                // while tapping 20 and then 10 again does not.
                if (savedQuestionCount != questionCount) {
                    MobclickAgent.onEvent(SelectQueNumForChapterExerciseActivity.this,"Select_question_count_not_the_same");
                    HiidoUtil.onEvent(SelectQueNumForChapterExerciseActivity.this,"Select_question_count_not_the_same");
                }
                // Closing the screen after starting the exercise keeps it out of the back stack.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private View.OnClickListener countClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            for (TextView textView : countViews) {
                // Compares tag objects by identity, which works only because the cached Integer
                // instances are shared, as noted where the tags are set.
                if (v.getTag() == textView.getTag()) {
                    textView.setTextColor(getResources().getColor(R.color.common_white));
                    textView.setBackgroundResource(R.drawable.shape_request_bum_button);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                    textView.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
                }
            }
            // Unboxes the tapped button's tag and saves it at once, so the next visit starts with
            // this count.
            questionCount = (int)v.getTag();
            EduPrefStore.getInstance().setQuestionCount(SelectQueNumForChapterExerciseActivity.this, questionCount);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View mProgressView;
    private TextView mTvTotalCount;
    private TextView mTvDoneCount;
    private ProgressBar mPbProgress;

    private int questionTotal,doneTotal;
    private ChapterExerciseParams chapterExerciseParams;
    /**
     * A questionTotal of 0 hides the whole progress area and returns early, which also prevents
     * the division by zero below.
     */
    private void updateProgress(){
        if(questionTotal==0){
            mProgressView.setVisibility(View.GONE);
            return;
        }
        mProgressView.setVisibility(View.VISIBLE);
        // When every question is done, the total line turns into a "finished" message and the done
        // counter is hidden.
        if(questionTotal==doneTotal){
            mTvTotalCount.setText("全部刷完，继续刷题巩固吧");
            mTvDoneCount.setVisibility(View.GONE);
        } else {
            mTvTotalCount.setText("总题量："+questionTotal);
            mTvDoneCount.setText("已刷："+doneTotal);
            mTvDoneCount.setVisibility(View.VISIBLE);
        }
        // Integer division truncates the result, so 7 done of 30 gives 700 / 30 = 23 percent.
        int percent = doneTotal*100/questionTotal;
        mPbProgress.setProgress(percent);
    }

}
