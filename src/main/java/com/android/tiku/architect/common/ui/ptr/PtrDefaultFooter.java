/*
 * Pull-up load footer that inflates its own layout, starts hidden and transparent, and switches
 * between two states as its PtuUIHandler callbacks are called. The loading state shows a spinner
 * and "加载中..."; the stopped state shows an icon with a no-more-data or failure message. After a
 * failure the footer becomes clickable, and a tap asks the PtrFrameLayout to load again.
 */
package com.android.tiku.architect.common.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.health.R;

/**
 * 默认的上拉加载footer
 */
public class PtrDefaultFooter extends RelativeLayout implements View.OnClickListener, PtuUIHandler {

    /**
     * Set only by setPtrFrameLayout and used by onClick, so it must be set before a failure makes
     * the footer clickable.
     */
    private PtrFrameLayout mPtrFrameLayout;
    private ProgressBar mPbarLoading;
    private ImageView mIvLoadFailure;
    private TextView mTvText;

    public PtrDefaultFooter(Context context) {
        super(context);
        initView();
    }

    public PtrDefaultFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PtrDefaultFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ptr_default_footer, this);
        mIvLoadFailure = (ImageView) findViewById(R.id.upload_default);
        mPbarLoading = (ProgressBar) findViewById(R.id.progress);
        mTvText = (TextView) findViewById(R.id.tv_refresh);
        setBackgroundColor(0x00000000);
        // Nothing in this class makes the footer visible again, so showing it is left to the code
        // that owns it.
        setVisibility(View.GONE);
    }

    public void setPtrFrameLayout(PtrFrameLayout ptrFrameLayout) {
        mPtrFrameLayout = ptrFrameLayout;
    }

    @Override
    public void onNoMoreData() {
        LogUtils.b(this, "PTU_ NO MORE DATA");
        mIvLoadFailure.setVisibility(View.VISIBLE);
        mPbarLoading.setVisibility(View.GONE);
        mTvText.setText("没有啦！");
    }


    @Override
    public void onUploadFailured() {
        LogUtils.b(this, "PTU_ UPLOAD FAILED");
        System.out.println("i'm in onUploadFailured");
        mIvLoadFailure.setVisibility(View.VISIBLE);
        mPbarLoading.setVisibility(View.GONE);
        mTvText.setText("加载失败！");
        // Only the failure state enables tapping; onNoMoreData leaves the listener as it was.
        setOnClickListener(this);
    }

    @Override
    public void onUploading() {
        LogUtils.b(this, "PTU_ UPLOADING");
        // Clearing the listener stops taps from starting another load while one is under way.
        setOnClickListener(null);
        resetUI();
    }

    @Override
    public void onUploadFinish() {
        LogUtils.b(this, "PTU_ UPLOADFINISH");
        resetUI();
    }

    private void resetUI() {
        mIvLoadFailure.setVisibility(View.GONE);
        mPbarLoading.setVisibility(View.VISIBLE);
        mTvText.setText("加载中...");
    }

    @Override
    public void onClick(View v) {
        System.out.println("i'm in onClick method of PtrDefaultFooter");
        mPtrFrameLayout.performUpLoading();
        // Shows the loading state at once, without waiting for an onUploading callback.
        resetUI();
    }
}
