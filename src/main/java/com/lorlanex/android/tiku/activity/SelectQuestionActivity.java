/*
 * Lets the user choose how many questions to request, whether question tips are shown, and whether
 * only undone questions are included, saving each choice to EduPrefStore the moment it changes.
 * onCreate inflates the layout, binds the views, then sets up the title bar and the options.
 * initOptions seeds every control from the stored preferences before attaching its listener, so
 * the initial setup writes nothing back. The selected count is kept both in selectedQuestionNum
 * and in the store, and the seven number views share one click listener that identifies the
 * pressed option by its tag.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.SwitchButton;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SelectQuestionActivity extends BaseActivity{




    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;

    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;

    @BindView(R.id.sw_select_que_prompt)
    SwitchButton mSwitchButtonIsTipShow;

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

    @BindView(R.id.switch_only_undo)
    SwitchButton mSwitchOnlyUndo;

    /**
     * Holds the seven count options in ascending order, so highlight loops can treat them
     * uniformly; filled once in initOptions.
     */
    private List<TextView> numberViews = new ArrayList<>();
    /**
     * Last count read from or written to EduPrefStore; one of the tag values 5 to 35 after a
     * click.
     */
    private int selectedQuestionNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_question_num);
        // Binding must come before the init calls, because they dereference the @BindView fields.
        ButterKnife.bind(this);
        initTitleBar();
        initOptions();
    }

    private void initTitleBar() {
        mTvMiddleTitle.setText("做题选择");
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Back is handled before the analytics call; nothing is saved here, since every
                // option already persisted when it changed.
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initOptions() {
        mSwitchButtonIsTipShow.setTextOff("");
        mSwitchButtonIsTipShow.setTextOn("");
        // The checked state is set before the listener is attached, so restoring the stored value
        // does not trigger a redundant setShowQuestionTip write.
        mSwitchButtonIsTipShow.setChecked(EduPrefStore.getInstance().isShowQuestionTip(this));
        mSwitchButtonIsTipShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EduPrefStore.getInstance().setShowQuestionTip(SelectQuestionActivity.this,isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });


        request_num_5.setOnClickListener(numberClickListener);
        request_num_10.setOnClickListener(numberClickListener);
        request_num_15.setOnClickListener(numberClickListener);
        request_num_20.setOnClickListener(numberClickListener);
        request_num_25.setOnClickListener(numberClickListener);
        request_num_30.setOnClickListener(numberClickListener);
        request_num_35.setOnClickListener(numberClickListener);

        // Each tag is the count the view stands for; the click listener reads it back both to
        // match views and as the value to store.
        request_num_5.setTag(5);
        request_num_10.setTag(10);
        request_num_15.setTag(15);
        request_num_20.setTag(20);
        request_num_25.setTag(25);
        request_num_30.setTag(30);
        request_num_35.setTag(35);
        numberViews.add(request_num_5);
        numberViews.add(request_num_10);
        numberViews.add(request_num_15);
        numberViews.add(request_num_20);
        numberViews.add(request_num_25);
        numberViews.add(request_num_30);
        numberViews.add(request_num_35);

        // If the stored count is none of 5 to 35, the loop below leaves every option
        // unhighlighted.
        selectedQuestionNum = EduPrefStore.getInstance().getRequestQuestionNum(this);
        for (TextView tv : numberViews){
            if(selectedQuestionNum == (int)tv.getTag()){
                tv.setTextColor(getResources().getColor(R.color.common_white));
                tv.setBackgroundResource(R.drawable.shape_request_bum_button);
            }else{
                tv.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                tv.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
            }
        }


        mSwitchOnlyUndo.setTextOn("");
        mSwitchOnlyUndo.setTextOff("");
        // Any stored filter type above 0 shows the switch off; 0 or a negative value shows it on.
        // The listener below writes only 0 (on) or 2 (off).
        if(EduPrefStore.getInstance().getQuestionFilterType(this)>0){
            mSwitchOnlyUndo.setChecked(false);
        }else {
            mSwitchOnlyUndo.setChecked(true);
        }
        // Attached after setChecked for the same reason as the tip switch: the initial state must
        // not be written back.
        mSwitchOnlyUndo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean ischeck) {
                if(ischeck){
                    EduPrefStore.getInstance().setQuestionFilterType(SelectQuestionActivity.this,0);
                }else{
                    EduPrefStore.getInstance().setQuestionFilterType(SelectQuestionActivity.this,2);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

    }


    private View.OnClickListener numberClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            for (TextView tv : numberViews){
                // The clicked view is one of numberViews, so its tag is the very same object as
                // that entry's tag, and the reference comparison matches exactly one view.
                // Clicking 15 whitens that view and greys the other six.
                if(v.getTag() == (tv.getTag())){
                    tv.setTextColor(getResources().getColor(R.color.common_white));
                    tv.setBackgroundResource(R.drawable.shape_request_bum_button);
                }else{
                    tv.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                    tv.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
                }
            }
            // Casting to Integer and unboxing yields the count, e.g. 15, which is then persisted
            // immediately.
            selectedQuestionNum = (Integer) v.getTag();
            EduPrefStore.getInstance().setRequestQuestionNum(SelectQuestionActivity.this,selectedQuestionNum);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

}
