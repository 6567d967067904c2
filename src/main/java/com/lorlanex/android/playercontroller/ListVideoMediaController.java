/*
 * Hosts a list-item video player: a layout holding the video view, a tips overlay centered above
 * it, and a play list controller that supplies the current item's URL. Buffering callbacks from
 * the video view show the loading tip. On buffer start a net-speed message is posted, and the
 * handler re-posts it every 1500 ms, each time writing the player's formatted net speed into the
 * tips view. Buffer end or detaching from the window removes the message, and a set
 * suppressUpdates flag makes dispatch return without re-posting. setPlayList must come before
 * setPlayVideoPath, which marks the controller as preparing until the video view reports it is
 * prepared.
 */
package com.lorlanex.android.playercontroller;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import base.BasePlayListItem;
import base.IBaseVideoView;
import base.IVideoPlayer;
import base.ListVideoPlayItem;
import base.PlayListController;

import com.lorlanex.android.platform.utils.StringUtils;
import com.lorlanex.android.service.ServiceFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.vov.vitamio.caidao.ControllerTipsView;
import io.vov.vitamio.utils.SignalHandler;
import io.vov.vitamio.widget.IVideoTipsBehavior;

import java.util.ArrayList;

public class ListVideoMediaController extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private IBaseVideoView videoView;
    private RelativeLayout contentLayout;

    private IVideoTipsBehavior tipsBehavior;

    private View topView;
    private View bottomView;

    private PlayListController<ListVideoPlayItem> playListController;

    /**
     * Drives the periodic net-speed refresh; each dispatch checks this controller's
     * suppressUpdates before doing anything.
     */
    protected SignalCommonControllerDelayedHandler handler;
    /**
     * The same what-code is used to post, re-post and remove the refresh, so removeMessages with
     * it stops the whole loop.
     */
    private static final int MSG_UPAGE_NET_SPEED = 0x07; //  网速

    /**
     * While true, the handler drops each dispatched message without re-posting it, which ends the
     * net-speed loop.
     */
    private boolean suppressUpdates = false;
    /**
     * Set when a URL is handed to the video view and cleared by the prepared listener registered
     * in initView.
     */
    private boolean preparing;

    public interface OnEventListener {
        void onBackClick();

        void onUploadByIntervalHandler();
    }

    public void setOnEventListener(OnEventListener listener) {

    }

    public void release() {

    }

    public IBaseVideoView getCommonVideoView() {
        return videoView;
    }

    /*** 底层播放器onBufferingUpdate回调 ***/
    private IVideoPlayer.OnBufferingUpdateListener bufferingListener = new IVideoPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferEnd() {
            showLoading();

            tipsBehavior.hideLoadingView();
            // Removing the pending message stops the refresh loop started in onBufferStart.
            if (handler.hasMessages(MSG_UPAGE_NET_SPEED)) {
                handler.removeMessages(MSG_UPAGE_NET_SPEED);
            }
        }

        @Override
        public void onBufferStart() {
            showLoading();

            // The first message goes out right away, and each dispatch then re-posts itself 1500
            // ms later.
            scheduleNetSpeedUpdate();
        }

        @Override
        public void onBufferingUpdate(IVideoPlayer percent, int speed) {
            if (null == tipsBehavior) {
                return;
            }
            showLoading();
            // The first parameter is the player itself, and its current net speed is shown
            // directly, in addition to the timed refresh.
            tipsBehavior.setNetSpeedLoading(StringUtils.formatNetSpeed(percent.getNetSpeed()));
        }
    };

    /**
     * 通知更新缓冲网速
     */
    private void scheduleNetSpeedUpdate() {
        handler.sendTracked(handler.obtainMessage(MSG_UPAGE_NET_SPEED));
    }

    /**
     * 更新网速
     */
    private void updateNetSpeed() {
        // With no player yet nothing is shown, but the handler still re-posts, so polling
        // continues until the player exists.
        if (null == videoView.getMediaPlayer()) {
            return;
        }
        tipsBehavior.setNetSpeedLoading(StringUtils.formatNetSpeed(videoView.getMediaPlayer().getNetSpeed()));
    }

    /**
     * A null tipsBehavior is accepted; initView then creates a ControllerTipsView in its place.
     */
    public ListVideoMediaController(Context context, IVideoTipsBehavior tipsBehavior, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.tipsBehavior = tipsBehavior;
        initView();
    }

    private void initView() {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can reach them; a layout from an overriding
        // getControllerLayoutId must contain both ids.
        inflater.inflate(getControllerLayoutId(), this, true);

        playListController = new PlayListController<>();

        contentLayout = findViewById(R.id.common_controller_content_layout);
        videoView = findViewById(R.id.common_surface_videoView);
        // videoView回调事件
        videoView.setOnBufferingUpdateListener(bufferingListener);
        videoView.setOnPreparedListener(player -> preparing = false);

        handler = new SignalCommonControllerDelayedHandler(this);

        if (null == tipsBehavior) {
            ControllerTipsView tips = new ControllerTipsView(context);
            tipsBehavior = tips;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The cast means any supplied tips behavior must also be a RelativeLayout; it is added
        // after the inflated content, so it draws above it, centered.
        addView((RelativeLayout) tipsBehavior, params);
    }

    /**
     * Routes handler messages back to the controller; with a null owner nothing is updated or
     * re-posted.
     */
    protected static class SignalCommonControllerDelayedHandler extends SignalHandler<ListVideoMediaController> {
        public SignalCommonControllerDelayedHandler(ListVideoMediaController owner) {
            super(owner);
        }

        @Override
        protected void dispatchToTarget(ListVideoMediaController owner, Message msg) {
            if (owner != null && owner.suppressUpdates) {
                return;
            }

            switch (msg.what) {
                case MSG_UPAGE_NET_SPEED:
                    if (null != owner) {
                        owner.updateNetSpeed();
                        // Re-posting here yields one refresh every 1500 ms until removeMessages or
                        // suppressUpdates stops it.
                        sendTrackedDelayed(obtainMessage(MSG_UPAGE_NET_SPEED), 1500);
                    }
                    break;
            }
        }
    }

    protected int getControllerLayoutId() {
        return R.layout.base_common_list_video_controller_layout;
    }

    public IVideoPlayer getVideoPlayer() {
        return videoView != null ? videoView.getMediaPlayer() : null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the refresh loop so no update runs after the view has left the window.
        handler.removeMessages(MSG_UPAGE_NET_SPEED);
    }

    /**
     * Hiding also hides topView and bottomView when they are set, but showing restores only
     * contentLayout.
     */
    protected void setContentViewVisible(boolean isVisible) {
        if (isVisible) {
            contentLayout.setVisibility(VISIBLE);
        } else {
            contentLayout.setVisibility(GONE);
            if (topView != null) {
                topView.setVisibility(GONE);
            }
            if (bottomView != null) {
                bottomView.setVisibility(GONE);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * setPlayVideoPath reads its current item from this list, so this must be called first.
     */
    public void setPlayList(ArrayList<ListVideoPlayItem> playItemArrayList) {
        playListController.setPlayList(playItemArrayList);
    }

    /**
     * 根据分辨率要求设置播放url
     */
    public void setPlayVideoPath(boolean showLoading) {
        // Returns without changing preparing when there is no current item or no URL for the
        // chosen definition.
        BasePlayListItem pageItem = playListController.getCurrentPlayItem();
        if (pageItem == null) {
            return;
        }
        // The definition from the settings service selects which of the item's URLs is played.
        String url = pageItem.getPlayUrl(ServiceFactory.getSettingService().getVideoDefinition());
        if (TextUtils.isEmpty(url)) {
            return;
        }
        preparing = true;
        videoView.setVideoPath(url);
        if (showLoading) {
            // A ControllerTipsView shows its first-load view; any other tips behavior shows the
            // regular loading view.
            if (tipsBehavior instanceof ControllerTipsView) {
                ((ControllerTipsView) tipsBehavior).showFirstLoadingView();
            } else {
                showLoading();
            }
        }
    }

    /** Whether the video set last is still being prepared. */
    public boolean isPreparing() {
        return preparing;
    }

    public void setStartPosition(long startPosition) {
        if (videoView != null) {
            videoView.setPosition(startPosition);
        }
    }

    public BasePlayListItem getCurrentPlayListItem() {
        return playListController.getCurrentPlayItem();
    }

    public void setVolume(float left, float right) {
        if (videoView != null) {
            videoView.setVolume(left, right);
        }
    }

    public boolean isVideoPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public long getDuration() {
        return videoView != null ? videoView.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    /**
     * The no-network tip is hidden first so it never shows at the same time as the loading tip.
     */
    public void showLoading() {
        if (tipsBehavior == null) {
            return;
        }
        tipsBehavior.hideNoNetView();
        tipsBehavior.showLoadingView();
    }

    public void hideLoading() {
        if (tipsBehavior == null) {
            return;
        }
        // Mirrors setPlayVideoPath, so a ControllerTipsView hides its first-load view instead of
        // the regular one.
        if (tipsBehavior instanceof ControllerTipsView) {
            ((ControllerTipsView) tipsBehavior).hideFirstLoadingView();
        } else {
            tipsBehavior.hideLoadingView();
        }
    }
}
