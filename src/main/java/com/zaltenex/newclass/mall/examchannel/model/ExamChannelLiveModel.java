/*
 * Describes one live session as a list item of type 2, with its click listener and a live flag
 * that the caller sets. The static selectEarliestLive chooses which session in a list to show. It
 * considers only sessions now inside their live time window whose URL is an m3u8 stream.
 */
package com.zaltenex.newclass.mall.examchannel.model;

import android.text.TextUtils;

import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.zaltenex.newclass.mall.examchannel.viewholder.ExamChannelBaseLiveViewHolder;
import com.lorlanex.android.liveplatform.LiveTimeUtils;
import com.lorlanex.android.platform.model.Visitable;
import com.yy.android.educommon.log.YLog;

import java.util.List;

public class ExamChannelLiveModel implements Visitable {
    private GoodsLiveDetailBean liveBean;
    private ExamChannelBaseLiveViewHolder.OnGoodsLiveItemClickListener clickListener;
    private boolean isLive;

    public GoodsLiveDetailBean getLiveBean() {
        return liveBean;
    }

    public void setLiveBean(GoodsLiveDetailBean liveBean) {
        this.liveBean = liveBean;
    }

    public ExamChannelBaseLiveViewHolder.OnGoodsLiveItemClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ExamChannelBaseLiveViewHolder.OnGoodsLiveItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    /**
     * Returns the session with the smallest startTime among those in their live window whose URL
     * is non-empty and contains ".m3u8". A tie keeps the earlier entry, and an empty list or no
     * match returns null. Sessions in their window without such a URL are only logged.
     */
    public static GoodsLiveDetailBean selectEarliestLive(List<GoodsLiveDetailBean> liveBeans) {
        GoodsLiveDetailBean earliestLive = null;

        for (int i = 0; i < liveBeans.size(); i++) {
            GoodsLiveDetailBean liveBean = liveBeans.get(i);
            if (LiveTimeUtils.isInLiveTime(liveBean.startTime, liveBean.endTime)) {
                if (!TextUtils.isEmpty(liveBean.liveUrl) && liveBean.liveUrl.contains(".m3u8")) {
                    if (earliestLive == null) {
                        earliestLive = liveBean;
                    } else if (liveBean.startTime < earliestLive.startTime) {
                        earliestLive = liveBean;
                    }
                } else {
                    YLog.log("live url ", liveBean.id+" / "+liveBean.liveLessonName+" live url is empty");
                }
            }
        }

        return earliestLive;
    }

    @Override
    public int type() {
        return 2;
    }
}
