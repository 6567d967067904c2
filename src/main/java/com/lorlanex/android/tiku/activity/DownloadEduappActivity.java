/*
 * Shows a prompt screen with a download link and a title taken from the launching intent. start
 * passes the title as "extra_title_text", and onCreate puts it in the middle title view. Tapping
 * the download view opens BaseWebViewActivity at the down_load_eduapp_url string and closes this
 * screen, while the left title view only closes it.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.base.BaseWebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DownloadEduappActivity extends BaseActivity {


    public static void start(Context ctx, String title) {
        Intent intent = new Intent(ctx, DownloadEduappActivity.class);
        intent.putExtra("extra_title_text",title);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_eduapp);
        View leftButton = findViewById(R.id.left_title_view);
        TextView middleTitleView = (TextView) findViewById(R.id.middle_title_view);

        String title = getIntent().getStringExtra("extra_title_text");
        middleTitleView.setText(title);

        findViewById(R.id.download_edu_app_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(DownloadEduappActivity.this, BaseWebViewActivity.class);
                intent.putExtra("url",getString(R.string.down_load_eduapp_url));
                startActivity(intent);
                // Calling finish() after startActivity removes this prompt from the back stack, so
                // leaving the web page returns to the screen that opened the prompt.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
