/*
 * Inflates the bar into the given parent and turns clicks into event bus posts. The mic posts a
 * SwitchMicEvent. The camera asks for the opposite of its selected state. Send opens the portrait
 * text input for the consultation page with empty text. Button state comes back from the presenter
 * through setState. setPresenter attaches the view at once, and destroy only detaches it.
 */
package com.zaltenex.edu.module.controlbar.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltenex.edu.R;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;
import com.zaltenex.edu.module.camcontrol.message.SetCameraOpenEvent;
import com.zaltenex.edu.module.miccontrol.message.SwitchMicEvent;
import com.zaltenex.edu.module.textinput.message.OpenPortraitTextInputEvent;

import de.greenrobot.event.EventBus;

/**
 * The portrait control bar below the stage: the mic and camera buttons (selected while open,
 * disabled while the teacher forbids them) and, on the consultation page, the send action.
 */
public class ControlBarView implements ControlBarContract.View {

    private final View bar;
    private final View micButton;
    private final View cameraButton;
    private final View sendButton;
    private ControlBarContract.Presenter presenter;

    public ControlBarView(ViewGroup parent) {
        // Inflated with attachToRoot false and then added explicitly, so the bar gets layout
        // params from the parent and becomes its last child.
        bar = LayoutInflater.from(parent.getContext()).inflate(R.layout.lc_p_control_bar, parent, false);
        parent.addView(bar);
        micButton = bar.findViewById(R.id.lc_p_control_bar_mic);
        micButton.setOnClickListener(v -> EventBus.getDefault().post(new SwitchMicEvent()));
        cameraButton = bar.findViewById(R.id.lc_p_control_bar_camera);
        // The request comes from the button's current selection: selected (open) posts
        // SetCameraOpenEvent(false), and unselected posts SetCameraOpenEvent(true).
        cameraButton.setOnClickListener(v -> EventBus.getDefault().post(new SetCameraOpenEvent(!v.isSelected())));
        sendButton = bar.findViewById(R.id.lc_p_control_bar_send);
        sendButton.setOnClickListener(v ->
                EventBus.getDefault().post(new OpenPortraitTextInputEvent(PortraitPage.Consultation, "")));
    }

    @Override
    public void setPresenter(ControlBarContract.Presenter presenter) {
        this.presenter = presenter;
        // Attaching here lets the presenter call the setters below at once, which works because
        // the constructor has already bound every button.
        presenter.attachView(this);
    }

    @Override
    public void destroy() {
        presenter.detachView();
    }

    @Override
    public void switchVisible() {
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden, so the toggle shows
        // the bar. Hiding always uses GONE.
        setVisible(bar.getVisibility() != View.VISIBLE);
    }

    @Override
    public void setVisible(boolean visible) {
        bar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMicOpen() {
        setState(micButton, true, true);
    }

    @Override
    public void setMicClose() {
        setState(micButton, true, false);
    }

    @Override
    public void setMicDisable() {
        setState(micButton, false, false);
    }

    @Override
    public void setCameraOpen() {
        setState(cameraButton, true, true);
    }

    @Override
    public void setCameraClose() {
        setState(cameraButton, true, false);
    }

    @Override
    public void setCameraDisable() {
        setState(cameraButton, false, false);
    }

    @Override
    public void showSendAction() {
        sendButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSendAction() {
        sendButton.setVisibility(View.GONE);
    }

    /**
     * Two flags encode three states: open is (true, true), closed is (true, false), and disabled
     * is (false, false), which also clears the selection.
     */
    private static void setState(View button, boolean enabled, boolean open) {
        button.setEnabled(enabled);
        button.setSelected(open);
    }
}
