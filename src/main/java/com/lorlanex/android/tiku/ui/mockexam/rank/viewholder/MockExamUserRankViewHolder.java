/*
 * Fills one top-rank row from a user's zero-based rank index, name and score. Indexes 0, 1 and 2
 * get medal backgrounds with no text and show the present image. Any other index shows its
 * one-based number with no background and hides the present image.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.tiku.ui.mockexam.rank.model.MockExamUserRankModel;

public class MockExamUserRankViewHolder extends BaseViewHolder<MockExamUserRankModel> {

    private TextView nameText,scoreText,rankText;
    private ImageView presentImage;

    public MockExamUserRankViewHolder(View itemView) {
        super(itemView);
        rankText =  (TextView) itemView.findViewById(R.id.rankNumber);
        ImageView avatarImage = (ImageView) itemView.findViewById(R.id.userAvatar);
        nameText = (TextView) itemView.findViewById(R.id.userName);
        presentImage = (ImageView) itemView.findViewById(R.id.presentImage);
        scoreText = (TextView) itemView.findViewById(R.id.scoreText);

    }

    @Override
    public void bindData(Context context, MockExamUserRankModel model, int position) {
        // Each branch sets the background, text and present visibility, so a recycled row keeps
        // nothing from its last item.
        if (model.getRankIndex() == 0) {
            //first User
            rankText.setBackgroundResource(R.mipmap.mock_ic_rank_1);
            rankText.setText("");
            presentImage.setVisibility(View.VISIBLE);
        }else if (model.getRankIndex() == 1){
            //second
            rankText.setBackgroundResource(R.mipmap.mock_ic_rank_2);
            rankText.setText("");
            presentImage.setVisibility(View.VISIBLE);
        }else if (model.getRankIndex() == 2){
            rankText.setBackgroundResource(R.mipmap.mock_ic_rank_3);
            rankText.setText("");
            presentImage.setVisibility(View.VISIBLE);
        }else {
            // Resource id 0 removes any medal background left from an earlier bind.
            rankText.setBackgroundResource(0);
            // Index 3 shows "4". Joining with an empty string passes text, since setText with an
            // int would treat it as a string resource id.
            rankText.setText(""+(model.getRankIndex()+1));
            // INVISIBLE keeps the image's space, so names line up across rows with and without a
            // present.
            presentImage.setVisibility(View.INVISIBLE);
        }

        // Name and score come from the bean, which must be set before binding.
        nameText.setText(model.getBean().getUserName());

        scoreText.setText(model.getBean().getScore());

    }
}
