/*
 * Shows the popups and the dialog of an app upgrade flow, centred over an anchor view the caller
 * supplies. showUpdateTip builds the offer popup and routes its three buttons to the
 * UpgradePolicy, whose startUpgrade and onUpgradeCanceled carry the decision on. The progress
 * popup is created by showUpdatingTipIfNeeded, fed by setUpdatingProgress and closed by
 * dismissUpdatingTip; the last two do nothing while it is not showing. handleBackPress lets the
 * host hand back presses to whichever popup is up.
 */
package com.android.tiku.architect.net.download;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;

import com.android.tiku.architect.ui.UpdateTipPopupWindow;
import com.android.tiku.architect.ui.UpdatingTipPopupWindow;
import com.android.tiku.architect.utils.DialogUtil;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.health.R;

class UpgradeUI {
    Context context;
    private View anchorView;

    private UpdatingTipPopupWindow updatingTipPopup;
    UpdateTipPopupWindow updateTipPopup;

    UpgradePolicy upgradePolicy;

    public UpgradeUI(Context context, View anchorView, UpgradePolicy upgradePolicy) {
        this.context = context;
        this.anchorView = anchorView;
        this.upgradePolicy = upgradePolicy;
    }

    public void showCancelUpdateDialog() {
        // The dialog is made non-cancelable, so back or outside touches cannot close it. "退出"
        // closes it and finishes the host, and "取消" only closes it.
        DialogUtil.showConfirmDialog(context, "提示", "取消更新将会退出应用，确认退出？", "退出", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaving the update means leaving the app
                        dialog.dismiss();
                        // When the context is not an Activity, nothing is finished and only the
                        // dialog closes.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false);
    }

    public void showUpdateTip(String description, String title, String apkSize) {
        // The popup is built only on the first call. Later calls reuse it, so a new description,
        // title or size passed then is not applied.
        if (updateTipPopup == null) {
            // The popup is sized to the full screen.
            Point point = GlobalUtils.getScreenSize();
            int height = point.y;
            int width = point.x;

            updateTipPopup = new UpdateTipPopupWindow(
                    UpdateTipPopupWindow.inflateContentView(context,
                            R.layout.layout_popup_update_tip), width, height, false);
            updateTipPopup.setDescription(description);
            updateTipPopup.setTitle(title);
            updateTipPopup.setApkSize(apkSize);
            updateTipPopup.setPraiseListener(new UpdateTipPopupWindow.PraiseListener() {
                @Override
                public void onUpgrade() {
                    upgradePolicy.startUpgrade();
                }

                @Override
                public void onLater() {
                    // "Later" only hides the popup and the policy is not told, so
                    // showUpdateTipWindow can show it again.
                    updateTipPopup.dismiss();
                }

                @Override
                public void onIgnore() {
                    // Ignoring reports a cancel to the policy, but this listener does not dismiss
                    // the popup itself.
                    upgradePolicy.onUpgradeCanceled();
                }
            });
        }
        showUpdateTipWindow();
    }

    /**
     * Needs showUpdateTip to have run first, since updateTipPopup stays null until then.
     */
    public void showUpdateTipWindow() {
        if (!updateTipPopup.isShowing()) {
            // Any exception from showAtLocation is printed and swallowed rather than passed to the
            // caller.
            try {
                updateTipPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showUpdatingTip(String version) {
        // The popup is built once. The version text is set only then, so later versions passed in
        // are not shown.
        if (updatingTipPopup == null) {
            Point point = GlobalUtils.getScreenSize();
            int height = point.y;
            int width = point.x;

            updatingTipPopup = new UpdatingTipPopupWindow(
                    UpdatingTipPopupWindow.inflateContentView(context,
                            R.layout.layout_popup_updating_tip), width, height,
                    false);
            updatingTipPopup.setVersionText(version);
            // Touches outside the progress popup do not dismiss it.
            updatingTipPopup.setOutsideTouchable(false);
        }
        if (!updatingTipPopup.isShowing()) {
            try {
                updatingTipPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showUpdatingTipIfNeeded(String version){
        // This covers both the not-yet-built case and the hidden case; showUpdatingTip repeats the
        // isShowing check itself.
        if(updatingTipPopup == null || !updatingTipPopup.isShowing()){
            showUpdatingTip(version);
        }
    }

    public void dismissUpdatingTip() {
        if (updatingTipPopup != null && updatingTipPopup.isShowing()) {
            updatingTipPopup.dismiss();
        }
    }

    public void setUpdatingProgress(int progress) {
        // Progress sent while the popup is missing or hidden is dropped.
        if (updatingTipPopup != null && updatingTipPopup.isShowing()) {
            updatingTipPopup.updateProgress(progress);
        }
    }

    /**
     * Returns true when the back press was consumed. While the progress popup shows, back is
     * swallowed and nothing closes. While the offer popup shows, back closes it and counts as a
     * cancel to the policy.
     */
    public boolean handleBackPress() {
        if (updatingTipPopup != null && updatingTipPopup.isShowing()) {
            return true;
        }
        if (updateTipPopup != null && updateTipPopup.isShowing()) {
            updateTipPopup.dismiss();
            upgradePolicy.onUpgradeCanceled();
            return true;
        }
        return false;
    }
}
