/*
 * Shows the upgrade windows for UpgradePolicy. The prompt window is built on the first
 * showUpdateTip and reused afterwards. Its buttons call back into the policy, either to install or
 * download, or to ask for exit. The exit dialog either quits the app or reopens the prompt. A
 * separate window shows download progress, driven by the policy's event handler.
 */
package com.lorlanex.android.tiku.net.download;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.View;

import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.utils.DialogUtil;
import com.lorlanex.android.tiku.utils.GlobalUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.widgets.UpdateTipPopupWindow;
import com.lorlanex.android.tiku.widgets.UpdatingTipPopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

class UpgradeUI {

    private Context context;
    private UpdateTipPopupWindow tipWindow;
    private UpdatingTipPopupWindow updatingTipWindow;

    /**
     * Set by showUpdateTip and used by showUpdateDialog to let the host show the prompt.
     */
    private UpgradePolicy.UpgradePolicyCallBack callBack;
    private UpgradePolicy policy;

    public UpgradeUI(Context context, View container, UpgradePolicy policy) {
        this.context = context;
        this.policy = policy;
    }

    public void showUpdateTip(UpgradePolicy.UpgradePolicyCallBack callBack, String updateTips, String desc, String appSize, final boolean forceUpdate) {

        this.callBack = callBack;

        // Texts and the cancelable flag are set only when the window is first built; later calls
        // reuse them unchanged.
        if (tipWindow == null) {
            Point point = GlobalUtils.getScreenSize();
            int h = point.y;
            int w = point.x;
            tipWindow = new UpdateTipPopupWindow(context);
            tipWindow.setTvDesc(updateTips);
            tipWindow.setTvTitle(desc);
            tipWindow.setTvApkSize(appSize);
            // A forced update makes the prompt not cancelable, so the user must pick a button.
            tipWindow.setCancelable(forceUpdate ? false : true);
            tipWindow.setPraiseListener(new UpdateTipPopupWindow.PraiseListener() {

                @Override
                public void onYesClick(View v) {
                    MobclickAgent.onEvent(context, "Cancel_Upgrade");
                    HiidoUtil.onEvent(context, "Cancel_Upgrade");
                    GlobalUtils.onEventProxy(context, "Upgrade_Yes");
                    tipWindow.dismiss();
                    policy.startOrInstall();
                }

                @Override
                public void onNoClick(View v) {
                    MobclickAgent.onEvent(context, "Instant_Upgrade");
                    HiidoUtil.onEvent(context, "Instant_Upgrade");
                    GlobalUtils.onEventProxy(context, "Upgrade_No");
                    tipWindow.dismiss();
                    policy.onExitRequested();
                }

                @Override
                public void onCloseClick(View v) {
                    tipWindow.dismiss();
                    policy.onExitRequested();
                }

            });
        }

        showUpdateDialog();
    }

    public void showExitDialog() {
        // The dialog cannot be cancelled, so the user must either exit the app or go back to the
        // prompt.
        DialogUtil.showAlertDialog(context, "提示", "取消更新将会退出应用，确认退出？", "退出", new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                TikuApp.getInstance().exitApp();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, "取消", new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Reopens the prompt only if it was ever built.
                if(tipWindow != null) {
                    showUpdateDialog();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).setCancelable(false);

    }

    /**
     * Requires showUpdateTip to have run first, since tipWindow is only built there. Showing is
     * skipped while the prompt is visible, and any error while showing is printed.
     */
    public void showUpdateDialog() {
        if (!tipWindow.isShowing()) {
            try {
                if(this.callBack != null) {
                    this.callBack.showUpdateDialog(tipWindow);
                } else {
                    tipWindow.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showUpdatingWindow(String version) {
        // The version text is set only when the window is first created.
        if (updatingTipWindow == null) {
            updatingTipWindow = new UpdatingTipPopupWindow(context);
            updatingTipWindow.setVersion(version);
        }

        if (!updatingTipWindow.isShowing()) {
            try {
                updatingTipWindow.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showUpdating(String version) {
        if(updatingTipWindow == null || !updatingTipWindow.isShowing()) {
            showUpdatingWindow(version);
        }
    }

    public void dismissUpdating() {
        if(updatingTipWindow != null && updatingTipWindow.isShowing()) {
            updatingTipWindow.dismiss();
        }
    }

    /**
     * Progress arriving while the window is hidden or not built is dropped.
     */
    public void setUpdatingProgress(int progress) {
        if(updatingTipWindow != null && updatingTipWindow.isShowing()) {
            updatingTipWindow.setProgress(progress);
        }
    }

}
