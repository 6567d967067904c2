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
 * One-line card of a WeChat course assistant or group (used on the goods detail): avatar, name,
 * and the WeChat number, or the bind count when asked for. A tap copies the WeChat number so the
 * user can add the assistant in WeChat.
 */
public class WeChatSaleSimpleLayout extends LinearLayout {

    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView detailView;
    private WechatSaleBean bean;
    private String page;

    public WeChatSaleSimpleLayout(Context context) {
        this(context, null);
    }

    public WeChatSaleSimpleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeChatSaleSimpleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        avatarView = new ImageView(context);
        addView(avatarView, new LayoutParams(size, size));
        nameView = new TextView(context);
        LayoutParams nameParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        nameParams.leftMargin = size / 4;
        addView(nameView, nameParams);
        detailView = new TextView(context);
        addView(detailView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                copyWechatNo();
            }
        });
    }

    /**
     * Shows an assistant; {@code page} names the page the card is on. With {@code showBindCount}
     * the bind count is shown in place of the WeChat number.
     */
    public void bindData(WechatSaleBean bean, String page, boolean showBindCount) {
        this.bean = bean;
        this.page = page;
        if (bean == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        nameView.setText(bean.name);
        detailView.setText(showBindCount ? bean.getBindCount() : bean.wechatNo);
        if (!TextUtils.isEmpty(bean.headUrl)) {
            Glide.with(getContext()).load(bean.headUrl).into(avatarView);
        } else {
            avatarView.setImageDrawable(null);
        }
    }

    private void copyWechatNo() {
        if (bean == null || TextUtils.isEmpty(bean.wechatNo)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("wechat", bean.wechatNo));
            Toast.makeText(getContext(), "微信号已复制", Toast.LENGTH_SHORT).show();
            YLog.info(this, "copied assistant wechat on " + page);
        }
    }
}
