/*
 * Shows a list of records: the title is set, the back arrow closes the screen, and a
 * QrRecordAdapter built from this activity fills the list view. The error page and right title
 * button are bound but not used by this class.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.adapter.QrRecordAdapter;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 扫题记录
 */
@Deprecated
public class QrRecordsActivity extends BaseActivity {

    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @BindView(R.id.btn_title_right)
    Button mBtnTitleRight;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;
    @BindView(R.id.lv_record)
    ListView mLvRecord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind; otherwise the required views could
        // not be found.
        setContentView(R.layout.activity_scan_records);
        ButterKnife.bind(this);

        initTitle();

        // The adapter receives only the activity context; any record data comes from the adapter
        // itself.
        QrRecordAdapter adapter = new QrRecordAdapter(this);
        mLvRecord.setAdapter(adapter);

    }

    private void initTitle() {
        // The middle title is a fixed literal rather than a string resource.
        mTvMiddleTitle.setText("搜题记录");
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the back arrow only finishes this screen; no result is returned to the
                // caller.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
