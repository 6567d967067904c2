package com.lorlanex.android.tiku.msgcenter;

import com.edu24.data.server.msgcenter.HQMessage;

import java.util.List;

/**
 * The message page and its presenter: the page asks for message pages and read reports, the
 * presenter answers through the view while it is active.
 */
public interface MessageFragmentContract {

    interface View {
        void setPresenter(Presenter presenter);

        boolean isActive();

        void onGetMsgListSuccess(List<HQMessage> msgList);

        void onGetMsgListFailure(Throwable e);

        void updateUserReadSuccess();

        void updateUserReadFailure(Throwable e);
    }

    interface Presenter {
        void start();

        void stop();

        void getMsgList(long userId, String authorization, int type, long msgId, int count);

        void updateUserMsgRead(long userId, String authorization, String ids);
    }
}
