/*
 * Shows one row per goods comment with a title, an action button and a tip icon, and its look
 * depends on the viewReplyMode flag. In reply-viewing mode, an unread row gets a visible tip icon
 * that bobs up and down, and the button reads "查看评价". In the other mode the icon is hidden and the
 * button reads "评价". Every row's button shares one click listener and carries its adapter position
 * as its tag. Changing the mode only sets the flag, so rows already on screen keep their old look
 * until they are bound again.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.widgets.AbstractBaseRecycleViewAdapter;
import com.lorlanex.android.tiku.model.GoodsComment;

public class CommentAdapter extends AbstractBaseRecycleViewAdapter<GoodsComment> {

    public boolean viewReplyMode; // 查看评论

    TranslateAnimation blinkAnimation;


    private View.OnClickListener clickListener;


    public CommentAdapter(Context context) {
        super(context);
        // One animation instance is shared by every unread tip icon: it moves from 20% of the
        // icon's own height below its place to 20% above, reverses each 1000 ms and repeats
        // without end.
        blinkAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0.2f,
                TranslateAnimation.RELATIVE_TO_SELF, -0.2f);
        blinkAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setDuration(1000);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        // The position tag lets the shared listener tell which row's button was tapped; it is set
        // again on every bind because recycled holders move between positions.
        mHolder.button.setTag(position);
        mHolder.button.setOnClickListener(clickListener);

        GoodsComment model = getItem(position);


        if (viewReplyMode) {
            if (model.isRead == 0) {
                mHolder.tipIcon.setVisibility(View.VISIBLE);
                mHolder.tipIcon.startAnimation(blinkAnimation);
            } else {
                mHolder.tipIcon.setVisibility(View.INVISIBLE);
                // A recycled holder may still carry the animation it got while showing an unread
                // row, so it is cleared when the row is read.
                mHolder.tipIcon.clearAnimation();

            }
            mHolder.button.setText("查看评价");
        } else {
            mHolder.tipIcon.setVisibility(View.INVISIBLE);
            mHolder.button.setText("评价");
        }
        mHolder.titleText.setText(model.goodsName);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_reply_comment_item, parent, false);
        return new ViewHolder(view);
    }

    public void setViewReplyMode(boolean viewReplyMode) {
        this.viewReplyMode = viewReplyMode;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView button;
        ImageView tipIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.text_comment_title);
            button = (TextView) itemView.findViewById(R.id.text_comment_btn);
            tipIcon = (ImageView) itemView.findViewById(R.id.icon_msg_tip);
            // At creation the listener may still be null; each bind sets it again with the
            // adapter's current listener.
            button.setOnClickListener(clickListener);
        }
    }
}
