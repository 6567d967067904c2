/*
 * Shows a full-screen dimmed warning dialog while the reported level is Bad or VeryBad, and
 * dismisses it at any other level. The dialog is built on first need and reused after that.
 * setPresenter registers this view with the presenter, and destroy hides the dialog and then
 * detaches from the presenter, so setPresenter must be called before destroy.
 */
package com.zaltenex.edu.module.signal.view;

import android.app.Dialog;
import android.content.Context;

import com.zaltenex.edu.R;
import com.zaltenex.edu.module.signal.model.SignalLevel;
import com.zaltenex.ghost.widget.dialog.CommonDialogView;
import com.zaltenex.ghost.widget.dialog.DialogExt;

public class SignalView implements SignalContract.View {

    protected SignalContract.Presenter presenter;
    private Dialog dialog;

    private Context context;

    public SignalView(Context context) {
        this.context = context;
    }

    private void showDialog() {
        // Built once; later calls only re-show the same instance, so the title, icon and message
        // are fixed at creation.
        if(dialog == null){
            CommonDialogView.Builder builder = new CommonDialogView.Builder(
                    new DialogExt(context, R.style.lc_dialog_fullscreen_dim));
            builder.setLayout(R.layout.lc_dlg_common);
            builder.setTitle("网络状况");
            builder.setIcon(R.drawable.lc_icon_alert);
            builder.setMessage("当前网络状况较差，为不影响课程体验，请务必检查网络情况或及时更新网络");
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.show();
    }

    @Override
    public void setPresenter(SignalContract.Presenter presenter) {
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void destroy() {
        dismissDialog();
        presenter.detachView();
    }

    @Override
    public void updateLevel(SignalLevel level) {
        if (level == SignalLevel.Bad || level == SignalLevel.VeryBad) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    private void dismissDialog() {
        // The checks let a good-level update arrive before any dialog exists, or repeat, without
        // effect.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
