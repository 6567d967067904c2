/*
 * Implements the gesture view as a floating dialog with a title, an icon and a progress bar. The
 * presenter calls it to show, hide, switch between brightness and volume, and set the bar.
 * setPresenter links the two sides by attaching this view, and destroy unlinks them and dismisses
 * the dialog.
 */
package com.zaltenex.edu.module.gesture.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltenex.edu.R;
import com.zaltenex.ghost.widget.dialog.DialogExt;

public class GestureView implements GestureContract.View {
    private GestureContract.Presenter presenter;
    private SeekBarDialog seekBarDialog;

    /**
     * The dialog is built once here and reused across gestures; show and dismiss only toggle it.
     */
    public GestureView(Context context) {
        seekBarDialog = new SeekBarDialog(context);
    }

    @Override
    public void setPresenter(GestureContract.Presenter presenter) {
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void destroy() {
        // setPresenter must have run first, since the presenter is used unconditionally. After
        // destroy the dialog is null, so no other view method may be called.
        presenter.detachView();
        if (seekBarDialog != null) {
            seekBarDialog.dismiss();
            seekBarDialog = null;
        }
    }

    @Override
    public void showSeekBarView() {
        seekBarDialog.show();
    }

    @Override
    public void hideSeekBarView() {
        seekBarDialog.dismiss();
    }

    @Override
    public void switchToBrightness() {
        seekBarDialog.showBrightness();
    }

    @Override
    public void switchToVolume() {
        seekBarDialog.showVolume();
    }

    @Override
    public void setProgress(int progress) {
        seekBarDialog.setProgress2(progress);
    }

    private class SeekBarDialog extends DialogExt {
        private TextView titleView;
        private ImageView iconView;
        private ProgressBar progressBar;

        /**
         * Window options are set before setContentView, then the three widgets are looked up from
         * the inflated layout.
         */
        public SeekBarDialog(Context context) {
            super(context);
            setBackCancelable(false);
            setDimEnabled(false);
            setFullScreen(true);
            setFlagNotTouchModal();
            setCanceledOnTouchOutside(false);
            setContentView(R.layout.lc_layout_window_seekbar);
            titleView = (TextView) findViewById(R.id.lc_seek_bar_title);
            iconView = (ImageView) findViewById(R.id.lc_seek_bar_icon);
            progressBar = (ProgressBar) findViewById(R.id.lc_seek_bar_progressbar);
        }

        public void showBrightness() {
            titleView.setText("亮度");
            iconView.setImageResource(R.drawable.lc_icon_bright);
        }

        public void showVolume() {
            titleView.setText("音量");
            iconView.setImageResource(R.drawable.lc_icon_voice);
        }

        public void setProgress2(int progress) {
            progressBar.setProgress(progress);
        }
    }
}
