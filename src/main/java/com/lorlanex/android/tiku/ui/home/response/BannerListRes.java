package com.lorlanex.android.tiku.ui.home.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.model.Banner;

import java.util.List;

/**
 * The carousel banners of the home page of an exam category.
 */
public class BannerListRes extends BaseRes {
    public List<Banner> data;
}
