package com.android.tiku.architect.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.health.R;

/**
 * Progress popup shown while updating, with a version label, a percent bar and a percent label.
 */
public class UpdatingTipPopupWindow extends PopupWindow {

    @Bind(R.id.tv_update_version)
    TextView mTvVersion;
    @Bind(R.id.pb_update_progress)
    ProgressBar mPbProgress;
    @Bind(R.id.tv_update_progress)
    TextView mTvProgress;

    private Context context;

    public UpdatingTipPopupWindow(View rootView, int width, int height, boolean focusable) {
        super(rootView, width, height, focusable);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        context = rootView.getContext();
        ButterKnife.bind(this, rootView);

        // Max is fixed at 100, so updateProgress expects a percent from 0 to 100.
        mPbProgress.setMax(100);
        mPbProgress.setProgress(0);
    }

    public static View inflateContentView(Context context, int layoutResId) {
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }

    public void setVersionText(String version) {
        mTvVersion.setText(String.format("版本号：%s", version));
    }

    /**
     * The label shows the value as given, e.g. 42 gives "42%"; the bar clamps values outside 0-100
     * but the text does not.
     */
    public void updateProgress(int progress) {
        mPbProgress.setProgress(progress);
        mTvProgress.setText(String.format("%d%s", progress, "%"));
    }
}
