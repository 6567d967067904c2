/*
 * Overlays a screen with either a loading indicator or an icon plus a message, for empty or error
 * states. Every constructor inflates the same layout into the frame. showLoading and showContent
 * then switch between the loading view and the icon/text pair, while the setters change the icon,
 * the text and the icon's top margin. Listeners passed to setOnClickListener attach to the inner
 * no-data block rather than the frame itself.
 */
package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlanex.android.platform.R;

public class CommonDataStatusView extends FrameLayout {

    private View noDataView;
    private ImageView statusIcon;
    private TextView statusDescText;
    private View loadingView;
    /**
     * Remembered so that initViews can attach it; while the constructor runs it is still null, so
     * the attaching in practice happens in setOnClickListener.
     */
    private OnClickListener clickListener = null;

    public CommonDataStatusView(Context context) {
        super(context);
        initViews();
    }

    public CommonDataStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommonDataStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so the XML root's layout attributes are dropped and the frame's
        // default params apply when it is added below.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.platform_widget_common_data_status_view, null);

        noDataView = contentView.findViewById(R.id.rl_no_data);
        statusIcon = contentView.findViewById(R.id.iv_error_page);
        statusDescText = contentView.findViewById(R.id.tv_error_page_desc);
        loadingView = contentView.findViewById(R.id.loading_view);

        ProgressBar loadingProgressBar = contentView.findViewById(R.id.loading_progress_bar);
        TextView loadingTipsText = contentView.findViewById(R.id.text_loading_tips);

        this.addView(contentView);

        if (clickListener != null) {
            noDataView.setOnClickListener(clickListener);
        }
    }

    /**
     * Leaves the visibility of noDataView unchanged and only swaps the icon and text for the
     * loading view.
     */
    public void showLoading() {
        statusIcon.setVisibility(View.GONE);
        statusDescText.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses showLoading: the icon and text come back and the loading view is removed from the
     * layout.
     */
    public void showContent() {
        statusIcon.setVisibility(View.VISIBLE);
        statusDescText.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 设置顶部间距
     */
    public void setMarginTop(int dimensionPixelOffset) {
        if (statusIcon != null) {
            // Requires the icon's direct parent to be a RelativeLayout; params of any other type
            // would make this cast throw ClassCastException.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) statusIcon.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The offset is applied as pixels.
            lp.topMargin = dimensionPixelOffset;
            statusIcon.setLayoutParams(lp);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;

        if (noDataView != null) {
            noDataView.setOnClickListener(l);
        }
    }

    /**
     * Expects a drawable resource id.
     */
    public void setStatusIcon(int drawable) {
        if (statusIcon != null) {
            statusIcon.setImageResource(drawable);
        }
    }

    public void setStatusTips(String tips) {
        if (statusDescText != null) {
            statusDescText.setText(tips);
        }
    }
}
