/*
 * Shows one of two five-paper layouts, chosen by the "type" intent extra: 0 selects the simulate
 * layout, and any other value selects the real layout. The extra must be read before
 * setContentView, and getModeButtonId must agree with getLayoutId so that findViewById finds the
 * mode button in the inflated layout. The back image finishes the activity, and the mode button
 * starts a simulate exam for type 0 or a real exam for type 1.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.health.R;

/**
 * 模拟五套卷页，真题五套卷页
 */
public class FivePapersActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_five_back)
    ImageView mIvFiveBack;

    View modeButton;
    private int paperType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type defaults to 0 when the extra is absent, which gives the simulate layout.
        paperType = getIntent().getIntExtra("type", 0);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        bindModeButton();
        setClickListeners();
    }

    private int getLayoutId() {
        return (paperType == 0) ? R.layout.act_five_simulate : R.layout.act_five_real;
    }

    private void bindModeButton() {
        modeButton = findViewById(getModeButtonId());
    }

    private void setClickListeners() {
        mIvFiveBack.setOnClickListener(this);
        modeButton.setOnClickListener(this);
    }

    private int getModeButtonId() {
        return (paperType == 0) ? R.id.btn_five_simulate : R.id.btn_five_real;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_five_back) {
            finish();
        } else if (v.getId() == getModeButtonId() && paperType == 0) {
            ActUtils.startSimulateExam(this, "模拟考试", true);
        } else if (v.getId() == getModeButtonId() && paperType == 1) {
            ActUtils.startRealExam(this, "历年真题", true);
        }
    }
}
