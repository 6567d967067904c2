/*
 * Builds its views in code: an avatar, then a vertical column of name over WeChat number. setData
 * stores the bean and page and fills the views. The click listener later reads that same bean and
 * page to copy the number and log where it was copied, so a tap before setData, or after a null
 * bean, does nothing.
 */
package com.lorlanex.android.wechatsale.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.edu24.data.server.wechatsale.entity.WechatSaleBean;
import com.yy.android.educommon.log.YLog;

/**
 * Card of a WeChat course assistant: avatar, name and WeChat number. A tap copies the WeChat
 * number so the user can add the assistant in WeChat.
 */
public class WechatSaleCountDownLayout extends LinearLayout {

    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView wechatNoView;
    private WechatSaleBean bean;
    private String page;

    public WechatSaleCountDownLayout(Context context) {
        this(context, null);
    }

    public WechatSaleCountDownLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WechatSaleCountDownLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 40 dp to pixels with the display density; at density 2 that is 80 px, and the
        // text column's margin becomes 20 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        avatarView = new ImageView(context);
        addView(avatarView, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameView = new TextView(context);
        wechatNoView = new TextView(context);
        texts.addView(nameView);
        texts.addView(wechatNoView);
        // Zero width with weight 1 makes the text column take all the width left after the avatar.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        textParams.leftMargin = size / 4;
        addView(texts, textParams);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                copyWechatNo();
            }
        });
    }

    /** Shows an assistant; {@code page} names the page the card is on. */
    public void setData(WechatSaleBean bean, String page) {
        this.bean = bean;
        this.page = page;
        // A null bean hides the whole card and is kept as null, so copyWechatNo returns early.
        if (bean == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        nameView.setText(bean.name);
        wechatNoView.setText(bean.wechatNo);
        // Without a head URL the image is cleared, so no avatar from an earlier bean stays in the
        // view.
        if (!TextUtils.isEmpty(bean.headUrl)) {
            Glide.with(getContext()).load(bean.headUrl).into(avatarView);
        } else {
            avatarView.setImageDrawable(null);
        }
    }

    /**
     * The last bean given to setData, possibly null.
     */
    public WechatSaleBean getData() {
        return bean;
    }

    private void copyWechatNo() {
        // No number means no copy, no toast and no log.
        if (bean == null || TextUtils.isEmpty(bean.wechatNo)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable, nothing is copied and no toast is shown.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("wechat", bean.wechatNo));
            Toast.makeText(getContext(), "微信号已复制", Toast.LENGTH_SHORT).show();
            YLog.info(this, "copied assistant wechat on " + page);
        }
    }
}
