/*
 * Android view that shows a confirmation dialog asking whether to turn on the camera. The dialog
 * is built on the first show, reused afterwards, hidden by dismissing it, and released only in
 * destroy. Its layout follows the screen orientation. Choosing yes posts a ShowPreviewEvent on the
 * default EventBus, while choosing no only records the click.
 */
package com.zaltenex.edu.module.camcontrol.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import com.zaltenex.edu.R;
import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.common.widget.FineDialog;
import com.zaltenex.edu.module.camcontrol.message.ShowPreviewEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.widget.dialog.CommonDialogView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

public class CameraControlView implements CameraControlContract.View {
    private Context context;
    private GroupManager groupManager;
    private CameraControlContract.Presenter presenter;
    /**
     * Created on the first showConfirmOpenCamera call and kept until destroy, so hide and show
     * reuse one instance.
     */
    private FineDialog dialog;

    public CameraControlView(Context context, GroupManager groupManager) {
        this.context = context;
        this.groupManager = groupManager;
    }

    @Override
    public void setPresenter(CameraControlContract.Presenter presenter) {
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void destroy() {
        // Detaches the presenter first so permission events stop reaching this view, then
        // dismisses and releases the dialog.
        presenter.detachView();
        if (dialog != null) {
            dialog.dismiss();
            dialog.release();
            // Clearing the field lets a later showConfirmOpenCamera build a fresh dialog instead
            // of reusing the released one.
            dialog = null;
        }
    }

    @Override
    public void hideConfirmOpenCamera() {
        // Only dismisses; the dialog stays in the field so the next show reuses it, and nothing
        // happens if it was never created.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void showConfirmOpenCamera() {
        if (dialog == null) {
            dialog = new FineDialog(context);
            // The group manager and priority are handed to the dialog before it is first shown.
            dialog.setGroupManager(groupManager);
            dialog.setGroupPriority(700);
            dialog.setOrientationListener(new FineDialog.OnOrientationListener() {
                @Override
                public void onOrientationUpdate(FineDialog dialog, ScreenOrientation orientation) {
                    // Portrait places an undimmed dialog at the top center, offset by
                    // ViewLayout.portraitTopMargin; any other orientation uses a dimmed
                    // full-screen dialog that is centered with no top margin.
                    if (orientation == ScreenOrientation.Portrait) {
                        dialog.setFullScreen(false);
                        dialog.setDimEnabled(false);
                        dialog.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        dialog.setMarginTop(ViewLayout.portraitTopMargin);
                    } else {
                        dialog.setFullScreen(true);
                        dialog.setDimEnabled(true);
                        dialog.setGravity(Gravity.CENTER);
                        dialog.setMarginTop(0);
                    }
                }
            });

            CommonDialogView.Builder builder = new CommonDialogView.Builder(dialog);
            builder.setLayout(R.layout.lc_dlg_common_4);
            builder.setIcon(R.drawable.lc_icon_camera_1);
            builder.setMessage("是否要开启摄像头？");
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // Yes publishes ShowPreviewEvent on the default EventBus; this view does
                    // nothing else with the answer.
                    EventBus.getDefault().post(new ShowPreviewEvent());
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            CommonDialogView dialogView = builder.build();

            dialog.setContentView(dialogView);
        }
        // Runs on every call, for a newly built dialog and for a reused one alike.
        dialog.show();
    }
}
