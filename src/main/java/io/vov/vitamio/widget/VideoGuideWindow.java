/*
 * Guide popup whose layout is passed to the `GuideWindow` constructor. Its try button dismisses
 * the window and reports the click to Sensors Data auto-tracking. Both labels are drawn fake-bold,
 * with their last two characters recolored. `show` centers the window in the anchor's window, but
 * only once the anchor is attached.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlanex.android.player.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VideoGuideWindow extends GuideWindow {
    private Button tryButton;
    private TextView leftText;
    private TextView rightText;
    public VideoGuideWindow(Context context) {
        super(context, R.layout.layout_video_guide_window);
        tryButton = (Button) getContentView().findViewById(R.id.try_button);
        tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                VideoGuideWindow.this.dismiss();
                // The click is reported after the window has been dismissed.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        leftText = (TextView) getContentView().findViewById(R.id.left_text);
        // Fake bold thickens the glyphs through the paint without changing the typeface.
        leftText.getPaint().setFakeBoldText(true);
        rightText = (TextView) getContentView().findViewById(R.id.right_text);
        rightText.getPaint().setFakeBoldText(true);

        //设置文字高亮
        SpannableString leftString = new SpannableString(leftText.getText());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#19b8f2"));
        // The span covers the last two characters; label text shorter than two characters gives a
        // negative start, and `setSpan` throws.
        leftString.setSpan(colorSpan, leftString.length()-2, leftString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        leftText.setText(leftString);
        SpannableString rightString = new SpannableString(rightText.getText());
        colorSpan = new ForegroundColorSpan(Color.parseColor("#19b8f2"));
        rightString.setSpan(colorSpan, rightString.length()-2, rightString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rightText.setText(rightString);
    }

    public void show(View anchor) {
        // A null window token means the anchor is not attached to a window, and showing against it
        // would fail.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        // `Gravity.CENTER` with zero offsets centers the popup in the anchor's window, not over
        // the anchor view itself.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
