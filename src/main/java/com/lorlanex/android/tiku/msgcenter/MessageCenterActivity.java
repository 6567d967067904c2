/*
 * Fills a two-tab screen from the message centre, with notifications on the first tab and offers
 * on the second. Each tab is a MessageFragment.
 */
package com.lorlanex.android.tiku.msgcenter;

import android.content.Context;
import android.content.Intent;

import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.BaseTowTabsActivity;

/**
 * The message centre: the notification page (message type 1) and the offers page (type 2).
 */
public class MessageCenterActivity extends BaseTowTabsActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageCenterActivity.class));
    }

    @Override
    protected CharSequence getTabTitle(int position) {
        return position == 0 ? "通知" : "优惠";
    }

    @Override
    protected AppBaseFragment getFragment(int position) {
        // The message type is the tab position plus one, so position 0 gives type 1 and position 1
        // gives type 2.
        return MessageFragment.newInstance(position + 1);
    }
}
