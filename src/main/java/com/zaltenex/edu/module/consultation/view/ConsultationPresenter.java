package com.zaltenex.edu.module.consultation.view;

import com.zaltenex.edu.EduLauncher;
import com.zaltenex.edu.component.assistant.AssistantComponent;
import com.zaltenex.edu.component.assistant.message.OnAssistantStateChangeEvent;
import com.zaltenex.edu.component.viewstate.ViewStateComponent;
import com.zaltenex.edu.component.viewstate.message.OnPortraitPageChangedEvent;
import com.zaltenex.edu.component.viewstate.message.OnScreenOrientationChangedEvent;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;
import com.zaltenex.edu.module.consultation.message.OnConsultationUnreadEvent;
import com.zaltenex.edu.module.textinput.message.OnTextInputCloseEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.zaltenex.im.IMListener;
import com.zaltenex.im.IMListenerImpl;
import com.zaltenex.im.MessageService;
import com.zaltenex.im.message.Message;
import com.zaltenex.im.user.User;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the messages with the assistants and the assistant I ask (the first on duty until I pick
 * one) across view attach and detach. My question typed on the page goes to that assistant. An
 * assistant's message that I am not looking at marks that assistant unread until I view it.
 */
public class ConsultationPresenter extends EventPresenter implements ConsultationContract.Presenter {
    private EduLauncher eduLauncher;
    private AssistantComponent assistantComponent;
    private ViewStateComponent viewStateComponent;
    private MessageService messageService;
    private ConsultationContract.View view;
    private IMListener imListener;
    private final List<Message> messages = new ArrayList<>();
    private User assistant;
    private ScreenOrientation orientation;

    public ConsultationPresenter(EduLauncher eduLauncher, AssistantComponent assistant,
                                 ViewStateComponent viewStateComponent, MessageService messageService) {
        this.eduLauncher = eduLauncher;
        this.assistantComponent = assistant;
        this.viewStateComponent = viewStateComponent;
        this.messageService = messageService;
        this.messageService.addListener(imListener = new IMListenerImpl() {
            @Override
            public void onPrivateMessages(List<Message> messageList) {
                messages.addAll(messageList);
                markUnread(messageList);
                if (view != null) {
                    view.addNewMessages(messagesWith(ConsultationPresenter.this.assistant, messageList));
                }
            }

            @Override
            public void onMessageStatusChange(Message message) {
                for (Message mine : messages) {
                    if (mine.getReqSeq() == message.getReqSeq()) {
                        mine.setStatus(message.getStatus());
                        if (view != null) {
                            view.updateMessageStatus(message);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        messageService.removeListener(imListener);
        imListener = null;
    }

    @Override
    public void attachView(ConsultationContract.View view) {
        this.view = view;
        this.view.setMyUid(eduLauncher.getAppUid());
        // Clears whatever an earlier attach left in the view before replaying the stored messages.
        setAssistant(assistant);
        updateAssistants();
        updateViewVisibility(viewStateComponent.getPortraitPage());
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void setAssistant(User assistant) {
        this.assistant = assistant;
        if (view != null) {
            view.setAssistant(assistant);
            view.removeAllMessages();
            view.addNewMessages(messagesWith(assistant, messages));
        }
        markRead();
    }

    public void onEventMainThread(OnPortraitPageChangedEvent event) {
        updateViewVisibility(event.getPage());
    }

    public void onEventMainThread(OnScreenOrientationChangedEvent event) {
        orientation = event.getOrientation();
        markRead();
    }

    public void onEventMainThread(OnAssistantStateChangeEvent event) {
        updateAssistants();
    }

    public void onEventMainThread(OnTextInputCloseEvent event) {
        // Only a question confirmed on this page, with an assistant to ask, is sent.
        if (event.getPage() != PortraitPage.Consultation || event.getReason() != OnTextInputCloseEvent.Reason.Confirm
                || assistant == null || event.getText() == null || event.getText().trim().isEmpty()) {
            return;
        }
        Message message = messageService.sendPrivateMessage(assistant.getUid(), event.getText());
        messages.add(message);
        if (view != null) {
            view.addNewMessages(Collections.singletonList(message));
        }
    }

    /** The assistants to the view; the first on duty becomes the one I ask if I have none yet. */
    private void updateAssistants() {
        List<User> assistants = assistantComponent.getAssistants();
        for (User user : assistants) {
            if (assistant == null && user.isAssistant()) {
                setAssistant(user);
            }
        }
        if (view != null) {
            view.setAssistants(assistants);
        }
    }

    /** Whether the messages with this user are in front of me: the consultation page, on them. */
    private boolean isViewing(long uid) {
        return orientation == ScreenOrientation.Portrait && assistant != null && assistant.getUid() == uid
                && viewStateComponent.getPortraitPage() == PortraitPage.Consultation;
    }

    /** Marks the assistants who sent these messages unread, unless I am viewing them, and tells the action bar. */
    private void markUnread(List<Message> messageList) {
        boolean unread = false;
        for (Message message : messageList) {
            for (User user : assistantComponent.getAssistants()) {
                if (user.getUid() == message.getSenderUid() && !isViewing(user.getUid())) {
                    user.setUnreadMessage(true);
                    unread = true;
                }
            }
        }
        if (unread) {
            updateAssistants();
            EventBus.getDefault().post(new OnConsultationUnreadEvent());
        }
    }

    /** Viewing the assistant's messages clears the assistant's unread mark. */
    private void markRead() {
        for (User user : assistantComponent.getAssistants()) {
            if (user.hasUnreadMessage() && isViewing(user.getUid())) {
                user.setUnreadMessage(false);
                updateAssistants();
            }
        }
    }

    /** Of these messages, those between me and the assistant. */
    private static List<Message> messagesWith(User assistant, List<Message> messageList) {
        List<Message> with = new ArrayList<>();
        for (Message message : messageList) {
            if (assistant != null && (message.getSenderUid() == assistant.getUid()
                    || message.getToUid() == assistant.getUid())) {
                with.add(message);
            }
        }
        return with;
    }

    private void updateViewVisibility(PortraitPage page) {
        markRead();
        if (view == null) {
            return;
        }
        if (page == PortraitPage.Consultation) {
            view.showView();
        } else {
            view.hideView();
        }
    }
}
