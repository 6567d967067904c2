/*
 * Fixed-size square popup showing an icon, a title and a progress bar, each changed through its
 * own setter.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.player.R;

public class SeekBarWindow extends CustomPopupWindow {

    private ImageView icon;
    private TextView title;
    private ProgressBar progressBar;

    public SeekBarWindow(Context context) {
        super(context);
        // Must run before the `findView` lookups below, which search this inflated layout.
        setLayout(R.layout.layout_window_seekbar);
        // Replaces the transparent background set by the base class.
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.window_backgroud));
        icon = (ImageView) findView(R.id.icon);
        title = (TextView) findView(R.id.title);
        progressBar = (ProgressBar) findView(R.id.progressbar);

        //窗口宽高相同
        int mWindowSize = DisplayUtils.dp2px(context, 140f);
        // Overrides the base class's wrap-content size with a 140dp square.
        this.setWidth(mWindowSize);
        this.setHeight(mWindowSize);
    }

    public void setTitle(String str) {
        title.setText(str);
    }

    public void setIcon(int res) {
        icon.setImageResource(res);
    }

    public void setProgress(int pro) {
        progressBar.setProgress(pro);
    }
}
