/*
 * Shows course evaluations, one row each, with user name, text, date, star rating, an optional
 * official reply and up to three pictures. ButterKnife fills the holder's fields. A reply gets a
 * red "官方回复：" label and tappable links, and it shows or hides together with a small triangle view.
 * Pictures load through Glide with a default icon. Each picture's URL is stored in the image
 * view's tag under the key R.id.comment_image_view, and the shared imageClickListener reads that
 * tag to open ImageViewerActivity.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lorlanex.android.tiku.activity.ImageViewerActivity;
import com.lorlanex.android.platform.widgets.AbstractBaseRecycleViewAdapter;
import com.lorlanex.android.tiku.common.ui.CircleImageView;
import com.lorlanex.android.tiku.model.CourseComent;
import com.lorlanex.android.tiku.widgets.span.CustomUrlSpan;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;

public class CourseCommentAdapter extends AbstractBaseRecycleViewAdapter<CourseComent.GoodsEvalsBean> {
    /**
     * The pattern gives the day only, with no time of day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // This key must match the one loadImage uses when it stores the picture URL.
            String url = (String) v.getTag(R.id.comment_image_view);
            context.startActivity(ImageViewerActivity.createIntent(context, url));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_avatar)
        CircleImageView civ_avatar;
        @BindView(R.id.text_user_name)
        TextView text_user_name;
        @BindView(R.id.text_comment)
        TextView text_comment;
        @BindView(R.id.text_comment_time)
        TextView text_comment_time;
        @BindView(R.id.room_ratingbar)
        RatingBar room_ratingbar;
        @BindView(R.id.text_official_reply)
        TextView text_official_reply;
        @BindView(R.id.view__triangle)
        View view__triangle;
        @BindView(R.id.image_1)
        ImageView image1;
        @BindView(R.id.image_2)
        ImageView image2;
        @BindView(R.id.image_3)
        ImageView image3;
        @BindView(R.id.comment_image_view)
        LinearLayout comment_image_view;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public CourseCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        CourseComent.GoodsEvalsBean item = getItem(position);

        mHolder.text_user_name.setText(item.uName);
        mHolder.text_comment.setText(item.evaluation);
        // Long.valueOf turns updateDate into a Long, which SimpleDateFormat formats as
        // milliseconds since the epoch.
        mHolder.text_comment_time.setText(dateFormat.format(Long.valueOf(item.updateDate)));
        mHolder.room_ratingbar.setRating(item.star);

        if (TextUtils.isEmpty(item.commentReply)) {
            mHolder.view__triangle.setVisibility(View.GONE);
            mHolder.text_official_reply.setVisibility(View.GONE);
        } else {
            mHolder.view__triangle.setVisibility(View.VISIBLE);
            mHolder.text_official_reply.setVisibility(View.VISIBLE);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("官方回复： ");
            // The color span is set before the reply is appended, and its EXCLUSIVE_EXCLUSIVE flag
            // keeps it from growing over text added at its end. So only the 6-character label is
            // red and the reply keeps the default color.
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f16262")), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(item.commentReply);
            mHolder.text_official_reply.setText(CustomUrlSpan.interceptHyperLink(context, stringBuilder));
            mHolder.text_official_reply.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The picture strip is hidden only when all three URLs are empty. Otherwise each slot is
        // handled on its own, so one or two pictures can show.
        if (TextUtils.isEmpty(item.commentPic1) && TextUtils.isEmpty(item.commentPic2) && TextUtils.isEmpty(item.commentPic3)) {
            mHolder.comment_image_view.setVisibility(View.GONE);
        } else {
            mHolder.comment_image_view.setVisibility(View.VISIBLE);
            loadImage(mHolder.image1, item.commentPic1);
            loadImage(mHolder.image2, item.commentPic2);
            loadImage(mHolder.image3, item.commentPic3);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_course_comment_item, parent, false);
        return new ViewHolder(view);
    }

    private void loadImage(ImageView image_1, String commentPic1) {
        if (TextUtils.isEmpty(commentPic1)) {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the other pictures stay
            // in their places.
            image_1.setVisibility(View.INVISIBLE);
        } else {
            image_1.setVisibility(View.VISIBLE);
            DrawableRequestBuilder requestBuilder = Glide.with(context).load(commentPic1);
            // The same default icon serves as placeholder while loading and as the image shown
            // when loading fails.
            requestBuilder.placeholder(R.mipmap.icon_comment_picture_default);
            requestBuilder.error(R.mipmap.icon_comment_picture_default);
            requestBuilder.into(image_1);
            // The URL is stored under the R.id.comment_image_view key, which imageClickListener
            // reads back when the picture is tapped.
            image_1.setTag(R.id.comment_image_view, commentPic1);
            image_1.setOnClickListener(imageClickListener);
        }
    }
}
