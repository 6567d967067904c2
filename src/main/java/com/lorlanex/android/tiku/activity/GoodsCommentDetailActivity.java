/*
 * Shows one product review in full: the product name, a star rating, an avatar and nickname, the
 * review text and time, and the reply with its time. start packs the review into the Intent under
 * the key "goodsComment", and onCreate reads it back through loadComment. Both must use the same
 * key, and loadComment must run before any field of goodsComment is read. On API 23 and above the
 * screen also asks for dark status bar icons and moves the title bar down by the status bar
 * height.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CircleImageView;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.tiku.model.GoodsComment;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.widgets.span.CustomUrlSpan;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GoodsCommentDetailActivity extends BaseActivity {

    @BindView(com.fenqile.fql_pay.R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.text_comment_title)
    TextView text_comment_title;
    @BindView(R.id.rating_bar)
    RatingBar mRatingBar;

    @BindView(R.id.text_user_name)
    TextView text_user_name;
    @BindView(R.id.text_comment_time)
    TextView text_comment_time;
    @BindView(R.id.text_comment_content)
    TextView text_comment_content;
    @BindView(R.id.user_avatar)
    CircleImageView user_avatar;//用户头像

    @BindView(R.id.text_reply_time)
    TextView text_reply_time;
    @BindView(R.id.text_comment_reply)
    TextView text_comment_reply;

    GoodsComment goodsComment;

    /**
     * The pattern gives a 24-hour date and time down to seconds. The timestamps passed to it are
     * read as milliseconds since the epoch, as new Date(long) expects.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void start(Context context, GoodsComment goodsComment) {
        Intent intent = new Intent(context, GoodsCommentDetailActivity.class);
        intent.putExtra("goodsComment", goodsComment);
        context.startActivity(intent);
    }

    private void loadComment() {
        goodsComment = (GoodsComment) getIntent().getSerializableExtra("goodsComment");
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return Build.VERSION.SDK_INT >= 23;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_comment_detail);
        ButterKnife.bind(this);

        loadComment();
        text_comment_title.setText(goodsComment.goodsName);
        // Clamps the star count to the 0..5 range the bar shows; for example, a star of 7 is shown
        // as 5 and -1 as 0.
        float rating = goodsComment.star;
        if (rating < 0)
            rating = 0;
        if (rating > 5)
            rating = 5;
        mRatingBar.setRating(rating);
        mRatingBar.setOnTouchListener(null);
        // The avatar and nickname come from the user returned by UserHelper, not from
        // goodsComment. While Glide loads the face URL, the default rank avatar is shown.
        User user = UserHelper.getUser(this);
        DrawableRequestBuilder builder = Glide.with(this).load(user.getFace());
        builder.placeholder(R.mipmap.icon_brush_rank_user_default_img);
        builder.into(user_avatar);
        text_user_name.setText(user.getNickName());
        text_comment_time.setText(dateFormat.format(new Date(goodsComment.createDate)));
        text_comment_content.setText(goodsComment.evaluation);
        // A reply time of 0 or less counts as no reply, so the reply time view keeps whatever text
        // the layout gave it.
        if (goodsComment.commentReplyDate > 0) {
            text_reply_time.setText(dateFormat.format(new Date(goodsComment.commentReplyDate)));
        }
        // A null or empty reply becomes an empty string before it is passed to interceptHyperLink.
        text_comment_reply.setText(CustomUrlSpan
                .interceptHyperLink(this, new SpannableStringBuilder(TextUtils.isEmpty(goodsComment.commentReply) ? "" : goodsComment.commentReply)));
        // LinkMovementMethod makes clickable spans in the reply respond to taps; without it, the
        // links render but do nothing.
        text_comment_reply.setMovementMethod(LinkMovementMethod.getInstance());

        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // The cast requires the title bar's parent to be a LinearLayout. The added top margin
            // keeps the bar clear of the status bar area.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleBar.getLayoutParams();
            params.topMargin = ((Context) this).getResources().getDimensionPixelSize(R.dimen.status_bar_height);
            mTitleBar.setLayoutParams(params);
        }
    }
}
