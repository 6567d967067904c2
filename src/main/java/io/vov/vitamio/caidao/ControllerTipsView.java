/*
 * Inflates one tips layout into itself and switches its panels between visible and gone as the
 * player reports buffering, seeking or adjusting, network loss and first load. The adjust and
 * loading panels share one flag that isShowing returns. Each show sets it, and each hide
 * recomputes it from the other panel, so it stays true while either panel is up. Taps on the
 * no-network panel go to a retry listener set by the player, then to click tracking.
 */
package io.vov.vitamio.caidao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlanex.android.player.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.IVideoTipsBehavior;

/**
 * Overlay for playback tips: buffering progress, no-network retry, first-load and seek/adjust
 * panels. tipsShowing follows the adjust and loading panels.
 */
public class ControllerTipsView extends RelativeLayout implements View.OnClickListener, IVideoTipsBehavior {
    private View adjustLayout;
    private ImageView adjustIcon;
    private TextView adjustText;
    private View noNetView;
    private View firstLoadingView;
    private LinearLayout loadingLayout;
    private TextView progressText;
    private TextView downloadTipsView;
    /**
     * True while the adjust or loading panel is visible. It is kept in step only by the show and
     * hide methods here, so changing panel visibility directly would leave it stale.
     */
    private boolean tipsShowing;

    public ControllerTipsView(Context context) {
        super(context);
        initViews(context);
    }

    public ControllerTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ControllerTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    protected void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.widget_media_controller_tips, this, true);
        loadingLayout = view.findViewById(R.id.llyt_loading);
        progressText = view.findViewById(R.id.tv_progress);
        downloadTipsView = view.findViewById(R.id.iv_download_tips);
        adjustLayout = view.findViewById(R.id.rlyt_adjust);
        adjustIcon = view.findViewById(R.id.iv_video_adjust);
        adjustText = view.findViewById(R.id.tv_video_adjust);
        // The layout is inflated with attachToRoot set, which returns this view itself, so lookups
        // on this find the same views as the lookups above.
        noNetView = findViewById(R.id.net_disconnect_view);
        firstLoadingView = findViewById(R.id.first_loading_layout_view);
        noNetView.setOnClickListener(this);
    }

    public void hideDownloadTips() {
        downloadTipsView.setVisibility(View.GONE);
    }

    public void hideFirstLoadingView() {
        firstLoadingView.setVisibility(View.GONE);
    }

    public void showAdjustView() {
        adjustLayout.setVisibility(View.VISIBLE);
        tipsShowing = true;
    }

    public void showFirstLoadingView() {
        firstLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        loadingLayout.setVisibility(View.GONE);
        progressText.setText("");
        // The flag is recomputed rather than cleared: with the adjust panel still up, hiding the
        // loading panel leaves isShowing true.
        tipsShowing = adjustLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideNoNetView() {
        noNetView.setVisibility(View.GONE);
        noNetShowing = false;
    }

    @Override
    public boolean isNoNetViewShowing() {
        return noNetShowing;
    }

    @Override
    public boolean isShowing() {
        return tipsShowing;
    }

    private boolean noNetShowing = false;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the no-network panel gets this listener, but the id check still limits retries to
        // it. With no retry listener set, the tap is only tracked.
        if (v.getId() == R.id.net_disconnect_view) {
            if (noNetListener != null) {
                noNetListener.onRetryClick(v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Time of the last accepted buffering update. It starts at zero, which lets the first call
     * through.
     */
    private long lastLoadingTime = 0;

    @Override
    public void setLoading(int percent) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore updates that arrive within 20 ms of the previous one
        if (currentTimeMillis - lastLoadingTime < 20) {
            return;
        }
        // The time is stamped only when an update is accepted, so with calls every 10 ms every
        // other call is applied.
        lastLoadingTime = currentTimeMillis;
        progressText.setText("正在缓冲... ");
    }

    @Override
    public void setNetSpeedLoading(String percent) {
        // Replaces whatever setLoading wrote, since both write the same progress text.
        progressText.setText(percent);
    }


    private IVideoTipsBehavior.OnNoNetClickListener noNetListener;

    @Override
    public void setOnNetDisconnectListener(IVideoTipsBehavior.OnNoNetClickListener listener) {
        noNetListener = listener;
    }

    @Override
    public void showLoadingView() {
        loadingLayout.setVisibility(View.VISIBLE);
        tipsShowing = true;
    }

    public void showTimeText(long seek, long max) {
        // Resource id 0 clears the icon so only the time text shows. The panel itself is made
        // visible by showAdjustView, not here.
        adjustIcon.setImageResource(0);
        String time = StringUtils.generateTime(seek) + " / " + StringUtils.generateTime(max);
        adjustText.setText(time);
    }

    public void hideAdjustView() {
        adjustLayout.setVisibility(View.GONE);
        adjustIcon.setImageDrawable(null);
        adjustText.setText("");
        // Mirrors hideLoadingView: the flag stays true only if the loading panel is still visible.
        tipsShowing = loadingLayout.getVisibility() == View.VISIBLE;
    }
}
