/*
 * Android view that asks the user to confirm opening a url and then hands the url to the system
 * browser. setPresenter links the two sides, the presenter calls confirmOpenUrl, and destroy
 * detaches and closes the last dialog.
 */
package com.zaltenex.edu.module.broswer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zaltenex.edu.R;
import com.zaltenex.ghost.utils.IntentUtils;
import com.zaltenex.ghost.widget.dialog.CommonDialogView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BrowserView implements BrowserContract.View {
    private Context context;
    private BrowserContract.Presenter presenter;
    private Dialog dialog;

    public BrowserView(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new dialog that is kept in the dialog field. Cancel has no listener
     * and only closes the dialog.
     */
    @Override
    public void confirmOpenUrl(final String url) {
        dialog = new Dialog(this.context, R.style.lc_dialog_fullscreen_dim);
        CommonDialogView.Builder builder = new CommonDialogView.Builder(dialog);
        builder.setLayout(R.layout.lc_dlg_common_5);
        builder.setTitle("提示");
        // The url goes on its own line after the prompt, so the user sees the exact address.
        builder.setMessage("使用浏览器打开网页\n" + url);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // A toast appears only when IntentUtils.openUrl reports failure by returning
                // false.
                if (!IntentUtils.openUrl(context, url)) {
                    Toast.makeText(context, "打开浏览器失败", Toast.LENGTH_SHORT).show();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.show();
    }

    @Override
    public void destroy() {
        // Detaching first stops the presenter from calling confirmOpenUrl on this view while it is
        // torn down.
        presenter.detachView();

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void setPresenter(BrowserContract.Presenter presenter) {
        this.presenter = presenter;
        // Registers this view with the presenter, so setPresenter has to run before any prompt can
        // appear and before destroy.
        presenter.attachView(this);
    }
}
