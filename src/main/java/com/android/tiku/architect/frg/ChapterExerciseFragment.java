/*
 * Lists the user's chapter-exercise records for the current question box. onActivityCreated shows
 * loading and builds the list and adapter. It then fetches records from the network, or reads
 * stored records when offline. Fetched records are merged into the records list shared with the
 * adapter, skipping ones already present. Pull-to-refresh clears the list and fetches again. The
 * destroyed flag set in onDestroyView stops late loader callbacks from touching unbound views.
 */
package com.android.tiku.architect.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.adapter.ChapterExerciseRecordAdapter;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.ptr.PtrClassicFrameLayout;
import com.android.tiku.architect.common.ui.ptr.PtrDefaultHandler;
import com.android.tiku.architect.common.ui.ptr.PtrFrameLayout;
import com.android.tiku.architect.common.ui.ptr.PtrHandler;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.LoadDataEndedListeners;
import com.android.tiku.architect.storage.ChapterExerciseRecordDetailStorage;
import com.android.tiku.architect.storage.bean.ChapterExerciseRecordDetail;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.connetion.NetUtils;
import com.android.tiku.health.R;

import java.util.ArrayList;
import java.util.List;

public class ChapterExerciseFragment extends BaseFragment {
	/**
	 * Page size passed to the record loader.
	 */
	private final int pageSize = 10;

	@Bind(R.id.lv_record)
	ListView mLvRecord;
	@Bind(R.id.ptr_frame)
	PtrClassicFrameLayout mPtrFrame;
	@Bind(R.id.error_page)
	CryErrorPage mErrorPage;
	ChapterExerciseRecordAdapter adapter;
	List<ChapterExerciseRecordDetail> records = new ArrayList<>();

	int pageIndex = 0;
	/**
	 * Page number sent by fetchRecords. Nothing shown changes it, so each request asks for page 0.
	 */
	int page = 0;

	/**
	 * Set in onDestroyView and checked by showLoadError and finishRefresh before they touch views.
	 */
	boolean destroyed;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent ignores the root element's layout parameters.
		View view = inflater.inflate(R.layout.frg_chapter_exercise, null);
		ButterKnife.bind(this, view);
		mPtrFrame.setPullToRefresh(false);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		destroyed = true;
		ButterKnife.unbind(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showLoading();
		// Must come before loading, because both load paths use adapter and records.
		initList();
		if (NetUtils.isNetConnected(getActivity())) {
			fetchRecords();
		} else {
			dismissDialog(BaseFullLoadingFragment.class);
			// Offline, stored records are looked up by user id and current question box.
			List<ChapterExerciseRecordDetail> dbRecords = ChapterExerciseRecordDetailStorage.getInstance().getRecords(String.valueOf(UserHelper.getUserId(getActivity())), EduPrefStore.getInstance().getCurrentQuestionBoxId(getActivity()));
			if (dbRecords != null && dbRecords.size() > 0) {
				records.addAll(dbRecords);
				adapter.setRecords(records);
				adapter.notifyDataSetChanged();
			} else {
				// No network and no stored records shows the no-network error page.
				showLoadError(DataFailType.DATA_NO_NET);
			}
		}
	}

	private void fetchRecords() {
		CommonDataLoader.getInstance().getChapterExerciseRecords(EduPrefStore.getInstance().getCurrentQuestionBoxId(getActivity()), page, pageSize, getActivity(), this, new LoadDataEndedListeners() {
			@Override
			public void success(Object o) {
				finishRefresh();
				List<ChapterExerciseRecordDetail> fetchedRecords = (List<ChapterExerciseRecordDetail>) o;
				if (fetchedRecords != null && fetchedRecords.size() > 0) {
					for (ChapterExerciseRecordDetail fromNet : fetchedRecords) {
						// Skip records that are already listed.
						if (records.contains(fromNet)) {
							continue;
						}
						records.add(fromNet);
					}
					// The adapter is given the same list instance it already wraps, then
					// refreshed.
					adapter.setRecords(records);
					adapter.notifyDataSetChanged();
				} else {
					// An empty or null response is treated as DATA_EMPTY, which shows no-content
					// only when nothing is listed.
					showLoadError(DataFailType.DATA_EMPTY);
				}
			}

			@Override
			public void failed(DataFailType status) {
				finishRefresh();
				showLoadError(status);
			}
		});
	}

	private void initList() {
		// A fresh list is created before the adapter, so the adapter and the fragment share this
		// instance. Later clear and add calls change what the adapter shows.
		records = new ArrayList<>();
		adapter = new ChapterExerciseRecordAdapter(getActivity(), records);
		mLvRecord.setAdapter(adapter);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				pageIndex = 0;
				// Cleared before fetching. The adapter is not notified until the response arrives.
				records.clear();
				fetchRecords();
			}
		});
		mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes records directly, which holds because the adapter shows this
				// same list.
				ChapterExerciseRecordDetail detail = records.get(position);
				if (NetUtils.isNetConnected(getActivity())) {
					ActUtils.startChapterRecordActivity(getActivity(), detail);
				} else {
					ToastUtils.show(getActivity(), getString(R.string.common_no_net));
				}
			}
		});
	}

	private void showLoadError(DataFailType status) {
		// Loader callbacks may arrive after the view is gone, and touching the unbound views would
		// then fail.
		if (!destroyed && getActivity() != null) {
			dismissDialog(BaseFullLoadingFragment.class);
			// Statuses are matched by code: empty reports 2 to the frame, while no-net and any
			// other failure report 1.
			if (status.getCode() == DataFailType.DATA_EMPTY.getCode()) {
				mPtrFrame.upLoadComplete(2);
				// The error page is shown only once and only for an empty list. For example, a
				// failed fetch with 5 records listed leaves them visible.
				if (!mErrorPage.isShown()) {
					if (records == null || records.size() == 0) {
						mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
					}
				}
			} else if (status.getCode() == DataFailType.DATA_NO_NET.getCode()) {
				mPtrFrame.upLoadComplete(1);
				if (!mErrorPage.isShown()) {
					if (records == null || records.size() == 0) {
						mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
					}
				}
			} else {
				mPtrFrame.upLoadComplete(1);
				if (!mErrorPage.isShown())
					if (records == null || records.size() == 0) {
						mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error)).show(true);
					}
			}
		}
	}

	final void finishRefresh() {
		// Same guard as showLoadError, so a late success after onDestroyView does nothing.
		if (destroyed || getActivity() == null) {
			return;
		}
		mPtrFrame.upLoadComplete(0);
		dismissDialog(BaseFullLoadingFragment.class);
	}
}
