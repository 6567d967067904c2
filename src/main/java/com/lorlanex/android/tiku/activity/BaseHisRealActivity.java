/*
 * Shows a paged list of past exam papers for the question box saved in preferences, leaving the
 * paper type, the row adapter and how the list is drawn to subclasses. onCreate reads the box id
 * and sets hasPermission from the locally stored permission before the adapter is built. When
 * online, it fetches permissions and then the first page of papers. Pull-to-refresh reloads from
 * offset 0, load-more continues from loadedCount, and each page asks for 15 rows. A tap on a
 * locked paper opens an activation dialog unless permission is held. Payment events arrive over
 * EventBus and an in-app broadcast redraws the rows.
 */
package com.lorlanex.android.tiku.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.widgets.pullrefreshlist.PullLoadMoreRecyclerView;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.PayMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.CourseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.BaseFullLoadingFragment;
import com.lorlanex.android.tiku.model.PaperExerciseRecord;
import com.lorlanex.android.tiku.model.PaperInfo;
import com.lorlanex.android.tiku.storage.PermissionStorage;
import com.lorlanex.android.tiku.storage.bean.Permission;
import com.lorlanex.android.tiku.storage.bean.PermissionTwo;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.DialogUtil;
import com.lorlanex.android.tiku.utils.GlobalUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历年真题列表
 */

public abstract class BaseHisRealActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these four views through BaseHisRealActivity_ViewBinding,
     * which writes the fields directly, so they must not be private.
     */
    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @BindView(R.id.pull_recycler_view)
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;

    /**
     * May be null or empty when no box is chosen; every Long.valueOf(boxId) call then throws
     * NumberFormatException, and only refreshPermission catches it.
     */
    private String boxId;

    /**
     * Redraws the rows the adapter already holds without fetching anything, so locally changed
     * paper state shows at once.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.android.tiku.action.UPDATE_PAPER_LIST")) {
                mPullLoadMoreRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
            }
        }
    };

    /**
     * Subclasses receive the permission value as it stands when setupRecyclerView runs, together
     * with the shared click listener for rows.
     */
    protected abstract RecyclerView.Adapter createAdapter(boolean permitted, View.OnClickListener itemClickListener);
    protected abstract String getPaperType();
    protected abstract void updatePaperList(List<PaperInfo> paperInfos);

    /**
     * Offset for the next load-more request; it equals paperList.size() after each successful
     * load, so after two full pages it is 30.
     */
    private int loadedCount = 0;
    /**
     * Holds every page loaded so far and is cleared only when a request from offset "0" succeeds,
     * so a failed refresh keeps the old rows.
     */
    private List<PaperInfo> paperList = new ArrayList<>();
    private boolean hasPermission = false;
    private String courseCode = "775";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history_real);
        ButterKnife.bind(this);

        mPullLoadMoreRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));

        mPullLoadMoreRecyclerView.setColorSchemeResources(R.color.theme_primary_color);
        initTitleBar();
        setPullLoadMoreListener();
        // Subclass hook that runs before the box id is read and before the adapter exists.
        onPrepareData();
        boxId = EduPrefStore.getInstance().getQuestionBoxId(this);
        // With no box id the sign stays null, no permission is looked up, and hasPermission ends
        // up false.
        String sign = TextUtils.isEmpty(boxId) ? null : StringUtils.intToString(UserHelper.getUserId(this), Long.valueOf(boxId));
        Permission account = sign == null ? null : PermissionStorage.getInstance().getPermission(sign);
        // Must come before setupRecyclerView, because createAdapter receives hasPermission as a
        // plain boolean.
        updatePermission(account);
        setupRecyclerView();
        // Online but with no box id, nothing is loaded and the list stays empty with no loading
        // view.
        if (NetUtils.isNetConnected(this)) {
            if (!TextUtils.isEmpty(boxId)) {
                showLoading();
                loadPermissionAndPapers(sign);
            }
        } else {
            showEmptyView(getString(R.string.common_no_net));
        }
        // Both registrations are undone in onDestroy; the receiver is not exported, so only this
        // app's broadcasts reach it.
        EventBus.getDefault().register(this);
        ContextCompat.registerReceiver(this, updateReceiver,
                new IntentFilter("com.android.tiku.action.UPDATE_PAPER_LIST"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** The server's permission for this user and box is stored and read before the papers load. */
    private void loadPermissionAndPapers(final String sign) {
        // Success and failure both go on to load the first page, so the list still appears after a
        // failed permission request, using the permission set in onCreate.
        CommonDataLoader.getInstance().loadPermissions(this, this, boxId, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                // Reads the permission back from storage, which assumes the loader saved the
                // server's answer before this callback runs.
                updatePermission(PermissionStorage.getInstance().getPermission(sign));
                loadPapers("0");
            }

            @Override
            public void onDataFail(DataFailType failType) {
                loadPapers("0");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. A payment success shows the loading view, which
     * stays up until PAY_SUCCESS_PERMISSION_UPDATE_DONE leads through refreshPermission and
     * loadPapers to handleLoadedData dismissing it. A payment failure is only logged.
     */
    public void onEventMainThread(PayMessage payMessage) {
        switch (payMessage.type) {
            case PAY_FAIL:
            case WX_PAY_FAIL:
                LogUtils.d(this, "onEventMainThread, PAY_FAIL");
                break;
            case PAY_SUCCESS:
            case WX_PAY_SUCCESS:
                showLoading();
                LogUtils.d(this, "onEventMainThread, PAY_SUCCESS");
                break;
            case PAY_SUCCESS_PERMISSION_UPDATE_DONE:
                LogUtils.d(this, "onEventMainThread, PAY_SUCCESS_PERMISSION_UPDATE_DONE");
                refreshPermission();
                break;
            default:
                break;
        }

    }

    protected void setPullLoadMoreListener() {
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Continues from the number of papers already held, for example "15" after one
                // full page.
                loadPapers(String.valueOf(loadedCount));
            }

            @Override
            public void onRefresh() {
                loadPapers(String.valueOf(0));
            }
        });
    }

    private void initTitleBar() {
        // The screen title comes from the launching intent's "arrow_title" extra.
        mTvMiddleTitle.setText(getIntent().getStringExtra("arrow_title"));
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                BaseHisRealActivity.this.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setupRecyclerView() {
        RecyclerView.Adapter adapter = createAdapter(hasPermission, itemClickListener);
        mPullLoadMoreRecyclerView.getRecyclerView().setAdapter(adapter);
        // The icon shown on the error page can be changed through getErrorIconRes.
        mErrorPage.setImageRes(getErrorIconRes());
    }

    /**
     * Rebuilds the sign and rereads the stored permission after a payment, then reloads from the
     * first page. A missing box id makes Long.valueOf throw, and the catch block then only prints
     * the stack trace.
     */
    private void refreshPermission() {
        try {
            String sign = StringUtils.intToString(UserHelper.getUserId(this), Long.valueOf(boxId));
            Permission account = PermissionStorage.getInstance().getPermission(sign);
            updatePermission(account);
            if (NetUtils.isNetConnected(this)) {
                if (!TextUtils.isEmpty(boxId)) {
                    showLoading();
                    loadPapers("0");
                } else {
                    dismissLoading();
                }
            } else {
                showEmptyView(getString(R.string.common_no_net));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one page: the user token, box id and subclass paper type, with the start offset as
     * a string and 15 rows.
     */
    protected void loadPapers(final String fromIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserHelper.getUserPassport(this));
        params.put("boxId", boxId);
        params.put("paper_type", getPaperType());
        params.put("from", fromIndex);
        params.put("rows", String.valueOf(15));

        CourseDataLoader.getInstance().loadPaperList(getApplicationContext(), this,
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object data) {
                        // Only a request from offset "0" replaces the list; a load-more result is
                        // appended after the rows already held.
                        if ("0".equals(fromIndex)) {
                            paperList.clear();
                        }
                        handleLoadedData(data);
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        handleLoadFail(failType);
                    }
                }, params);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The PaperInfo comes from the clicked view's tag; a missing tag or an unopened paper
            // does nothing. Every return path records the click once with the analytics helper.
            PaperInfo paperInfo = (PaperInfo) v.getTag();
            if (paperInfo == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (paperInfo.isUnOpen()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // A locked paper needs hasPermission, or the activation dialog opens instead. Either
            // way, opening a paper needs a network connection.
            if (1 == paperInfo.is_lock) {// 受保护试卷
                if (hasPermission) {
                    if (!NetUtils.isNetConnected(getApplicationContext())) {
                        ToastUtils.showShort(getApplicationContext(), getString(R.string.common_no_net));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    openPaper(paperInfo);
                } else {
                    showActivateDialog();
                }
            } else {
                if (!NetUtils.isNetConnected(getApplicationContext())) {
                    ToastUtils.showShort(getApplicationContext(), getString(R.string.common_no_net));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                openPaper(paperInfo);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Marks in preferences that the activation prompt was shown. Confirming goes to the payment
     * web page, whose outcome comes back as PayMessage events; cancelling only records an event.
     */
    private void showActivateDialog() {
        GlobalUtils.onEventProxy(getApplicationContext(), "Other_BUY_Active");
        EduPrefStore.getInstance().markActivatePrompted(this);
        String msgBody = "该题库未激活,确定激活吗？";
        DialogUtil.showAlertDialog(
                BaseHisRealActivity.this, "提示",
                msgBody, "确定", "取消",
                new Runnable() { // 激活
                    @Override
                    public void run() {
                        MobclickAgent.onEvent(BaseHisRealActivity.this, "Activate_4");
                        HiidoUtil.onEvent(BaseHisRealActivity.this, "Activate_4");
                        GlobalUtils.onEventProxy(getApplicationContext(), "POP_BUY_Activate");
                        ActUtils.toPayWebAct(BaseHisRealActivity.this, false);
                    }
                },
                new Runnable() { // 取消
                    @Override
                    public void run() {
                        GlobalUtils.onEventProxy(getApplicationContext(), "POP_BUY_Cancel");

                    }
                });
    }

    private void openPaper(PaperInfo paperInfo) {
        // Compares the last paper practised for this box and paper type with the tapped paper. The
        // Long is unboxed, so the comparison is by numeric value.
        long lastPractice = EduPrefStore.getLastPaperId(this, Long.valueOf(boxId), paperInfo.type);
        if (lastPractice == Long.valueOf(paperInfo.id)) {
            // On a match the stored exercise record and its mode resume that practice; any other
            // paper opens the brief screen. A paper type of "7" is passed to both screens as a
            // flag.
            PaperExerciseRecord practice = EduPrefStore.getPaperExerciseRecord(this, Long.valueOf(boxId), paperInfo.type);

            ActUtils.toPaperAct(this, false,
                    Long.parseLong(paperInfo.id), paperInfo.type, paperInfo.sch_id,
                    practice.exerciseMode, getPaperType().equals("7") , practice);
        } else {
            ActUtils.toPaperBriefAct(this, false, paperInfo,
                    getPaperType().equals("7") , getPaperBriefTitle());
        }
    }

    private void updatePermission(Permission account) {
        if (account != null) {
            if (account.getPermisson() != null) {
                hasPermission = true;
            } else {
                List<PermissionTwo> twos = account.getPermissionTwos();
                if (twos.size() > 1) {
                    hasPermission = !(!twos.get(0).getPermission() && !twos.get(1).getPermission());
                } else {
                    hasPermission = twos.get(0).getPermission();
                }
            }
        } else {
            hasPermission = false;
        }

    }

    /**
     * Subclasses may override this. It dismisses the full-screen loading fragment and stops the
     * pull spinner, appends the new page and hands the whole list to updatePaperList.
     */
    protected void handleLoadedData(Object data) {
        dismissDialogFragment(BaseFullLoadingFragment.class);
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        if (data != null) {
            // The loader is expected to return a List<PaperInfo>; any other type fails with
            // ClassCastException.
            List<PaperInfo> loadedPapers = (List<PaperInfo>) data;

            paperList.addAll(loadedPapers);
            updatePaperList(paperList);

            // Load-more stays on only after a full page: 15 results keep it on, while 7 results
            // mean there is nothing further to fetch.
            mPullLoadMoreRecyclerView.setPushRefreshEnable(loadedPapers.size() == 15);
        } else {
            mPullLoadMoreRecyclerView.setPushRefreshEnable(false);
        }

        loadedCount = paperList.size();
        // Shows the empty page when nothing at all has been loaded, and otherwise restores the
        // list that showEmptyView may have hidden.
        if (paperList.size() == 0) {
            showEmptyView(getEmptyMessage());
        } else {
            mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
            mErrorPage.setVisibility(View.GONE);
        }
    }

    protected CharSequence getEmptyMessage() {
        return getString(R.string.common_no_content);

    }

    /**
     * The fail type is not used. Rows already shown stay visible, and the empty page appears only
     * when no paper has loaded yet.
     */
    protected void handleLoadFail(DataFailType failType) {
        dismissLoading();
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        if (paperList.size() == 0) {
            showEmptyView(getEmptyMessage());
        }
    }

    /**
     * Hides the list and shows the error page with the message; handleLoadedData is the only
     * method that shows the list again.
     */
    private void showEmptyView(CharSequence emptyMessage) {
        mPullLoadMoreRecyclerView.setVisibility(View.GONE);
        mErrorPage.setErrorDest(emptyMessage)
                .show(true);
    }

    protected void onPrepareData() {

    }

    /**
     * Throws NumberFormatException when no box id was saved.
     */
    protected long getBoxId(){
        return Long.valueOf(boxId);
    }

    protected int getErrorIconRes(){
        return R.mipmap.common_error_icon;
    }

    protected String getPaperBriefTitle(){
        return "试卷详情";
    }
}
