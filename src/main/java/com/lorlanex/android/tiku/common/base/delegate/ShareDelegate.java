/*
 * Wires a share button to a lazily created ShareMenuWindow. bindShareButton shows and styles the
 * button and stores the anchor view and listener. Each later click opens the menu at that anchor
 * and records the click with the Sensors Data helper.
 */
package com.lorlanex.android.tiku.common.base.delegate;

import android.content.Context;
import android.view.View;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.activity.brushquestion.ShareMenuWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShareDelegate {

    private Context context;
    //分享窗口
    private ShareMenuWindow shareMenuWindow;
    //分享窗口弹出位置参照的视图
    private View anchorView;
    //分享事件回调
    private ShareMenuWindow.OnShareMenuSelectListener shareListener;

    public ShareDelegate(Context context){
        this.context = context;
    }

    /**
     * Must run before the button is tapped, because the click path reads the anchorView and
     * shareListener set here.
     */
    public void bindShareButton(View btnShare,View anchorView,ShareMenuWindow.OnShareMenuSelectListener listener) {
        btnShare.setVisibility(View.VISIBLE);
        btnShare.setBackgroundResource(R.mipmap.icon_share_white);
        btnShare.setOnClickListener(shareClickListener);
        this.anchorView = anchorView;
        this.shareListener = listener;
    }
    //分享按钮响应事件
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            showShareMenu();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    //弹出分享窗口
    private void showShareMenu() {
        // The window is built once, with the listener held at the first click. Later
        // bindShareButton calls change the anchor passed to show, but not that listener.
        if (shareMenuWindow == null) {
            shareMenuWindow = new ShareMenuWindow(context, shareListener);
        }
        shareMenuWindow.show(anchorView);
    }

}
