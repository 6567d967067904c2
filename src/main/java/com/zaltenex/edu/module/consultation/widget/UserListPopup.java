/*
 * Shows a popup holding a RecyclerView of users and reports which user was tapped. The constructor
 * builds the content view and a clickable UserListAdapter that sends its clicks back to this
 * popup. onItemClick maps the clicked position to its User and forwards it to the
 * OnUserClickListener, and setUsers replaces the rows shown.
 */
package com.zaltenex.edu.module.consultation.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltenex.edu.R;
import com.zaltenex.ghost.widget.PopupWindowExt;
import com.zaltenex.ghost.widget.WrapLinearLayoutManager;
import com.zaltenex.ghost.widget.base.BaseAdapter;
import com.zaltenex.im.user.User;

import java.util.List;

public class UserListPopup extends PopupWindowExt implements BaseAdapter.OnItemClickListener {

    public interface OnUserClickListener {
        void onUserClick(User user);
    }

    private RecyclerView recyclerView;
    private UserListAdapter adapter;
    private OnUserClickListener listener;

    public UserListPopup(Context context, int layoutId, int itemLayoutId) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View contentView = inflater.inflate(layoutId, null, false);
        // Inflated with no parent, the view has no layout params of its own, so wrap-content
        // params are set before it becomes the popup content.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(contentView);
        // The popup layout must contain this id, or the next call fails on a null view.
        recyclerView = contentView.findViewById(R.id.lc_popup_im_user_list);
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(context));
        adapter = new UserListAdapter();
        adapter.setLayoutId(itemLayoutId);
        adapter.setItemClickable(true);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(int position, View view) {
        // Clicks are dropped while no listener is registered.
        if (listener != null) {
            User user = adapter.getItem(position);
            listener.onUserClick(user);
        }
    }

    public void setUsers(List<User> users) {
        adapter.setData(users);
    }
}
