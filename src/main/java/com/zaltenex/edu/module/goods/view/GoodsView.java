/*
 * Presents the goods panel as a full-screen dialog that hosts a web view, and forwards each
 * presenter call to that web view. The dialog lays itself out by orientation and closes through
 * its close button or the page's own close callback. Page requests to open the app become
 * OpenActionEvents posted on the default EventBus. setPresenter attaches this view to the
 * presenter, and destroy detaches it, dismisses the dialog and releases the web view.
 */
package com.zaltenex.edu.module.goods.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.zaltenex.edu.R;
import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.common.widget.FineDialog;
import com.zaltenex.edu.module.activity.message.OpenActionEvent;
import com.zaltenex.edu.module.goods.widget.GoodsWebView;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

public class GoodsView implements GoodsContract.View {
    private GoodsContract.Presenter presenter;
    private GoodsDialog goodsDialog;

    /**
     * One dialog is created per view and reused; hideView only dismisses it, so web view state
     * survives between showings.
     */
    public GoodsView(Context context, GroupManager groupManager) {
        goodsDialog = new GoodsDialog(context, groupManager);
    }

    @Override
    public void setPresenter(GoodsContract.Presenter presenter) {
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void destroy() {
        // Requires setPresenter to have run first. After destroy the dialog is null and no other
        // view method may be called.
        presenter.detachView();
        if (goodsDialog != null) {
            goodsDialog.dismiss();
            // Dismissed before release, so the web view is destroyed only after the dialog leaves
            // the screen.
            goodsDialog.release();
            goodsDialog = null;
        }
    }

    @Override
    public void initData(String imagePath, String title, String price, String goodsId, long classId) {
        goodsDialog.initData2(imagePath, title, price, goodsId, classId);
    }

    @Override
    public void setNumber(boolean isBase, String realNumber, int baseNumber) {
        goodsDialog.setNumber2(isBase, realNumber, baseNumber);
    }

    @Override
    public void setProducts(long[] productList) {
        goodsDialog.setProducts2(productList);
    }

    @Override
    public void setTeams(long[] teams) {
        goodsDialog.setTeams2(teams);
    }

    @Override
    public void showView() {
        goodsDialog.show();
    }

    @Override
    public void hideView() {
        goodsDialog.dismiss();
    }

    private class GoodsDialog extends FineDialog {
        private GoodsWebView webView;

        public GoodsDialog(Context context, GroupManager groupManager) {
            super(context);
            setFullScreen(true);
            setFlagNotFocusable();
            setFlagNotTouchModal();
            setGroupManager(groupManager);
            setGroupPriority(400);

            // Portrait docks the dialog at the bottom, the width of the short side, with no dim.
            // Landscape centres it with dim and a height 50 less than the short side, e.g. 1080 by
            // 1030 for a short side of 1080. Both set back-cancelable to true.
            setOrientationListener(new OnOrientationListener() {

                @Override
                public void onOrientationUpdate(FineDialog dialog, ScreenOrientation current) {
                    if (current == ScreenOrientation.Portrait) {
                        dialog.setBackCancelable(true);
                        dialog.setDimEnabled(false);
                        dialog.setHideNavigation(true);
                        dialog.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        dialog.setSize(ViewLayout.screenShortSide,
                                ViewLayout.portraitDialogHeight
                        );
                    } else {
                        dialog.setBackCancelable(true);
                        dialog.setDimEnabled(true);
                        dialog.setHideNavigation(true);
                        dialog.setGravity(Gravity.CENTER);
                        dialog.setSize(ViewLayout.screenShortSide,
                                ViewLayout.screenShortSide - 50
                        );
                    }
                }
            });
            setContentView(R.layout.lc_dialog_goods);
            View closeBtn = findViewById(R.id.lc_dialog_goods_close);
            // A click closes the panel through hideView, then records the click with the Sensors
            // Data auto-track helper.
            closeBtn.setClickable(true);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    GoodsView.this.hideView();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            webView = (GoodsWebView) findViewById(R.id.lc_dialog_goods_webview);
            // Both page callbacks bypass the presenter: closing dismisses directly, and open
            // requests go onto the default EventBus for other subscribers.
            webView.setCallback(new GoodsWebView.Callback() {
                @Override
                public void onClose() {
                    GoodsView.this.hideView();
                }

                @Override
                public void processOpenApp(String url) {
                    OpenActionEvent openEvent = new OpenActionEvent(url);
                    EventBus.getDefault().post(openEvent);
                }
            });
        }

        /**
         * These helpers pass data straight to the web view and assume release has not run, since
         * release sets webView to null.
         */
        private void setTeams2(long[] teams) {
            webView.setTeams(teams);
        }

        private void initData2(String imagePath, String title, String price, String goodsId, long classId) {
            webView.initData(imagePath, title, price, goodsId, classId);
        }

        private void setNumber2(boolean isBase, String realNumber, int baseNumber) {
            webView.setNumber(isBase, realNumber, baseNumber);
        }

        private void setProducts2(long[] productList) {
            webView.setProducts(productList);
        }

        @Override
        public void release() {
            super.release();
            // The null check makes repeated release calls harmless.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        }

        @Override
        protected void onStop() {
            // Adds nothing to the base behaviour.
            super.onStop();
        }
    }
}
