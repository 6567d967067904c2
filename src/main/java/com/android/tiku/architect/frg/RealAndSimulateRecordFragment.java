/*
 * Lists paper records of one paper type, page by page, with pull-to-refresh and an error page.
 * a(Bundle) reads the paper type, the view override binds the views and listeners, and d(Bundle)
 * starts the first load. Each successful page is merged into selectedItems, copied into items,
 * saved to PaperRecordItemStorage and shown. isDestroyed, set in h() together with unbinding,
 * keeps late loader callbacks away from the views.
 */
package com.android.tiku.architect.frg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.activity.ExerciseReportActivity;
import com.android.tiku.architect.adapter.PaperRecordAdapter;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.ptr.PtrClassicFrameLayout;
import com.android.tiku.architect.common.ui.ptr.PtrDefaultHandler;
import com.android.tiku.architect.common.ui.ptr.PtrFrameLayout;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.CommonLoaderCallback;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.model.PaperRecord;
import com.android.tiku.architect.model.PaperReportResp;
import com.android.tiku.architect.storage.PaperRecordItemStorage;
import com.android.tiku.architect.storage.bean.PaperRecordItem;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.health.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public class RealAndSimulateRecordFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private PaperRecordAdapter adapter;
    /**
     * Set in h(), after which the bound view fields are null; the loader callbacks check it before
     * they use any view.
     */
    private boolean isDestroyed;
    /**
     * A page that returns fewer records than this marks the end of the list.
     */
    private final int pageSize = 10;
    /**
     * The next page to request; reset to 0 on pull-to-refresh, and in s() when nothing is listed.
     */
    int page = 0;
    private List<PaperRecordItem> items;
    /**
     * Every record loaded so far, across all pages, in arrival order; as a set it drops entries
     * that PaperRecordItem's equals treats as repeats.
     */
    LinkedHashSet<PaperRecordItem> selectedItems;
    LinkedHashSet<PaperRecord> recordSet;
    /**
     * Replaced in a(Bundle) by the value newInstance stored.
     */
    private int paperType = 2;

    @Bind(R.id.lv_record) ListView mLvRecord;
    @Bind(R.id.ptr_frame) PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.error_page) CryErrorPage mErrorPage;

    public static RealAndSimulateRecordFragment newInstance(int paperType) {
        RealAndSimulateRecordFragment fragment = new RealAndSimulateRecordFragment();
        Bundle args = new Bundle();
        args.putInt("paperType", paperType);
        fragment.g(args);
        return fragment;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        Bundle args = b;
        paperType = args.getInt("paperType");
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_real_and_simulate, null);
        // Assigns mLvRecord, mPtrFrame and mErrorPage, which setupListeners uses straight away.
        ButterKnife.bind(this, view);
        setupListeners();
        return view;
    }

    private void setupListeners() {
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            // Refreshing restarts from page 0, so loadRecords fetches the first page again.
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                page = 0;
                loadRecords();
            }
        });
        mLvRecord.setOnItemClickListener(this);
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // The loading view is shown only when no rows are displayed yet; a load that starts with
        // rows present runs without it.
        if (isListEmpty()) {
            showLoading();
        }
        loadRecords();
    }

    final void loadRecords() {
        CommonLoaderCallback<PaperReportResp> callback = new CommonLoaderCallback<PaperReportResp>() {
            @Override
            public void loadFinished(boolean isFailed, DataFailType failType, PaperReportResp result) {
                if (isFailed) {
                    showLoadFailure(failType);
                } else {
                    // After h() the views are unbound, so only the loading view is hidden and the
                    // result is dropped.
                    if (isDestroyed) {
                        hideLoading();
                        return;
                    }
                    finishRefresh();
                    recordSet = result.paperRecords;
                    if (selectedItems == null) {
                        selectedItems = new LinkedHashSet<>();
                    }
                    // Records build up in selectedItems across calls, and the whole set, not just
                    // this page, is passed to showRecords.
                    for (PaperRecord record : recordSet) {
                        selectedItems.add(new PaperRecordItem(record));
                    }
                    showRecords(selectedItems);
                    page++;
                    // finishRefresh already passed 0; this call overrides it. For example, a page
                    // of 7 records (fewer than 10) passes 2, and a full page of 10 passes 0.
                    if (recordSet.size() < pageSize) {
                        mPtrFrame.upLoadComplete(2);
                    } else {
                        mPtrFrame.upLoadComplete(0);
                    }
                }
            }
        };
        // Requests the current page of pageSize records for paperType and the question box id that
        // EduPrefStore holds.
        CommonDataLoader.getInstance().loadPaperRecords(paperType, EduPrefStore.getInstance().getCurrentQuestionBoxId(l()), page, pageSize,
                l(), this, callback);
    }

    private void showLoadFailure(DataFailType failType) {
        // The loading view is hidden before the isDestroyed check, so this happens even after h().
        hideLoading();
        if (isDestroyed) {
            return;
        }
        // An empty result passes 2 to upLoadComplete, while no network or any other failure passes
        // 1, each with its own message. The error page appears only if it isn't already showing
        // and no records have been collected.
        if (failType.getCode() == DataFailType.DATA_EMPTY.getCode()) {
            mPtrFrame.upLoadComplete(2);
            if (!mErrorPage.isShown() && (selectedItems == null || selectedItems.size() == 0)) {
                mErrorPage.setErrorDest(m().getString(R.string.common_no_content)).show(true);
            }
        } else if (failType.getCode() == DataFailType.DATA_NO_NET.getCode()) {
            mPtrFrame.upLoadComplete(1);
            if (!mErrorPage.isShown() && (selectedItems == null || selectedItems.size() == 0)) {
                mErrorPage.setErrorDest(m().getString(R.string.common_no_net)).show(true);
            }
        } else {
            mPtrFrame.upLoadComplete(1);
            if (!mErrorPage.isShown() && (selectedItems == null || selectedItems.size() == 0)) {
                mErrorPage.setErrorDest(m().getString(R.string.common_unknown_error)).show(true);
            }
        }
    }

    final void finishRefresh() {
        mPtrFrame.upLoadComplete(0);
        hideLoading();
    }

    @Override
    public void h() {
        super.h();
        isDestroyed = true;
        ButterKnife.unbind(this);
    }

    @Override
    public void s() {
        super.s();
        // With nothing listed, the next load starts from page 0 again.
        if (isListEmpty()) {
            page = 0;
        }
    }

    final boolean isListEmpty() {
        // Counts as empty before the views are bound, before an adapter is set, and when the
        // adapter has no rows.
        return mLvRecord == null || mLvRecord.getAdapter() == null || mLvRecord.getAdapter().getCount() == 0;
    }

    private void showRecords(Collection<PaperRecordItem> records) {
        // The adapter is created on first use and reused after that; items is cleared and refilled
        // rather than replaced.
        if (adapter == null) {
            adapter = new PaperRecordAdapter(l());
            mLvRecord.setAdapter(adapter);
        }

        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        for (PaperRecordItem record : records) {
            items.add(record);
        }
        // All collected records are saved before the adapter is given the new data.
        saveRecords(items);
        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }

    private void saveRecords(List<PaperRecordItem> records) {
        PaperRecordItemStorage.getInstance().saveAll(records);
    }

    @Override
    public int getLoadingViewId() {
        // Looks up the id named view_loading at run time, in the package given by
        // l().getPackageName().
        return m().getIdentifier("view_loading", "id", l().getPackageName());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same Practice_report event is sent to both analytics services before the report is
        // opened.
        MobclickAgent.onEvent(l(), "Practice_report");
        HiidoUtil.onEvent(l(), "Practice_report");
        Intent intent = new Intent(l(), ExerciseReportActivity.class);
        intent.putExtra("isHomeWork", false);
        // position indexes items, the list handed to the adapter. When the entry is null, no
        // intent is passed on.
        PaperRecordItem dataItem = items.get(position);
        if (dataItem != null) {
            intent.putExtra("paperId", dataItem.getPaperId());
            intent.putExtra("userAnsId", String.valueOf(dataItem.getUserAnsId()));
            intent.putExtra("updateTime", dataItem.getUpdateTime());
            a(intent);
        }
    }
}
