/*
 * Dialog built by AssistPresenter from fetched AssistData, showing a QR image, a title and a
 * subtitle. It has a close button, a "don't show again" checkbox and a join button. It registers
 * with the group manager at priority 10000 and resizes itself on each orientation update. The
 * checkbox writes the preference through the presenter on every toggle. The join button dismisses
 * the dialog and posts OpenAssistMiniprogramEvent with the data. Every dismiss with the box ticked
 * posts a type 1 ShowAssistEvent.
 */
package com.zaltenex.edu.module.assist.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenex.edu.ImageLoader;
import com.zaltenex.edu.R;
import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.common.widget.FineDialog;
import com.zaltenex.edu.module.activity.message.OpenAssistMiniprogramEvent;
import com.zaltenex.edu.module.assist.AssistData;
import com.zaltenex.edu.module.assist.message.ShowAssistEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.utils.DisplayUtils;
import com.zaltenex.ghost.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

public class AssistView extends FineDialog {
    private View rootView;
    private CheckBox checkBox;
    private AssistPresenter presenter;
    private AssistData assistData;

    /**
     * assistData must be non-null, because its fields are read straight away to fill the image and
     * texts.
     */
    public AssistView(final Context context, GroupManager groupManager, AssistData assistData, AssistPresenter assistPresenter) {
        super(context);
        presenter = assistPresenter;
        this.assistData = assistData;
        setGroupManager(groupManager);
        setGroupPriority(10000);
        // rootView is assigned only after setContentView below, so the listener checks it for null
        // before adjusting layout params.
        setOrientationListener(new OnOrientationListener() {
            @Override
            public void onOrientationUpdate(FineDialog dlg, ScreenOrientation orientation) {
                // 根据屏幕方向修改窗口大小
                if (orientation == ScreenOrientation.Portrait) {
                    // 竖屏模式下的宽高
                    dlg.setCanceledOnTouchOutside(true);
                    dlg.setFullHeight(false);
                    dlg.setDimEnabled(true);
                    dlg.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    // Portrait: the full short-side width, a fixed dialog height, anchored bottom
                    // centre and not stretched to full height.
                    dlg.setSize(ViewLayout.screenShortSide, ViewLayout.portraitDialogHeight);
                } else {
                    // 横屏模式下的宽高
                    dlg.setCanceledOnTouchOutside(true);
                    dlg.setFullHeight(true);
                    dlg.setDimEnabled(true);
                    dlg.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    // Landscape: a 375dp-wide panel whose height is the screen's short side,
                    // pinned to the bottom-right edge.
                    dlg.setSize(DisplayUtils.dp2px(context, 375.0F), ViewLayout.screenShortSide);
                }
                if (rootView != null) {
                    // The cast requires rootView's parent in lc_dialog_assist to be a
                    // RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
                    if (orientation == ScreenOrientation.Portrait) {
                        // -1 is MATCH_PARENT, so content fills the dialog width in portrait and
                        // its height in landscape.
                        layoutParams.width = -1;
                        layoutParams.height = ViewLayout.portraitDialogHeight;
                    } else {
                        layoutParams.width = DisplayUtils.dp2px(context, 375.0F);
                        layoutParams.height = -1;
                    }
                    rootView.setLayoutParams(layoutParams);
                }
            }
        });
        setContentView(R.layout.lc_dialog_assist);
        findViewById(R.id.lc_dialog_close)
            .setOnClickListener(new View.OnClickListener(){
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Closing goes through the overridden dismiss, so a ticked checkbox still
                    // posts its type 1 event.
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        rootView = findViewById(R.id.rootView);
        // 1.icon pic
        if (!StringUtils.isEmpty(assistData.getWebchatQrcodeUrl())) {
            ImageView icon = (ImageView) findViewById(R.id.lc_icon_iv);
            ImageLoader.ImageLoaderOption option = new ImageLoader.ImageLoaderOption();
            option.placeholderResId = R.drawable.lc_photo_loading_place_holder;
            option.errorResId = R.drawable.lc_photo_loading_error;
            option.cacheOnDisk = true;
            ImageLoader.getInstance().load(getContext(), assistData.getWebchatQrcodeUrl(), icon, option);
        }
        // 2.title & subtitle
        TextView title = (TextView) findViewById(R.id.lc_title_tv);
        TextView subTitle = (TextView) findViewById(R.id.lc_subtitle_tv);
        title.setText(assistData.getTitle());
        subTitle.setText(assistData.getSaleIconDescription());
        // 3.radioBtn & submit
        checkBox = (CheckBox) findViewById(R.id.lc_radio_btn);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked means "don't show again", so the inverse is stored; unticking writes
                // true again. The flag is saved on each toggle, not when the dialog closes.
                presenter.setShowAssist(!isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        findViewById(R.id.lc_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                // dismiss runs first, so any type 1 event from a ticked box is posted before the
                // miniprogram request.
                EventBus.getDefault().post(new OpenAssistMiniprogramEvent(AssistView.this.assistData));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void release() {
        super.release();
        dismiss();
        // Clearing the presenter leaves the dialog without a back-reference to it.
        presenter = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This is posted on every dismiss while the box is ticked, including the one inside
        // release; the presenter's handler ignores type 1.
        if (checkBox.isChecked()){ // 选中后就不在显示
            EventBus.getDefault().post(new ShowAssistEvent(1));
        }
    }
}
