/*
 * Overlay for a list video item that shows a buffering indicator with a progress line and a
 * network-disconnected panel, toggled by a player through the IVideoTipsBehavior methods. The show
 * and hide methods change view visibility and record it in flags, so isShowing and
 * isNoNetViewShowing report what was last requested instead of reading the views. A tap on the
 * disconnect panel is passed to the registered retry listener.
 */
package io.vov.vitamio.listvideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlanex.android.player.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.vov.vitamio.widget.IVideoTipsBehavior;

public class ListVideoTipsView extends RelativeLayout implements View.OnClickListener, IVideoTipsBehavior {

    private LinearLayout loadingView;
    private TextView progressText;
    private View netDisconnectView;

    /**
     * Time in milliseconds of the last text update that setLoading accepted; starting at zero lets
     * the first call pass the throttle.
     */
    private long lastLoadingTime = 0L;

    private IVideoTipsBehavior.OnNoNetClickListener listener;
    private boolean noNetViewShowing = false;
    private boolean showing;

    public ListVideoTipsView(Context context) {
        super(context);
        initView(context);
    }

    protected void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.widget_media_controller_tips_list, this,true);
        loadingView = view.findViewById(R.id.llyt_loading);
        progressText = view.findViewById(R.id.tv_progress);
        netDisconnectView = view.findViewById(R.id.net_disconnect_view);
        netDisconnectView.setOnClickListener(this);
    }


    @Override
    public void hideLoadingView() {
        loadingView.setVisibility(GONE);
        showing = false;
        // Clearing the text keeps a stale speed or buffering message from appearing the next time
        // the view is shown.
        progressText.setText("");
    }

    @Override
    public void hideNoNetView() {
        netDisconnectView.setVisibility(GONE);
        noNetViewShowing = false;
    }

    @Override
    public boolean isNoNetViewShowing() {
        return noNetViewShowing;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.net_disconnect_view) {
            // If no listener is registered, a tap does nothing beyond the tracking call below.
            if (listener != null){
                listener.onRetryClick(v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setLoading(int percent) {

        long currentTime = System.currentTimeMillis();
        //最多每20毫秒更新一次
        if (currentTime - lastLoadingTime < 20) return;
        lastLoadingTime = currentTime;
        progressText.setText("正在缓冲... ");
    }

    @Override
    public void setNetSpeedLoading(String speed) {
        // The speed string replaces the buffering text directly and is not throttled.
        progressText.setText(speed);
    }

    @Override
    public void setOnNetDisconnectListener(IVideoTipsBehavior.OnNoNetClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void showLoadingView() {
        // Only the container is made visible; its text keeps whatever was last set.
        loadingView.setVisibility(VISIBLE);
        showing = true;
    }
}
