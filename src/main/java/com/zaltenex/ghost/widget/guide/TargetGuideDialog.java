/*
 * Shows a full-screen guide overlay with a dot on a target point, a content block, and a one-pixel
 * vertical line joining them. Callers place the dot with setDotPosition, place the block with
 * setLayoutMargins and fill its text with setContent before calling show(). show() posts a delayed
 * message to UpdateHandler, which, if the dialog is still showing, runs updateGuideLine on the
 * laid-out positions. A tap anywhere on the root view calls goNext, which dismisses the dialog
 * unless the callback reports the action as handled.
 */
package com.zaltenex.ghost.widget.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenex.edu.R;
import com.zaltenex.edu.module.guide.widget.GuideDot;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

public class TargetGuideDialog extends GuideDialog implements View.OnClickListener {
  /**
   * Holds the dialog only weakly, so a pending message does not keep a closed dialog alive. Any
   * message, whatever its what value, triggers a line update.
   */
  private static class UpdateHandler extends Handler {

    private WeakReference<TargetGuideDialog> dialogRef;

    public UpdateHandler(TargetGuideDialog dialog) {
      dialogRef = new WeakReference<>(dialog);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      TargetGuideDialog dialog = dialogRef.get();
      // Skips the update if the dialog was collected or dismissed during the delay.
      if (dialog != null && dialog.isShowing()) {
        dialog.updateGuideLine();
      }
    }
  }

  private UpdateHandler handler = new UpdateHandler(this);

  private GuideDot dot;
  private View line;
  private View layout;
  private TextView content;

  private int circleDiameter;

  public TargetGuideDialog(Context context) {
    super(context, R.style.lc_portrait_guide_dialog);
    final View view = LayoutInflater.from(context).inflate(R.layout.lc_dlg_guide, null, false);
    setContentView(view);

    view.setClickable(true);
    view.setOnClickListener(this);

    // -1 is MATCH_PARENT, so the window covers the whole screen and the clickable root view
    // catches taps everywhere.
    getWindow().setLayout(-1, -1);

    dot = (GuideDot) findViewById(R.id.lc_dlg_guide_dot);
    line = findViewById(R.id.lc_dlg_guide_line);
    layout = findViewById(R.id.lc_dlg_guide_layout);
    content = (TextView) findViewById(R.id.lc_dlg_guide_content);

    circleDiameter = context.getResources().getDimensionPixelOffset(R.dimen.lc_guide_dialog_circle_diameter);
  }

  /**
   * The line spans the gap between the lower edge of the upper view and the upper edge of the
   * lower view. Example: dot top 200 with height 40, and layout top 300 with height 100. Then top
   * = 200 + 40 = 240 and bottom = 400 - 100 = 300, so the line is 60 px tall, starting at 240. Its
   * leftMargin is the horizontal centre of the dot.
   */
  private void updateGuideLine() {
    // Calculate the center x position of the dot
    int x = dot.getLeft() + (dot.getWidth() / 2);

    // Calculate the top of the line, which starts below the upper of dot and layout
    int top = Math.min(dot.getTop(), layout.getTop());
    if (dot.getTop() < layout.getTop()) {
      top += dot.getHeight();
    } else {
      top += layout.getHeight();
    }

    // Calculate the bottom of the line, which ends above the lower of dot and layout
    int bottom = Math.max(dot.getBottom(), layout.getBottom());
    if (dot.getBottom() < layout.getBottom()) {
      bottom -= layout.getHeight();
    } else {
      bottom -= dot.getHeight();
    }

    RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) line.getLayoutParams();
    lineParams.width = 1;
    lineParams.height = bottom - top;
    lineParams.topMargin = top;
    lineParams.leftMargin = x;

    line.setLayoutParams(lineParams);
  }

  public void setDotPosition(int x, int y) {
    RelativeLayout.LayoutParams dotParams = (RelativeLayout.LayoutParams) dot.getLayoutParams();
    // Offsets by half the diameter so the circle is centred on (x, y). Example: x = 500 with a
    // diameter of 60 gives leftMargin 470.
    dotParams.leftMargin = x - (circleDiameter / 2);
    dotParams.topMargin = y - (circleDiameter / 2);

    dot.setLayoutParams(dotParams);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    goNext();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  public void show() {
    // The 100 ms delay gives the views time to be laid out before updateGuideLine reads their
    // positions.
    super.show();
    // Delay to make sure layout is valid
    handler.sendEmptyMessageDelayed(2, 100);
  }

  public void setContent(String content) {
    // The string is parsed as HTML, so markup in it becomes styled spans.
    this.content.setText(Html.fromHtml(content), TextView.BufferType.SPANNABLE);
  }

  /**
   * Only the top, left and right margins are set. The block's resulting position decides where the
   * guide line ends.
   */
  public void setLayoutMargins(int topMargin, int leftMargin, int rightMargin) {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
    layoutParams.topMargin = topMargin;
    layoutParams.leftMargin = leftMargin;
    layoutParams.rightMargin = rightMargin;

    layout.setLayoutParams(layoutParams);
  }
}
