/*
 * Shows a change-password form with original, new and confirm fields and a save button that is
 * enabled only while all three hold text. The activity is the click listener for the title arrow
 * and the button, and the text watcher for every field, so one onTextChanged rechecks the whole
 * form after any edit.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @BindView(R.id.et_original_password)
    EditText etOriginalPassword;
    @BindView(R.id.et_reset_password)
    EditText etResetPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.btn_save)
    Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reset_password);
        // Binding must follow setContentView, and the init methods must follow binding, since the
        // fields are null until then.
        ButterKnife.bind(this);
        initTitleBar();
        initListeners();
    }

    private void initTitleBar() {
        mTvMiddleTitle.setText("修改密码");
        mTvArrowTitle.setOnClickListener(this);
    }

    private void initListeners() {
        etOriginalPassword.addTextChangedListener(this);
        etResetPassword.addTextChangedListener(this);
        etConfirmPassword.addTextChangedListener(this);
        btnSave.setOnClickListener(this);
        // Starts disabled because the fields are empty until an edit triggers onTextChanged.
        btnSave.setEnabled(false);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the title arrow closes the screen; every click is then reported to the tracking
        // helper.
        if (v.getId() == R.id.tv_arrow_title) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Reads all three fields instead of the changed text, since the same watcher serves each
        // of them.
        if (TextUtils.isEmpty(etOriginalPassword.getText())
                || TextUtils.isEmpty(etResetPassword.getText())
                || TextUtils.isEmpty(etConfirmPassword.getText())) {
            btnSave.setEnabled(false);
        } else {
            btnSave.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
