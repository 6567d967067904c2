/*
 * Shows a centered dialog with a banner image loaded from a URL and a close button. The
 * constructor builds the content and starts the image load, callers may then attach a tap handler
 * to the image, and showBanner applies the window styling just before showing.
 */
package com.android.tiku.architect.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorlanex.android.tiku.utils.StringUtils;
import com.android.tiku.health.R;
import com.squareup.picasso.Picasso;

public class BannerDialog extends Dialog {

    private Window window = null;

    private ImageView bannerIcon;

    public BannerDialog(Context context, String picUrl) {
        super(context);
        setContentView(R.layout.layout_dialog_banner);

        bannerIcon = (ImageView) findViewById(R.id.banner_icon);
        // An empty URL skips loading and leaves the layout's own image in place; otherwise Picasso
        // shows the launcher icon until the download finishes.
        if (!StringUtils.isEmpty(picUrl)) {
            Picasso.with(getContext()).load(picUrl).placeholder(R.mipmap.ic_launcher).into(bannerIcon);
        }
        findViewById(R.id.dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消对话框
                dismiss();
            }
        });
    }

    public void setIconClickListener(View.OnClickListener listener) {
        if (bannerIcon != null) {
            bannerIcon.setOnClickListener(listener);
        }
    }

    /**
     * The window styling is applied again on every call, right before show, and taps outside the
     * dialog also dismiss it.
     */
    public void showBanner() {
        configureWindow();
        setCanceledOnTouchOutside(true);
        show();
    }

    public void configureWindow() {
        window = getWindow();
        window.setWindowAnimations(R.style.banner_dialog_anim);  //添加动画
        // The transparent background replaces the default dialog frame, so only the layout's own
        // drawing is visible.
        window.setBackgroundDrawableResource(R.color.zxing_transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
    }

}
