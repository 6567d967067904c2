/*
 * Shows a teacher card with an avatar loaded through Glide, a name, and an HTML description
 * reduced to plain text. When the description does not fit, it is cut to an ellipsized preview
 * with an expand link. The expanded state lives as a tag on the expand view, keyed by that view's
 * own id, so it survives later binds of the same holder. Once the tag is set, the full text shows
 * and the link stays hidden. The click listener is replaced on every bind so that it captures the
 * current description.
 */
package com.zaltenex.newclass.mall.goodsdetail.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.edu24.data.server.entity.GoodsGroupDetailBean;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel.GoodsTeacherModel;
import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.StringUtils;
import com.lorlanex.android.platform.widgets.CircleImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GoodsTeacherHolder extends BaseViewHolder<GoodsTeacherModel> {
    public CircleImageView avatarImage;
    public TextView nameText;
    public TextView descText;
    public TextView expandText;

    public GoodsTeacherHolder(View itemView) {
        super(itemView);
        avatarImage = itemView.findViewById(R.id.tab_course_detail_teacher_img);
        nameText = itemView.findViewById(R.id.tab_course_detail_teacher_name);
        descText = itemView.findViewById(R.id.tab_course_detail_teacher_desc);
        expandText = itemView.findViewById(R.id.text_expand);
    }

    @Override
    public void bindData(Context context, GoodsTeacherModel model, int position) {
        final GoodsGroupDetailBean.GoodsGroupTeacher teacher = model.teacher;
        DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(teacher.pic);
        // The default avatar covers both the loading state and a failed load, so a missing or
        // broken picture still shows an avatar.
        drawableRequestBuilder.placeholder(R.mipmap.mall_ic_avatar_default);
        drawableRequestBuilder.dontAnimate();
        drawableRequestBuilder.error(R.mipmap.mall_ic_avatar_default);
        drawableRequestBuilder.into(avatarImage);

        nameText.setText(teacher.name);
        final String desc = Html.fromHtml(teacher.list).toString();
        // This is the width available to the text: screen width minus 85dp. For example, a 1080px
        // screen at density 3 gives 1080 - 255 = 825px.
        int maxWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 85.0F);
        String ellipsizeText = StringUtils.getEllipsisText(descText, maxWidth, 2, desc, 3);
        Boolean expandStatus = (Boolean) expandText.getTag(R.id.text_expand);
        if (expandStatus != null && expandStatus) {
            expandText.setVisibility(View.GONE);
            descText.setText(desc);
        } else {
            // A null result is treated as the text fitting, so the full description shows with no
            // expand link.
            if (ellipsizeText != null) {
                expandText.setVisibility(View.VISIBLE);
                descText.setText(ellipsizeText);
            } else {
                expandText.setVisibility(View.GONE);
                descText.setText(desc);
            }
        }

        expandText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The flag is recorded on the view so that the next bindData keeps the text
                // expanded instead of truncating it again.
                expandText.setTag(R.id.text_expand, true);
                expandText.setVisibility(View.GONE);
                descText.setText(desc);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
