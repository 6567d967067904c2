/*
 * Shows one notice at a time from a notice list in a full-screen dialog that hosts an ad web page.
 * setPresenter attaches this view, and the presenter then calls showAds. showAds keeps the visible
 * notice if it is still listed, otherwise shows the first one, and hides the dialog on an empty
 * list. The dialog is built on first use and then reused. Closing only posts an IgnoreAdEvent and
 * does not hide anything here.
 */
package com.zaltenex.edu.module.ad.view;

import android.content.Context;
import android.view.View;

import com.zaltenex.edu.R;
import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.common.widget.FineDialog;
import com.zaltenex.edu.module.ad.message.IgnoreAdEvent;
import com.zaltenex.edu.module.ad.widget.AdWebView;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.utils.LayoutHelper;
import com.zaltenex.liveclass.Notice;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AdView implements AdContract.View {
    private Context context;
    private AdContract.Presenter presenter;
    private GroupManager groupManager;
    private AdDialog adDialog;

    public AdView(Context context, GroupManager groupManager) {
        this.context = context;
        this.groupManager = groupManager;
    }

    @Override
    public void setPresenter(AdContract.Presenter presenter) {
        // The presenter is stored before attaching because attachView calls showAds, and showAd
        // reads presenter.getEduToken when building the dialog.
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void destroy() {
        // Detaching first stops further ad updates; the dialog is then dismissed, released and
        // dropped, so a later show would build a new one.
        presenter.detachView();
        if (adDialog != null) {
            adDialog.dismiss();
            adDialog.release();
            adDialog = null;
        }
    }

    @Override
    public void showAds(List<Notice> notices) {
        if (notices != null && notices.size() > 0) {
            Notice curNotice = null;
            // Only a visible dialog counts as showing a notice; a hidden one leaves curNotice
            // null, so the first notice is shown.
            if (adDialog != null && adDialog.isShowing()) {
                curNotice = adDialog.getNotice();
            }
            if (curNotice == null) {
                showAd(notices.get(0));
            } else {
                // The visible ad is kept if its id appears anywhere in the list; for example,
                // showing id 7 with list [3, 7] changes nothing, while [3, 5] switches to 3.
                boolean exist = false;
                for (Notice notice : notices) {
                    if (notice.id == curNotice.id) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    showAd(notices.get(0));
                }
            }
        } else {
            // A null or empty list only hides the dialog; the instance stays for reuse.
            dismissDialog();
        }
    }

    private void showAd(Notice notice) {
        if (adDialog == null) {
            adDialog = new AdDialog(context, groupManager);
            // This works right after construction because the constructor already looked up the
            // web view.
            adDialog.setEduToken(presenter.getEduToken());
        }
        adDialog.show();
        // Setting the notice also loads its url and type into the page, so switching ads replaces
        // the page in the same dialog.
        adDialog.setNotice(notice);
    }

    private void dismissDialog() {
        if (adDialog != null) {
            adDialog.dismiss();
        }
    }

    private class AdDialog extends FineDialog {
        private View portraitCloseView;
        private View landscapeCloseView;
        private AdWebView webView;
        private Notice notice;

        public AdDialog(Context context, GroupManager groupManager) {
            super(context);
            setFullScreen(true);
            setCanceledOnTouchOutside(false);
            setGroupManager(groupManager);
            setGroupPriority(400);
            setOrientationListener(new OnOrientationListener() {
                @Override
                public void onOrientationUpdate(FineDialog dialog, ScreenOrientation orientation) {
                    if (orientation == ScreenOrientation.Portrait) {
                        // In portrait the web view is 80% of the screen width, and its height
                        // keeps a 480:630 ratio; for example, a width of 1080 gives 864 by 1134.
                        setSize(ViewLayout.SCREEN_WIDTH, ViewLayout.SCREEN_HEIGHT);

                        initViews();

                        portraitCloseView.setVisibility(View.VISIBLE);
                        landscapeCloseView.setVisibility(View.GONE);

                        int width = (int) (0.8f * ViewLayout.SCREEN_WIDTH);
                        float height = width * 630.0f / 480.0f;
                        LayoutHelper.setSize(webView, (int)width, (int)height);
                    } else {
                        setSize(ViewLayout.SCREEN_WIDTH, ViewLayout.SCREEN_HEIGHT);

                        initViews();
                        portraitCloseView.setVisibility(View.GONE);
                        landscapeCloseView.setVisibility(View.VISIBLE);

                        // In landscape the height drives the size, at 90% of the screen height;
                        // for example, a height of 1080 gives 972 tall by 740 wide after
                        // truncation.
                        int height = (int) (0.9f * ViewLayout.SCREEN_HEIGHT);
                        float width = height * 480.0f / 630.0f;
                        LayoutHelper.setSize(webView, (int)width, (int)height);
                    }
                }
            });
            setContentView(R.layout.lc_dlg_ad);
            // The portrait and landscape close buttons share one handler, and the orientation
            // callback shows just one of them.
            int[] closeViewIds = {R.id.lc_ad_close_p, R.id.lc_ad_close_l};
            for (int id : closeViewIds) {
                View v = findViewById(id);
                v.setClickable(true);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        EventBus.getDefault().post(new IgnoreAdEvent(getNotice()));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // This must run after setContentView so the lookups find the layout's views, and
            // before anything below uses webView.
            initViews();
            webView.setTouchable(true);
            webView.setCallback(new AdWebView.Callback() {
                @Override
                public void onClose() {
                    EventBus.getDefault().post(new IgnoreAdEvent(getNotice()));
                }
            });
        }

        /**
         * Each lookup runs only while its field is null, so repeated orientation updates reuse the
         * views found first.
         */
        private void initViews() {
            if (portraitCloseView == null) {
                portraitCloseView = findViewById(R.id.lc_ad_close_p);
            }
            if (landscapeCloseView == null) {
                landscapeCloseView = findViewById(R.id.lc_ad_close_l);
            }
            if (webView == null) {
                webView = (AdWebView) findViewById(R.id.lc_ad_webview);
            }
        }

        public void setEduToken(String eduToken) {
            webView.setEduToken(eduToken);
        }

        public Notice getNotice() {
            return notice;
        }

        public void setNotice(Notice notice) {
            this.notice = notice;
            webView.loadCouponUrl(notice.url, notice.type);
        }
    }
}
