/*
 * Full-screen share sheet: the constructor inflates the layout, wires the WeChat, friends, cancel
 * and header views to one click handler, and sizes the window to its parent. Each recognised click
 * first dismisses the window and then reports the choice through CommonSharePopListener, so the
 * caller decides what to share. The caller then passes the actual sending through the share
 * helpers, which hand it to WxShareUtil. setHeaderImage fills the header area that getContentView
 * exposes, and allowLayoutInScreen lets the window extend over the status bar.
 */
package com.lorlanex.android.platform.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lorlanex.android.platform.R;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.WxShareUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Field;

/**
 * @className: SharePopWindow
 * @packageName: com.lorlanex.android.platform.widgets
 * @description: 分享弹窗
 */

public class SharePopWindow extends HqPopupWindow implements View.OnClickListener {

    private Context context;

    /**
     * Optional receiver for the four click outcomes; while it is null, clicks still dismiss the
     * window but report nothing.
     */
    private CommonSharePopListener listener;

    private View wechatView;
    private View friendsView;
    private ViewGroup headerContentLayout;

    public SharePopWindow(Context context) {
        super(context);
        this.context = context;
        // context must already be assigned here, because initView inflates the layout from it.
        initView();
    }

    public void setListener(CommonSharePopListener listener) {
        this.listener = listener;
    }

    /**
     * 允许PopupWindow显示在StatusBar之上，以压满全屏
     */
    public void allowLayoutInScreen() {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                // Uses reflection to reach PopupWindow's private mLayoutInScreen flag and set it
                // on this window. Any failure, such as the field being absent, is caught and
                // printed, so the window keeps its normal layout instead of throwing.
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(this, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each matched branch dismisses before calling the listener, so a listener that opens
        // another screen does so after this window is gone. An id outside the four leaves the
        // window open.
        int id = v.getId();
        if (id == R.id.common_share_pop_wechat_view) {
            dismiss();
            if (listener != null) {
                listener.onWechatShareClick();
            }
        } else if (id == R.id.common_share_pop_friends_view) {
            dismiss();
            if (listener != null) {
                listener.onFriendShareClick();
            }
        } else if (id == R.id.common_share_pop_cancel_view) {
            dismiss();
            if (listener != null) {
                listener.onCancelClick();
            }
        } else if (id == R.id.share_header_content_layout) {
            dismiss();
            if (listener != null) {
                listener.onContentHeaderViewClick();
            }
        }
        // Reports every click to the Sensors Data SDK, whether or not its id matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.platform_window_share_pop, null);
        headerContentLayout = contentView.findViewById(R.id.share_header_content_layout);
        wechatView = contentView.findViewById(R.id.common_share_pop_wechat_view);
        friendsView = contentView.findViewById(R.id.common_share_pop_friends_view);
        View cancleView = contentView.findViewById(R.id.common_share_pop_cancel_view);

        wechatView.setOnClickListener(this);
        friendsView.setOnClickListener(this);
        cancleView.setOnClickListener(this);
        headerContentLayout.setOnClickListener(this);

        // Both dimensions match the parent, so the window covers the whole screen area it is shown
        // in.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(contentView);

        // The back key closes the window when its key event reaches the content view, and
        // returning true stops it there. Other keys return false and pass on.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public interface CommonSharePopListener {
        void onWechatShareClick();

        void onFriendShareClick();

        void onCancelClick();

        void onContentHeaderViewClick();
    }

    /**
     * Returns the header container rather than the inflated root, so callers that add views
     * through getContentView place them in the header area.
     */
    @Override
    public ViewGroup getContentView() {
        return headerContentLayout;
    }

    public void setHeaderImage(Bitmap bitmap) {
        // A missing context, bitmap or header leaves the header unchanged.
        if (null == context || bitmap == null || null == headerContentLayout) {
            return;
        }
        // Replaces whatever the header held with one ImageView that fills the header, inset 50dp
        // top, 30dp bottom, 30dp left and 15dp right.
        headerContentLayout.removeAllViews();
        ImageView imageView = new ImageView(context);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = DisplayUtils.dp2px(50.0F);
        layoutParams.bottomMargin = DisplayUtils.dp2px(30.0F);
        layoutParams.leftMargin = DisplayUtils.dp2px(30.0F);
        layoutParams.rightMargin = DisplayUtils.dp2px(15.0F);
        imageView.setImageBitmap(bitmap);
        headerContentLayout.addView(imageView, layoutParams);
    }


    public void shareToWechat(Activity activity, String title, String desc, String url, String ThumImageUrl, Bitmap ThumImage) {
        // Passes every argument straight through with a fixed true as the last one; none of the
        // share helpers read this window's state.
        WxShareUtil.shareToWechat(activity, title, desc, url, ThumImageUrl, ThumImage, true);
    }

    public void shareToMedia(Activity activity, SHARE_MEDIA type, String content, String imageUrl) {
        WxShareUtil.shareToMedia(activity, type, content, imageUrl);
    }

    public void shareImageToMedia(Activity activity, Bitmap shareImage, SHARE_MEDIA type) {
        WxShareUtil.shareImageToMedia(activity, shareImage, type);
    }

}
