/*
 * Connects the chat and suite services to the discussion view: chat callbacks feed a
 * DiscussMessageList, and only changes it reports as visible are forwarded to the attached view.
 * The presenter outlives its view, so message history, draft text and the pinned notice are cached
 * and replayed by attachView, and pushes from callbacks check for a null view. Listeners
 * registered in the constructor are removed in destroy.
 */
package com.zaltenex.edu.module.discuss.view;

import com.zaltenex.edu.EduLauncher;
import com.zaltenex.edu.component.chat.RoomChatComponent;
import com.zaltenex.edu.component.chat.RoomChatListener;
import com.zaltenex.edu.component.chat.RoomChatListenerImpl;
import com.zaltenex.edu.component.viewstate.ViewStateComponent;
import com.zaltenex.edu.component.viewstate.message.OnPortraitPageChangedEvent;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;
import com.zaltenex.edu.module.discuss.model.DiscussMessageList;
import com.zaltenex.edu.module.textinput.message.OnTextInputCloseEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.zaltenex.ghost.utils.StringUtils;
import com.zaltenex.im.message.Message;
import com.zaltenex.liveclass.SuiteListenerImpl;
import com.zaltenex.liveclass.SuiteService;
import com.zaltenex.liveclass.model.TopMsgBean;
import com.google.gson.Gson;

import java.util.List;

public class DiscussPresenter extends EventPresenter implements DiscussContract.Presenter {
    private EduLauncher eduLauncher;
    private ViewStateComponent viewStateComponent;
    private RoomChatComponent chatComponent;
    private SuiteService suiteService;
    private DiscussContract.View view;
    private String inputMessage;
    private DiscussMessageList messageList;
    private RoomChatListener chatListener;
    private SuiteListenerImpl suiteListener;
    private String topMsgNickname = "";
    private String topMsgContent = "";

    public DiscussPresenter(EduLauncher eduLauncher, RoomChatComponent chat, ViewStateComponent viewStateComponent, SuiteService suiteService) {
        this.eduLauncher = eduLauncher;
        this.viewStateComponent = viewStateComponent;
        this.chatComponent = chat;
        this.suiteService = suiteService;
        // Keeps the listener reference so destroy can unregister the same instance.
        this.chatComponent.addListener(chatListener = new RoomChatListenerImpl() {
            @Override
            public void onMessageRecallChange(Message message) {
                if (messageList.updateMessageRecall(message)) {
                    if (DiscussPresenter.this.view != null) {
                        DiscussPresenter.this.view.updateMessageRecall(message);
                    }
                }
            }

            @Override
            public void onMessageStatusChange(Message message) {
                if (messageList.updateMessageStatus(message)) {
                    if (view != null) {
                        view.updateMessageStatus(message);
                    }
                }
            }

            @Override
            public void onNewMessages(List<Message> messageList) {
                // Reassigns the parameter, which shadows the field, to the subset visible in the
                // current mode before passing it on.
                messageList = DiscussPresenter.this.messageList.addMessages(messageList);
                if (view != null) {
                    view.addNewMessages(messageList);
                }
            }
        });
        messageList = new DiscussMessageList(eduLauncher.getAppUid());

        this.suiteService.addListener(suiteListener = new SuiteListenerImpl() {
            @Override
            public void onTopPublicMsgNoticeChanged(String value) {
                if (!StringUtils.isEmpty(value)) {
                    // A non-empty value is parsed as JSON into TopMsgBean; an empty one clears the
                    // cached notice, which the view then hides.
                    TopMsgBean topMsgBean = new Gson().fromJson(value, TopMsgBean.class);
                    topMsgNickname = topMsgBean.getNickname();
                    topMsgContent = topMsgBean.getContent();
                } else {
                    topMsgNickname = "";
                    topMsgContent = "";
                }
                if (view != null) {
                    view.showTopMsg(topMsgNickname, topMsgContent);
                }
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        chatComponent.removeListener(chatListener);
        suiteService.removeListener(suiteListener);
        suiteListener = null;
        chatListener = null;
    }

    @Override
    public void attachView(DiscussContract.View view) {
        this.view = view;
        // Setting the checkbox can fire its change listener back into setOnlyTeacher with the same
        // value, which does nothing because the mode did not change.
        this.view.setOnlyTeacher(messageList.isOnlyTeacher());
        refreshInputMessage();
        this.view.setMyUid(eduLauncher.getAppUid());
        // Clearing first and then replaying the cached visible list makes the view show exactly
        // that list, whatever it held before.
        this.view.removeAllMessages();
        this.view.addNewMessages(messageList.getVisibleMessages());

        updateViewVisibility(viewStateComponent.getPortraitPage());
        if (this.view != null) {
            this.view.showTopMsg(topMsgNickname, topMsgContent);
        }
    }

    @Override
    public void detachView() {
        // After this, callbacks still update the message list but skip the view.
        this.view = null;
    }

    public void onEventMainThread(OnPortraitPageChangedEvent event) {
        updateViewVisibility(event.getPage());
    }

    public void onEventMainThread(OnTextInputCloseEvent event) {
        // Ignores close events from input opened for other pages.
        if (event.getPage() != PortraitPage.Discuss) {
            return;
        }

        // The text is kept as the draft whatever the close reason; only a confirmed send that
        // sendMessage reports as successful clears it, so a failed send leaves the text in the
        // field.
        inputMessage = event.getText();
        if (event.getReason() == OnTextInputCloseEvent.Reason.Confirm) {
            if (chatComponent.sendMessage(event.getText())) {
                inputMessage = "";
            }
        }
        refreshInputMessage();
    }

    @Override
    public void setOnlyTeacher(boolean onlyTeacher) {
        // Only a real mode change clears the view and replays the other list.
        if (messageList.setOnlyTeacher(onlyTeacher)) {
            view.removeAllMessages();
            view.addNewMessages(messageList.getVisibleMessages());
        }
    }

    private void refreshInputMessage() {
        // Null becomes an empty string so the view never receives null.
        if (inputMessage == null) {
            inputMessage = "";
        }
        if (view != null) {
            view.setInputMessage(inputMessage);
        }
    }

    private void updateViewVisibility(PortraitPage page) {
        if (view == null) {
            return;
        }
        // Shown only while the portrait page is Discuss, hidden for every other page.
        if (page == PortraitPage.Discuss) {
            view.showView();
        } else {
            view.hideView();
        }
    }

}
