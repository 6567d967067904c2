/*
 * Handles open requests for the portrait text input by checking the room chat setting from the
 * message service, then either showing a refusal toast or asking the attached view to open the
 * dialog. The view is held only between attachView and detachView, and every view call is skipped
 * while it is null.
 */
package com.zaltenex.edu.module.textinput.view;

import android.view.Gravity;
import android.widget.Toast;

import com.zaltenex.edu.component.viewstate.model.PortraitPage;
import com.zaltenex.edu.module.textinput.message.OpenPortraitTextInputEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.zaltenex.im.MessageService;
import com.zaltenex.im.RoomChatSetting;

public class TextInputPresenter extends EventPresenter implements TextInputContract.Presenter {
    private MessageService messageService;
    private TextInputContract.View view;

    public TextInputPresenter(MessageService messageService) {
        this.messageService = messageService;
    }

    @Override
    public void attachView(TextInputContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void destroy() {
        super.destroy();

        messageService = null;
    }

    /**
     * Runs on the main thread through the EventBus naming convention, which the Toast and dialog
     * calls need.
     */
    public void onEventMainThread(OpenPortraitTextInputEvent event) {
        RoomChatSetting chatSetting = messageService.getRoomChatSetting();
        // chat disabled by the teacher: the discussion page must not open the input
        if (view != null && chatSetting != null && chatSetting.isChatDisabled()
                && event.getPage() == PortraitPage.Discuss) {
            Toast toast = Toast.makeText(view.getContext(), "老师屏蔽了上课发言", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Also reached when no view is attached or no chat setting exists; showView then does
            // nothing without a view.
            showView(event.getPage(), event.getText());
        }
    }

    @Override
    public void showView(PortraitPage page, String text) {
        if (view != null) {
            view.showView(page, text);
        }
    }
}
