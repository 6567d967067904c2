/*
 * Shows a goods panel and keeps it in step with live product data from an InteractiveService. A
 * listener registered in the constructor receives count changes, which are cached and forwarded
 * through updateNumber. It also receives pushed product and team lists, which are stored and
 * passed to the view. A push opens the panel, and the panel is hidden once neither list has
 * entries. Launcher data reaches the view only on the first showing, and destroy removes the
 * listener and clears that flag.
 */
package com.zaltenex.edu.module.goods.view;

import com.zaltenex.edu.EduLauncher;
import com.zaltenex.edu.module.goods.message.ShowGoodsDetailEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.zaltenex.ghost.utils.StringUtils;
import com.zaltenex.interactive.InteractiveListener;
import com.zaltenex.interactive.InteractiveListenerImpl;
import com.zaltenex.interactive.InteractiveService;

public class GoodsPresenter extends EventPresenter implements GoodsContract.Presenter {
    private GoodsContract.View view;
    private InteractiveService interactiveService;
    private InteractiveListener listener;

    /**
     * Guards initData so launcher data is sent once per presenter life; destroy resets it.
     */
    private boolean dataInitialized = false;

    private boolean baseCountEnabled = false;
    private int baseCount = 0;
    private String productCount;
    /**
     * Start empty rather than null so the length checks work before the first push.
     */
    private long[] teamIds = new long[0];
    private long[] productIds = new long[0];
    private EduLauncher launcher;

    public GoodsPresenter(InteractiveService interactiveService, EduLauncher launcher) {
        this.interactiveService = interactiveService;
        // The callbacks only cache values and delegate; the isInit flags are ignored.
        this.listener = new InteractiveListenerImpl() {
            @Override
            public void onProductBaseCountChanged(boolean enable, int baseCount) {
                GoodsPresenter.this.baseCountEnabled = enable;
                GoodsPresenter.this.baseCount = baseCount;
                updateNumber();
            }

            @Override
            public void onProductCountChanged(String count) {
                GoodsPresenter.this.productCount = count;
                updateNumber();
            }

            @Override
            public void onProductPushListChange(long[] productList, boolean isPush, boolean isInit) {
                handleProductPush(isPush, productList);
            }

            @Override
            public void onTeamPushListChange(long[] teams, boolean isPush, boolean isInit) {
                handleTeamPush(isPush, teams);
            }
        };
        // Registered here and removed in destroy, so callbacks continue until destroy runs.
        this.interactiveService.addListener(this.listener);
        this.launcher = launcher;
    }

    private void showGoods() {
        if (view != null) {
            view.showView();
            if (!dataInitialized) {
                // The goods id is turned into text by string concatenation.
                view.initData(
                        launcher.getImagePath(),
                        launcher.getTitle(),
                        launcher.getPrice(),
                        launcher.getGoodsId() + "",
                        launcher.getClassId()
                );
                dataInitialized = true;
            }
        }
    }

    @Override
    public void updateNumber() {
        // Nothing is shown until a product count arrives; a base-count change alone only updates
        // the cached fields.
        if (view != null && !StringUtils.isEmpty(productCount)) {
            view.setNumber(baseCountEnabled, productCount, baseCount);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        interactiveService.removeListener(listener);
        listener = null;
        dataInitialized = false;
    }

    @Override
    public void attachView(GoodsContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    private void handleProductPush(boolean isPush, long[] productList) {
        // Stored before the checks so the hide test sees the new list together with the current
        // teams. Example: products cancelled to an empty list while teams hold one id keeps the
        // panel open.
        this.productIds = productList;
        if (view != null) {
            if (isPush) {
                showGoods();
            }
            if (!isPush && teamIds.length <= 0 && productIds.length <= 0) {
                // 全部取消，隐藏
                view.hideView();
            }
            // Lists are forwarded even while the panel is hidden, so the view always holds the
            // latest set.
            view.setProducts(productIds);
        }
    }

    private void handleTeamPush(boolean isPush, long[] teams) {
        this.teamIds = teams;
        if (view != null) {
            if (isPush) {
                showGoods();
            }
            if (!isPush && teamIds.length <= 0 && productIds.length <= 0) {
                // 全部取消，隐藏
                view.hideView();
            }
            view.setTeams(teams);
        }
    }

    /**
     * Receives ShowGoodsDetailEvent through the EventBus main-thread method name and opens the
     * panel, sending launcher data if it has not been sent yet.
     */
    public void onEventMainThread(ShowGoodsDetailEvent event) {
        showGoods();
    }
}
