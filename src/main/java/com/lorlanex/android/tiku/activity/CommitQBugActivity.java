/*
 * Lets the user report a problem with a question by ticking options in a grid, typing an optional
 * note of up to 150 characters and pressing the title-bar commit button. onCreate binds the views,
 * reads the question and source ids from the launching intent, and then sets up the title bar and
 * the options grid with its input limit. submitBug sends nothing when no option is ticked.
 * Otherwise it passes the ids, the ticked options and the note to QuestionDataLoader, and
 * loadHandler either closes the screen on success or keeps it open with a toast on failure.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.google.common.base.Strings;
import com.lorlanex.android.tiku.adapter.CommitQBugAdapter;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.SuperGridView;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.utils.GlobalUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CommitQBugActivity extends BaseActivity implements View.OnClickListener, IEnvironment {

    @BindView(R.id.header_commit_q_bug)
    RelativeLayout mRlytHeader;

    @BindView(R.id.tv_arrow_title)
    TextView tvArrowTitle;

    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;

    @BindView(R.id.btn_title_right)
    Button btnTitleRight;

    @BindView(R.id.gv_bug_options)
    SuperGridView gvBugOptions;

    @BindView(R.id.edtv_input_bug_msg)
    AppCompatEditText edtvInputBugMsg;

    /**
     * Set once from the intent extras "questionId", "source" and "sourceId". A missing extra
     * leaves its field null, and the null is passed to the loader unchanged.
     */
    private String questionId;
    private String source;
    private String sourceId;

    private CommitQBugAdapter adapter;

    /**
     * Callback for the commit request. On success the data is cast to String and shown as the
     * toast text, so the loader must deliver a String; the keyboard is then hidden and the screen
     * finished. On failure only the message is shown, and the user can edit and retry.
     */
    private IBaseLoadHandler loadHandler = new IBaseLoadHandler() {
        @Override
        public void onDataBack(Object data) {
            ToastUtils.showShort(CommitQBugActivity.this, (String) data);
            GlobalUtils.hideKeyBoard(CommitQBugActivity.this, edtvInputBugMsg);
            finish();
        }

        @Override
        public void onDataFail(DataFailType type) {
            ToastUtils.showShort(CommitQBugActivity.this, type.getMessage());
        }
    };

    private void readIntentExtras() {
        Intent intent = getIntent();
        source = intent.getStringExtra("source");
        sourceId = intent.getStringExtra("sourceId");
        questionId = intent.getStringExtra("questionId");
    }

    private void initOptionsAndInput()
    {
        // Each string in the bug_options array becomes one selectable cell; the adapter tracks
        // which are ticked and submitBug reads them back.
        String[] options = getResources().getStringArray(R.array.bug_options);
        adapter = new CommitQBugAdapter(this, options);
        gvBugOptions.setAdapter(adapter);
        /**
         * 设置留言框最大只能输入的字数
         */
        edtvInputBugMsg.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            // Enforces the 150-character cap after each change. For a 160-character paste the text
            // is cut to its first 150 characters with setText, which fires this watcher again, but
            // the length is then 150, so the branch does not run a second time.
            @Override
            public void onTextChanged(CharSequence editable, int i, int i1, int i2)
            {
                Editable editable1 = edtvInputBugMsg.getText();
                int len = editable1.length();
                if (len > 150)
                {
                    ToastUtils.showShort(CommitQBugActivity.this, getString(R.string.reach_max_input_lenght));
                    String newStr = editable1.toString().substring(0, 150);
                    edtvInputBugMsg.setText(newStr);
                    editable1 = edtvInputBugMsg.getText();

                    //新字符串的长度
                    int newLen = editable1.length();
                    // The selection end is read from the replaced text and clamped to its length
                    // before being set, so the caret never lands past the end.
                    int selEndIndex = Selection.getSelectionEnd(editable1);
                    //旧光标位置超过了字符串长度
                    if (selEndIndex > newLen)
                    {
                        selEndIndex = editable1.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable1, selEndIndex);

                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
    }

    private void initTitleBar() {
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to its
        // intrinsic size first.
        Drawable backDrawable = getResources().getDrawable(R.drawable.selector_common_back);
        backDrawable.setBounds(0, 0, backDrawable.getIntrinsicWidth(), backDrawable.getIntrinsicHeight());
        tvArrowTitle.setCompoundDrawables(backDrawable, null, null, null);
        tvArrowTitle.setText(R.string.back);
        tvArrowTitle.setOnClickListener(this);
        tvArrowTitle.setTextColor(getResources().getColor(R.color.common_text_color_444444));

        btnTitleRight.setText(R.string.commit);
        btnTitleRight.setVisibility(View.VISIBLE);
        ColorStateList colorState = getResources().getColorStateList(R.color.selector_commit_q_bug_text);
        btnTitleRight.setTextColor(colorState);
        btnTitleRight.setOnClickListener(this);
        mRlytHeader.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    private void submitBug()
    {
        // The ticked options are sent as one string built by the list's toString, and a null note
        // is sent as "".
        List items = adapter.getSelectedOptions();
        String msg = edtvInputBugMsg.getText().toString();
        // A report with only a typed note is rejected here with a toast; at least one option must
        // be ticked.
        if (items.size() == 0)
        {
            ToastUtils.showShort(this, R.string.no_checked_options);
            return;
        }
        QuestionDataLoader.getInstance().commitQuestionBug(this, this, questionId, source, sourceId, items.toString(),
        		Strings.nullToEmpty(msg), loadHandler);
    }

    @Override
    public String getEnvironmentTag()
    {
        return "CommitQBugActivity";
    }

    /**
     * The back arrow closes the screen and the commit button runs submitBug. The analytics call
     * after the switch records every click, including ids not handled here.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_arrow_title:
                finish();
                break;
            case R.id.btn_title_right:
                submitBug();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_commit_q_bug);
        // Binding must come right after setContentView, because initTitleBar and
        // initOptionsAndInput use the bound fields.
        ButterKnife.bind(this);
        readIntentExtras();
        initTitleBar();
        initOptionsAndInput();
    }
}
