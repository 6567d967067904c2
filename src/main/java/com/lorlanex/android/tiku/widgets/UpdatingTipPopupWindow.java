/*
 * Dialog showing an update's version and a percentage progress bar with matching text. The
 * constructor sets the layout and binds the views with the bar at 0. Callers set the version once
 * and call setProgress as the progress changes.
 */
package com.lorlanex.android.tiku.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.tiku.health.R;

public class UpdatingTipPopupWindow extends Dialog {

    TextView mTvVersion;
    ProgressBar mPbProgress;
    TextView mTvProgress;

    private Context context;

    public UpdatingTipPopupWindow(Context context) {
        super(context);
        setContentView(R.layout.widget_updating_tip);
        bindViews(getWindow().getDecorView());
    }

    private void bindViews(View rootView) {
        context = rootView.getContext();
        mTvVersion = rootView.findViewById(R.id.tv_update_version);
        mPbProgress = rootView.findViewById(R.id.pb_update_progress);
        mTvProgress = rootView.findViewById(R.id.tv_update_progress);

        // Max is fixed at 100, so setProgress expects a percent from 0 to 100.
        mPbProgress.setMax(100);
        mPbProgress.setProgress(0);
    }

    public void setVersion(String version) {
        // The version is shown after a fixed label, for example "版本号：2.1" for "2.1".
        mTvVersion.setText(String.format("版本号：%s", version));
    }

    public void setProgress(int progress) {
        mPbProgress.setProgress(progress);
        // For progress 45 the text reads "45%". The percent sign is passed as an argument, so the
        // format string needs no escaped %.
        mTvProgress.setText(String.format("%d%s", progress, "%"));
    }
}
