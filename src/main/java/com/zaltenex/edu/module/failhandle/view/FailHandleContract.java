/*
 * Pairs a presenter that only attaches, detaches and destroys with a view that shows each kind of
 * failure prompt. The prompts differ by whether they offer reentering, a retry of a given type, a
 * plain tip or resending a message.
 */
package com.zaltenex.edu.module.failhandle.view;

import com.zaltenex.edu.component.message.message.CheckReSendMessageEvent;

/** The prompts shown when the class's logins, connections or media fail. */
public interface FailHandleContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void onNetworkDisconnected();

        void showMessageFail(String msg, boolean reenter);

        void showMessageReenter(String msg);

        void showMessageRetry(String msg, int retryType);

        void showMessageTip(String msg);

        void showReSendMessage(CheckReSendMessageEvent event);
    }
}
