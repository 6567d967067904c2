/*
 * Auto-plays at most one inline live video among the items of a RecyclerView. When scrolling
 * stops, updatePlayingVideo collects each video view whose anchor is at least half visible and
 * picks one with findCenterView. On Wi-Fi with the list auto-play setting on, it hands that view
 * to schedulePlay, which starts the stream from the bean in the view's tag after 300 ms.
 * playingVideo records the current player, so a newly chosen view stops the old one, and the
 * listener callbacks hide the player again.
 */
package com.zaltenex.newclass.mall.examchannel;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.ListVideoPlayItem;
import base.VideoDefinition;

import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.zaltenex.newclass.mall.R;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.Network;
import com.lorlanex.android.playercontroller.ListVideoItemView;
import com.lorlanex.android.service.ServiceFactory;
import com.yy.android.educommon.log.YLog;

import java.util.ArrayList;

public class LiveVideoOperator {
    private Context context;
    ArrayList<ListVideoItemView> visibleViews = new ArrayList<>();

    public LiveVideoOperator(Context context) {
        this.context = context;
    }

    /**
     * Returns at once if the view is already playing; this check runs when scheduling, not when
     * the delayed task fires. The tag is cast to GoodsLiveDetailBean without a type check, and a
     * view with no tag is only made visible.
     */
    private void schedulePlay(final ListVideoItemView view) {
        if (view.isPlaying()) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateCover(view, false);
                view.setVisibility(View.VISIBLE);
                if (view.getTag() != null) {
                    GoodsLiveDetailBean liveDetailBean = (GoodsLiveDetailBean) view.getTag();
                    view.setPlayItem(buildPlayItem(liveDetailBean));
                    // An empty stream URL leaves the view visible but idle, with no listener and
                    // no playAt call.
                    if (TextUtils.isEmpty(view.getPlayListItem().getUrl())) {
                        YLog.log("ListVideo", "url is empty!! " + liveDetailBean.id + " / " + liveDetailBean.getTitle());
                        return;
                    }
                    view.setVideoEventListener(videoEventListener);
                    view.playAt(0L);
                }
            }
        }, 300);
    }

    /**
     * Shared by every view started through schedulePlay; completion only hides the view, while an
     * error or a destroyed surface also stops the player.
     */
    private ListVideoItemView.VideoEventListener videoEventListener = new ListVideoItemView.VideoEventListener() {
        @Override
        public void onCompletion(ListVideoItemView itemView) {
            updateCover(itemView, true);
            itemView.setVisibility(View.GONE);
        }

        @Override
        public void onError(ListVideoItemView itemView) {
            stopPlayback(itemView);
        }

        @Override
        public void onSurfaceDestroy(ListVideoItemView itemView) {
            stopPlayback(itemView);
        }
    };

    private void stopPlayback(ListVideoItemView view) {
        hideVideo(view);
        view.stopPlayback2();
    }

    /**
     * The last view handed to schedulePlay, compared with the next choice so that only one stream
     * runs; it is cleared only when no candidate is found.
     */
    private ListVideoItemView playingVideo;

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            updatePlayingVideo(recyclerView);
        }
    }

    public void updatePlayingVideo(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        visibleViews.clear();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        ListVideoItemView previousVideoView = playingVideo;
        final int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            int resId = R.id.item_video_view;
            if (layoutManager.getChildAt(i) == null
                    || layoutManager.getChildAt(i).findViewById(resId) == null) {
                continue;
            }
            ListVideoItemView videoView = layoutManager.getChildAt(i).findViewById(resId);
            // While the video is hidden, visibility is judged on the placeholder image, since a
            // GONE view has no height; each item that has a video view must also contain
            // default_image.
            View anchorView = layoutManager.getChildAt(i).findViewById(R.id.default_image);
            if (videoView.getVisibility() == View.VISIBLE) {
                anchorView = videoView;
            }
            if (isHalfVisible(anchorView)) {
                visibleViews.add(videoView);
            }
        }
        ListVideoItemView currentVideoView = null;
        if (visibleViews.size() > 1) {
            currentVideoView = findCenterView(visibleViews);
        } else if (visibleViews.size() == 1) {
            currentVideoView = visibleViews.get(0);
        }
        if (currentVideoView == null) {
            // With no half-visible candidate, the previous player is stopped whatever the network.
            if (previousVideoView != null) {
                stopPlayback(previousVideoView);
                this.playingVideo = null;
            }
            return;
        }
        // Off Wi-Fi or with auto-play off, nothing changes: a running video keeps playing and
        // playingVideo keeps its value.
        if (Network.getNetworkType(context) == Network.Type.WIFI && ServiceFactory.getSettingService().isAutoPlayListVideo()) {
            schedulePlay(currentVideoView);
            this.playingVideo = currentVideoView;
            if (previousVideoView != null
                    && previousVideoView.getPlayListItem() != currentVideoView.getPlayListItem()) {
                //上一个正常播放的不是当前的
                stopPlayback(previousVideoView);
            }
        }
    }

    /**
     * Starts from half the screen height and keeps the view whose midpoint y (visible-rect bottom
     * minus half its height) is lowest and not above that bound; a tie goes to the later view. On
     * a 2000 px screen, midpoints 600 and 1400 pick the first view; if every midpoint exceeds
     * 1000, index 0 is returned.
     */
    public <T extends View> T findCenterView(ArrayList<T> viewList) {
        // 屏幕中点的位置
        int screenCenter = DisplayUtils.getScreenHeight(context) / 2;
        int miniDis = screenCenter;
        int centerIndex = 0;
        for (int i = 0; i < viewList.size(); i++) {
            T view = viewList.get(i);
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // item的中点坐标
            int y = rect.bottom - view.getHeight() / 2;
            if (y <= miniDis) {
                miniDis = y;
                centerIndex = i;
            }
        }
        return viewList.get(centerIndex);
    }

    /**
     * Uses the local visible rect: the bottom edge shows and at most half is clipped off the top,
     * or the top edge shows with at least half visible. For height 400, top 150/bottom 400 passes
     * and top 0/bottom 100 fails; zero height gives false.
     */
    public boolean isHalfVisible(View view) {
        if (view.getHeight() <= 0) {
            return false;
        }
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        int half = view.getHeight() / 2;
        int height = view.getHeight();

        //0<--->height完整显示
        //0<--->half显示一半
        return (rect.top <= half && rect.bottom == height)
                || (rect.top == 0 && rect.bottom >= half);
    }

    /**
     * The string concatenation makes the name non-null even when liveLessonName is null.
     */
    private ListVideoPlayItem buildPlayItem(GoodsLiveDetailBean bean) {
        ListVideoPlayItem item = new ListVideoPlayItem();
        item.setVideoDefinition(new VideoDefinition(3, bean.liveUrl));
        item.setName("" + bean.liveLessonName);
        return item;
    }

    private void hideVideo(ListVideoItemView itemView) {
        updateCover(itemView, true);
        itemView.setVisibility(View.GONE);
    }

    private void updateCover(ListVideoItemView itemView, boolean isShowCover) {
        if (itemView.getParent() != null) {
            ImageView imageView = ((View) (itemView.getParent())).findViewById(R.id.default_image);
        }
    }

    /**
     * Leaves playingVideo set, so the next updatePlayingVideo still treats this view as the
     * previous one.
     */
    public void stopPlayingVideo() {
        if (playingVideo != null) {
            stopPlayback(playingVideo);
        }
    }
}
