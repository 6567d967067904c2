package com.lorlanex.android.tiku.ui.browse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.utils.WxShareUtil;
import com.lorlanex.android.tiku.common.base.BaseWebViewActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;

import de.greenrobot.event.EventBus;

/**
 * A plain in-app web page (protocols, report pages): the title bar, progress and error page of
 * {@link BaseWebViewActivity} around the page at the given URL. Its extras: the page ("url", or
 * "extra_url" as the pages opened by path put it), "title", and "extra_show_share" with
 * "extra_share_title" / "extra_share_desc", which show a share button for WeChat chats and
 * Moments. Subclasses hear the app's {@link CommonMessage}s in {@link #onEventMainThread}.
 */
public class BrowseActivity extends BaseWebViewActivity {

    protected final ShareHelper shareHelper = new ShareHelper();
    protected String shareTitle;
    protected String shareUrl;
    protected String shareDesc;
    protected String shareImageUrl;

    /** Opens the page at {@code url}. */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, BrowseActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (!intent.hasExtra("url")) {
            intent.putExtra("url", intent.getStringExtra("extra_url"));
        }
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (intent.hasExtra("title")) {
            setTitle(intent.getStringExtra("title"));
        }
        if (intent.getBooleanExtra("extra_show_share", false)) {
            mBtnTitleRight.setText(R.string.browse_share);
            mBtnTitleRight.setVisibility(View.VISIBLE);
            mBtnTitleRight.setOnClickListener(v -> share());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTvMiddleTitle != null) {
            mTvMiddleTitle.setText(title);
        }
    }

    public void onEventMainThread(CommonMessage message) {
    }

    /** Fills what a share sends: the title and text from the extras, and the page's link. */
    protected void prepareShare() {
        shareTitle = getIntent().getStringExtra("extra_share_title");
        shareDesc = getIntent().getStringExtra("extra_share_desc");
        if (shareUrl == null) {
            shareUrl = url;
        }
    }

    /** Asks where to share: a WeChat chat or Moments. */
    protected void share() {
        prepareShare();
        new AlertDialog.Builder(this)
                .setItems(new String[]{getString(R.string.platform_share_wechat), getString(R.string.platform_share_moments)},
                        (dialog, which) -> {
                            if (which == 0) {
                                shareWechat();
                            } else {
                                shareFriendCircle();
                            }
                        })
                .show();
    }

    protected void shareWechat() {
        shareHelper.shareWechatWebPage(this, shareTitle, shareUrl, null, shareDesc);
    }

    protected void shareFriendCircle() {
        shareHelper.shareFriendCircleWebPage(this, shareTitle, shareUrl, null, shareDesc);
    }

    /** Shares a web page to WeChat; says so when WeChat is not installed. */
    public static class ShareHelper {

        public void shareWechatWebPage(Activity activity, String title, String url, Bitmap thumb, String desc) {
            send(activity, title, url, thumb, desc, true);
        }

        public void shareFriendCircleWebPage(Activity activity, String title, String url, Bitmap thumb, String desc) {
            send(activity, title, url, thumb, desc, false);
        }

        private void send(Activity activity, String title, String url, Bitmap thumb, String desc, boolean toChat) {
            if (!WxShareUtil.shareToWechat(activity, title, desc, url, null, thumb, toChat)) {
                ToastUtil.showMessage(activity, activity.getString(R.string.browse_wechat_not_installed));
            }
        }
    }
}
