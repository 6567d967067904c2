/*
 * Holds the header banners and a title as a list item of type 1; setBanners pads the list with
 * copies of its ends before storing it.
 */
package com.zaltenex.newclass.mall.examchannel.model;

import com.edu24.data.server.entity.NewBanner;
import com.lorlanex.android.platform.model.Visitable;

import java.util.List;

public class ExamChannelHeaderBannerModel implements Visitable {
    private List<NewBanner> banners;
    private String title;

    public List<NewBanner> getBanners() {
        return banners;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Changes the caller's list in place, so that [A, B, C] becomes [C, A, B, C, A]. A null, empty
     * or one-banner list is stored unchanged; any other list must be modifiable.
     */
    public void setBanners(List<NewBanner> banners) {
        if (banners != null) {
            int size = banners.size();
            if (size > 1) {
                NewBanner first = banners.get(0);
                NewBanner last = banners.get(size - 1);
                banners.add(first);
                banners.add(0, last);
            }
        }
        this.banners = banners;
    }

    @Override
    public int type() {
        return 1;
    }
}
