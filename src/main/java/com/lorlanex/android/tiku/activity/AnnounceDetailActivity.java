/*
 * Shows one announcement passed in by intent extras: the title and the preformatted push time go
 * into text views, and the content is rendered as HTML in a WebView. The extra keys title,
 * pushtime and content must match those set in AnnounceActivity.openAnnounceDetail. The back arrow
 * finishes the screen.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AnnounceDetailActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.tv_arrow_title)
	TextView tv_arrow;
	
	@BindView(R.id.tv_middle_title)
	TextView tv_title;
	
	@BindView(R.id.announce_detail_title)
	TextView mTitle;
	
	@BindView(R.id.announce_detail_pushtime)
	TextView mPushTime;
	
	@BindView(R.id.announce_detail_content)
	WebView announce_detail_content;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_announce_detail);
		ButterKnife.bind(this);
		tv_arrow.setText("公告");
		tv_arrow.setOnClickListener(this);
		tv_title.setText("详情");
		
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String pushtime = intent.getStringExtra("pushtime");
		String content = intent.getStringExtra("content");
		mTitle.setText(title);
		mPushTime.setText(pushtime);
		// No base or history URL is given; the content loads as UTF-8 HTML through the analytics
		// helper instead of a direct WebView call.
		SensorsDataAutoTrackHelper.loadDataWithBaseURL(announce_detail_content,null,
                content,"text/html", "utf-8",null);
		// Set during creation, so result code 1 is reported however the screen is left.
		setResult(1);			
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_arrow_title:
			finish();
			break;

		default:
			break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

}
