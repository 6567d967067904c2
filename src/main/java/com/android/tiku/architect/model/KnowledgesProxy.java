/*
 * Loads a question's knowledge points and banners and passes them to the SolutionAnalysisLayout
 * views registered with addView. The first addView sets requesting and starts both loads; later
 * calls only add the view to the list. Views are held through weak references, so a layout that
 * has been collected is skipped. BannerLoadHandler reads views from the proxy when its result
 * arrives.
 */
package com.android.tiku.architect.model;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.common.ui.question.SolutionAnalysisLayout;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.storage.sp.EduPrefStore;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KnowledgesProxy implements IEnvironment, Serializable {
    private long qId;
    /**
     * Never reset in this class, so each proxy starts its request at most once, even if that
     * request fails.
     */
    boolean requesting;
    /**
     * Transient, so it is null after deserialization. addView then keeps no view, and it starts
     * the request only if requesting was false when the proxy was serialized.
     */
    transient List<WeakReference<SolutionAnalysisLayout>> views;

    public KnowledgesProxy(long qId) {
        this.qId = qId;
        views = new ArrayList<WeakReference<SolutionAnalysisLayout>>();
    }

    public void addView(SolutionAnalysisLayout view) {
        if (views != null) {
            views.add(new WeakReference<SolutionAnalysisLayout>(view));
        }
        if (!requesting) {
            requesting = true;
            requestKnowledgePoints();
        }
    }

    /**
     * A view added after this pass does not get these points, because no second request is made.
     */
    final void render(List<KnowledgePoint> knowledgePoints) {
        if (views == null || views.size() == 0) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            SolutionAnalysisLayout view = views.get(i).get();
            if (view != null) {
                view.showKnowledges(knowledgePoints);
            }
        }
    }

    /**
     * 请求知识点
     */
    private void requestKnowledgePoints() {
        KnowledgeLoadHandler knowledgeLoadHandler = new KnowledgeLoadHandler(this);
        CommonDataLoader.getInstance().getKnowledgePoints(String.valueOf(qId), BaseApplication.getInstance().getApplicationContext(),
                this, knowledgeLoadHandler);
        fetchBanner();
    }

    @Override
    public String getEnvironmentTag() {
        return KnowledgesProxy.class.getSimpleName();
    }

    private void fetchBanner() {
        // Passes "1", the current category and "3" as request arguments; BannerLoadHandler
        // receives the result.
        CommonDataLoader.getInstance().getBanners(BaseApplication.getInstance(), this, "1",
                EduPrefStore.getInstance().getCurrentCategory(BaseApplication.getInstance()), "3",
                new BannerLoadHandler(this));
    }
}
