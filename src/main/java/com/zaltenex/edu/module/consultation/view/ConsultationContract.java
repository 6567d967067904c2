package com.zaltenex.edu.module.consultation.view;

import com.zaltenex.im.message.Message;
import com.zaltenex.im.user.User;

import java.util.List;

/** The portrait consultation page: the messages with the assistant I ask, and the assistants to pick from. */
public interface ConsultationContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();

        void setAssistant(User assistant);
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void setMyUid(long myUid);

        void setAssistants(List<User> assistants);

        void setAssistant(User assistant);

        void addNewMessages(List<Message> messageList);

        void updateMessageStatus(Message message);

        void removeAllMessages();

        void showView();

        void hideView();
    }
}
