/*
 * Fragment that draws the live-class action bar and turns taps into EventBus posts: raising and
 * lowering a hand, toggling the mic, showing the rank list, and requesting portrait orientation or
 * the consultation page. State flows the other way through the ActionBarContract.View methods,
 * which the presenter calls to set the mic icons, the mic countdown popup, the rank button and the
 * consultation button. setPresenter must be called before onCreateView, which hands this view to
 * the presenter, and onDestroyView detaches it again. Each click handler and tracked lifecycle
 * override reports to SensorsData after its own work.
 */
package com.zaltenex.edu.module.actionbar.view;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.R;
import com.zaltenex.edu.component.handup.message.SetHandUpEvent;
import com.zaltenex.edu.component.viewstate.message.ChangePortraitPageEvent;
import com.zaltenex.edu.component.viewstate.message.ChangeScreenOrientationEvent;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;
import com.zaltenex.edu.module.actionbar.widget.CountdownAnimation;
import com.zaltenex.edu.module.actionbar.widget.CountdownPopup;
import com.zaltenex.edu.module.actionbar.widget.MicView;
import com.zaltenex.edu.module.actionbar.widget.RedDotButton;
import com.zaltenex.edu.module.miccontrol.message.SetMicOpenEvent;
import com.zaltenex.edu.module.miccontrol.message.SwitchMicEvent;
import com.zaltenex.edu.module.rank.message.ShowRankListEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.widget.dialog.CommonDialogView;
import com.zaltenex.ghost.widget.dialog.DialogExt;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

public class ActionBarView extends Fragment implements ActionBarContract.View, View.OnClickListener {
    private ActionBarContract.Presenter presenter;

    private View chatToolsPanel;
    private Button handUpButton;
    private Button hasHandUpButton;
    private View rankButton;
    private MicView micView;
    private View micHolder;
    private RedDotButton imButton;
    private Button portraitButton;
    /**
     * Created in onCreateView with the hosting activity; shown over the live-class root only while
     * the mic countdown runs.
     */
    private CountdownPopup countdownPopup;

    /**
     * Only posts the orientation request; turning the screen is left to subscribers of
     * ChangeScreenOrientationEvent.
     */
    private void toPortrait() {
        CLog.i("LC:ActionBarView", "onToPortraitClick");
        EventBus.getDefault().post(new ChangeScreenOrientationEvent(ScreenOrientation.Portrait));
    }

    /**
     * Hides the mic button and releases it, as when the countdown popup takes over the mic's spot.
     */
    private void hideMicView() {
        micView.setVisibility(View.GONE);
        micView.release();
    }

    @Override
    public void destroy() {
        // The null check covers a call made before onCreateView has created the button.
        if (handUpButton != null) {
            handUpButton.setOnTouchListener(null);
        }
    }

    @Override
    public void notifyNewMessage() {
        imButton.show();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Dispatches on the view id because micView, imButton and portraitButton share this
        // listener; rankButton has its own.
        int id = v.getId();
        if (id == R.id.lc_action_btn_mic) {
            switchMic();
        } else if (id == R.id.lc_action_btn_im) {
            // Seen: the red dot comes back with the next message I have not read.
            imButton.hide();
            showConsultationDialog();
        } else if (id == R.id.lc_action_btn_portrait) {
            toPortrait();
        }
        // Tracking is reported for every click, whatever its id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lc_fragment_action_bar, container, false);

        CLog.d("LC:ActionBarView", "onCreateView");

        chatToolsPanel = rootView.findViewById(R.id.chat_tools_panel);

        handUpButton = (Button) rootView.findViewById(R.id.lc_action_btn_handup);
        // the hand stays raised only while the button is held down
        handUpButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_DOWN consumes the gesture, which is what brings the
                // later ACTION_UP or ACTION_CANCEL to this listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hasHandUpButton.setVisibility(View.VISIBLE);
                    handUpButton.setVisibility(View.INVISIBLE);
                    EventBus.getDefault().post(new SetHandUpEvent(true));
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Both UP and CANCEL lower the hand, so an interrupted gesture does not leave
                    // it raised.
                    hasHandUpButton.setVisibility(View.GONE);
                    handUpButton.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new SetHandUpEvent(false));
                    return true;
                }
                // Moves and other actions are not consumed.
                return false;
            }
        });

        // Looked up after the touch listener is set; the listener reads this field only when
        // touched, and by then it is assigned.
        hasHandUpButton = (Button) rootView.findViewById(R.id.lc_action_btn_has_handup);
        // Starts hidden so that only the plain hand-up button shows until it is pressed.
        hasHandUpButton.setVisibility(View.GONE);

        rankButton = rootView.findViewById(R.id.lc_action_btn_rank);
        rankButton.setClickable(true);
        rankButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ShowRankListEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        micView = (MicView) rootView.findViewById(R.id.lc_action_btn_mic);
        micView.setOnClickListener(this);
        // Hidden until the presenter reports a mic state that shows it.
        micView.setVisibility(View.GONE);

        micHolder = rootView.findViewById(R.id.lc_action_mic_holder);

        imButton = (RedDotButton) rootView.findViewById(R.id.lc_action_btn_im);
        imButton.setClickable(true);
        imButton.setOnClickListener(this);

        portraitButton = (Button) rootView.findViewById(R.id.lc_action_btn_portrait);
        portraitButton.setOnClickListener(this);

        // Uses getActivity, so the fragment must already be attached at this point.
        countdownPopup = new CountdownPopup(getActivity());

        // Comes last so every widget touched by the presenter's initial mic, consultation and rank
        // updates is already bound.
        presenter.attachView(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CLog.d("LC:ActionBarView", "onDestroyView");
        // Releases the mic and dismisses any countdown, then detaches so the presenter stops
        // calling into these views.
        micView.release();
        stopMicCountdown();
        presenter.detachView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismisses the countdown again so it is not left showing once the fragment leaves its
        // activity.
        stopMicCountdown();
    }

    @Override
    public void setConsultationState(boolean visible, boolean animating) {
        // visible sets the button's visibility. animating picks showWithAnimation or hide, so a
        // false value clears any red dot. The presenter passes isPreviewing and isEnabled for
        // these two.
        imButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animating) {
            imButton.showWithAnimation();
        } else {
            imButton.hide();
        }
    }

    @Override
    public void setMicClose() {
        // While the countdown popup is up the mic stays hidden; without this return a close state
        // would bring the button back under the popup.
        if (countdownPopup.isShowing()) {
            return;
        }
        micView.setVisibility(View.VISIBLE);
        micView.showOffIcon();
    }

    @Override
    public void setMicCountdown() {
        if (countdownPopup.isShowing()) {
            return;
        }
        // The popup covers the window from the live-class root at (0, 0), and the countdown then
        // animates around a point inside the mic holder.
        View anchorView = getActivity().findViewById(R.id.lc_liveclass_root);
        countdownPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        int[] location = new int[2];
        micHolder.getLocationInWindow(location);
        // The point sits 60% across and 30% down the holder in window coordinates. A holder at
        // (100, 200) sized 50 by 40 gives (130, 212).
        float anchorX = location[0] + micHolder.getWidth() * 0.6f;
        float anchorY = location[1] + micHolder.getHeight() * 0.3f;
        countdownPopup.start(anchorX, anchorY, new CountdownAnimation.Listener() {
            @Override
            public void onFinish() {
                // When the countdown ends the popup is closed first, and then the mic is asked to
                // open.
                stopMicCountdown();
                EventBus.getDefault().post(new SetMicOpenEvent(true));
            }
        });

        // The mic button stays hidden while the countdown occupies its place.
        hideMicView();
    }

    @Override
    public void setMicInvisible() {
        micView.showOffIcon();
        micView.setVisibility(View.GONE);
        // Also cancels any running countdown, so it cannot finish and post SetMicOpenEvent.
        stopMicCountdown();
    }

    @Override
    public void setMicOpen() {
        micView.setVisibility(View.VISIBLE);
        micView.showWave();
    }

    @Override
    public void setRankListVisible(boolean visible) {
        rankButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setViewVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the panel's space in the layout while it is hidden.
        chatToolsPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setVolume(int radio) {
        micView.setVolume(radio);
    }

    @Override
    public void stopMicCountdown() {
        // Reached from the countdown's finish, setMicInvisible, onDestroyView and onDetach, so it
        // may run when no countdown is showing.
        countdownPopup.stop();
        countdownPopup.dismiss();
    }

    private void switchMic() {
        // The view does not choose the new mic state; it only posts the toggle request.
        EventBus.getDefault().post(new SwitchMicEvent());
    }

    @Override
    public void setPresenter(ActionBarContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void showConsultationDialog() {
        // Builds a full-screen dimmed dialog asking whether to switch to portrait to read the
        // teacher's reply.
        CommonDialogView.Builder builder = new CommonDialogView.Builder(new DialogExt(getActivity(),
                R.style.lc_dialog_fullscreen_dim));
        builder.setLayout(R.layout.lc_dlg_common);
        builder.setTitle("提示");
        builder.setIcon(R.drawable.lc_icon_to_portrait);
        builder.setMessage("是否要切换到竖屏查看老师回复的消息");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The page request is posted before the orientation request, so subscribers
                // receive them in that order.
                EventBus.getDefault().post(new ChangePortraitPageEvent(PortraitPage.Consultation));
                EventBus.getDefault().post(new ChangeScreenOrientationEvent(ScreenOrientation.Portrait));
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Declining only records the tap for tracking.
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        builder.show();
    }

    /**
     * These lifecycle overrides call super first and then report the event to SensorsData
     * tracking.
     */
    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
