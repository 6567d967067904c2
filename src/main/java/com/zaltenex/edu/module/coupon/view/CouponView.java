/*
 * Shows coupons in a dialog that hosts a web page. setPresenter stores the presenter and attaches
 * this view to it, after which the presenter drives setCouponData, showView and hideView. The
 * inner dialog picks its placement and close controls per screen orientation, and closes from
 * either close view or from the page's close request. It passes coupons claimed in the page to the
 * presenter. destroy detaches from the presenter, then dismisses and releases the dialog, which
 * also destroys the web view.
 */
package com.zaltenex.edu.module.coupon.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.zaltenex.edu.R;
import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.common.widget.FineDialog;
import com.zaltenex.edu.module.coupon.widget.CouponWebView;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CouponView implements CouponContract.View {

    private CouponDialog dialog;

    private CouponContract.Presenter presenter;

    public CouponView(Context context, GroupManager groupManager) {
        dialog = new CouponDialog(context, groupManager);
    }

    @Override
    public void destroy() {
        // presenter is dereferenced without a check, so setPresenter must have run before destroy.
        presenter.detachView();
        if (dialog != null) {
            dialog.dismiss();
            dialog.release();
            dialog = null;
        }
    }

    @Override
    public void hideView() {
        dialog.dismiss();
    }

    @Override
    public void setCouponData(List<Integer> ids,String appId,String termVersion,String token) {
        // dialog is null after destroy, so late data is ignored here.
        if (dialog != null) {
            dialog.loadCoupons(appId,termVersion,token,ids);
        }
    }

    @Override
    public void showView() {
        dialog.show();
    }

    @Override
    public void setPresenter(CouponContract.Presenter presenter) {
        this.presenter = presenter;
        this.presenter.attachView(this);
    }


    private class CouponDialog extends FineDialog {

        private CouponWebView webView;

        public CouponDialog(Context context, GroupManager groupManager) {
            super(context);
            setGroupManager(groupManager);
            setGroupPriority(400);
            // The dialog is reconfigured on each orientation: portrait docks it to the bottom edge
            // with back, outside-touch and animation off, and other orientations center it with
            // all three on.
            setOrientationListener((dialog, orientation) -> {
                if (orientation == ScreenOrientation.Portrait) {
                    dialog.setBackCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setAnimated(false);

                    int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    dialog.setGravity(gravity);
                    // Height is the screen width scaled by 192/375 plus 40dp; for example, a
                    // 750px-wide screen gives 384px plus 40dp, and both branches use the same
                    // size.
                    int height = (int) (192.0f * ViewLayout.SCREEN_WIDTH / 375) +
                            DisplayUtils.dp2px(getContext(), 40.0f);
                    dialog.setSize(ViewLayout.SCREEN_WIDTH, height);

                    View header = dialog.findViewById(R.id.lc_dialog_coupon_header);
                    View closeBtn = dialog.findViewById(R.id.lc_dialog_coupon_close_p);
                    // Portrait hides the header and shows the separate close view; the other
                    // branch swaps the two.
                    header.setVisibility(View.INVISIBLE);
                    closeBtn.setVisibility(View.VISIBLE);
                } else {
                    dialog.setBackCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setAnimated(true);

                    int gravity = Gravity.CENTER;
                    dialog.setGravity(gravity);
                    int height = (int) (192.0f * ViewLayout.SCREEN_WIDTH / 375) +
                            DisplayUtils.dp2px(getContext(), 40.0f);
                    dialog.setSize(ViewLayout.SCREEN_WIDTH, height);

                    View header = dialog.findViewById(R.id.lc_dialog_coupon_header);
                    View closeBtn = dialog.findViewById(R.id.lc_dialog_coupon_close_p);
                    header.setVisibility(View.VISIBLE);
                    closeBtn.setVisibility(View.INVISIBLE);
                }
            });


            setContentView(R.layout.lc_dialog_coupon);

            // Both close views dismiss the dialog, and the tracking call logs the click with the
            // analytics SDK.
            int[] ids = new int[]{R.id.lc_dialog_coupon_close, R.id.lc_dialog_coupon_close_p};
            for (int i = 0, length = ids.length; i < length; i++) {
                int id = ids[i];
                View v = findViewById(id);
                v.setClickable(true);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
            webView = findViewById(R.id.lc_dialog_coupon_webview);
            webView.setBackgroundColor(0x50FFFFFF);
            // presenter is read when a coupon arrives, not now, so it only needs to be set before
            // the page reports a claim.
            webView.setCallback(new CouponWebView.Callback() {
                @Override
                public void onCouponReceived(List<Integer> ids) {
                    presenter.reportCouponReceived(ids);
                }

                @Override
                public void onClose() {
                    dismiss();
                }
            });
        }

        /**
         * Loading is delegated to the web view, which skips the load when ids is null or empty.
         */
        public void loadCoupons(String appId,String termVersion,String token,List<Integer> ids){
            webView.loadCouponPage(appId,termVersion,token,ids);
        }

        @Override
        public void release() {
            // The web view is destroyed once and its reference nulled, so a second release does
            // nothing to it.
            super.release();
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        }
    }
}
