/*
 * Shows a paged, pull-to-refresh list of exam papers for one question box; subclasses supply the
 * paper type, the adapter and how the papers are bound. onCreateView resolves the box id and reads
 * the stored purchase permission. It installs the adapter and, when online, refreshes the
 * permission from the server before requesting the first page. Pages of 15 are requested with a
 * "from" offset equal to the papers already held; results build up in paperList and are passed to
 * bindPapers. Taps open a paper or prompt activation, depending on the paper's lock and
 * hasPermission, and a completed payment reloads the list.
 */
package com.lorlanex.android.tiku.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.widgets.pullrefreshlist.PullLoadMoreRecyclerView;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.message.PayMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.CourseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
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
import com.lorlanex.android.tiku.widgets.HackLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract  class BaseHisRealFragment extends AppBaseFragment {



    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @BindView(R.id.pull_recycler_view)
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;

    protected String title;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;
    @BindView(R.id.title_view)
    View titleView;

    private String boxId;

    /**
     * Offset for the next load-more request; onDataLoaded sets it to the size of paperList.
     */
    private int loadedCount = 0;
    /**
     * Every paper received since the last first-page load, in server order; bindPapers always
     * receives this whole list, not just the newest page.
     */
    private List<PaperInfo> paperList = new ArrayList<>();

    protected boolean hasPermission = false; //是否购买权限

    private String defaultType = "775";


    /**
     * 试卷类型，作为请求参数 paper_type
     */
    protected abstract String getPaperType();

    /**
     * 数据绑定
     */
    protected abstract void bindPapers(List<PaperInfo> papers);

    /**
     * 创建适配器
     */
    protected abstract RecyclerView.Adapter createAdapter(boolean hasPermission, View.OnClickListener itemClickListener);


    protected void onInitViews(){

    }
    /**
     * A null title shows as empty text, and the back arrow hands off to the activity's back
     * handling; the title bar itself is then hidden.
     */
    private void initTitleView(){
        mTvMiddleTitle.setText(null == title ? "" : title);
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        titleView.setVisibility(View.GONE);
    }


    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(),"com.android.tiku.action.UPDATE_PAPER_LIST")){
                createAdapter(hasPermission,itemClickListener).notifyDataSetChanged();
            }
        }
    };


    /**
     * 加载第一页数据时调用
     */
    protected abstract void onFirstPageLoad();

    /**
     * Papers reported as unopened, and views without a PaperInfo tag, are ignored. A paper with
     * is_lock 1 opens only with hasPermission; without it the activation dialog appears. Any paper
     * that opens first needs a network connection, and otherwise a toast is shown.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PaperInfo paper = (PaperInfo)v.getTag();
            if(paper==null||paper.isUnOpen())return;
            if (1 == paper.is_lock) {
                if (hasPermission) {
                    if(!NetUtils.isNetConnected(getActivity())){
                        ToastUtils.showShort(getContext(), getString(R.string.common_no_net));
                        return;
                    }
                    openPaper(paper);
                } else {
                    showActivateDialog();
                }
            } else {
                if(!NetUtils.isNetConnected(getContext())){
                    ToastUtils.showShort(getContext(), getString(R.string.common_no_net));
                    return;
                }
                openPaper(paper);
            }
        }
    };



    /**
     * 激活对话框
     */

    private void showActivateDialog() {
        // Records the prompt in preferences before showing the dialog. Confirming logs the
        // activation events and opens the payment web page; cancelling only logs an event.
        GlobalUtils.onEventProxy(getContext(),"Other_BUY_Active");
        EduPrefStore.getInstance().markActivatePrompted(getContext());
        DialogUtil.showAlertDialog(getActivity(),"提示", "该题库未激活,确定激活吗？",
                "确定", "取消", new Runnable() {
                    @Override
                    public void run() {
                        MobclickAgent.onEvent(getContext(), "Activate_4");
                        HiidoUtil.onEvent(getContext(), "Activate_4");
                        GlobalUtils.onEventProxy(getContext(),"POP_BUY_Activate");
                        ActUtils.toPayWebAct(getActivity(), false);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        GlobalUtils.onEventProxy(getContext(),"POP_BUY_Cancel");
                    }
                });
    }




    /**
     * Returns an empty string when the fragment is not attached, so callers never get null.
     */
    protected CharSequence getEmptyMessage() {
        if(getContext()!=null)
            return getContext().getString(R.string.common_no_content);
        return "";
    }

    protected int getErrorIconRes() {
        return R.mipmap.common_error_icon;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the returned view gets its layout params from the host
        // container.
        View contentView = inflater.inflate(R.layout.act_history_real, null);

        ButterKnife.bind(this, contentView);

        mPullLoadMoreRecyclerView.getRecyclerView().setLayoutManager(new HackLinearLayoutManager(getContext(), HackLinearLayoutManager.VERTICAL, false));
        mPullLoadMoreRecyclerView.setColorSchemeResources(R.color.theme_primary_color);
        initTitleView();
        initPullListener();
        onInitViews();

        // A box id given through setBoxId wins; otherwise the current box from preferences is
        // used. With none, nothing is loaded; Long.valueOf below throws if it is not numeric.
        if(TextUtils.isEmpty(boxId))boxId=EduPrefStore.getInstance().getQuestionBoxId(getActivity());

        // With no box id the class id stays null, which forces hasPermission to false and skips
        // the permission lookup.
        final String classid = TextUtils.isEmpty(boxId) ? null : StringUtils.intToString(UserHelper.getUserId(getActivity()), Long.valueOf(boxId));
        hasPermission = classid != null && checkPermission(PermissionStorage.getInstance().getPermission(classid));

        // The adapter is created with the permission read from storage, before any server result
        // arrives; offline, the error page replaces the list and nothing is requested.
        setupAdapter();
        if (NetUtils.isNetConnected(getActivity())) {
            if(!TextUtils.isEmpty(boxId)){
                showLoading();
                loadPermissionAndPapers(classid);
            }
        } else {
            showErrorPage(getString(R.string.common_no_net));
        }
        // Registered as not exported, so only this app's broadcasts reach it; onDestroyView
        // unregisters it, and the two calls must stay paired per view.
        ContextCompat.registerReceiver(getActivity(), updateReceiver,
                new IntentFilter("com.android.tiku.action.UPDATE_PAPER_LIST"), ContextCompat.RECEIVER_NOT_EXPORTED);
        return contentView;
    }

    /** The server's permission for this user and box is stored and read before the papers load. */
    private void loadPermissionAndPapers(final String classid) {
        // The papers load whether or not the permission request succeeds. On failure,
        // hasPermission keeps the value read from storage in onCreateView.
        CommonDataLoader.getInstance().loadPermissions(getContext(), this, boxId, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                hasPermission = checkPermission(PermissionStorage.getInstance().getPermission(classid));
                loadPapers("0");
            }

            @Override
            public void onDataFail(DataFailType failType) {
                loadPapers("0");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(updateReceiver);
    }

    private void setupAdapter() {
        mPullLoadMoreRecyclerView.getRecyclerView().setAdapter(createAdapter(hasPermission,itemClickListener));
        mErrorPage.setImageRes(getErrorIconRes());
    }

    /**
     * PAY_SUCCESS only shows the loading state; the list is reloaded later, on
     * PAY_SUCCESS_PERMISSION_UPDATE_DONE, once the new permission has been stored.
     */
    public void onEventMainThread(PayMessage message) {
        switch (message.type) {
            case PAY_SUCCESS:
            case WX_PAY_SUCCESS:
                showLoading();
                LogUtils.d(this, "onEventMainThread, PAY_SUCCESS");
                break;

            case PAY_FAIL:
            case WX_PAY_FAIL:
                LogUtils.d(this, "onEventMainThread, PAY_FAIL");
                break;

            case PAY_SUCCESS_PERMISSION_UPDATE_DONE:
                LogUtils.d(this, "onEventMainThread, PAY_SUCCESS_PERMISSION_UPDATE_DONE");
                refreshPermission();
                break;
        }
    }
    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    /**
     * Rereads the permission from local storage only; no server request is made here. When online
     * it clears the list and loads again from offset 0. Any exception, such as a box id that is
     * not numeric, is caught and printed.
     */
    private void refreshPermission() {
        try {
            String classid = StringUtils.intToString(UserHelper.getUserId(getActivity()), Long.valueOf(boxId));
            hasPermission = checkPermission(PermissionStorage.getInstance().getPermission(classid));
            if (NetUtils.isNetConnected(getActivity())) {
                if(!TextUtils.isEmpty(boxId)){
                    showLoading();
                    paperList.clear();
                    loadPapers("0");
                }else{
                    dismissLoading();
                }

            } else {
                showErrorPage(getString(R.string.common_no_net));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * If the paper's id matches the last paper stored for this box and paper type, the stored
     * exercise record is used to go straight into the paper. Otherwise the brief page opens. Both
     * paths pass whether the paper type is "7".
     */
    private void openPaper(PaperInfo paper) {
        if (EduPrefStore.getLastPaperId(getContext(), Long.valueOf(boxId), paper.type) == Long.valueOf(paper.id)) {
            PaperExerciseRecord record = EduPrefStore.getPaperExerciseRecord(getContext(), Long.valueOf(boxId), paper.type);
            ActUtils.toPaperAct(getActivity(), false, Long.parseLong(paper.id), paper.type, paper.sch_id, record.exerciseMode,getPaperType().equals("7"),record );
        } else {
            ActUtils.toPaperBriefAct(getActivity(), false, paper,getPaperType().equals("7"),getPaperTitle());
        }
    }

    protected String getPaperTitle(){
        return "试卷详情";
    }

    /**
     * Order of checks: a null Permission gives false, and a non-null first-level permission gives
     * true at once. Otherwise true needs an entry with lock_type 0 whose permission is set.
     * Example: entries (lock_type 1, true) and (lock_type 0, false) give false.
     */
    private boolean checkPermission(Permission permisstion) {
        if(permisstion == null) return false;

        boolean value = false;
        if(permisstion.getPermisson() != null) return true;
        List<PermissionTwo> permissions = permisstion.getPermissionTwos();
        if(permissions == null) return false;
        for(int i = 0; i < permissions.size(); i++) {
            PermissionTwo p = permissions.get(i);
            if(p.getLock_type() == 0) {
                if(p.getPermission()) {
                    return true;
                }
            }
        }
        return value;
    }

    /**
     * 0 while no box is chosen; throws if boxId is not numeric.
     */
    protected long getBoxIdLong(){
        return TextUtils.isEmpty(boxId) ? 0 : Long.valueOf(boxId);
    }

    /**
     * A pull refresh always restarts at offset 0, while load-more continues from loadedCount.
     * After a first page of 15, the next request uses from "15".
     */
    protected void initPullListener() {
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadPapers(String.valueOf(0));
            }

            @Override
            public void onLoadMore() {
                loadPapers(String.valueOf(loadedCount));
            }
        });
    }

    /**
     * Requests one page of up to 15 rows for this box and paper type, using the user's passport
     * token. Success is handled only while the fragment is still added; failures are always passed
     * to onDataFailed.
     */
    protected void loadPapers(final String from) {
        Map<String, String> params = new HashMap();
        params.put("token", UserHelper.getUserPassport(getContext()));
        params.put("boxId", boxId);
        params.put("paper_type",  getPaperType());
        params.put("from", from);
        params.put("rows", String.valueOf(15));
        CourseDataLoader.getInstance().loadPaperList(getContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object obj) {
                if(BaseHisRealFragment.this.isAdded()) {
                    onDataLoaded(obj,from);
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                onDataFailed(type);
            }
        }, params);
    }

    protected void onDataLoaded(Object obj,String from) {
        dismissDialogLoading(BaseFullLoadingFragment.class);
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        if(obj != null) {
            List<PaperInfo> result = (List<PaperInfo>) obj;
            // Offset "0" marks a first page, so old items are dropped and onFirstPageLoad runs
            // before the new page is added.
            if(from.equals("0")){
                paperList.clear();
                onFirstPageLoad();
            }
            paperList.addAll(result);
            bindPapers(paperList);
            // 一页 15 条，不足一页说明没有更多数据
            mPullLoadMoreRecyclerView.setPushRefreshEnable(result.size() == 15);
        } else {
            // A null result stops further load-more but keeps the papers already shown.
            mPullLoadMoreRecyclerView.setPushRefreshEnable(false);
        }
        // Example: pages of 15 and then 7 leave 22 papers; loadedCount becomes 22 and load-more is
        // disabled because 7 < 15.
        loadedCount = paperList.size();
        if(paperList.size() == 0) {
            showErrorPage(getEmptyMessage());
        } else {
            mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
            mErrorPage.show(false);
        }
    }

    /**
     * Papers already shown stay visible after a failed load; the empty message replaces the list
     * only when nothing has loaded.
     */
    protected void onDataFailed(DataFailType type) {
        dismissLoading();
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        if(paperList.size() == 0) {
            showErrorPage(getEmptyMessage());
        }
    }

    /**
     * The list and the error page are shown in turn; onDataLoaded reverses this once papers exist.
     */
    private void showErrorPage(CharSequence msg) {
        mPullLoadMoreRecyclerView.setVisibility(View.GONE);
        mErrorPage.setErrorDest(msg).show(true);
    }


}
