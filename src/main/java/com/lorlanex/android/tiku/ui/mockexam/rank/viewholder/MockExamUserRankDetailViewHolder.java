/*
 * Fills a ranking-detail row with the user's avatar, name and, when both score and ranking are
 * present, the time used with the total score and a "NO." rank label. The avatar is loaded by
 * Glide from the detail's head picture, with the default avatar as placeholder.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.tiku.ui.mockexam.rank.model.MockExamUserRankDetailModel;

public class MockExamUserRankDetailViewHolder extends BaseViewHolder<MockExamUserRankDetailModel> {

    private TextView nameText,answerText,scoreText;
    private ImageView avatarImage;

    public MockExamUserRankDetailViewHolder(View itemView) {
        super(itemView);
        avatarImage = (ImageView) itemView.findViewById(R.id.userAvatar);
        nameText =  (TextView) itemView.findViewById(R.id.userName);
        answerText = (TextView) itemView.findViewById(R.id.answerNumber);
        scoreText = (TextView) itemView.findViewById(R.id.scoreText);
    }

    @Override
    public void bindData(Context context, MockExamUserRankDetailModel model, int position) {
        // The placeholder shows while the image loads, and into() replaces any earlier request on
        // this recycled image view.
        DrawableRequestBuilder<String> builder = Glide.with(context)
                .load(model.getDetail().getHeadPic());
        builder.placeholder(R.mipmap.default_ic_avatar);
        builder.into(avatarImage);

        nameText.setText(model.getDetail().getUserName());
        // Both texts are cleared when either score or ranking is null or empty, so a recycled row
        // never keeps another user's values.
        if (TextUtils.isEmpty(model.getDetail().getScore()) || TextUtils.isEmpty(model.getDetail().getRanking())) {
            answerText.setText(null);
            scoreText.setText(null);
        }else {
            // For example, a use time of 45 and a score of "88" give "用时：45分钟  总分： 88".
            answerText.setText("用时："+model.getDetail().getUseTime()+"分钟  总分： "+ model.getDetail().getScore());
            // A ranking of "3" shows as "NO.3".
            scoreText.setText("NO."+model.getDetail().getRanking());
        }


    }
}
