/*
 * Base screen for report pages: it inflates the subclass layout into a shared frame with a title
 * bar and a loading-status view, creates and attaches the subclass presenter, reads the category
 * id and calls loadData. A scroll listener switches the top bar between a transparent light style
 * and a solid white style with dark icons, and the isSolidTopBar flag makes each switch run only
 * when the style actually changes. Sharing asks the subclass for a ShareImageContentView and gets
 * its bitmap either at once or through an asynchronous listener. The bitmap is then shown in a
 * share popup that is created once and reused.
 */
package com.lorlanex.android.tiku.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.utils.statusbar.StatusBarUtils;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.lorlanex.android.platform.widgets.SharePopWindow;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.widgets.CustomScrollView;
import com.lorlanex.android.tiku.widgets.ShareImageContentView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yy.android.educommon.log.YLog;

import java.util.ArrayList;

/**
 * 报告通用Activity（管理标题栏样式）
 *
 * @param <P> Presenter类型
 */
public abstract class BaseReportActivity<P extends BaseMvpPresenter> extends BaseActivity {
    /**
     * These three views are filled by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.loading_status_view)
    LoadingDataStatusView mLoadingStatusView;
    @BindView(R.id.title_bar_layout)
    FrameLayout mTopBar;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    /**
     * Built in code in onCreate and placed as the title bar's right custom view; a click shares
     * with isStudyReport false.
     */
    public ImageView shareIcon;

    /**
     * Frame from the base layout that receives the subclass layout; it is hidden in the empty and
     * error states.
     */
    FrameLayout contentContainer;
    /**
     * 滚动后topBar是否为白色实底
     */
    private boolean isSolidTopBar;

    protected P presenter;

    /**
     * When false, the light style leaves the title colour unchanged, so after a solid switch it
     * stays black.
     */
    protected boolean whiteTitleEnabled;
    protected int categoryId;

    public BaseReportActivity() {
        new ArrayList<>();
    }

    private void setTopBarStyle(boolean fillColor) {
        if (fillColor) {
            applySolidTopBar();
        } else {
            applyLightTopBar();
        }
    }

    /**
     * 透明状态栏
     * topBar透明背景，且左右按钮样式支持替换
     */
    private void applyLightTopBar() {
        if (isSolidTopBar) {
            isSolidTopBar = false;
            mTitleBar.setLeftTextBackground(R.mipmap.common_back_white);
            shareIcon.setImageResource(getLightShareIconRes());
            updateTitleTextColor();
            mTopBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            StatusBarUtils.setStatusBarLightMode(this, false);
        }
    }

    /**
     * 实边状态栏
     * 背景色为白，样式切换为黑色。
     */
    private void applySolidTopBar() {
        if (!isSolidTopBar) {
            isSolidTopBar = true;
            mTitleBar.setLeftTextBackground(R.mipmap.platform_ic_title_bar_back);
            shareIcon.setImageResource(getDarkShareIconRes());
            mTitleBar.setTitleTextColor(getResources().getColor(android.R.color.black));
            mTopBar.setBackgroundColor(getResources().getColor(android.R.color.white));
            StatusBarUtils.setStatusBarLightMode(this, true);
        }
    }

    /**
     * Only the first study-report share with no content view goes the asynchronous way. Any later
     * call, once shareContentView exists, reads the bitmap synchronously in the else branch.
     */
    protected void shareReport(final boolean isStudyReport) {
        if (isStudyReport && shareContentView == null) {
            showLoading();
            if (loadImageListener == null) {
                // The listener is built only once and kept in the field. On success it stores the
                // bitmap and opens the popup; on failure it shows a toast.
                loadImageListener = new ShareImageContentView.OnLoadImageLisetener() {
                    @Override
                    public void onLoadSuccess(final Bitmap bitmap) {
                        hideLoading();
                        shareBitmap = bitmap;
                        showSharePopWindow(shareBitmap);
                    }

                    @Override
                    public void onLoadFailed() {
                        hideLoading();
                        ToastUtil.showMessage(BaseReportActivity.this, getResources().getString(R.string.share_failed_tips));
                    }
                };
            }
            // The listener is already assigned here, so it is available while the subclass builds
            // the view.
            shareContentView = createShareContentView(isStudyReport);
        } else {
            if (shareContentView == null) {
                shareContentView = createShareContentView(isStudyReport);
            }
            // A subclass may return null, in which case sharing stops silently.
            if (shareContentView == null) {
                return;
            }
            shareBitmap = shareContentView.getShareBitmap();
            showSharePopWindow(shareBitmap);
        }
    }

    protected void readCategoryId() {
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to 0 when the extra is absent.
            categoryId = intent.getIntExtra("extra_category_id", 0);
        }
    }

    public void resetStatusBar() {
        // Colour 0 is fully transparent ARGB, and light mode is off, matching the light top-bar
        // style.
        StatusBarUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setStatusBarLightMode(this, false);
    }

    public void showLoadingState() {
        // The loading state keeps the light style and the content visible, while the empty and
        // error states force the solid bar and hide both the content and the share icon.
        applyLightTopBar();
        shareIcon.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.VISIBLE);
        mLoadingStatusView.showLoadingProgressBar();
    }

    public void showEmptyState() {
        applySolidTopBar();
        shareIcon.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
        mLoadingStatusView.showEmptyView("暂无内容~");
    }

    public void showErrorState() {
        applySolidTopBar();
        shareIcon.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
        mLoadingStatusView.showErrorView();
    }

    /**
     * Subclasses may override these two methods to supply their own icons for the light and dark
     * styles.
     */
    protected int getLightShareIconRes() {
        return R.mipmap.mock_ic_share_white;
    }

    protected int getDarkShareIconRes() {
        return R.mipmap.mock_ic_share_black;
    }

    protected void updateTitleTextColor() {
        if (whiteTitleEnabled) {
            mTitleBar.setTitleTextColor(getResources().getColor(android.R.color.white));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must be set and the subclass layout inflated before ButterKnife.bind,
        // which finds the views by id.
        setContentView(R.layout.activity_base_report);
        contentContainer = findViewById(R.id.fl_container);
        resetStatusBar();
        LayoutInflater.from(this).inflate(getContentLayoutId(), contentContainer, true);

        //绑定ButterKnife
        ButterKnife.bind(this);

        shareIcon = new ImageView(this);
        shareIcon.setImageResource(getLightShareIconRes());
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                shareReport(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTitleBar.setRightCustomView(shareIcon);
        updateTitleTextColor();

        mLoadingStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the status view retries: the spinner is shown again and loadData runs
                // once more.
                mLoadingStatusView.showLoadingProgressBar();
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        getScrollView().setScrollViewListener(new CustomScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(CustomScrollView scrollView, int i, int i1, int i2, int i3) {
                // The second int argument is compared with 33dp converted to pixels. Above that
                // the bar turns solid; at or below it, the bar turns light.
                if (i1 > DisplayUtils.dp2px(33.0F)) {
                    setTopBarStyle(true);
                } else {
                    setTopBarStyle(false);
                }
            }
        });

        // The presenter is attached before readCategoryId and loadData, so loadData can rely on
        // both the presenter and categoryId.
        presenter = createPresenter();
        presenter.onAttach(this);

        readCategoryId();
        loadData();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDetach();
        }
        super.onDestroy();
    }

    private void showSharePopWindow(final Bitmap bitmap) {
        // The window, its header image and the bitmap captured by the callbacks come from the
        // first call; later calls only show the same window again.
        if (sharePopWindow == null) {
            sharePopWindow = new SharePopWindow(this);
            sharePopWindow.setHeaderImage(bitmap);
            sharePopWindow.setListener(new SharePopWindow.CommonSharePopListener() {
                @Override
                public void onContentHeaderViewClick() {

                }

                @Override
                public void onWechatShareClick() {
                    shareToMedia(SHARE_MEDIA.WEIXIN, bitmap);
                }

                @Override
                public void onFriendShareClick() {
                    shareToMedia(SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
                }

                @Override
                public void onCancelClick() {
                    //do nothing
                }
            });
            sharePopWindow.prepareContent();
        }
        sharePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    private void shareToMedia(SHARE_MEDIA shareMedia, Bitmap bitmap) {
        // Exceptions from the share call are logged and swallowed, so a failed share leaves the
        // screen running.
        try {
            sharePopWindow.shareImageToMedia(this, bitmap, shareMedia);
        } catch (Exception e) {
            YLog.error(this, "CSProTodayStudyReportActivity shareStudyReportByType " + "出现异常", e);
        }
    }

    /**
     * Called once in onCreate; the result is attached to this activity and detached in onDestroy.
     */
    protected abstract P createPresenter();

    protected abstract int getContentLayoutId();

    /**
     * Called after binding, so it may return a view from the inflated subclass layout.
     */
    protected abstract CustomScrollView getScrollView();

    protected abstract ShareImageContentView createShareContentView(boolean isStudyReport);

    /**
     * Runs at the end of onCreate and again on every retry tap.
     */
    protected abstract void loadData();

    /*<------------------------------------分享逻辑----------------------------------->*/
    private SharePopWindow sharePopWindow;
    /**
     * Kept protected so subclasses can reach the listener that shareReport assigns before
     * createShareContentView runs.
     */
    protected ShareImageContentView.OnLoadImageLisetener loadImageListener;
    protected ShareImageContentView shareContentView;
    private Bitmap shareBitmap;
}
