/*
 * Base for paper-list screens that page through papers of one type from the course loader.
 * loadPapers arms a timeout on the refresh frame, and success, failure or timeout end in
 * onPapersLoaded or onPapersFailed, which cancel it. Loaded papers build up in one list that is
 * handed to the subclass through showPapers. A click opens a paper, or offers activation when the
 * paper is locked and hasPermission is false. Payment events lead to refreshPermission, which
 * recomputes hasPermission and reloads from offset 0.
 */
package com.android.tiku.architect.frg;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.message.PayMessage;
import com.android.tiku.architect.common.ui.WanrenErrorPage;
import com.android.tiku.architect.common.ui.ptr.PtrFrameLayout;
import com.android.tiku.architect.dataloader.CourseDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.LoadDataEndedListeners;
import com.android.tiku.architect.model.PaperInfo;
import com.android.tiku.architect.storage.PermissionStorage;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.DialogUtil;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.connetion.NetUtils;
import com.android.tiku.health.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the paper type and the rendering; this class owns loading, timeout, permission
 * and click handling.
 */
public abstract class BaseSimuAndRealFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    // Ends a paper load that takes too long.
    protected Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // A timeout is reported as a no-network failure, so it takes the same path as a lost
            // connection.
            onPapersFailed(DataFailType.DATA_NO_NET);
        }
    };
    /**
     * Delay in milliseconds before timeoutRunnable fires; it is re-armed by each loadPapers call.
     */
    private final int timeoutMillis = 8000;
    /**
     * Page size sent as the "rows" request parameter.
     */
    private final String rowsPerPage = "15";
    @Bind(R.id.error_page)
    WanrenErrorPage mErrorPage;
    @Bind(R.id.ptr_flyt_top)
    protected PtrFrameLayout ptrFrameLayout;
    private String boxId;
    private int loadedCount = 0;
    /**
     * Compared with the stored legacy second category to choose the wording of the activation
     * dialog.
     */
    private String activePaperType = "775";
    /**
     * Stays false until updatePermission runs, so locked papers offer activation until then.
     */
    private boolean hasPermission = false;
    private boolean firstLoad = true;
    /**
     * Each successful load is appended here, and showPapers always gets the whole accumulated
     * list.
     */
    private List<PaperInfo> papers = new ArrayList<PaperInfo>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending timeout first, so it cannot call onPapersFailed against views that
        // unbind is about to clear.
        ptrFrameLayout.removeCallbacks(timeoutRunnable);
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes papers directly, so the list rows must match papers one to
        // one and in the same order.
        PaperInfo paperInfo = papers.get(position);
        // An is_lock of 1 needs permission. Any other value opens the paper as long as the device
        // is online.
        if (1 == paperInfo.is_lock) {
            if (hasPermission) {
                if (!NetUtils.isNetConnected(getContext())) {
                    ToastUtils.show(getContext(), getString(R.string.common_no_net));
                } else {
                    openPaper(paperInfo);
                }
            } else {
                showBuyDialog();
            }
        } else {
            if (!NetUtils.isNetConnected(getContext())) {
                ToastUtils.show(getContext(), getString(R.string.common_no_net));
            } else {
                openPaper(paperInfo);
            }
        }
    }

    private void openPaper(PaperInfo paperInfo) {
        // The fourth argument is true only when the subclass's paper type is "7".
        ActUtils.startPaperActivity(getActivity(), false, paperInfo, getPaperType().equals("7"), "试卷详情");
    }

    private void showBuyDialog() {
        GlobalUtils.onEvent(getContext(), "Other_BUY_Active");
        String subject = EduPrefStore.getInstance().getLegacySecondCategory(getContext());
        // The longer message about five secret papers and video explanations is used only when the
        // stored category equals activePaperType. Any other or empty category gets the generic
        // activation prompt.
        String buyMessage = !TextUtils.isEmpty(subject) && subject.equals(activePaperType) ? "激活题库可获得五套密卷和海量视频解析，确定激活吗？" : "该题库未激活,确定激活吗？";
        DialogUtil.showDialog(getContext(), "提示", buyMessage, "确定", "取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming opens the paper activity in activation mode, with no paper.
                ActUtils.startPaperActivity(getActivity(), true, null, false, "立即激活");
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
    }

    /**
     * Event-bus handler for payment results. A successful payment only shows loading, and the
     * reload waits for PAY_SUCCESS_PERMISSION_UPDATE_DONE.
     */
    public void onEventMainThread(PayMessage payMessage) {
        switch (payMessage.type) {

            case PAY_SUCCESS:
            case WX_PAY_SUCCESS:
                showLoading();
                LogUtils.debug(this, "onEventMainThread, PAY_SUCCESS");
                break;
            case PAY_FAIL:
            case WX_PAY_FAIL:
                LogUtils.debug(this, "onEventMainThread, PAY_FAIL");
                break;
            case PAY_SUCCESS_PERMISSION_UPDATE_DONE:
                LogUtils.debug(this, "onEventMainThread, PAY_SUCCESS_PERMISSION_UPDATE_DONE");
                refreshPermission();
                break;
        }
    }

    private void refreshPermission() {
        try {
            // If boxId is null or not numeric, Long.valueOf throws, and the catch below only hides
            // the loading view without touching hasPermission.
            String permissionString = StringUtils.getPermissionKey(UserHelper.getUserId(getContext()).intValue(), Long.valueOf(boxId).longValue());
            Permission permission = PermissionStorage.getInstance().getPermission(permissionString);
            updatePermission(permission);
            if (!NetUtils.isNetConnected(getContext())) {
                showErrorPage(R.string.common_no_net);
            } else {
                if (!TextUtils.isEmpty(boxId)) {
                    showLoading();
                    // Requests again from offset "0". The papers list is not cleared here, so the
                    // results are appended to what is already held.
                    loadPapers("0");
                } else {
                    hideLoading();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    /**
     * Decides hasPermission: a non-null getPermisson grants access. With two or more PermissionTwo
     * entries, either of the first two granting is enough. Otherwise the first entry alone
     * decides. An empty entry list makes get(0) throw, and refreshPermission's catch handles that.
     */
    private void updatePermission(Permission permission) {
        //当关于激活权限的permission为空，直接给过
        if (permission != null) {
            if (permission.getPermisson() != null) {
                hasPermission = true;
            } else if (permission.getPermissionTwos().size() > 1) {
                List<PermissionTwo> twoList = permission.getPermissionTwos();
                if (twoList.get(0).getPermission() || twoList.get(1).getPermission()) {
                    hasPermission = true;
                } else {
                    hasPermission = false;
                }
            } else {
                if (permission.getPermissionTwos().get(0).getPermission()) {
                    hasPermission = true;
                } else {
                    hasPermission = false;
                }
            }
        } else {
            hasPermission = true;
        }
    }

    /**
     * Sent as the paper_type request parameter, and the value "7" changes the flag passed in
     * openPaper.
     */
    protected abstract String getPaperType();

    /**
     * Called with the full accumulated list after each successful load, not just the new page.
     */
    protected abstract void showPapers(List<PaperInfo> paperInfos);

    /**
     * from is the row offset as a string, for example "0" for the first page with rows "15".
     */
    protected void loadPapers(String from) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserHelper.getUser(getContext()).Passport);
        params.put("boxId", boxId);
        params.put("paper_type", getPaperType());
        params.put("from", from);
        params.put("rows", rowsPerPage);
        // Removing before posting keeps at most one pending timeout, even when loads overlap.
        ptrFrameLayout.removeCallbacks(timeoutRunnable);
        ptrFrameLayout.postDelayed(timeoutRunnable, timeoutMillis);
        CourseDataLoader.getInstance().getPaperList(getContext(), this, new LoadDataEndedListeners() {
            @Override
            public void success(Object data) {
                dismissDialog(BaseFullLoadingFragment.class);
                onPapersLoaded(data);
            }

            @Override
            public void failed(DataFailType status) {
                dismissDialog(BaseFullLoadingFragment.class);
                onPapersFailed(status);
            }
        }, params);
    }

    /**
     * Called from success and again dismisses the loading dialog, so the dialog closes whatever
     * path calls this.
     */
    protected void onPapersLoaded(Object data) {
        dismissDialog(BaseFullLoadingFragment.class);

        // Without this the timeout would still fire after a successful load and report a
        // no-network failure.
        ptrFrameLayout.removeCallbacks(timeoutRunnable);
        if (data != null) {
            List<PaperInfo> list = (List<PaperInfo>) data;
            papers.addAll(list);
            showPapers(papers);
            // 0 is reported after data arrives, and 2 for null data here and for every failure
            // below.
            ptrFrameLayout.upLoadComplete(0);
        } else {
            ptrFrameLayout.upLoadComplete(2);
        }
        loadedCount = papers.size();
        // The error page appears only when nothing has ever loaded. For example, a null second
        // page after 15 papers keeps the list visible.
        if (papers.size() == 0) {
            showErrorPage(R.string.common_no_content);
        }
    }

    protected void onPapersFailed(DataFailType status) {
        // The timeout path also lands here. The status is not read, so the no-content message is
        // shown for any failure that leaves the list empty.
        hideLoading();
        ptrFrameLayout.removeCallbacks(timeoutRunnable);
        ptrFrameLayout.upLoadComplete(2);
        if (papers.size() == 0) {
            showErrorPage(R.string.common_no_content);
        }
    }

    private void showErrorPage(int resId) {
        // The refresh frame is hidden so the error page takes its place.
        ptrFrameLayout.setVisibility(View.GONE);
        mErrorPage.setErrorDest(getResources().getString(resId)).show(true);
    }
}
