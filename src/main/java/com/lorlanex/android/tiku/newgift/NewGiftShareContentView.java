/*
 * Fills in a gift-sharing poster and tells the inherited load listener when the rendered view can
 * be captured as a bitmap or when loading failed. `setShareData` picks one of two layouts. The
 * custom one is used when the poster has a background image URL, and the standard one lists course
 * text and selling points. Both layouts load an avatar and a QR-code image through Glide from a
 * URL built by `buildQrcodeUrl`. In custom mode the QR code and the background must both finish,
 * and the shared counter and failure flag make success or failure get reported once.
 */
package com.lorlanex.android.tiku.newgift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.edu24.data.server.newgift.entity.GiftPosterInfo;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.ImageUtil;
import com.lorlanex.android.platform.widgets.CircleImageView;
import com.lorlanex.android.platform.widgets.PriceView;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.URLUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.widgets.ShareImageContentView;
import com.yy.android.educommon.log.YLog;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewGiftShareContentView extends ShareImageContentView {


    /**
     * Loads still outstanding in custom mode; set to 2 (QR code and background) and counted down
     * by `finishOneLoad`.
     */
    private int pendingLoads;
    /**
     * Set by the first custom-mode failure so that later callbacks neither report again nor report
     * success.
     */
    private boolean posterFailed;
    /**
     * True while the custom layout is shown; `setLayoutBackgroud` reads it to leave the custom
     * bottom area untouched.
     */
    private boolean customPoster;

    /**
     * Views of both layouts, bound by ButterKnife after inflation; fields ending in "Custom"
     * belong to the custom layout, the rest to the standard one.
     */
    @BindView(R.id.constraint_layout_bottom)
    ConstraintLayout mConstraintLayoutBottom;
    @BindView(R.id.constraint_layout_bottom_custom)
    ConstraintLayout mConstraintLayoutBottomCustom;
    @BindView(R.id.constraint_layout_examid)
    ConstraintLayout mConstraintLayoutExamid;
    @BindView(R.id.constraint_layout_top)
    ConstraintLayout mConstraintLayoutTop;
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.iv_avatar_custom)
    CircleImageView mIvAvatarCustom;
    @BindView(R.id.iv_bg_custom)
    ImageView mIvBgCustom;
    @BindView(R.id.iv_code)
    CircleImageView mIvCode;
    @BindView(R.id.iv_code_custom)
    CircleImageView mIvCodeCustom;
    @BindView(R.id.iv_icon1)
    ImageView mIvIcon1;
    @BindView(R.id.iv_icon2)
    ImageView mIvIcon2;
    @BindView(R.id.layout_custom)
    ConstraintLayout mLayoutCustom;
    @BindView(R.id.layout_standard)
    ConstraintLayout mLayoutStandard;
    @BindView(R.id.ll_advantage)
    LinearLayout mLlAdvantage;
    @BindView(R.id.price_view_top_delete)
    PriceView mPriceViewTopDelete;
    @BindView(R.id.price_view_top_delete_custom)
    PriceView mPriceViewTopDeleteCustom;
    @BindView(R.id.tv_bottom_text)
    TextView mTvBottomText;
    @BindView(R.id.tv_bottom_text_custom)
    TextView mTvBottomTextCustom;
    @BindView(R.id.tv_course_name)
    TextView mTvCourseName;
    @BindView(R.id.tv_instro)
    TextView mTvInstro;
    @BindView(R.id.tv_orginal_price_label)
    TextView mTvOrginalPriceLabel;
    @BindView(R.id.tv_orginal_price_label_custom)
    TextView mTvOrginalPriceLabelCustom;
    @BindView(R.id.tv_second_category_name)
    TextView mTvSecondCatoryName;
    @BindView(R.id.tv_username)
    TextView mTvUsername;
    @BindView(R.id.tv_username_custom)
    TextView mTvUsernameCustom;


    public NewGiftShareContentView(Context context) {
        super(context);
        // The layout must be inflated into this view before binding, because ButterKnife looks the
        // annotated ids up among the existing children.
        LayoutInflater.from(context).inflate(R.layout.widget_new_gift_share_content_view, this, true);
        ButterKnife.bind(this);
    }

    /**
     * 自定义海报
     */
    private void setCustomPoster(final GiftPosterInfo poster) {

        if (poster == null) return;
        final String qrcodeUrl = poster.getQrcodeUrl();
        // Without a QR-code URL the poster cannot be completed, so failure is reported before any
        // image request or flag change is made.
        if (TextUtils.isEmpty(qrcodeUrl)) {
            if (mOnLoadImageLisetener != null) {
                mOnLoadImageLisetener.onLoadFailed();
            }
            return;
        }
        // 图片，二维码
        pendingLoads = 2;
        // Both flags are reset here, so a second call with new data starts with a clean failure
        // state.
        customPoster = true;
        posterFailed = false;
        //原价
        mTvOrginalPriceLabelCustom.setPaintFlags(mTvOrginalPriceLabelCustom.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mPriceViewTopDeleteCustom.showDeleteLine();
        // The cast drops any fractional part of the price, so 99.9 is shown as 99.
        mPriceViewTopDeleteCustom.setPrice((int) poster.getGoodsPrice());

        //头像和用户昵称
        GiftPosterInfo.UserBean userInfo = poster.getUser();
        // With no user object, the avatar keeps whatever the layout shows and the nickname is left
        // unset.
        if (userInfo != null) {
            //设置头像
            if (!TextUtils.isEmpty(userInfo.getFaceUrl())) {
                DrawableTypeRequest<String> faceRequest = Glide.with(getContext())
                        .load(userInfo.getFaceUrl());
                faceRequest.placeholder(R.mipmap.default_ic_avatar);
                // The avatar is not counted in `pendingLoads`, so the poster may be reported ready
                // before the avatar arrives.
                faceRequest.into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                                                GlideAnimation<? super GlideDrawable> animation) {
                        mIvAvatarCustom
                                .setImageDrawable(resource);
                    }
                });
            }

            //设置昵称
            if (TextUtils.isEmpty(userInfo.getNickName())) {
                // An empty nickname from the poster falls back to the nickname of the locally
                // signed-in user.
                mTvUsernameCustom.setText(UserHelper.getNickname());
            } else {
                mTvUsernameCustom.setText(userInfo.getNickName());
            }
        }

        //设置底部二维码图片
        final String jumpUrl = buildQrcodeUrl(qrcodeUrl);
        // Because the built URL carries the current time, each call asks for a new image rather
        // than matching an earlier request by URL.
        DrawableRequestBuilder<String> builder = Glide.with(getContext())
                .load(jumpUrl);
        //监听图片加载情况

        builder.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning true tells Glide the error is handled, so the target gets no error
                // callback; any failure ends the whole poster.
                return onPosterFailed();
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model,
                                           com.bumptech.glide.request.target.Target<GlideDrawable>
                                                   target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                // Once another load has failed, returning true stops Glide from also delivering
                // this image to the view, and the count is not touched.
                if (posterFailed) return true;
                // The drawable is set by hand because the listener runs before Glide hands the
                // resource to the target; this way the QR code is already drawn when
                // `finishOneLoad` may capture the view.
                mIvCodeCustom.setImageDrawable(resource);
                finishOneLoad();
                return false;
            }
        });
        // The QR code, background and avatar requests run concurrently, so their callbacks can
        // arrive in any order.
        builder.into(mIvCodeCustom);


        //加载背景， 适配

        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Bitmap bitmap = null;
                try {

                    // `get()` blocks until the bitmap is decoded at its original size, which is
                    // why this runs on the IO scheduler and not on the main thread.
                    bitmap = Glide.with(getContext())
                            .load(poster.getUrl())
                            .asBitmap()
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any exception leaves `bitmap` null, so all background failures reach the
                // subscriber as a single `onError`.
                if (bitmap != null) {
                    subscriber.onNext(bitmap);
                } else {
                    subscriber.onError(new RuntimeException("get poster failed"));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shares `onPosterFailed` with the QR listener, so a failure of both loads
                        // still produces only one failure callback.
                        onPosterFailed();
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Skips a background that arrives after the QR code has already failed, so
                        // no success can follow a reported failure.
                        if (posterFailed) return;
                        int screenWidth = DisplayUtils.getScreenWidth(getContext());
                        int screenHeight = DisplayUtils.getScreenHeight(getContext());
                        // The background is scaled to the full screen size, matching the size
                        // written into the layout params below.
                        Bitmap outBitmap = ImageUtil.scaleBitmap(bitmap, screenWidth, screenHeight);
                        ViewGroup.LayoutParams params = mIvBgCustom.getLayoutParams();
                        params.height = screenHeight;
                        params.width = screenWidth;
                        mIvBgCustom.setImageBitmap(outBitmap);
                        // Counts the background as done; together with the QR code this gives the
                        // two loads expected in `pendingLoads`.
                        finishOneLoad();
                    }
                });
    }


    /**
     * 标准海报
     */
    private void setStandardPoster(GiftPosterInfo info) {

        if (info == null) return;
        // Only `customPoster` is set here; `pendingLoads` and `posterFailed` are not used on this
        // path.
        customPoster = false;
        mTvInstro.setText(info.getSummary());
        // Empty category or course names leave the text already in the layout unchanged.
        if (!TextUtils.isEmpty(info.getSecondCategoryName())) {
            mTvSecondCatoryName.setText(info.getSecondCategoryName());
        }

        if (!TextUtils.isEmpty(info.getName())) {
            mTvCourseName.setText(info.getName());
        }

        //设置商品优势
        List<String> brightSpotList = info.getBrightSpotList();
        if (brightSpotList != null && brightSpotList.size() > 0) {
            // Old rows are cleared only when a new non-empty list arrives; a null or empty list
            // leaves the previous rows in place.
            mLlAdvantage.removeAllViews();
            for (String spot : brightSpotList) {
                TextView textView = new TextView(getContext());
                textView.setText(spot);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(Color.parseColor("#2A2C34"));
                textView.setMaxLines(2);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = DisplayUtils.dp2px(5.0f);
                layoutParams.bottomMargin = DisplayUtils.dp2px(5.0f);
                // Each selling point gets a bullet shape on its left, 7dp away from the text.
                textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_new_gift_share_circle), null, null, null);
                textView.setCompoundDrawablePadding(DisplayUtils.dp2px(7.0f));
                mLlAdvantage.addView(textView, layoutParams);
            }

        }
        //原价
        mTvOrginalPriceLabel.setPaintFlags(mTvOrginalPriceLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mPriceViewTopDelete.showDeleteLine();
        mPriceViewTopDelete.setPrice((int) info.getGoodsPrice());

        //头像和用户昵称
        GiftPosterInfo.UserBean userInfo = info.getUser();
        if (userInfo != null) {
            //设置头像
            if (!TextUtils.isEmpty(userInfo.getFaceUrl())) {
                DrawableTypeRequest<String> faceRequest = Glide.with(getContext())
                        .load(userInfo.getFaceUrl());
                faceRequest.placeholder(R.mipmap.default_ic_avatar);
                faceRequest.into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                                                GlideAnimation<? super GlideDrawable> animation) {
                        mIvAvatar
                                .setImageDrawable(resource);
                    }
                });
            }

            //设置昵称
            if (TextUtils.isEmpty(userInfo.getNickName())) {
                mTvUsername.setText(UserHelper.getNickname());
            } else {
                mTvUsername.setText(userInfo.getNickName());
            }
        }


        //设置底部二维码图片
        //如果地址不为空，去加载二维码
        String qrcodeUrl = info.getQrcodeUrl();
        // Unlike the custom path, the text and avatar are filled in before the QR-code URL is
        // checked, but a missing URL still reports failure.
        if (TextUtils.isEmpty(qrcodeUrl)) {
            if (mOnLoadImageLisetener != null) {
                mOnLoadImageLisetener.onLoadFailed();
            }
            return;
        }
        final String jumpUrl = buildQrcodeUrl(qrcodeUrl);
        DrawableRequestBuilder<String> builder = Glide.with(getContext())
                .load(jumpUrl);
        //监听图片加载情况
        builder.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFirstResource) {
                // Failure is reported on every error call here, because this mode has no flag
                // guarding against repeats.
                if (mOnLoadImageLisetener != null) {
                    mOnLoadImageLisetener.onLoadFailed();
                }
                return true;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model,
                                           com.bumptech.glide.request.target.Target<GlideDrawable>
                                                   target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                // The QR code is only one awaited load, so success is reported right after it is
                // drawn; the avatar is not waited for.
                if (mOnLoadImageLisetener != null) {
                    mIvCode.setImageDrawable(resource);
                    mOnLoadImageLisetener.onLoadSuccess(getShareBitmap());
                }
                return false;
            }
        });
        builder.into(mIvCode);
    }

    @Override
    public void setLayoutBackgroud() {


        // Applies the standard bottom background only when not in custom mode; the null check
        // covers a call made before the views are bound.
        if (mConstraintLayoutBottom != null && !customPoster) {
            mConstraintLayoutBottom.setBackground(getResources().getDrawable(R.drawable.bg_new_gift_share_bottom));
        }
    }

    public void setShareData(GiftPosterInfo info) {
        if (info == null) return;
        try {
            // A non-empty background URL selects the custom layout; otherwise the standard layout
            // is shown and the other one is set to GONE.
            if (!TextUtils.isEmpty(info.getUrl())) {
                mLayoutCustom.setVisibility(View.VISIBLE);
                mLayoutStandard.setVisibility(View.GONE);
                setCustomPoster(info);
            } else {
                mLayoutCustom.setVisibility(View.GONE);
                mLayoutStandard.setVisibility(View.VISIBLE);
                setStandardPoster(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A synchronous exception from either setup method is reported as a load failure as
            // well as being logged.
            if (mOnLoadImageLisetener != null) {
                mOnLoadImageLisetener.onLoadFailed();
            }
            YLog.e(this, "XinrengiftShareConentView 异常", e);
        }
    }

    private boolean onPosterFailed() {
        // Idempotent: only the first call sets the flag and notifies, and later calls just return
        // true for Glide's listener contract.
        if (posterFailed) return true;
        posterFailed = true;
        if (mOnLoadImageLisetener != null) {
            mOnLoadImageLisetener.onLoadFailed();
        }
        return true;
    }

    private void finishOneLoad() {
        // With `pendingLoads` at 2, the first finished load lowers it to 1 and the second one sees
        // 1 and reports success with a captured bitmap.
        if (pendingLoads <= 1) {
            if (mOnLoadImageLisetener != null) {
                mOnLoadImageLisetener.onLoadSuccess(getShareBitmap());
            }
        } else {
            pendingLoads--;
        }
    }

    private String buildQrcodeUrl(String url) {

        // An empty URL is returned unchanged, so the result is never built from empty input.
        if (TextUtils.isEmpty(url)) return url;

        StringBuilder sb = new StringBuilder();
        // The QR-code width sent to the server is 80dp converted to pixels for this screen.
        int width = DisplayUtils.dp2px(80.0f);
        Uri uri = Uri.parse(url);

        String path = uri.getPath();
        // The page path and three ids are taken from the incoming URL and re-encoded into the
        // request's scene value.
        long goodsId = URLUtils.getLongQueryParameter(uri, "goodsId");
        long groupId = URLUtils.getLongQueryParameter(uri, "groupId");
        long uId = URLUtils.getLongQueryParameter(uri, "uid");

        // scene: gs,uid,goodsId,groupId,8333
        StringBuffer scene = new StringBuffer();
        // The scene joins a fixed prefix, the ids and a fixed suffix with commas, e.g. uid 5,
        // goodsId 12, groupId 0 gives "gs,5,12,0,8333".
        scene.append("gs,").append(uId)
                .append(",").append(goodsId)
                .append(",").append(groupId)
                .append(",").append("8333");

        // The query values are appended as they are, without URL encoding; the commas in the scene
        // and any characters in the path go out unchanged.
        sb.append("http://api.example")
                .append("/weixin/v1/interface/getwxacodeunlimit?")
                .append("mp=").append("YOUR_WXAPP_NAME")
                .append("&_appid=").append(Manifest.getAppId(getContext().getApplicationContext()))
                .append("&_os=1")
                .append("&org_id=2")
                .append("&_v=").append(URLUtils.versionName())
                .append("&_t=").append(System.currentTimeMillis())
                .append("&platform=android")
                .append("&page=").append(path)
                .append("&width=").append(width)
                .append("&scene=").append(scene);
        // Because `_t` holds the current time in milliseconds, each call returns a different URL.
        return sb.toString();
    }


}
