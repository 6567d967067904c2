/*
 * Binds a list of User items into rows that show the nickname, a status badge and an optional
 * divider. UserListAdapter inflates the row layout given through setLayoutId and wraps it in a
 * Holder, which looks up its views once. onBindViewHolder then hands each position and User to
 * Holder.bind. setLayoutId has to run before the first holder is created.
 */
package com.zaltenex.edu.module.consultation.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltenex.edu.R;
import com.zaltenex.ghost.widget.base.BaseAdapter;
import com.zaltenex.im.user.User;
import com.zaltenex.im.user.UserState;

public class UserListAdapter extends BaseAdapter<User> {
    /**
     * Row layout resource. It stays 0 until setLayoutId is called, and the layout must contain the
     * name and status ids that Holder looks up, or bind fails on a null view.
     */
    private int layoutId;

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(layoutId, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, User user) {
        // Holders of any other type are left untouched.
        if (viewHolder instanceof Holder) {
            Holder holder = (Holder) viewHolder;
            holder.bind(position, user);
        }
    }

    private static class Holder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView statusView;
        private View dividerView;

        public Holder(View itemView) {
            super(itemView);
            ImageView iconView = itemView.findViewById(R.id.lc_listitem_im_user_icon);
            nameView = itemView.findViewById(R.id.lc_listitem_im_user_name);
            statusView = itemView.findViewById(R.id.lc_listitem_im_user_status);
            dividerView = itemView.findViewById(R.id.lc_listitem_im__user_divider);
        }

        public void bind(int position, User user) {
            nameView.setText(user.getNickname());

            // Show user status
            int statusTxtColor;
            int statusBgResId;
            String status;
            // Unread messages take precedence over presence: an online user with unread messages
            // still gets the first label. Only users with no unread messages whose state is not
            // ONLINE fall through to the last branch.
            if (user.hasUnreadMessage()) {
                status = "未读";
                statusTxtColor = 0xFFC02D2D;
                statusBgResId = R.drawable.lc_im_unread_bg_1;
            } else if (user.getState() == UserState.ONLINE) {
                status = "咨询";
                statusTxtColor = 0xFF33B169;
                statusBgResId = R.drawable.lc_im_unread_bg_2;
            } else {
                status = "留言";
                statusTxtColor = 0xFFEF7438;
                statusBgResId = R.drawable.lc_im_unread_bg_3;
            }
            statusView.setText(status);
            statusView.setTextColor(statusTxtColor);
            statusView.setBackgroundResource(statusBgResId);

            // The divider is optional in the row layout. When present, it is hidden only for
            // position 0 and explicitly shown otherwise, because a recycled row that last held
            // position 0 would otherwise stay GONE.
            if (dividerView != null) {
                if (position == 0) {
                    dividerView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
