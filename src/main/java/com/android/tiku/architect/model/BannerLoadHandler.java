/*
 * Receives the banner list requested by KnowledgesProxy and shows one randomly chosen banner in
 * each SolutionAnalysisLayout the proxy still holds. A failed load only logs a warning that names
 * the current category.
 */
package com.android.tiku.architect.model;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.common.ui.question.SolutionAnalysisLayout;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.LogUtils;

import java.util.List;
import java.util.Random;

class BannerLoadHandler implements IBaseLoadHandler {
    final KnowledgesProxy proxy;
    BannerLoadHandler(KnowledgesProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onDataBack(Object data) {
        if (data != null) {
            // The data is cast to a list of Banner without a check, so any other element type
            // fails with ClassCastException when read.
            List<Banner> banners = (List<Banner>) data;
            if (banners.size() > 0) {
                Random random = new Random();
                if (proxy.views == null || proxy.views.size() == 0) {
                    return;
                }
                for (int i = 0; i < proxy.views.size(); i++) {
                    SolutionAnalysisLayout solutionAnalysisLayout = proxy.views.get(i).get();
                    if (solutionAnalysisLayout != null) {
                        // A new random pick is made for each view, so two views may show different
                        // banners. Views whose weak reference has been cleared are skipped.
                        solutionAnalysisLayout.showAd(banners.get(random.nextInt(banners.size())));
                    }
                }
            }
        }
    }

    @Override
    public void onDataFail(DataFailType failType) {
        String category = EduPrefStore.getInstance().getCurrentCategory(
                BaseApplication.getInstance());
        LogUtils.logWarn("No banner with current category=" + category);
    }
}
