/*
 * Binds the consultation layout to a ConsultationContract.Presenter. Widget clicks go to the
 * presenter or out on the event bus. The presenter pushes the assistant's name, the assistant
 * list, messages and visibility back through the View methods. The presenter is attached at the
 * end of onCreateView and detached in onDestroyView, so every widget field is set between those
 * calls. destroy does nothing.
 */
package com.zaltenex.edu.module.consultation.view;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltenex.edu.R;
import com.zaltenex.edu.component.message.widget.MessageListView;
import com.zaltenex.edu.module.consultation.widget.UserListPopup;
import com.zaltenex.edu.module.controlbar.message.SwitchControlBarVisibleEvent;
import com.zaltenex.im.message.Message;
import com.zaltenex.im.user.User;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Fragment for the portrait consultation page: the messages with the assistant I ask, whose name
 * opens the list of assistants to pick another, and the "+" that shows the control bar with its
 * send action. setPresenter must be called before the view is created.
 */
public class ConsultationView extends Fragment implements ConsultationContract.View {

    private MessageListView messageListView;
    private TextView assistantView;
    private UserListPopup userListPopup;
    private ConsultationContract.Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lc_p_fragment_consultation, container, false);
        userListPopup = new UserListPopup(getActivity(), R.layout.lc_popup_im_users, R.layout.lc_listitem_im_user);
        userListPopup.setOnUserClickListener(user -> {
            // The popup is dismissed, then setAssistant on the presenter redraws the name and
            // replaces the shown messages with those of the picked user.
            userListPopup.dismiss();
            presenter.setAssistant(user);
        });
        assistantView = (TextView) view.findViewById(R.id.lc_p_consultation_assistant);
        assistantView.setOnClickListener(v -> userListPopup.showAsDropDown(v));
        view.findViewById(R.id.lc_p_consultation_plus).setOnClickListener(v ->
                EventBus.getDefault().post(new SwitchControlBarVisibleEvent()));

        messageListView = (MessageListView) view.findViewById(R.id.lc_p_consultation_recyclerview);
        messageListView.init(false, false);

        // Attached only after every widget is bound: attachView at once fills them.
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is closed before the presenter detaches, so it is not left showing over a
        // destroyed view.
        userListPopup.dismiss();
        // Detaching clears the presenter's view reference, so it stops calling these methods. It
        // keeps its messages and replays them on the next attach.
        presenter.detachView();
    }

    @Override
    public void destroy() {
        // Do nothing
    }

    @Override
    public void setMyUid(long myUid) {
        messageListView.setMyUid(myUid);
    }

    @Override
    public void setAssistants(List<User> assistants) {
        userListPopup.setUsers(assistants);
    }

    @Override
    public void setAssistant(User assistant) {
        // A null assistant, as before any assistant on duty is found, shows an empty name.
        assistantView.setText(assistant == null ? "" : assistant.getNickname());
    }

    @Override
    public void addNewMessages(List<Message> messageList) {
        // Appends to the list. The presenter passes only messages with the current assistant and
        // calls removeAllMessages before a replay.
        messageListView.addMessages(messageList);
    }

    @Override
    public void updateMessageStatus(Message message) {
        messageListView.updateMessageStatus(message);
    }

    @Override
    public void removeAllMessages() {
        messageListView.clearMessages();
    }

    @Override
    public void showView() {
        // The isVisible check skips a transaction when the state already matches.
        // commitAllowingStateLoss lets the change commit even after the activity has saved its
        // state, but the change is lost if that state is restored.
        if (!isVisible()) {
            FragmentTransaction ftrans = getFragmentManager().beginTransaction();
            ftrans.show(this);
            ftrans.commitAllowingStateLoss();
        }
    }

    @Override
    public void hideView() {
        if (isVisible()) {
            FragmentTransaction ftrans = getFragmentManager().beginTransaction();
            ftrans.hide(this);
            ftrans.commitAllowingStateLoss();
        }
    }

    @Override
    public void setPresenter(ConsultationContract.Presenter presenter) {
        // onCreateView uses this field without a null check, both at attach and in the popup's
        // click handler.
        this.presenter = presenter;
    }
}
