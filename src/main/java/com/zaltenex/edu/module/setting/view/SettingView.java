/*
 * Builds and drives the full-screen settings popup. showView creates the popup lazily and shows it
 * over the activity's root view. Dismissing it drops the reference, so the next showView builds a
 * fresh one, and every setter is a no-op until then. The presenter calls the setters to render
 * camera, mic, camera-type and quality state. User input goes out only as EventBus requests and
 * never changes the buttons' look locally, so any change shows only once a setter is called again.
 * The nested popup uses a selecting flag so that checking radio buttons from code posts no
 * requests.
 */
package com.zaltenex.edu.module.setting.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaltenex.edu.R;
import com.zaltenex.edu.component.camera.model.CameraType;
import com.zaltenex.edu.component.videoquality.model.QualityLevel;
import com.zaltenex.edu.module.activity.message.ConfirmQuitClassEvent;
import com.zaltenex.edu.module.camcontrol.message.ChangeCameraTypeEvent;
import com.zaltenex.edu.module.camcontrol.message.SetCameraOpenEvent;
import com.zaltenex.edu.module.miccontrol.message.SetMicOpenEvent;
import com.zaltenex.edu.module.videoquality.message.ChangeVideoQualityEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SettingView implements SettingContract.View {
  protected SettingContract.Presenter presenter;
  private SettingPopup popup;
  private Context context;

  public SettingView(Context context){
    this.context = context;
  }

  /**
   * Dismissing the popup runs its dismiss listener, which clears popup. Requires setPresenter to
   * have run, since presenter is read without a null check.
   */
  @Override public void destroy() {
    if (popup != null) {
      popup.dismiss();
    }
    presenter.detachView();
  }

  /**
   * Keeps references to the inflated widgets so the show and select methods can restyle them after
   * construction.
   */
  public static class SettingPopup extends PopupWindow {
    private List<RadioButton> qualityButtons;
    private Button micButton;
    private TextView micNote;
    private Button cameraButton;
    private TextView cameraNote;
    private RadioButton frontCameraButton;
    private RadioButton backCameraButton;
    // set while selectCameraType or selectQuality checks a button, which is no user choice
    private boolean selecting;

    public SettingPopup(Context context) {
      super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      View root = LayoutInflater.from(context).inflate(R.layout.lc_popup_setting, null, false);
      setContentView(root);

      setOutsideTouchable(true);
      setFocusable(true);

      // The popup fills its parent, so this clickable backdrop view stands in for touches outside
      // the panel; a tap dismisses it.
      View back = root.findViewById(R.id.lc_setting_empty);
      back.setClickable(true);
      back.setOnClickListener(new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
          dismiss();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });

      root.findViewById(R.id.lc_setting_exit).setOnClickListener(new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
          // Only posts a request to confirm quitting; the popup stays open.
          EventBus.getDefault().post(new ConfirmQuitClassEvent());
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });

      cameraButton = (Button) root.findViewById(R.id.lc_setting_camera);
      cameraButton.setOnClickListener(new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
          // The button's selected state mirrors the open state set by showCamOpen, so a click asks
          // for the opposite; for example, a selected button posts SetCameraOpenEvent(false). The
          // button itself is not toggled here.
          EventBus.getDefault()
              .post(new SetCameraOpenEvent(!v.isSelected()));
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
      cameraNote = (TextView) root.findViewById(R.id.lc_setting_camera_note);
      micButton = (Button) root.findViewById(R.id.lc_setting_mic);
      micButton.setOnClickListener(new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
          // Same toggle rule as the camera button, driven by the selected state that the mic show
          // methods set.
          EventBus.getDefault().post(new SetMicOpenEvent(!v.isSelected()));
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
      micNote = (TextView) root.findViewById(R.id.lc_setting_mic_note);
      frontCameraButton = (RadioButton) root.findViewById(R.id.lc_setting_front_camera);
      // Only a newly checked button posts. setChecked calls from selectCameraType post nothing.
      frontCameraButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @SensorsDataInstrumented
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // Skips both the post and the click tracking while selectCameraType is checking buttons.
          if (selecting) {
            return;
          }
          if (isChecked) {
            EventBus.getDefault()
                .post(new ChangeCameraTypeEvent(CameraType.Front));
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
      });
      backCameraButton = (RadioButton) root.findViewById(R.id.lc_setting_back_camera);
      backCameraButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @SensorsDataInstrumented
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (selecting) {
            return;
          }
          if (isChecked) {
            EventBus.getDefault().post(new ChangeCameraTypeEvent(CameraType.Back));
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
      });

      qualityButtons = new ArrayList<>();
      // Parallel arrays: index i pairs a button id with its level, so both must keep the same
      // length and order.
      final int[] buttonIds = {R.id.lc_setting_quality_origin, R.id.lc_setting_quality_high,
          R.id.lc_setting_quality_stand};
      final QualityLevel[] levels =
          {QualityLevel.Origin, QualityLevel.High, QualityLevel.Stand};
      // each quality button carries its QualityLevel as tag
      for (int i = 0; i < buttonIds.length; i++) {
        RadioButton rb = (RadioButton) root.findViewById(buttonIds[i]);
        rb.setTag(levels[i]);
        rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @SensorsDataInstrumented
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The level is read from the tag, so one listener body serves all three buttons;
            // setChecked from selectQuality posts nothing.
            if (selecting) {
              return;
            }
            if (isChecked) {
              QualityLevel level = (QualityLevel) buttonView.getTag();
              EventBus.getDefault()
                  .post(new ChangeVideoQualityEvent(level));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
          }
        });
        qualityButtons.add(rb);
      }
    }

    /**
     * Hides the note that the no-permission and unavailable states show.
     */
    public void showCamClosed() {
      cameraButton.setEnabled(true);
      cameraButton.setSelected(false);
      cameraNote.setVisibility(View.GONE);
    }

    /**
     * Stays enabled and unselected, so a click still requests opening the camera while the note is
     * shown.
     */
    public void showCamNoPermission() {
      cameraButton.setEnabled(true);
      cameraButton.setSelected(false);
      cameraNote.setVisibility(View.VISIBLE);
      cameraNote.setText("\u672a\u6388\u6743");
    }

    /**
     * Disabled, so the button takes no clicks until another show call enables it.
     */
    public void showCamUnavailable() {
      cameraButton.setEnabled(false);
      cameraButton.setSelected(false);
      cameraNote.setVisibility(View.VISIBLE);
      cameraNote.setText("\u4e0d\u53ef\u7528");
    }

    public void showCamOpen() {
      cameraButton.setEnabled(true);
      cameraButton.setSelected(true);
      cameraNote.setVisibility(View.GONE);
    }

    public void showMicClosed() {
      micButton.setEnabled(true);
      micButton.setSelected(false);
      micNote.setVisibility(View.GONE);
    }

    public void showMicUnavailable() {
      micButton.setEnabled(false);
      micButton.setSelected(false);
      micNote.setVisibility(View.VISIBLE);
      micNote.setText("\u4e0d\u53ef\u7528");
    }

    public void showMicNoPermission() {
      micButton.setEnabled(true);
      micButton.setSelected(false);
      micNote.setVisibility(View.VISIBLE);
      micNote.setText("\u672a\u6388\u6743");
    }

    public void showMicOpen() {
      micButton.setEnabled(true);
      micButton.setSelected(true);
      micNote.setVisibility(View.GONE);
    }

    /**
     * Each button is checked only when it matches type; a type equal to neither value leaves both
     * unchecked. The flag is cleared afterwards so later user taps post again.
     */
    public void selectCameraType(CameraType type) {
      selecting = true;
      frontCameraButton.setChecked(type == CameraType.Front);
      backCameraButton.setChecked(type == CameraType.Back);
      selecting = false;
    }

    /**
     * Checks the first button whose tag equals level, compared by identity as enum constants
     * allow; if none matches, nothing changes. The flag brackets only the setChecked call.
     */
    public void selectQuality(QualityLevel level) {
      for (RadioButton rb : qualityButtons) {
        if ((QualityLevel) rb.getTag() == level) {
          selecting = true;
          rb.setChecked(true);
          selecting = false;
          break;
        }
      }
    }
  }

  /**
   * Every setter below does nothing while popup is null, so state pushed before showView or after
   * a dismiss is lost.
   */
  @Override public void setCamClose() {
    if (popup != null) {
      popup.showCamClosed();
    }
  }

  @Override public void setCamNoAppPermission() {
    if (popup != null) {
      popup.showCamNoPermission();
    }
  }

  /**
   * Maps setCamNoTeacherPermission to the disabled, unavailable look.
   */
  @Override public void setCamNoTeacherPermission() {
    if (popup != null) {
      popup.showCamUnavailable();
    }
  }

  @Override public void setCamOpen() {
    if (popup != null) {
      popup.showCamOpen();
    }
  }

  @Override public void setCameraType(CameraType cameraType) {
    if (popup != null) {
      popup.selectCameraType(cameraType);
    }
  }

  @Override public void setMicClose() {
    if (popup != null) {
      popup.showMicClosed();
    }
  }

  @Override public void setMicNoAppPermission() {
    if (popup != null) {
      popup.showMicNoPermission();
    }
  }

  /**
   * As with the camera, this state disables the mic button.
   */
  @Override public void setMicNoTeacherPermission() {
    if (popup != null) {
      popup.showMicUnavailable();
    }
  }

  @Override public void setMicOpen() {
    if (popup != null) {
      popup.showMicOpen();
    }
  }

  @Override public void setVideoQuality(QualityLevel level) {
    if (popup != null) {
      popup.selectQuality(level);
    }
  }

  @Override public void showView() {
    // The dismiss listener nulls popup so the next showView inflates a new one; its widgets keep
    // their layout defaults until the setters run.
    if (popup == null) {
      popup = new SettingPopup(context);
      popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override public void onDismiss() {
          popup = null;
        }
      });
    }
    // Avoids showing the same window twice when showView is called while the popup is already
    // visible.
    if (!popup.isShowing()) {
      // Requires context to be an Activity whose layout contains lc_liveclass_root, which serves
      // only as the anchor for the window; at position 0,0 the full-size popup covers the window.
      View root = ((Activity) context).findViewById(R.id.lc_liveclass_root);
      popup.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
    }
  }

  /**
   * After this, the presenter's view-guarded updates reach this object.
   */
  @Override public void setPresenter(SettingContract.Presenter presenter) {
    this.presenter = presenter;
    presenter.attachView(this);
  }
}
