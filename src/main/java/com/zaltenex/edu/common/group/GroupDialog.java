/*
 * show hands the dialog to its manager, which either calls back showNow or keeps the dialog
 * waiting. dismiss always closes the window first and then tells the manager, which may show the
 * next waiting dialog. Without a manager, both calls act as on a plain dialog.
 */
package com.zaltenex.edu.common.group;

import android.content.Context;

import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.ghost.widget.dialog.DialogExt;

/** A dialog that shows through its {@link GroupManager}, when it has one, by its priority. */
public class GroupDialog extends DialogExt {

    private GroupManager groupManager;
    /**
     * 0 until set. In the manager, a higher value takes over, and an equal one waits behind the
     * dialog already showing.
     */
    private int groupPriority;

    public GroupDialog(Context context) {
        super(context);
    }

    public GroupDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setGroupManager(GroupManager groupManager) {
        this.groupManager = groupManager;
    }

    public void setGroupPriority(int priority) {
        groupPriority = priority;
    }

    public int getGroupPriority() {
        return groupPriority;
    }

    /** Gives the window a fixed popup's size. */
    public void setViewLayout(ViewLayout layout) {
        setSize(layout.width, layout.height);
    }

    @Override
    public void show() {
        if (groupManager != null) {
            groupManager.show(this);
        } else {
            super.show();
        }
    }

    /**
     * Lets the manager open the window without going through show, which would send the call back
     * to the manager again.
     */
    void showNow() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window has closed, so the manager can show the highest waiting dialog in
        // its place.
        if (groupManager != null) {
            groupManager.dismissed(this);
        }
    }
}
