package com.zaltenex.newclass.mall.liveinfo.logic;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.edu24.data.server.liveinfo.entity.GoodsLiveShareBean;
import com.zaltenex.newclass.mall.R;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.utils.WxShareUtil;
import com.lorlanex.android.platform.widgets.HqPopupWindow;

import rx.subscriptions.CompositeSubscription;

/**
 * The share window shown after a live lesson is reserved: shares the lesson's page to a WeChat
 * chat or to Moments, or closes. It opens over the root view given at construction; the lesson
 * shared is the current share bean.
 */
public class OnLiveShareWindowImpl extends HqPopupWindow implements View.OnClickListener {

    private final Activity activity;
    private final Context context;
    private final View rootView;
    /** The owner's subscriptions; sharing itself sends no request. */
    private final CompositeSubscription subscriptions;
    private GoodsLiveShareBean shareBean;

    public OnLiveShareWindowImpl(Activity activity, Context context, View rootView,
                                 CompositeSubscription subscriptions, GoodsLiveShareBean shareBean) {
        super(activity);
        this.activity = activity;
        this.context = context;
        this.rootView = rootView;
        this.subscriptions = subscriptions;
        this.shareBean = shareBean;
        View content = View.inflate(activity, R.layout.platform_window_share_pop, null);
        content.findViewById(R.id.common_share_pop_wechat_view).setOnClickListener(this);
        content.findViewById(R.id.common_share_pop_friends_view).setOnClickListener(this);
        content.findViewById(R.id.common_share_pop_cancel_view).setOnClickListener(this);
        content.findViewById(R.id.share_header_content_layout).setOnClickListener(this);
        setWidth(android.view.WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(android.view.WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(content);
    }

    public void setShareBean(GoodsLiveShareBean shareBean) {
        this.shareBean = shareBean;
    }

    /** Opens the window over the root view. */
    public void show() {
        prepareContent();
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        dismiss();
        if (id == R.id.common_share_pop_wechat_view) {
            share(true);
        } else if (id == R.id.common_share_pop_friends_view) {
            share(false);
        }
    }

    /** Shares the lesson's page to a chat ({@code toChat}) or to Moments. */
    private void share(boolean toChat) {
        if (shareBean == null) {
            ToastUtil.showMessage(context, "分享内容为空");
            return;
        }
        String url = context.getString(R.string.live_share_url, shareBean.id);
        String name = shareBean.name == null ? "" : shareBean.name;
        String desc = context.getString(R.string.live_share_desc, name);
        if (!WxShareUtil.shareToWechat(activity, name, desc, url, null, null, toChat)) {
            ToastUtil.showMessage(context, "您尚未安装微信");
        }
    }
}
