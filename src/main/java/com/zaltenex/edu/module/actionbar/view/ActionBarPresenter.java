/*
 * Presenter that feeds ActionBarContract.View from the mic, assistant and rank components and from
 * EventBus events delivered on the main thread. attachView pushes the current mic, consultation
 * and rank-list states at once. After that, each onEventMainThread handler forwards a single
 * change. After detachView the view field is null, and the null checks turn mic, consultation,
 * rank and visibility updates into no-ops until a view is attached again.
 */
package com.zaltenex.edu.module.actionbar.view;

import com.zaltenex.edu.component.assistant.AssistantComponent;
import com.zaltenex.edu.component.assistant.message.OnAssistantStateChangeEvent;
import com.zaltenex.edu.component.mic.MicComponent;
import com.zaltenex.edu.component.mic.model.MicState;
import com.zaltenex.edu.module.assistant.model.AssistantState;
import com.zaltenex.edu.module.consultation.message.OnConsultationUnreadEvent;
import com.zaltenex.edu.module.miccontrol.message.OnMicPermissionChangedEvent;
import com.zaltenex.edu.module.miccontrol.message.OnMicStateChangedEvent;
import com.zaltenex.edu.module.rank.RankComponent;
import com.zaltenex.edu.module.rank.message.RankListSwitchEvent;
import com.zaltenex.edu.module.whiteboardthumb.message.OnWhiteboardThumbVisibleEvent;
import com.zaltenex.edu.module.whiteboardthumb.message.SetWhiteboardThumbVisibleEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

public class ActionBarPresenter extends EventPresenter implements ActionBarContract.Presenter {
    private MicComponent micComponent;
    private AssistantComponent assistantComponent;
    private RankComponent rankComponent;

    private ActionBarContract.View view;

    public ActionBarPresenter(MicComponent mic, AssistantComponent assistant, RankComponent rank) {
        this.micComponent = mic;
        this.assistantComponent = assistant;
        this.rankComponent = rank;
    }

    @Override
    public void attachView(ActionBarContract.View view) {
        // The view is stored first because every update below checks it for null.
        this.view = view;
        updateMicState();
        updateConsultationState(assistantComponent.getState());
        this.view.setRankListVisible(rankComponent.getRankListShown());
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Shows or hides the rank button from the switch flag carried by the event.
     */
    public void onEventMainThread(RankListSwitchEvent event) {
        if (view != null) {
            view.setRankListVisible(event.getSwitchOn());
        }
    }

    @Override
    public void setViewVisible(boolean visible) {
        if (view != null) {
            view.setViewVisible(visible);
        }
    }

    public void onEventMainThread(OnAssistantStateChangeEvent event) {
        updateConsultationState(event.getState());
    }

    public void onEventMainThread(OnConsultationUnreadEvent event) {
        if (view != null) {
            view.notifyNewMessage();
        }
    }

    public void onEventMainThread(OnMicStateChangedEvent event) {
        if (view == null) {
            return;
        }

        MicState micState = event.getMicState();
        // Any other MicState value leaves the mic icons as they are.
        if (micState == MicState.Open) {
            view.setMicOpen();
        } else if (micState == MicState.Close) {
            view.setMicClose();
        } else if (micState == MicState.Disable) {
            view.setMicInvisible();
        }
    }

    /**
     * Derives the icon from the component's current state: an open mic wins, otherwise a speakable
     * mic shows the off icon, otherwise the mic is hidden. For example, a closed but speakable mic
     * gives setMicClose.
     */
    private void updateMicState() {
        if (view == null) {
            return;
        }

        if (micComponent.isMicOpen()) {
            view.setMicOpen();
        } else if (micComponent.isSpeakable()) {
            view.setMicClose();
        } else {
            view.setMicInvisible();
        }
    }

    private void updateConsultationState(AssistantState state) {
        if (view != null) {
            // The preview flag drives the button's visibility and the enabled flag chooses
            // animation or hide, as mapped in setConsultationState.
            view.setConsultationState(state.isPreviewing(), state.isEnabled());
        }
    }

    public void onEventMainThread(OnMicPermissionChangedEvent event) {
        if (view != null) {
            // A granted permission starts the mic countdown; a revoked one stops it.
            if (event.getPermissionGranted()) {
                view.setMicCountdown();
            } else {
                view.stopMicCountdown();
            }
        }
    }

    /**
     * Showing the whiteboard thumbnail hides the bar; a request to hide the thumbnail is ignored
     * here.
     */
    public void onEventMainThread(SetWhiteboardThumbVisibleEvent event) {
        if (event.getVisible()) {
            setViewVisible(false);
        }
    }

    /**
     * The bar comes back only once the thumbnail reports it is no longer visible; a visible report
     * leaves the bar as it is.
     */
    public void onEventMainThread(OnWhiteboardThumbVisibleEvent event) {
        if (!event.getVisible()) {
            setViewVisible(true);
        }
    }
}
