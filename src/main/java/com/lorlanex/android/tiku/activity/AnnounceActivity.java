/*
 * Shows the current user's stored announcements in a list, or an empty-content page when there are
 * none, and opens a detail screen for a tapped item. Tapping an unread item marks it read, saves
 * it through the app database proxy and posts an ON_READ_ANNOUNCE event before the detail screen
 * starts. Returning from that screen redraws the same adapter so the new read state shows.
 * announceList is the list the adapter displays, so click positions index it directly.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.adapter.AnnounceAdapter;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.storage.AnnounceStorage;
import com.lorlanex.android.tiku.storage.bean.Announce;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AnnounceActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	@BindView(R.id.notification_list)
	ListView notification_list;
	
	@BindView(R.id.tv_arrow_title)
	TextView tv_arrow_title;
	
	@BindView(R.id.tv_middle_title)
	TextView tv_middle_title;
	
	@BindView(R.id.error_page)
	CryErrorPage mErrorPage;

	/**
	 * Shared with the adapter; onItemClick indexes it by the clicked position and changes its
	 * items in place.
	 */
	private List<Announce> announceList;
	private AnnounceAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_announce);
		ButterKnife.bind(this);
		
		tv_middle_title.setText("公告");
		tv_arrow_title.setOnClickListener(this);
		
		loadAnnounces();
		notification_list.setOnItemClickListener(this);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Items were changed in place by onItemClick, so redrawing the existing adapter shows the
		// read state without reloading from storage.
		adapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void openAnnounceDetail(Announce announce) {
		Intent intent = new Intent(this, AnnounceDetailActivity.class);
		intent.putExtra("title", announce.getTitle());
		// Push time is used as epoch milliseconds and formatted in the device's default date-time
		// style, so the detail screen gets a ready string.
		intent.putExtra("pushtime",
				SimpleDateFormat.getDateTimeInstance().format(
						new Date(announce.getPush_time())));
		intent.putExtra("content",
				announce.getContent());
		// Request code 1 is not checked on return; onActivityResult refreshes after any return.
		startActivityForResult(intent, 1);
	}

	private void loadAnnounces() {
		long tId = UserHelper.getUserId(this);
		announceList = AnnounceStorage.getInstance().getAnnounces(tId);
		// Null and empty results both show the error page, and adapter stays unset in that case.
		if (null != announceList && announceList.size()>0) {
			adapter = new AnnounceAdapter(announceList);
			notification_list.setAdapter(adapter);
		} else {
			mErrorPage.setErrorDest(getString(R.string.common_no_content)).show(true);
		}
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


	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Announce announce = announceList.get(position);		
		// A null read flag counts as unread, so an item never marked still gets saved and
		// announced once; an already-read item skips the write and the event.
		if (announce.getIs_read() == null || !announce.getIs_read()) {
			announce.setIs_read(true);
			TikuApp.getDbProxy().update(announce);
			EventBus.getDefault().post(
					new CommonMessage(CommonMessage.Type.ON_READ_ANNOUNCE));
		}
		openAnnounceDetail(announce);
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}
}
