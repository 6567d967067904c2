/*
 * Splits the discussion page into a presenter and a view. The presenter takes its view through
 * attachView and drops it through detachView. The presenter drives the view with the messages,
 * their status and recall changes, my uid, the filter and the pinned message.
 */
package com.zaltenex.edu.module.discuss.view;

import com.zaltenex.im.message.Message;

import java.util.List;

/** The portrait discussion page: the room chat, its "only teacher" filter, my draft and the pinned message. */
public interface DiscussContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();

        void setOnlyTeacher(boolean onlyTeacher);
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void setInputMessage(String msg);

        void addNewMessages(List<Message> messageList);

        void updateMessageStatus(Message message);

        void updateMessageRecall(Message message);

        void setMyUid(long myUid);

        void removeAllMessages();

        void showView();

        void hideView();

        void setOnlyTeacher(boolean onlyTeacher);

        void showTopMsg(String topMsgNickname, String topMsgContent);
    }
}
